/*
 * Shows a user profile screen (avatar, nickname, breed text and gender icon) and rows that open
 * other screens. onCreate registers the fragment on the event bus, and onDestroy unregisters it.
 * onCreateView binds the views, attaches the click listeners and calls refresh, which shows the
 * spinner and requests the profile from UserApi. A response with code 1 is wrapped in a new
 * MineInfoEntity, kept in mineInfo and drawn by showUserInfo. Event code 8 replaces mineInfo with
 * the entity it carries without a request, and event code 24 runs the request again.
 */
package com.dormefen.videoclip.ui.mine;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.dormefen.videoclip.entity.EventEntry;
import com.dormefen.videoclip.entity.MineInfoEntity;
import com.dormefen.videoclip.entity.Result;
import com.dormefen.videoclip.entity.UserInfo;
import com.dormefen.videoclip.network.ApiCallback;
import com.dormefen.videoclip.api.UserApi;
import com.dormefen.videoclip.ui.EditAnimalInfoActivity;
import com.dormefen.videoclip.ui.EditMineActivity;
import com.dormefen.videoclip.ui.FollowAndFansActivity;
import com.dormefen.videoclip.ui.MineVideoActivity;
import com.dormefen.videoclip.ui.RecordActivity;
import com.dormefen.videoclip.ui.SettingActivity;
import com.dormefen.videoclip.ui.ViewImageActivity;
import com.dormefen.videoclip.util.CircleCropTransformation;
import com.dormefen.videoclip.util.EventBusHelper;
import com.dormefen.videoclip.util.JsonUtils;
import com.dormefen.videoclip.view.LoadingView;
import com.mengwuxingqiu.video.R;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class MineFragment extends BaseFragment {

    private ImageView avatarView;
    private ImageView sexView;
    private TextView nameView;
    private TextView descripView;
    private LinearLayout infoLayout;
    private LinearLayout videoLayout;
    private LinearLayout followLayout;
    private LinearLayout fansLayout;
    private LinearLayout settingLayout;
    private LinearLayout historyLayout;
    private LinearLayout masterLayout;

    private ImageView backView;
    private TextView titleView;
    private UserApi apiClient;
    /**
     * Null until a response with code 1 or an event with code 8 fills it; the info row passes
     * whatever is held here to EditAnimalInfoActivity.
     */
    MineInfoEntity mineInfo;

    LoadingView loadView;

    /**
     * Each listener only starts another screen through startActivityWithAnim. Call this after
     * bindViews, because every layout field it touches is assigned there and would still be null
     * before.
     */
    private void bindClickListeners() {
        masterLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivityWithAnim(getContext(), EditMineActivity.createIntent(getActivity()), 1);

            }
        });

        historyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivityWithAnim(getContext(), new Intent(getActivity(), RecordActivity.class), 1);
            }
        });

        infoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivityWithAnim(getContext(), EditAnimalInfoActivity.newIntent(getActivity(), mineInfo), 1);
            }
        });

        videoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivityWithAnim(getActivity(), MineVideoActivity.newIntent(getActivity()), 1);
            }
        });
        followLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The follow row passes 2 and the fans row passes 1 to FollowAndFansActivity, both
                // with an empty string as the third argument.
                startActivityWithAnim(getActivity(), FollowAndFansActivity.createIntent(getActivity(), 2, ""), 1);
            }
        });
        fansLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivityWithAnim(getActivity(), FollowAndFansActivity.createIntent(getActivity(), 1, ""), 1);
            }
        });
        settingLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivityWithAnim(getActivity(), SettingActivity.createIntent(getActivity()), 1);
            }
        });

    }


    /**
     * Assigns every view field from the inflated fragment_mine layout, hides the title bar's back
     * arrow and sets the title text.
     */
    private void bindViews(View contentView) {
        avatarView = (ImageView) contentView.findViewById(R.id.mine_icon);
        nameView = (TextView) contentView.findViewById(R.id.mine_name);
        descripView = (TextView) contentView.findViewById(R.id.mine_descrip);
        infoLayout = (LinearLayout) contentView.findViewById(R.id.item_mine_info);
        loadView = (LoadingView) contentView.findViewById(R.id.load_view);
        backView = (ImageView) contentView.findViewById(R.id.id_title_back);
        backView.setVisibility(View.GONE);
        titleView = (TextView) contentView.findViewById(R.id.id_title_text);
        titleView.setText("我的");

        videoLayout = (LinearLayout) contentView.findViewById(R.id.item_mine_video);
        followLayout = (LinearLayout) contentView.findViewById(R.id.mine_follow);
        fansLayout = (LinearLayout) contentView.findViewById(R.id.mine_fans);
        settingLayout = (LinearLayout) contentView.findViewById(R.id.mine_setting);
        masterLayout = (LinearLayout) contentView.findViewById(R.id.mine_master);
        historyLayout = (LinearLayout) contentView.findViewById(R.id.history);
        sexView = (ImageView) contentView.findViewById(R.id.mine_sex);
    }

    /**
     * Every value is read through entity.getUser_info(), so both the entity and its user info must
     * be non-null. Glide loads the head image with a placeholder and a circle crop. The avatar
     * listener is set here rather than in bindClickListeners because it needs the entity; each
     * call replaces it, so a tap opens the head image of the latest profile shown.
     */
    private void showUserInfo(final MineInfoEntity entity) {
        Glide.with(getActivity()).load(entity.getUser_info().getHeadimg()).placeholder(R.drawable.default_icon_134).transform(new BitmapTransformation[]{new CircleCropTransformation(getActivity())}).into(avatarView);
        avatarView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivityWithAnim(getActivity(), ViewImageActivity.createIntent(entity.getUser_info().getHeadimg(), getActivity()), 1);
            }
        });
        // TextUtils.isEmpty is true for null as well as "", so a missing nickname or breed name
        // shows the fixed fallback text instead.
        nameView.setText(TextUtils.isEmpty(entity.getUser_info().getNickname()) ? "萌主昵称" : entity.getUser_info().getNickname());
        descripView.setText(TextUtils.isEmpty(entity.getUser_info().getBreed_name()) ? "还不知道是什么萌物" : entity.getUser_info().getBreed_name());
        // Made visible first because an earlier call may have hidden it. Gender "1" shows the male
        // icon, "2" shows the female icon, and any other value, including null, hides the view.
        sexView.setVisibility(View.VISIBLE);
        if ("1".equals(entity.getUser_info().getGender())) {
            sexView.setImageResource(R.drawable.selected_male);
        } else if ("2".equals(entity.getUser_info().getGender())) {
            sexView.setImageResource(R.drawable.selected_female);
        } else {
            sexView.setVisibility(View.GONE);
        }
    }


    private void refresh() {
        loadView.showLoading();
        requestUserInfo();
    }

    /**
     * The UserApi instance is created on first use and reused by later calls. On error the spinner
     * stops and the views keep whatever they last showed. onHandleJSON turns the whole JSON object
     * into a UserInfo, and onPostExecute receives it as result.getData(). Codes other than 1 only
     * stop the spinner.
     */
    private void requestUserInfo() {
        if (apiClient == null) {
            apiClient = new UserApi();
        }
        apiClient.getUserInfo(0, new ApiCallback() {
            @Override
            public void onError(int requestCode, Exception e) {
                loadView.stopLoading();
            }

            @Override
            public Object onHandleJSON(int requestCode, JSONObject jsonData) {
                return JsonUtils.fromJson(jsonData.toString(), UserInfo.class);
            }

            @Override
            public void onPostExecute(int requestCode, Result result) {
                loadView.stopLoading();
                if (result.getCode() == 1) {
                    // A fresh entity is built on each success, so only its user info is set, and
                    // that is all showUserInfo reads.
                    mineInfo = new MineInfoEntity();
                    mineInfo.setUser_info((UserInfo) result.getData());
                    showUserInfo(mineInfo);
                }
            }
        });
    }


    /**
     * Runs on the main thread. Code 8 carries a MineInfoEntity that is shown as it is; code 24
     * repeats what refresh does. Other codes are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void OnEvent(EventEntry event) {
        switch (event.getCode()) {
            case 8:
                mineInfo = (MineInfoEntity) event.getSubscribe();
                showUserInfo(mineInfo);
                break;
            case 24:
                loadView.showLoading();
                requestUserInfo();
                break;
            default:
                break;
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBusHelper.register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Not attached to the container here, because the view is returned for the fragment to
        // attach.
        View contentView = inflater.inflate(R.layout.fragment_mine, container, false);
        bindViews(contentView);
        bindClickListeners();
        refresh();
        return contentView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusHelper.unregister(this);
    }
}
