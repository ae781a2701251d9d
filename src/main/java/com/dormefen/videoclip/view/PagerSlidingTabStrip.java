/*
 * Horizontal scroll view holding one TextView per pager page in a single LinearLayout, with the
 * selection bar drawn by onDraw. setViewPager builds the titles and registers an inner
 * PageListener, which keeps currentPosition and currentOffset in step with the pager, recolours
 * titles on selection, recentres the strip and then forwards each callback to the delegate. onDraw
 * reads those two fields, so the bar slides between titles during a swipe.
 */
package com.dormefen.videoclip.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Scrollable row of the pager's page titles with a bar under the current one. Tapping a title
 * selects its page; the strip keeps the current title in view.
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {
    private static final int SELECTED_COLOR = Color.parseColor("#F39142");
    private static final int NORMAL_COLOR = Color.parseColor("#666666");
    private LinearLayout tabsContainer;
    private ViewPager pager;
    /**
     * Receives every page change after the strip has updated itself.
     */
    private ViewPager.OnPageChangeListener delegatePageListener;
    private Paint barPaint;
    private int barHeight;
    private int tabPadding;
    private int currentPosition;
    private float currentOffset;

    public PagerSlidingTabStrip(Context context) {
        this(context, null);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Fill-viewport stretches the title row to the strip's width when the titles together are
        // narrower than it.
        setFillViewport(true);
        setHorizontalScrollBarEnabled(false);
        // A ViewGroup skips onDraw by default; clearing this flag is what lets the bar be drawn.
        setWillNotDraw(false);
        float density = getResources().getDisplayMetrics().density;
        barHeight = (int) (2 * density);
        tabPadding = (int) (12 * density);
        barPaint = new Paint();
        barPaint.setColor(SELECTED_COLOR);
        tabsContainer = new LinearLayout(context);
        tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        addView(tabsContainer, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * Builds one title per page of the pager's adapter, so the adapter must be set first.
     */
    public void setViewPager(ViewPager pager) {
        this.pager = pager;
        pager.addOnPageChangeListener(new PageListener());
        tabsContainer.removeAllViews();
        for (int i = 0; i < pager.getAdapter().getCount(); i++) {
            // Copied to a final local so each click listener keeps its own page index.
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setText(pager.getAdapter().getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            tab.setPadding(tabPadding, 0, tabPadding, 0);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // This changes no strip state itself; the pager then calls onPageSelected,
                    // which recolours the titles and moves the bar.
                    PagerSlidingTabStrip.this.pager.setCurrentItem(position);
                }
            });
            tabsContainer.addView(tab, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        }
        // Colours are set here once for the starting page; later changes arrive through
        // onPageSelected.
        currentPosition = pager.getCurrentItem();
        updateTabColors(currentPosition);
        // The titles have no positions until laid out.
        post(new Runnable() {
            @Override
            public void run() {
                scrollToChild(currentPosition, 0);
            }
        });
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.delegatePageListener = listener;
    }

    /**
     * Needs setViewPager to have run first, since pager stays null until then.
     */
    public void jumpToTargetTab(int position) {
        pager.setCurrentItem(position);
    }

    private void updateTabColors(int selected) {
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            ((TextView) tabsContainer.getChildAt(i)).setTextColor(i == selected ? SELECTED_COLOR : NORMAL_COLOR);
        }
    }

    /**
     * Scrolls so that the title at position, moved by offset pixels, sits in the middle.
     */
    private void scrollToChild(int position, int offset) {
        // getChildAt returns null for an index outside the row, for example before any titles
        // exist, and then nothing scrolls.
        View tab = tabsContainer.getChildAt(position);
        if (tab != null) {
            // Example: a title at left 300 and 100 wide in a 400-wide strip gives scrollTo(300 -
            // 150) = 150, leaving 150 px on each side; the scroll view clamps results below 0 or
            // past the end.
            scrollTo(tab.getLeft() + offset - (getWidth() - tab.getWidth()) / 2, 0);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        View tab = tabsContainer.getChildAt(currentPosition);
        if (tab == null) {
            return;
        }
        float left = tab.getLeft();
        float right = tab.getRight();
        // Example: at offset 0.25 between a title spanning 100..200 and a next one spanning
        // 200..350, the bar runs from 125 to 237.5, each edge a quarter of the way toward the next
        // title's edge.
        View next = tabsContainer.getChildAt(currentPosition + 1);
        if (currentOffset > 0 && next != null) {
            left += (next.getLeft() - left) * currentOffset;
            right += (next.getRight() - right) * currentOffset;
        }
        canvas.drawRect(left, getHeight() - barHeight, right, getHeight(), barPaint);
    }

    private class PageListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // The pager reports the page left of the gap, so halfway between pages 1 and 2
            // position is 1 and the strip scrolls half of title 1's width past it.
            currentPosition = position;
            currentOffset = positionOffset;
            View tab = tabsContainer.getChildAt(position);
            scrollToChild(position, tab == null ? 0 : (int) (positionOffset * tab.getWidth()));
            invalidate();
            if (delegatePageListener != null) {
                delegatePageListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
        }

        @Override
        public void onPageSelected(int position) {
            // A jump before layout brings no onPageScrolled, so the bar moves here too.
            currentPosition = position;
            // A zero offset puts the bar exactly under the selected title instead of between two.
            currentOffset = 0;
            updateTabColors(position);
            invalidate();
            if (delegatePageListener != null) {
                delegatePageListener.onPageSelected(position);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            if (state == ViewPager.SCROLL_STATE_IDLE) {
                // Once scrolling settles, the pager's current item is taken as final, clearing any
                // offset left by the last onPageScrolled.
                currentPosition = pager.getCurrentItem();
                currentOffset = 0;
                scrollToChild(currentPosition, 0);
                invalidate();
            }
            if (delegatePageListener != null) {
                delegatePageListener.onPageScrollStateChanged(state);
            }
        }
    }
}
