/*
 * Hosts the home screen's tabbed pager: a HomePagerAdapter inside a ViewPager, with a sliding tab
 * strip and a more button that opens the tab dialog. It registers for events, and code 1 with an
 * Integer payload jumps to that tab. It also keeps the last seen uid, so that
 * TabPageChangeListener can refresh the first page after the user changes.
 */
package com.dormefen.videoclip.ui.mine;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dormefen.videoclip.adapter.HomePagerAdapter;
import com.dormefen.videoclip.entity.EventEntry;
import com.dormefen.videoclip.util.EventBusHelper;
import com.dormefen.videoclip.util.UserPrefs;
import com.dormefen.videoclip.view.PagerSlidingTabStrip;
import com.dormefen.videoclip.view.TabDialog;
import com.mengwuxingqiu.video.R;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class VideoShowFragment extends Fragment {

    // 主要显示的pager
    private PagerSlidingTabStrip tabStrip;

    private ViewPager viewPager;

    private ImageView moreButton;

    // tab选择对话框
    TabDialog tabDialog;

    /**
     * Read by TabPageChangeListener to reach its currentFragment.
     */
    HomePagerAdapter pagerAdapter;

    /**
     * Holds the uid seen when the pager was set up or last refreshed, and it is compared each time
     * page 0 is selected.
     */
    String lastUid;

    public VideoShowFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment.
     *
     * @return A new instance of fragment VideoShowFragment.
     */
    public static VideoShowFragment newInstance() {
        VideoShowFragment fragment = new VideoShowFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBusHelper.register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View mView = inflater.inflate(R.layout.fragment_video_show, container, false);
        // bindViews must run before initPager, which uses the bound views.
        bindViews(mView);
        initPager();
        return mView;
    }

    private void bindViews(View view) {
        tabStrip = (PagerSlidingTabStrip) view.findViewById(R.id.tab);
        viewPager = (ViewPager) view.findViewById(R.id.viewpager);
        moreButton = (ImageView) view.findViewById(R.id.video_tab_more);
    }

    /**
     * 初始化pager与顶部tab
     */
    private void initPager() {
        pagerAdapter = new HomePagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        // Keeps up to 14 pages on each side of the current one alive, so switching tabs does not
        // recreate them.
        viewPager.setOffscreenPageLimit(14);// 限定不会被回收。pager切换切图
        // Starts on page 1, so the refresh check for page 0 waits until that page is selected.
        viewPager.setCurrentItem(1);// 起始item的设定
        tabStrip.setViewPager(viewPager);
        moreButton.setOnClickListener(new MoreClickListener(this));// 更多按钮

        // Taken before the listener is attached, so the first visit to page 0 refreshes only if
        // the uid has changed since this point.
        lastUid = UserPrefs.getUid();
        tabStrip.setOnPageChangeListener(new TabPageChangeListener(this));
    }

    //监听tab点击跳转到指定Tab
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void OnEvent(EventEntry entry) {
        switch (entry.getCode()) {
            case 1:
                // Payloads that are not an Integer are ignored.
                if (entry.getSubscribe() instanceof Integer) {
                    tabStrip.jumpToTargetTab((Integer) entry.getSubscribe());
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusHelper.unregister(this);
    }
}
