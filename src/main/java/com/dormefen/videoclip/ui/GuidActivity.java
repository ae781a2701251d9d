/*
 * Shows four GuidView pages in a ViewPager, each built from a drawable, and only the fourth is
 * created with the flag set to true. The adapter uses each page View as its own key:
 * instantiateItem adds the stored view and returns it, and isViewFromObject compares by identity.
 */
package com.dormefen.videoclip.ui;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.dormefen.videoclip.view.GuidView;
import com.mengwuxingqiu.video.R;

import java.util.ArrayList;
import java.util.List;

public class GuidActivity extends BaseActivity {

    private ViewPager viewPager;
    List<View> pages;
    @Override
    public void initListeners() {

    }

    @Override
    public void initContent(Bundle bundle) {
        setContentView(R.layout.activity_guid);
        viewPager = (ViewPager)findViewById(R.id.view_pager);
        pages = new ArrayList<>();

        GuidView one = new GuidView(this, R.drawable.guid_one, false);

        pages.add(one);

        GuidView two = new GuidView(this, R.drawable.guid_two, false);

        pages.add(two);

        GuidView three = new GuidView(this, R.drawable.guid_three, false);

        pages.add(three);

        GuidView four = new GuidView(this, R.drawable.guid_four, true);

        pages.add(four);

        viewPager.setAdapter(new PagerAdapter() {

            // Only detaches the view; it stays in pages, so paging back adds the same view again.
            @Override
            public void destroyItem(View container, int position, Object object) {

                ((ViewPager) container).removeView(pages.get(position));
            }

            @Override
            public Object instantiateItem(View container, int position) {
                ((ViewPager) container).addView(pages.get(position));
                return pages.get(position);
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public int getCount() {
                // The count is fixed at the four pages added above.
                return pages.size();
            }
        });

    }
}
