/*
 * Stateless helpers that wrap Android and JDK calls with app defaults. They fall back when a
 * service or value is missing, take app colours and sizes from resources, and use a fixed delay
 * for re-enabling views. No method keeps state between calls.
 */
package app.misc;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.location.LocationManager;
import android.os.Build;
import android.os.Environment;
import android.text.Html;
import android.text.Spanned;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.google.android.material.snackbar.Snackbar;

import java.io.File;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import sanatan.tamil.calendar.R;

public class AppUtils
{

    /**
     * Returns 32 lowercase hex characters for the 16-byte digest, or the decimal String.hashCode
     * if MD5 is unavailable, so callers must not assume a fixed format. The text is encoded with
     * the platform default charset.
     */
    public static String md5Hash( String text )
    {
        String hash;
        try
        {
            final MessageDigest m = MessageDigest.getInstance( "MD5" );
            m.update( text.getBytes() );
            final byte[] bytes = m.digest();
            final StringBuilder hexString = new StringBuilder();
            for( final byte b : bytes )
            {
                // Masking with 0xFF turns a negative byte into 0 to 255. For example, byte -1
                // gives "ff" instead of "ffffffff", and byte 10 gives "a", which is padded below
                // to "0a".
                final String h = Integer.toHexString( 0xFF & b );
                if( h.length() == 1 )
                {
                    hexString.append( '0' );
                }
                hexString.append( h );
            }
            hash = hexString.toString();
        }
        catch( final NoSuchAlgorithmException e )
        {
           hash = String.valueOf( text.hashCode() );
        }
        return hash;
    }

    public static boolean isLocationEnabled( Context context )
    {
        LocationManager locationManager = (LocationManager) context.getSystemService( Context.LOCATION_SERVICE );
        // API 28 added a single location switch. On older versions, location counts as on if
        // either the network or the GPS provider is enabled.
        if( Build.VERSION.SDK_INT >= 28 )
            return locationManager.isLocationEnabled();
        return locationManager.isProviderEnabled( LocationManager.NETWORK_PROVIDER ) || locationManager.isProviderEnabled(
                LocationManager.GPS_PROVIDER
        );
    }

    public static void showSnackbar( View root, String text, Resources resources )
    {
        // The text is parsed as HTML, so markup such as bold tags is rendered.
        Spanned styledText = Html.fromHtml(text);
        final Snackbar snackbar = Snackbar.make(
                root, styledText, Snackbar.LENGTH_LONG
        );
        View snackbarView = snackbar.getView();
        snackbarView.setBackgroundColor( resources.getColor(R.color.colorStatusbar) );
        TextView textView = snackbarView.findViewById( R.id.snackbar_text );
        textView.setTextColor( resources.getColor(R.color.snackBarMsgTxtColor));
        textView.setTextSize( TypedValue.COMPLEX_UNIT_PX, resources.getDimension(R.dimen.snackbar_textsize) );
        snackbar.show();
    }

    public static File getStorageFile( Context context, String fileName )
    {
        String directory;
        try
        {
            // External app storage is used when it is mounted or built in. getExternalFilesDir can
            // return null, and the resulting NullPointerException falls back to internal storage.
            directory = Environment.MEDIA_MOUNTED.equals( Environment.getExternalStorageState() )
                    || !Environment.isExternalStorageRemovable()
                    ? context.getExternalFilesDir( null ).getPath()
                    : context.getFilesDir().getPath();
        }
        catch( NullPointerException ignored )
        {
            directory = context.getFilesDir().getPath();
        }
        return new File( directory + File.separator + fileName );
    }

    public static int getVersionCode( Context context )
    {
        // Stays -1 when the package lookup fails.
        int versionCode = -1;
        try
        {
            versionCode = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), 0
            ).versionCode;
        }
        catch( PackageManager.NameNotFoundException e )
        {
            //TODO : handle Exception
        }
        return versionCode;
    }

    /** Disables the given `view` for a time, then calls {@link View#setEnabled} to re-enable it. */
    public static void disableBriefly( View view )
    {
        view.setEnabled( false );
        // Posted on the view's queue, so the view is re-enabled on the UI thread after 1000 ms.
        view.postDelayed( new ReenableViewRunnable( view ), 1000 );
    }

    /** Lets the activity draw its status bar background and colours it with colorPrimaryDark. */
    public static void setTransparentStatusBar( Activity activity )
    {
        Window window = activity.getWindow();
        window.addFlags( WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS );
        // The translucent flag must be cleared, or setStatusBarColor has no effect.
        window.clearFlags( WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS );
        window.setStatusBarColor( activity.getResources().getColor( R.color.colorPrimaryDark) );

    }
}
