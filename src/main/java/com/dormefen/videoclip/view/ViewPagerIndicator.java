/*
 * Lays out three equal-width TextView tabs in a horizontal row and paints a one-tab-wide bar along
 * the bottom edge after the tabs are drawn. scroll only stores the pager position and fraction and
 * then redraws. The bar's left edge sits (position + offset) tab widths from the left. Text
 * colours change only through setSelectItemColor, so a caller keeps colours and bar in step by
 * calling both. fillData rewrites every label with a count appended.
 */
package com.dormefen.videoclip.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Three equal tabs (videos, follows, fans) with their counts and a bar under the current page.
 * The bar follows the pager through scroll(); a tap on a tab is reported through IItemClick.
 */
public class ViewPagerIndicator extends LinearLayout {
    private static final String[] TITLES = {"视频", "关注", "粉丝"};
    private static final int SELECTED_COLOR = Color.parseColor("#F39142");
    private static final int NORMAL_COLOR = Color.parseColor("#666666");
    private TextView[] items = new TextView[TITLES.length];
    private Paint barPaint;
    private int barHeight;
    private int position;
    private float offset;
    private IItemClick mIItemClick;

    public ViewPagerIndicator(Context context) {
        this(context, null);
    }

    public ViewPagerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setWillNotDraw(false);
        // 2 dp converted to pixels and truncated: density 1.5 gives 3 px, and density 0.75 gives 1
        // px.
        barHeight = (int) (2 * getResources().getDisplayMetrics().density);
        barPaint = new Paint();
        barPaint.setColor(SELECTED_COLOR);
        for (int i = 0; i < TITLES.length; i++) {
            // Each tab's listener captures its own copy of the loop index, so tab i reports i.
            final int index = i;
            items[i] = new TextView(context);
            items[i].setGravity(Gravity.CENTER);
            items[i].setText(TITLES[i]);
            items[i].setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Taps before setmIItemClick, or after it is given null, are ignored.
                    if (mIItemClick != null) {
                        mIItemClick.click(index);
                    }
                }
            });
            // Width 0 with weight 1 splits the row into three equal thirds, which is what
            // dispatchDraw assumes for the bar.
            addView(items[i], new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        // Starts with the first tab coloured, matching the bar's initial position of 0 with offset
        // 0.
        setSelectItemColor(0);
    }

    public void fillData(String videoNum, String followNum, String fansNum) {
        String[] nums = {videoNum, followNum, fansNum};
        for (int i = 0; i < TITLES.length; i++) {
            // A null or empty count shows as "0", so fillData("12", null, "") gives counts 12, 0
            // and 0. The title text from the constructor is replaced each time.
            items[i].setText(TITLES[i] + " " + (TextUtils.isEmpty(nums[i]) ? "0" : nums[i]));
        }
    }

    public void setSelectItemColor(int selected) {
        for (int i = 0; i < items.length; i++) {
            // An index outside 0 to 2 leaves every tab in the normal colour.
            items[i].setTextColor(i == selected ? SELECTED_COLOR : NORMAL_COLOR);
        }
    }

    /**
     * position is the page on the left of the swipe and offset its fraction (0 to 1) toward the
     * next page, as ViewPager reports them.
     */
    public void scroll(int position, float offset) {
        this.position = position;
        this.offset = offset;
        invalidate();
    }

    public void setmIItemClick(IItemClick iItemClick) {
        this.mIItemClick = iItemClick;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Drawn after the children, so the bar lies over the tabs' bottom pixels.
        super.dispatchDraw(canvas);
        float width = getWidth() / (float) TITLES.length;
        // With a width of 300, each tab is 100 px. Position 1 and offset 0.5 put the bar from x
        // 150 to 250.
        float left = (position + offset) * width;
        canvas.drawRect(left, getHeight() - barHeight, left + width, getHeight(), barPaint);
    }

    public interface IItemClick {
        void click(int position);
    }
}
