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
import com.dormefen.videoclip.adapter.TabMenuAdapter;
import com.dormefen.videoclip.entity.EventEntry;
import com.dormefen.videoclip.entity.TabTypeEntity;
import com.dormefen.videoclip.util.ConfigPrefs;
import com.dormefen.videoclip.util.EventBusHelper;
import com.mengwuxingqiu.video.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid of every home tab. The list is built like HomePagerAdapter's, so a picked position is the
 * pager index; it is posted as event 1 with an Integer.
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

        List<TabTypeEntity> tabs = new ArrayList<>();
        TabTypeEntity tab0 = new TabTypeEntity();
        tab0.setLocalIcon(R.drawable.home_follow);
        tab0.setName("萌友圈");
        tabs.add(tab0);
        TabTypeEntity tab1 = new TabTypeEntity();
        tab1.setLocalIcon(R.drawable.home_hot);
        tab1.setName("热门");
        tabs.add(tab1);
        List<TabTypeEntity> list = ConfigPrefs.getTabTypes();
        if (list != null && list.size() > 0) {
            tabs.addAll(list);
        }

        RecyclerView tabList = (RecyclerView) findViewById(R.id.tab_dialog_list);
        tabList.setLayoutManager(new GridLayoutManager(activity, 3));
        tabList.setAdapter(new TabMenuAdapter(activity, tabs, new TabClickListener() {
            @Override
            public void onClick(View view, int pos) {
                EventBusHelper.postEntry(EventEntry.getInstance(1, Integer.valueOf(pos)));
                dismiss();
            }
        }));
        findViewById(R.id.tab_dialog_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
