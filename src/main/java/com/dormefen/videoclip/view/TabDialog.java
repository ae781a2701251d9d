/*
 * Top-anchored dialog listing the home tabs from HomePagerAdapter.homeTabs() in a grid. Picking a
 * cell posts its adapter position on the event bus and closes the dialog, while the close button
 * only closes it. Only the position travels with event 1, so its receivers rely on the pager
 * having the same tab order as this list.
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

import com.dormefen.videoclip.adapter.TabClickListener;
import com.dormefen.videoclip.adapter.HomePagerAdapter;
import com.dormefen.videoclip.adapter.TabMenuAdapter;
import com.dormefen.videoclip.entity.EventEntry;
import com.dormefen.videoclip.entity.TabTypeEntity;
import com.dormefen.videoclip.util.EventBusHelper;
import com.mengwuxingqiu.video.R;

import java.util.List;

/**
 * Grid of every home tab. The list is HomePagerAdapter's, so a picked position is the pager
 * index; it is posted as event 1 with an Integer.
 */
public class TabDialog extends Dialog {

    public TabDialog(Activity activity) {
        super(activity);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_tab);
        Window window = getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        window.setGravity(Gravity.TOP);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        List<TabTypeEntity> tabs = HomePagerAdapter.homeTabs();

        RecyclerView tabList = (RecyclerView) findViewById(R.id.tab_dialog_list);
        // Three columns: with 7 tabs the grid shows rows of 3, 3 and 1.
        tabList.setLayoutManager(new GridLayoutManager(activity, 3));
        tabList.setAdapter(new TabMenuAdapter(activity, tabs, new TabClickListener() {
            @Override
            public void onClick(View view, int pos) {
                // The post happens before dismiss, so the event goes out even though the dialog
                // then closes; the position is boxed into an Integer as the event's payload.
                EventBusHelper.postEntry(EventEntry.getInstance(1, Integer.valueOf(pos)));
                dismiss();
            }
        }));
        findViewById(R.id.tab_dialog_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing posts nothing, so receivers see no event when the user backs out.
                dismiss();
            }
        });
    }
}
