/*
 * Shows a comment input bar above the soft keyboard, and hides the bar again once the keyboard
 * closes. A global layout listener compares the window's visible bottom with the first value it
 * saw to estimate how much of the screen the keyboard covers. The child views are looked up only
 * in onFinishInflate, so the bar has to be inflated from XML before showInputView or sending can
 * work. Sending is delegated to SendClickListener, which reads mInputContent and calls
 * hidenKeyBoard.
 */
package com.dormefen.videoclip.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mengwuxingqiu.video.R;

public class InputView extends LinearLayout {
    View mBlankView;
    private EditText mInputEd;
    private TextView mSend;
    private LinearLayout mInputBottom;
    EditText mInputContent;
    /**
     * Visible bottom recorded on the first layout pass, taken as the height with no keyboard open.
     */
    int mScreenHeight = 0;
    int mOldh = -1;
    int mNowh = -1;
    View mTouchView;

    public InputView(Context context) {
        this(context, null);
    }

    public InputView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public InputView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        iniView();
    }


    private void iniView() {
        inflate(getContext(), R.layout.item_video_expand_input, this);
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                //判断窗口可见区域大小
                Rect r = new Rect();
                ((Activity) getContext()).getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
                //如果屏幕高度为0，则说明没有获取到屏幕高度。
                if (mScreenHeight == 0) {
                    mScreenHeight = r.bottom;
                }
                // Height hidden by the keyboard: with a screen of 1920 and a visible bottom of
                // 1100 this is 820.
                mNowh = mScreenHeight - r.bottom;
                if (mOldh != mNowh) {
                    mOldh = mNowh;
                    // Acts only when the covered height changes. A value of a third of the screen
                    // or less (640 of 1920) is taken as keyboard closed, so the bar hides; 820
                    // keeps it shown.
                    if (mOldh <= mScreenHeight / 3) {
                        setVisibility(GONE);
                    }
                }
            }
        });
    }

    public EditText getmInputEd() {
        return mInputEd;
    }

    /**
     * Shows the bar and opens the keyboard on the input; the bar hides itself again when the
     * keyboard closes.
     */
    public void showInputView() {
        setVisibility(VISIBLE);
        mInputEd.requestFocus();
        ((InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(mInputEd, InputMethodManager.SHOW_IMPLICIT);
    }

    protected void hidenKeyBoard(){
        if (mInputEd!=null)
            ((InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(mInputEd.getWindowToken(), 0);
    }


    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mBlankView = findViewById(R.id.blank_area);
        mInputEd = (EditText) findViewById(R.id.input_ed);
        mSend = (TextView) findViewById(R.id.sent);
        // Looks up the same id as mInputEd, so both fields refer to one EditText.
        mInputContent = (EditText) findViewById(R.id.input_ed);
        mBlankView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getVisibility() == VISIBLE) setVisibility(GONE);
            }
        });
        mSend.setOnClickListener(new SendClickListener(this));
        mInputBottom = (LinearLayout) findViewById(R.id.input_bottom_container);
        // An empty listener makes the input area clickable, so taps on it are used up and do not
        // reach the blank area that closes the bar.
        mInputBottom.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

    public void setTouchView(View t){
        this.mTouchView = t;
    }

}
