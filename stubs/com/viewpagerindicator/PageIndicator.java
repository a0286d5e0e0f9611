/*
 * Stand-in for com.viewpagerindicator.PageIndicator of Jake Wharton's ViewPagerIndicator 2.4.1,
 * which is served only as an apklib. Only the members the app calls are declared.
 */
package com.viewpagerindicator;

import androidx.viewpager.widget.ViewPager;

/**
 * A view that follows a ViewPager and shows which page is current.
 */
public interface PageIndicator extends ViewPager.OnPageChangeListener {

    /** Binds the indicator to the pager. */
    void setViewPager(ViewPager view);

    /** Moves the bound pager and the indicator to the given page. */
    void setCurrentItem(int item);
}
