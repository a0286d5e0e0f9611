/*
 * Typed get and put wrappers over the app's default SharedPreferences. When a key is absent, the
 * getters return a fixed default: -1, false or an empty string.
 */
package app.misc;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class PrefsHelper
{

    public static int getIntPref( Context context, String key )
    {
        // The default -1 cannot be told apart from a stored -1.
        return PreferenceManager.getDefaultSharedPreferences( context ).getInt( key, -1 );
    }

    public static void putIntPref( Context context, String key, int val )
    {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences( context );
        SharedPreferences.Editor editor = pref.edit();
        editor.putInt( key, val );
        // apply updates memory at once and writes to disk in the background, so a following get
        // already sees the value.
        editor.apply();
    }

    public static Boolean getBooleanPref( Context context, String key )
    {
        return PreferenceManager.getDefaultSharedPreferences( context ).getBoolean( key, false );
    }

    public static void putBooleanPref( Context context, String key, Boolean val )
    {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences( context );
        SharedPreferences.Editor editor = pref.edit();
        // A null val throws NullPointerException when it is unboxed here.
        editor.putBoolean( key, val );
        editor.apply();
    }

    public static String getStringPref( Context context, String key )
    {
        return PreferenceManager.getDefaultSharedPreferences( context ).getString( key, "" );
    }

    public static void putStringPref( Context context, String key, String val )
    {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences( context );
        SharedPreferences.Editor editor = pref.edit();
        editor.putString( key, val );
        editor.apply();
    }

}
