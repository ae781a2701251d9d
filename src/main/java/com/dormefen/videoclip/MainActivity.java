/*
 * Runs the app's main screen: two tabs switch one container between a discover fragment and a
 * "mine" fragment, and a round select-video button also shows the progress of an upload. onCreate
 * registers with the event bus, then either adds the discover fragment or, after recreation, finds
 * both fragments again by tag. The restore branch reads mineTab, so the views must already be
 * bound by then. Bus codes 15 to 18 drive the upload button, and a success opens a share sheet.
 * The video path and upload entity live on the application singleton, and clearCachedVideo resets
 * them.
 */
package com.dormefen.videoclip;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.dormefen.videoclip.callback.ShareCallback;
import com.dormefen.videoclip.entity.EventEntry;
import com.dormefen.videoclip.manager.AppManager;
import com.dormefen.videoclip.ui.BaseActivity;
import com.dormefen.videoclip.ui.LoginActivity;
import com.dormefen.videoclip.ui.SelectVideoActivity;
import com.dormefen.videoclip.ui.mine.MineFragment;
import com.dormefen.videoclip.ui.mine.VideoShowFragment;
import com.dormefen.videoclip.util.AnalyticsEvents;
import com.dormefen.videoclip.util.ConfigPrefs;
import com.dormefen.videoclip.util.DeviceInfo;
import com.dormefen.videoclip.util.EventBusHelper;
import com.dormefen.videoclip.util.QqShare;
import com.dormefen.videoclip.util.ToastUtils;
import com.dormefen.videoclip.util.UserPrefs;
import com.dormefen.videoclip.util.WeChatShare;
import com.dormefen.videoclip.view.ArcImageView;
import com.dormefen.videoclip.view.ForceView;
import com.dormefen.videoclip.view.FullScreenShare;
import com.loveplusplus.update.UpdateDialog;
import com.mengwuxingqiu.video.R;
import com.sdk.agent.LifecycleAgent;

import java.io.File;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainActivity extends BaseActivity
{
    /**
     * Stays null until a logged-in user first opens the mine tab, or until it is found again by
     * its "mine" tag after recreation.
     */
    MineFragment mineFragment;
    /**
     * Created in addDiscoverFragment under the tag "discover", so the discover tab can show it
     * without a null check.
     */
    VideoShowFragment discoverFragment;
    LinearLayout mineTab;
    LinearLayout discoverTab;
    ArcImageView selectVideoView;
    ForceView forceView;
    /**
     * Starts at 0, so the first back press is always more than 2000 ms later and shows the toast.
     */
    private long lastBackPressTime;

    /**
     * Runs on the main thread because every case touches views or commits fragment transactions.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void OnEvent(EventEntry entry)
    {
        switch (entry.getCode())
        {
        // Code 9 switches to the discover tab exactly as tapping that tab does.
        case 9:
        {
            this.discoverTab.setSelected(true);
            this.mineTab.setSelected(false);
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.show(this.discoverFragment);
            if (this.mineFragment != null)
                transaction.hide(this.mineFragment);
            // commitAllowingStateLoss does not throw when state has already been saved; after
            // recreation the tab choice comes back from the fragment manager.
            transaction.commitAllowingStateLoss();
            break;
        }
        case 15:
            // Code 15 sets model 1, during which taps on the button do nothing (see the check in
            // initView); it needs a non-null upload entity.
            this.selectVideoView.setModel(1, VideoclipApplication.getInstance().getUploadEntity().getPicUrl());
            break;
        case 16:
        {
            // progress fraction turned into a sweep angle
            int angle = (int)(((Float)entry.getSubscribe()) * 360.0F);
            // A payload of 0.25F gives (int)(0.25 × 360) = 90; the cast assumes the payload is a
            // Float.
            this.selectVideoView.update(angle);
            break;
        }
        case 17:
        {
            // Code 17 marks a finished upload; its payload is the URL to share.
            AnalyticsEvents.reportEvent(VideoclipApplication.getInstance(), AnalyticsEvents.UPLOAD_SUCCESS);
            // Model 0 lets the button open the video picker again.
            this.selectVideoView.setModel(0, "");
            final String shareUrl = (String)entry.getSubscribe();
            FullScreenShare share = new FullScreenShare(this);
            share.setmOnItemClik(new FullScreenShare.OnItemClik()
            {
                @Override
                public void onItemClik(int platform)
                {
                    // The upload entity is still set here and share reads it; only the WeChat
                    // callbacks clear it afterwards.
                    MainActivity.this.share(platform, shareUrl);
                }
            });
            share.show();
            break;
        }
        case 18:
        {
            this.selectVideoView.setModel(0, "");
            // Code 18 resets the button; a null or empty message shows no toast, but the cached
            // video is deleted either way.
            String message = (String)entry.getSubscribe();
            if (!TextUtils.isEmpty(message))
                ToastUtils.show(this, message);
            clearCachedVideo();
            break;
        }
        default:
            break;
        }
    }

    @Override
    public void initListener()
    {
        // Discover starts out selected because onCreate shows the discover fragment first.
        this.discoverTab.setSelected(true);
        this.mineTab.setSelected(false);
        this.discoverTab.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                MainActivity.this.discoverTab.setSelected(true);
                MainActivity.this.mineTab.setSelected(false);
                FragmentTransaction transaction = MainActivity.this.getSupportFragmentManager().beginTransaction();
                transaction.show(MainActivity.this.discoverFragment);
                if (MainActivity.this.mineFragment != null)
                    transaction.hide(MainActivity.this.mineFragment);
                transaction.commitAllowingStateLoss();
            }
        });
        this.mineTab.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // A user without a stored uid goes to the login screen, and the tab selection
                // stays as it was.
                if (!MainActivity.this.isLoggedIn())
                {
                    MainActivity.this.launchActivity(new Intent(MainActivity.this, LoginActivity.class), 1);
                    return;
                }
                MainActivity.this.discoverTab.setSelected(false);
                MainActivity.this.mineTab.setSelected(true);
                FragmentTransaction transaction = MainActivity.this.getSupportFragmentManager().beginTransaction();
                // The fragment is created lazily under the tag "mine", which is the tag onCreate
                // looks up after recreation.
                if (MainActivity.this.mineFragment == null)
                {
                    MainActivity.this.mineFragment = new MineFragment();
                    transaction.add(R.id.root_layout, MainActivity.this.mineFragment, "mine");
                }
                else
                {
                    transaction.show(MainActivity.this.mineFragment);
                }
                transaction.hide(MainActivity.this.discoverFragment);
                transaction.commitAllowingStateLoss();
            }
        });
    }

    @Override
    public void initView(Bundle bundle)
    {
        setContentView(R.layout.activity_main);
        this.forceView = ((ForceView)findViewById(R.id.force_view));
        this.discoverTab = ((LinearLayout)findViewById(R.id.tab_discover));
        this.mineTab = ((LinearLayout)findViewById(R.id.tab_mine));
        this.selectVideoView = ((ArcImageView)findViewById(R.id.select_video));
        this.selectVideoView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // Only model 0 opens the picker, so taps do nothing while model 1 (the upload
                // picture) is shown.
                if (MainActivity.this.selectVideoView.getModel() == 0)
                    MainActivity.this.launchActivity(new Intent(MainActivity.this, SelectVideoActivity.class), 1);
            }
        });
        // Bounces between -80 and 0 pixels.
        final ObjectAnimator animator = ObjectAnimator.ofFloat((ImageView)findViewById(R.id.guid_image), View.TRANSLATION_Y, new float[] { -80.0F, 0.0F, -80.0F, 0.0F });
        // The four keyframes are spread over 2000 ms, and each repeat plays them in reverse.
        animator.setDuration(2000L);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setRepeatMode(ValueAnimator.REVERSE);
        animator.start();
        final RelativeLayout guideLayout = (RelativeLayout)findViewById(R.id.guid_container);
        guideLayout.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // The animation is cancelled too, since it would otherwise repeat forever.
                guideLayout.setVisibility(View.GONE);
                animator.cancel();
            }
        });
    }

    private void checkUpdate()
    {
        // The && chain short-circuits, so parseInt runs only when the download URL and version
        // string are both non-empty; a dialog appears only when the installed version code is
        // lower.
        if ((!TextUtils.isEmpty(ConfigPrefs.getDownloadUrl())) && (!TextUtils.isEmpty(ConfigPrefs.getVersionCodeValue())) && (DeviceInfo.getVersionCode(this) < Integer.parseInt(ConfigPrefs.getVersionCodeValue())))
        {
            String description = ConfigPrefs.getUpdateDescription().replaceAll("\\n", "\n");
            UpdateDialog.show(this, ConfigPrefs.getDownloadUrl(), description);
        }
    }

    /**
     * Deletes the file at the stored video path, then empties the path and nulls the upload
     * entity; after this, share methods have no entity to read.
     */
    final void clearCachedVideo()
    {
        File videoFile = new File(VideoclipApplication.getInstance().getVideoPath());
        if (videoFile.exists())
            videoFile.delete();
        VideoclipApplication.getInstance().setVideoPath("");
        VideoclipApplication.getInstance().setUploadEntity(null);
    }

    final boolean isLoggedIn()
    {
        // Being logged in means only that a non-empty uid is stored.
        return !TextUtils.isEmpty(UserPrefs.getUid());
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // back key pressed down
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN))
        {
            // With presses at t and t+1500 ms the app exits; a press at t+2500 shows the toast
            // again and restarts the 2000 ms window.
            if (System.currentTimeMillis() - this.lastBackPressTime > 2000L)
            {
                ToastUtils.show(this, "再按一次退出萌物星球");
                this.lastBackPressTime = System.currentTimeMillis();
                return true;
            }
            finish();
            // System.exit ends the whole process after the activity finishes.
            System.exit(0);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        EventBusHelper.register(this);
        // A recreated screen gets its tabs back from the fragment manager, as they were shown.
        if (bundle == null)
            addDiscoverFragment();
        else
        {
            // The fragments come back from the fragment manager by the tags used when they were
            // added, so none are created twice.
            this.discoverFragment = (VideoShowFragment)getSupportFragmentManager().findFragmentByTag("discover");
            this.mineFragment = (MineFragment)getSupportFragmentManager().findFragmentByTag("mine");
            // The mine tab counts as selected only if its fragment exists and is not hidden;
            // discover takes the opposite state.
            this.mineTab.setSelected(this.mineFragment != null && !this.mineFragment.isHidden());
            this.discoverTab.setSelected(!this.mineTab.isSelected());
        }
        // The update check runs on every creation, recreations included.
        checkUpdate();
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        AppManager.getInstance().release();
        LifecycleAgent.onDestroy(this);
        // Unregistering stops bus events from reaching a destroyed activity.
        EventBusHelper.unregister(this);
    }

    private void addDiscoverFragment()
    {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        this.discoverFragment = VideoShowFragment.newInstance();
        transaction.add(R.id.root_layout, this.discoverFragment, "discover");
        transaction.commitAllowingStateLoss();
    }

    private void share(int platform, String url)
    {
        // Platforms 0 and 1 both go to WeChat with their number unchanged; any other value goes to
        // QQ.
        if (platform == 1)
            shareToWeChat(platform, url);
        else if (platform == 0)
            shareToWeChat(platform, url);
        else
            shareToQq(platform, url);
    }

    private void shareToWeChat(int platform, String url)
    {
        // Passes the entity's picture URL, the shared URL, and the description twice (title and
        // text).
        WeChatShare weChatShare = new WeChatShare(this, platform);
        weChatShare.share(new ShareCallback()
        {
            @Override
            public void onSuccess()
            {
                // Success and failure both delete the cached video and clear the upload state.
                MainActivity.this.clearCachedVideo();
            }

            @Override
            public void onFailure()
            {
                MainActivity.this.clearCachedVideo();
            }
        }
        , VideoclipApplication.getInstance().getUploadEntity().getPicUrl(), url, VideoclipApplication.getInstance().getUploadEntity().getDescrip(), VideoclipApplication.getInstance().getUploadEntity().getDescrip());
    }

    private void shareToQq(int platform, String url)
    {
        // Platform 3 maps to QQ share type 0, and every other value reaching here maps to 1.
        int shareType = platform == 3 ? 0 : 1;
        QqShare qqShare = new QqShare(this, shareType);
        // This listener does nothing, so sharing to QQ never clears the cached video.
        qqShare.share(new QqShare.QQShareListener()
        {
            public void onSuccess()
            {
            }

            public void onFailure()
            {
            }

            public void onCancel()
            {
            }
        }
        , VideoclipApplication.getInstance().getUploadEntity().getPicUrl(), url, "红榜", VideoclipApplication.getInstance().getUploadEntity().getDescrip());
    }
}
