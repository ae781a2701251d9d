/*
 * Inflates the picker against the Activity's content view but attaches it only in show. Whether
 * the picker is showing is read from rootView's parent, and the dismissing flag blocks a second
 * dismiss while the slide-out runs. The year and month wheels get fixed ranges. The day wheel is
 * rebuilt whenever either of them settles, so its length always matches the picked month. Wheel
 * indices become a date as START_YEAR plus the year index, the month index used directly as
 * Calendar's zero-based month, and the day index plus one.
 */
package com.dormefen.videoclip.view.timepicker;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.mengwuxingqiu.video.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Date picker that slides up over the Activity's content: year, month and day wheels with cancel
 * and confirm. Confirm hands the picked day (at 00:00) to the OnTimeSelectListener. The context
 * must be an Activity.
 */
public class TimePickerView {
    private static final int START_YEAR = 1990;
    private Context context;
    private ViewGroup decorView;
    private View rootView;
    private View contentContainer;
    private WheelView yearWheel;
    private WheelView monthWheel;
    private WheelView dayWheel;
    private OnTimeSelectListener timeSelectListener;
    private boolean dismissing;

    /**
     * YEAR_MONTH_DAY is the only type, so the wheels are always year, month and day. Years run
     * from 1990 to this year.
     */
    public TimePickerView(Context context, Type type) {
        this.context = context;
        // The content view is both the parent used for inflating and the container show adds to.
        decorView = (ViewGroup) ((Activity) context).getWindow().getDecorView().findViewById(android.R.id.content);
        // Passing false resolves layout params from decorView without attaching, so the picker
        // stays hidden until show.
        rootView = LayoutInflater.from(context).inflate(R.layout.view_time_picker, decorView, false);
        contentContainer = rootView.findViewById(R.id.time_picker_content);
        yearWheel = (WheelView) rootView.findViewById(R.id.time_picker_year);
        monthWheel = (WheelView) rootView.findViewById(R.id.time_picker_month);
        dayWheel = (WheelView) rootView.findViewById(R.id.time_picker_day);
        // Index i on this wheel means year 1990 + i, which the submit handler and updateDays rely
        // on.
        yearWheel.setAdapter(new NumericAdapter(START_YEAR, Calendar.getInstance().get(Calendar.YEAR), "年"));
        // Indices 0 to 11 match Calendar's zero-based months, so no conversion is needed.
        monthWheel.setAdapter(new NumericAdapter(1, 12, "月"));
        // The number of days follows the picked year and month.
        OnItemSelectedListener dayUpdater = new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                updateDays();
            }
        };
        yearWheel.setOnItemSelectedListener(dayUpdater);
        monthWheel.setOnItemSelectedListener(dayUpdater);
        // Fills the day wheel before any selection; both wheels start at index 0, so January 1990
        // gives 31 days.
        updateDays();
        rootView.findViewById(R.id.time_picker_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        rootView.findViewById(R.id.time_picker_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (timeSelectListener != null) {
                    Calendar calendar = Calendar.getInstance();
                    // Clearing drops the current time of day, so the Date handed on is midnight of
                    // the picked day.
                    calendar.clear();
                    // Year index 0, month index 1 and day index 27 give 28 February 1990.
                    calendar.set(START_YEAR + yearWheel.getCurrentItem(), monthWheel.getCurrentItem(), dayWheel.getCurrentItem() + 1);
                    timeSelectListener.onTimeSelect(calendar.getTime());
                }
                // Closes whether or not a listener was set.
                dismiss();
            }
        });
    }

    private void updateDays() {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(START_YEAR + yearWheel.getCurrentItem(), monthWheel.getCurrentItem(), 1);
        // getActualMaximum handles leap years: month index 1 gives 29 days for 2000 (year index
        // 10) and 28 for 1999.
        int days = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        dayWheel.setAdapter(new NumericAdapter(1, days, "日"));
        // Keeps the day in range: day index 30 (the 31st) becomes 29 when the month changes to one
        // with 30 days.
        if (dayWheel.getCurrentItem() >= days) {
            dayWheel.setCurrentItem(days - 1);
        }
    }

    public void setTime(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        yearWheel.setCurrentItem(calendar.get(Calendar.YEAR) - START_YEAR);
        monthWheel.setCurrentItem(calendar.get(Calendar.MONTH));
        // Must run after year and month are set and before the day, or the day would be clamped
        // against the old month's length.
        updateDays();
        dayWheel.setCurrentItem(calendar.get(Calendar.DAY_OF_MONTH) - 1);
    }

    public void setCyclic(boolean cyclic) {
        yearWheel.setCyclic(cyclic);
        monthWheel.setCyclic(cyclic);
        dayWheel.setCyclic(cyclic);
    }

    /**
     * A cancelable picker closes on a tap outside its wheels.
     */
    public void setCancelable(boolean cancelable) {
        rootView.setOnClickListener(cancelable ? new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        } : null);
    }

    public void setOnTimeSelectListener(OnTimeSelectListener listener) {
        this.timeSelectListener = listener;
    }

    public void show() {
        // A second show, including one during the dismiss animation, does nothing because rootView
        // still has a parent.
        if (rootView.getParent() != null) {
            return;
        }
        decorView.addView(rootView);
        // Only the content container animates; the surrounding root appears at once.
        contentContainer.startAnimation(AnimationUtils.loadAnimation(context, PickerViewAnimateUtil.getAnimationResource(Gravity.BOTTOM, true)));
    }

    /**
     * Slides the wheels out and removes the picker once the animation has had its time.
     */
    public void dismiss() {
        // Stops the cancel button and an outside tap from starting two slide-outs and two
        // removals.
        if (dismissing || rootView.getParent() == null) {
            return;
        }
        dismissing = true;
        Animation out = AnimationUtils.loadAnimation(context, PickerViewAnimateUtil.getAnimationResource(Gravity.BOTTOM, false));
        contentContainer.startAnimation(out);
        // Removal is timed by the animation's duration rather than a listener, and it clears the
        // flag so the picker can be shown again.
        decorView.postDelayed(new Runnable() {
            @Override
            public void run() {
                decorView.removeView(rootView);
                dismissing = false;
            }
        }, out.getDuration());
    }

    public enum Type {
        YEAR_MONTH_DAY
    }

    public interface OnTimeSelectListener {
        void onTimeSelect(Date date);
    }

    /**
     * Consecutive numbers with a unit, e.g. "2016年"; the items are made once so indexOf finds
     * them.
     */
    private static class NumericAdapter implements WheelAdapter<IPickerViewData> {
        private List<IPickerViewData> items = new ArrayList<>();

        NumericAdapter(int min, int max, String label) {
            for (int i = min; i <= max; i++) {
                final String text = i + label;
                items.add(new IPickerViewData() {
                    @Override
                    public String getPickerViewText() {
                        return text;
                    }
                });
            }
        }

        @Override
        public int getItemsCount() {
            return items.size();
        }

        @Override
        public IPickerViewData getItem(int index) {
            return items.get(index);
        }

        @Override
        public int indexOf(IPickerViewData o) {
            return items.indexOf(o);
        }
    }
}
