/*
 * Shows month pages from one of two page sets in a swipeable pager with a title strip. The set is
 * chosen by the "choice" extra, which onCreate stores in LanvomexApp.calendarChoice. onCreate
 * shows a one-time help dialog (or a short toast on later visits), adds the shared ad view, builds
 * DayPagerAdapter and links the TitlePageIndicator to the pager. The first page shown comes from
 * LanvomexFormat.getMonthOffset unless a "pos" extra is given. DayPagerAdapter reads the static
 * calendarChoice again in getItem, so that value must not change while this pager is alive.
 */
package lanvomex.common.activities;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.viewpagerindicator.PageIndicator;
import com.viewpagerindicator.TitlePageIndicator;

import app.calendar.DindarshikaFragment;
import app.calendar.MonthPage;

import app.core.LanvomexApp;

import app.misc.AppUtils;
import app.misc.LanvomexFormat;
import app.misc.PrefsHelper;

import app.widget.BaseActivity;
import app.widget.DindarshikaDismissListener;

import app.core.Constants;

import sanatan.tamil.calendar.R;

/**
 * Dindarshika Activity to display calendar content for each date of months
 * in a pager with a title indicator.
 */

public class DindarshikaActivity extends FragmentActivity implements
        View.OnClickListener {

  public LinearLayout adContainer;
  public PageIndicator pageIndicator;
  public ViewPager viewPager;
  public DayPagerAdapter pagerAdapter;

  /**
   * Page data used when calendarChoice is not 0, taken from Constants.panchangPages in onCreate.
   */
  public MonthPage[] secondaryPages;

  /**
   * Page data used when calendarChoice is 0, taken from Constants.calendarPages in onCreate.
   */
  public MonthPage[] primaryPages;

  @Override
  public void onCreate(Bundle savedInstanceState) {

    super.onCreate(savedInstanceState);

    setContentView(R.layout.dindarshika);

    // Kept in a static field because DayPagerAdapter.getItem reads it for every page it builds;
    // the intent must carry extras here.
    LanvomexApp.calendarChoice = getIntent().getExtras().getInt("choice");

    // The help dialog appears only while the SHOWHELPSCREEN flag is unset, and the flag is written
    // right after show(), so every later launch gets only the centred toast with the same help
    // text.
    if (!PrefsHelper.getBooleanPref(this, "SHOWHELPSCREEN")) {

      String helpTitle = getResources().getString(R.string.helpTitle);
      String helpText = getResources().getString(R.string.helpText);

      AlertDialog.Builder builder = new AlertDialog.Builder(this);
      builder.setIcon(R.drawable.ic_action_info);
      builder.setTitle(helpTitle);
      builder.setMessage(helpText);
      // Not cancelable, so the dialog closes only through its OK button, handled by
      // DindarshikaDismissListener.
      builder.setCancelable(false);
      builder.setPositiveButton(R.string.ok, new DindarshikaDismissListener(this));

      AlertDialog alert = builder.create();
      alert.show();
      PrefsHelper.putBooleanPref(this, "SHOWHELPSCREEN", true);
    } else {
      Toast toast = Toast.makeText(this, R.string.helpText, Toast.LENGTH_SHORT);
      toast.setGravity(Gravity.CENTER, 0, 0);
      toast.show();
    }

    // The ad view goes into dindarshika_linearlayout; the field is then repointed to
    // ad_placeholder, so it does not reference the view holding the ad.
    adContainer = findViewById(R.id.dindarshika_linearlayout);
    // The shared static counters in BaseActivity go up once for each creation of this screen.
    BaseActivity.interstitialCount++;
    BaseActivity.bannerCount++;
    adContainer.addView(Constants.adProvider.getView());

    adContainer = findViewById(R.id.ad_placeholder);

    this.viewPager = findViewById(R.id.pager);

    //Read the display size of the current device
    DisplayMetrics displayMetrics = new DisplayMetrics();

    getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
    int displayHeight = displayMetrics.heightPixels;

    int displayWidth = displayMetrics.widthPixels;

    //Compute half of the larger display side
    if (displayHeight <= displayWidth)
      displayHeight = displayWidth;

    displayHeight /= 2;
    this.primaryPages = Constants.calendarPages;
    this.secondaryPages = Constants.panchangPages;

    //  Display the first tab
    if (LanvomexApp.calendarChoice == 0) {
      // The page count follows the chosen page set, so getItem never indexes past the end of that
      // array.
      pagerAdapter = new DayPagerAdapter(getSupportFragmentManager(), primaryPages.length);
    } else if (LanvomexApp.calendarChoice == 5) {
      pagerAdapter = new DayPagerAdapter(getSupportFragmentManager(), secondaryPages.length);
    }

    // Keeps one page on each side of the current one alive, so at most three pages are held at a
    // time.
    viewPager.setOffscreenPageLimit(1);
    viewPager.setAdapter(pagerAdapter);

    TitlePageIndicator titleIndicator = findViewById(R.id.indicator);

    titleIndicator.setViewPager(viewPager);
    titleIndicator.setFooterIndicatorStyle(TitlePageIndicator.IndicatorStyle.Underline);
    pageIndicator = titleIndicator;

    // Example: with previousYearMonths 3, running in currentYear with month index 2, the offset is
    // 5 and the sixth page is selected.
    int monthOffset = LanvomexFormat.getMonthOffset();
    titleIndicator.setCurrentItem(monthOffset);

    //  Jump to the requested page, if any
    if (getIntent().getExtras().containsKey("pos")) {

      // A "pos" extra overrides the month offset; both the pager and the indicator are moved so
      // the title strip matches the page.
      int pos = getIntent().getExtras().getInt("pos");
      viewPager.setCurrentItem(pos);
      pageIndicator.setCurrentItem(pos);
    }

    // Only the choice 0 pager shows the hint snackbar.
    if (LanvomexApp.calendarChoice == 0) {
      AppUtils.showSnackbar(findViewById(R.id.dindarshika_linearlayout),
              getString(R.string.clickforLanvomex), LanvomexApp.getAppContext().getResources());
    }
  }

  @Override
  public void onResume() {
    super.onResume();
  }

  @Override
  public void onPause() {
    super.onPause();
  }

  @Override
  public void onSaveInstanceState(Bundle savedInstanceState) {
    // Puts a fixed key/value pair into the saved state before the superclass saves its own, so the
    // bundle always holds at least one entry.
    savedInstanceState.putString("WORKAROUND_FOR_BUG_19917_KEY",
            "WORKAROUND_FOR_BUG_19917_VALUE");
    super.onSaveInstanceState(savedInstanceState);
  }

  @Override
  public void onClick(View view) {

    // Each click flips between low profile and fully visible, decided by the flag currently set on
    // the pager.
    int visibility = viewPager.getSystemUiVisibility();

    // Toggle the low profile mode of the pager
    if ((visibility & View.SYSTEM_UI_FLAG_LOW_PROFILE) != 0) {
      viewPager.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
    } else {
      viewPager.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE);
    }
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
  }

  /**
   * Builds pages on demand; FragmentStatePagerAdapter may destroy and later recreate them, so all
   * page data travels in the arguments bundle.
   */
  public class DayPagerAdapter extends FragmentStatePagerAdapter {

    public final int pageCount;
    public String[] titles;

    public DayPagerAdapter(FragmentManager fm, int pageCount) {
      super(fm);
      this.pageCount = pageCount;
      // Titles come from monthNames and are independent of pageCount.
      titles = Constants.monthNames;
    }

    /**
     * One DindarshikaFragment per month page of the chosen pager: primaryPages for choice 0,
     * secondaryPages otherwise.
     */
    @Override
    public Fragment getItem(int position) {
      // position runs from 0 to pageCount - 1, so the selected array must hold at least pageCount
      // entries.
      MonthPage page = (LanvomexApp.calendarChoice == 0 ? primaryPages : secondaryPages)[position];
      Bundle args = new Bundle();
      args.putString("extra_image_title", page.title);
      args.putInt("extra_image_resId", page.resId);
      args.putString("extra_image_url", page.url);
      args.putInt("position", position);
      DindarshikaFragment fragment = new DindarshikaFragment();
      fragment.setArguments(args);
      return fragment;
    }

    @Override
    public int getCount() {
      return pageCount;
    }

    @Override
    public CharSequence getPageTitle(int position) {
      // Titles are indexed by the same position as pages, so monthNames must be at least pageCount
      // long.
      return titles[position];
    }
  }
}
