/*
 * Stand-in for com.viewpagerindicator.TitlePageIndicator of Jake Wharton's ViewPagerIndicator 2.4.1,
 * which is served only as an apklib. Only the members the app calls are declared: it shows the
 * title of the pager's current page (PagerAdapter.getPageTitle), centred, with the chosen footer
 * indicator under it, and follows the pager as pages change.
 */
package com.viewpagerindicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * Extends TextView and shows only the current title; the library's version is a View that also
 * draws neighbouring titles.
 */
public class TitlePageIndicator extends TextView implements PageIndicator {

    /** Footer drawn under the current title. */
    public enum IndicatorStyle {
        /**
         * The library's Triangle style has no counterpart here.
         */
        None, Underline
    }

    private ViewPager viewPager;
    private int currentPage;
    private IndicatorStyle footerIndicatorStyle = IndicatorStyle.None;
    private final Paint footerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public TitlePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        footerPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        footerPaint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
    }

    @Override
    public void setViewPager(ViewPager view) {
        if (viewPager == view) {
            return;
        }
        if (viewPager != null) {
            viewPager.removeOnPageChangeListener(this);
        }
        if (view.getAdapter() == null) {
            throw new IllegalStateException("ViewPager does not have adapter instance.");
        }
        viewPager = view;
        viewPager.addOnPageChangeListener(this);
        currentPage = viewPager.getCurrentItem();
        showTitle();
    }

    @Override
    public void setCurrentItem(int item) {
        if (viewPager == null) {
            throw new IllegalStateException("ViewPager has not been bound.");
        }
        viewPager.setCurrentItem(item);
        currentPage = item;
        showTitle();
    }

    public void setFooterIndicatorStyle(IndicatorStyle indicatorStyle) {
        footerIndicatorStyle = indicatorStyle;
        invalidate();
    }

    /**
     * Ignored, so the title only changes on selection; the library moves titles with the drag and
     * passes these calls to a listener from setOnPageChangeListener.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        currentPage = position;
        showTitle();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    private void showTitle() {
        PagerAdapter adapter = viewPager.getAdapter();
        CharSequence title = null;
        if (adapter != null && currentPage >= 0 && currentPage < adapter.getCount()) {
            title = adapter.getPageTitle(currentPage);
        }
        setText(title == null ? "" : title);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        footerPaint.setColor(getCurrentTextColor());
        float bottom = getHeight() - footerPaint.getStrokeWidth();
        float half = getWidth() / 2f;
        float textHalf = getPaint().measureText(getText().toString()) / 2f;
        if (footerIndicatorStyle == IndicatorStyle.Underline) {
            canvas.drawLine(half - textHalf, bottom, half + textHalf, bottom, footerPaint);
        }
    }
}
