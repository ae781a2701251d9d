/*
 * Shows another user's profile page: avatar, gender, nickname, pet details, like count, three tab
 * counts and a follow button. The user id arrives in the "uid" extra set by newIntent, and
 * readIntentArgs reads it during initViews. requestMineInfo fetches the profile with that id,
 * stores the reply in mineInfo and fills the header through showMineInfo. The follow button does
 * nothing until mineInfo is set; after that it sends VideoApi.setFollow the opposite of its
 * current selected state. A ViewPager with MineTabAdapter and a ViewPagerIndicator are kept in
 * step in both directions.
 */
package com.dormefen.videoclip.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dormefen.videoclip.adapter.MineTabAdapter;
import com.dormefen.videoclip.entity.MineInfoEntity;
import com.dormefen.videoclip.entity.Result;
import com.dormefen.videoclip.network.ApiCallback;
import com.dormefen.videoclip.api.UserApi;
import com.dormefen.videoclip.api.VideoApi;
import com.dormefen.videoclip.util.CircleCropTransformation;
import com.dormefen.videoclip.util.JsonUtils;
import com.dormefen.videoclip.util.ToastUtils;
import com.dormefen.videoclip.util.UserPrefs;
import com.dormefen.videoclip.view.ViewPagerIndicator;
import com.mengwuxingqiu.video.R;

import org.json.JSONObject;

public class MineDetailActivity extends BaseActivity {

    ViewPagerIndicator indicator;
    ViewPager viewPager;

    TextView followButton;

    private MineTabAdapter pagerAdapter;

    /**
     * Set from the "uid" intent extra. It is used by the profile request, the tab adapter, the
     * follow request and the title bar link.
     */
    String userId;

    /**
     * Stays null until a profile reply with code 1 arrives. The follow button checks it before
     * sending anything.
     */
    MineInfoEntity mineInfo;

    // 获取用户个人中心信息
    private UserApi mineInfoRequest;
    VideoApi followRequest;

    private ImageView topIcon;
    private TextView nameView;
    private TextView descripView;

    private ImageView sexIcon;

    private TextView birthdayView;
    private TextView likeView;


    /**
     * Pairs with readIntentArgs, which reads the same "uid" key back.
     */
    public static Intent newIntent(String userId, Context context) {
        Intent intent = new Intent(context, MineDetailActivity.class);
        intent.putExtra("uid", userId);
        return intent;
    }

    /**
     * Fills the header from a loaded profile. Gender "1" picks the male icon and "2" the female
     * icon; any other value, null included, hides the icon. Null or empty text fields are shown as
     * empty strings.
     */
    private void showMineInfo(MineInfoEntity model) {
        Glide.with(this).load(model.getUser_info().getHeadimg())
                .placeholder(R.drawable.default_icon_134)
                .transform(new CircleCropTransformation(this))
                .into(topIcon);

        sexIcon.setVisibility(View.VISIBLE);

        if ("1".equals(model.getUser_info().getGender())) {
            sexIcon.setImageDrawable(getResources().getDrawable(R.drawable.selected_male));
        } else if ("2".equals(model.getUser_info().getGender())) {
            sexIcon.setImageDrawable(getResources().getDrawable(R.drawable.selected_female));
        } else {
            sexIcon.setVisibility(View.GONE);
        }

        nameView.setText(TextUtils.isEmpty(model.getUser_info().getNickname()) ? "" : model.getUser_info().getNickname());
        descripView.setText(TextUtils.isEmpty(model.getUser_info().getBreed_name()) ? "" : model.getUser_info().getBreed_name());
        birthdayView.setText(TextUtils.isEmpty(model.getUser_info().getAge()) ? "" : model.getUser_info().getAge());
        likeView.setText(TextUtils.isEmpty(model.getGood_num()) ? "" : model.getGood_num());

        // The video, follow and fan counts become the indicator's tab labels, in that order.
        indicator.fillData(model.getVideo_num(), model.getFollow_num(), model.getFans_num());

        // Only the exact string "0" counts as not following. Any other value, null included, shows
        // the button as followed.
        if ("0".equals(model.getIs_follow())) {
            followButton.setSelected(false);
            followButton.setText("+ 关注");
        } else {
            followButton.setSelected(true);
            followButton.setText("已关注");
        }

        // 如果是自己.不显示关注
        if (userId.equals(UserPrefs.getUid())) {
            followButton.setVisibility(View.GONE);
        }

    }

    /**
     * Reuses one UserApi across calls. An error shows the no-data view added in initListeners. A
     * reply with a code other than 1 shows that view too, plus the server message.
     */
    private void requestMineInfo() {
        showLoading();

        if (mineInfoRequest == null) {
            mineInfoRequest = new UserApi();
        }
        mineInfoRequest.getHomeInfo(0, userId, new ApiCallback() {
            @Override
            public void onError(int method, Exception ex) {
                showNoDataView();
            }

            @Override
            public Object onHandleJSON(int method, JSONObject json) {
                // Maps the whole reply JSON onto MineInfoEntity; onPostExecute later casts
                // result.getData() back to that type.
                return JsonUtils.fromJson(json.toString(), MineInfoEntity.class);
            }

            @Override
            public void onPostExecute(int method, Result result) {
                dismissLoading();

                if (result.getCode() == 1) {
                    // Stored here so the follow button's null check lets taps through.
                    mineInfo = (MineInfoEntity)result.getData();

                    showMineInfo(mineInfo);
                } else {
                    showNoDataView();

                    ToastUtils.show(MineDetailActivity.this, result.getInfo());
                }
            }
        });
    }

    /**
     * Adjusts the shared title bar. The back icon closes the screen, and the function text becomes
     * a sized button that opens ShowMyMasterActivity for this user.
     */
    private void initTitleBar()
    {

        ImageView backImageView = (ImageView)findViewById(R.id.id_title_back);
        backImageView.setImageDrawable(getResources().getDrawable(R.drawable.btn_play_back));

        backImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MineDetailActivity.this.finish();
            }
        });

        TextView textView =   (TextView)findViewById(R.id.id_title_fun_txt);
        textView.setBackgroundResource(R.drawable.btn_my_master);
        textView.setTextColor(MineDetailActivity.this.getResources().getColor(R.color.cffffff));
        textView.setText("我的铲屎官 >");

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) textView.getLayoutParams();

        // The same px_32 dimension sets both the top and right margins; the left and bottom
        // margins stay 0.
        int marginX = (int)getResources().getDimension(R.dimen.px_32);
        int marginY = (int)getResources().getDimension(R.dimen.px_32);

        params.setMargins(0, marginY, marginX, 0);

        int width = (int)getResources().getDimension(R.dimen.px_172);
        int height = (int)getResources().getDimension(R.dimen.px_48);

        params.width = width;
        params.height = height;

        textView.setLayoutParams(params);

        // getDimension returns pixels, so the size is set with COMPLEX_UNIT_PX to keep it from
        // being scaled again as sp.
        int fontsize = (int)getResources().getDimension(R.dimen.ps_8);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontsize);

        textView.setVisibility(View.VISIBLE);

        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = ShowMyMasterActivity.createIntent(MineDetailActivity.this, userId);
                launchForResult(intent ,1);
            }
        });
    }

    @Override
    public void initListeners() {

        // Supplies the view that showNoDataView displays when the profile request fails.
        loadingLayout.addNodataView(LayoutInflater.from(this).inflate(R.layout.view_search_empty,null,false));


        // Links the pager to the indicator. Selecting a page recolors its tab, and scrolling moves
        // the indicator by the page offset. The link from indicator to pager is set in initViews.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener()
        {

            @Override
            public void onPageSelected(int position)
            {
                indicator.setSelectItemColor(position);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
            {
                indicator.scroll(position, positionOffset);
            }

            @Override
            public void onPageScrollStateChanged(int state)
            {

            }
        });

        followButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mineInfo != null) {
                    if (followRequest == null) {
                        followRequest = new VideoApi();
                    }
                    // The request asks for the opposite of what the button shows. For example, a
                    // selected (followed) button sends false to unfollow, and an unselected one
                    // sends true.
                    final boolean followStatus = !(followButton.isSelected());
                    followRequest.setFollow(userId, 0, followStatus, new ApiCallback() {
                        @Override
                        public void onError(int method, Exception ex) {
                            ToastUtils.show(MineDetailActivity.this, ex.getMessage());
                        }

                        @Override
                        public Object onHandleJSON(int method, JSONObject json) {
                            return null;
                        }

                        @Override
                        public void onPostExecute(int method, Result result) {
                            // The button shows the state this request asked for, so two quick
                            // taps that send the same state leave it right. A failure leaves the
                            // button unchanged.
                            if (result.getCode() == 1) {
                                if (!followStatus) {
                                    followButton.setSelected(false);
                                    followButton.setText("+ 关注");
                                    ToastUtils.show(MineDetailActivity.this, "取消关注成功");

                                } else {
                                    followButton.setSelected(true);
                                    followButton.setText("已关注");
                                    ToastUtils.show(MineDetailActivity.this, "关注成功");
                                }
                            } else {
                                ToastUtils.show(MineDetailActivity.this, result.getInfo());
                            }
                        }
                    });
                }
            }
        });
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        setContentView(R.layout.activity_mine_detail);
        readIntentArgs();

        indicator = (ViewPagerIndicator)findViewById(R.id.id_stickynavlayout_indicator);
        viewPager = (ViewPager)findViewById(R.id.id_stickynavlayout_viewpager);

        // The adapter gets the same userId and the indicator, so its pages are built for this
        // user.
        pagerAdapter = new MineTabAdapter(getSupportFragmentManager(), userId, indicator);

        viewPager.setAdapter(pagerAdapter);
        // Keeps up to three pages on each side of the current one alive, so moving between tabs
        // does not rebuild their fragments.
        viewPager.setOffscreenPageLimit(3);

        viewPager.setCurrentItem(0);

        // Links the indicator to the pager. A tab tap recolors the tab and jumps straight to its
        // page without the sliding animation.
        indicator.setmIItemClick(new ViewPagerIndicator.IItemClick() {
            @Override
            public void click(int position) {
                indicator.setSelectItemColor(position);
                viewPager.setCurrentItem(position, false);
            }
        });

        topIcon = (ImageView)findViewById(R.id.mine_top_icon);
        nameView = (TextView)findViewById(R.id.mine_top_name);
        descripView = (TextView)findViewById(R.id.mine_top_descrip);
        sexIcon = (ImageView)findViewById(R.id.sex);

        // Makes the title background transparent and hides its underline, so the header shows
        // through the title bar.
        findViewById(R.id.id_title_container).setBackgroundColor(getResources().getColor(android.R.color.transparent));
        findViewById(R.id.id_title_underline).setVisibility(View.GONE);

        followButton = (TextView) findViewById(R.id.mine_follow);

        birthdayView = (TextView)findViewById(R.id.pet_birthday);
        likeView = (TextView)findViewById(R.id.pet_like);

        initTitleBar();

    }

    public void readIntentArgs() {
       userId =  getIntent().getStringExtra("uid");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The profile is fetched once for each creation. The request needs userId, which initViews
        // reads from the intent.
        requestMineInfo();
    }

}
