package app.widget;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import lanvomex.common.activities.LanvomexInfo2Activity;

/**
 * Holds the activity only and declares no methods of its own.
 */
public class LanvomexNavListener  implements BottomNavigationView.b_2 {

	public final LanvomexInfo2Activity activity;

	public LanvomexNavListener(LanvomexInfo2Activity activity) {
		this.activity = activity;
	}
}
