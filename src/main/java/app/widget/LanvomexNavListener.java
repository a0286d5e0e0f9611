package app.widget;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.annotation.NonNull;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import app.calendar.FeedListFragment;
import app.calendar.FeedWebFragment;
import app.calendar.LanvomexInfoFragment;
import app.misc.PrefsHelper;
import lanvomex.common.activities.LanvomexInfo2Activity;
import sanatan.tamil.calendar.R;

/**
 * Shows the fragment of the chosen bottom-navigation item: the day's panchang, the festivals of
 * the selected month, or the muhurt page. The selected date is the one the activity and the day
 * fragment saved in the preferences.
 */
public class LanvomexNavListener  implements BottomNavigationView.OnNavigationItemSelectedListener {

	public final LanvomexInfo2Activity activity;

	public LanvomexNavListener(LanvomexInfo2Activity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onNavigationItemSelected(@NonNull MenuItem item) {
		int selectedDate = PrefsHelper.getIntPref(activity, "selected_date");
		int selectedMonth = PrefsHelper.getIntPref(activity, "selected_month");
		int selectedYear = PrefsHelper.getIntPref(activity, "selected_year");

		int id = item.getItemId();
		if (id == R.id.nav_lanvomex_info) {
			LanvomexInfo2Activity.showFragment(activity,
					LanvomexInfoFragment.newInstance(selectedDate, selectedMonth, selectedYear));
			return true;
		} else if (id == R.id.nav_festivals) {
			FeedListFragment fragment = new FeedListFragment();
			fragment.setArguments(feedArguments("festivals", R.string.festivals_url, selectedMonth, selectedYear));
			LanvomexInfo2Activity.showFragment(activity, fragment);
			return true;
		} else if (id == R.id.nav_muhurt) {
			FeedWebFragment fragment = new FeedWebFragment();
			fragment.setArguments(feedArguments("muhurt_tab3", R.string.tab3_url, selectedMonth, selectedYear));
			LanvomexInfo2Activity.showFragment(activity, fragment);
			return true;
		}
		return false;
	}

	/** A feed fragment's arguments: its section, its feed url and the selected month. */
	private Bundle feedArguments(String section, int pathId, int month, int year) {
		Bundle args = new Bundle();
		args.putString("section", section);
		args.putString("url", PrefsHelper.getStringPref(activity, "base_feed_URL") + activity.getString(pathId));
		args.putInt("selected_month", month);
		args.putInt("selected_year", year);
		return args;
	}
}
