/*
 * Bottom-anchored dialog showing a three-column grid of the application's tab types through
 * TypeSelectAdapter, whose selected collection holds the ticked types. Both buttons share onClick,
 * which requires one or two ticked types, showing a toast and staying open otherwise, then posts
 * the selection under a code chosen by the tapped button and closes.
 */
package com.dormefen.videoclip.view;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.dormefen.videoclip.VideoclipApplication;
import com.dormefen.videoclip.adapter.TypeSelectAdapter;
import com.dormefen.videoclip.entity.EventEntry;
import com.dormefen.videoclip.entity.TabTypeEntity;
import com.dormefen.videoclip.util.EventBusHelper;
import com.dormefen.videoclip.util.ToastUtils;
import com.mengwuxingqiu.video.R;

import java.util.ArrayList;

/**
 * Lets the user tick one or two video types from the application's tab types. "确定" posts
 * event 13 with the picked List&lt;TabTypeEntity&gt;; "确定并发布" posts event 22, which also publishes.
 */
public class UpLoadTypeDialog extends Dialog implements View.OnClickListener {
    private TypeSelectAdapter adapter;

    public UpLoadTypeDialog(Activity activity) {
        super(activity);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_up_load_type);
        Window window = getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        RecyclerView typeList = (RecyclerView) findViewById(R.id.type_list);
        typeList.setLayoutManager(new GridLayoutManager(activity, 3));
        // The adapter keeps the ticked entries in its selected field, which onClick reads
        // directly.
        adapter = new TypeSelectAdapter(activity, VideoclipApplication.getInstance().getTabTypes());
        typeList.setAdapter(adapter);
        findViewById(R.id.type_ok).setOnClickListener(this);
        findViewById(R.id.type_publish).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Counts of 0, or 3 and more, leave the dialog open so the user can change the choice;
        // only 1 or 2 reach the post.
        if (adapter.selected.size() == 0) {
            ToastUtils.show(getContext(), "请选择视频类型");
        } else if (adapter.selected.size() > 2) {
            ToastUtils.show(getContext(), "选择的类型不能超过两个");
        } else {
            // A copy is posted, so later taps in the dialog do not change the publisher's list.
            int code = v.getId() == R.id.type_publish ? 22 : 13;
            // Only type_ok and type_publish use this listener, so any tap that is not publish is
            // type_ok; with two types ticked, publish posts code 22 and type_ok code 13, each with
            // a two-element list.
            EventBusHelper.postEntry(EventEntry.getInstance(code, new ArrayList<TabTypeEntity>(adapter.selected)));
            dismiss();
        }
    }
}
