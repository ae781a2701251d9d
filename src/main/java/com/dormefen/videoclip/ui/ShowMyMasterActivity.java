/*
 * Shows one user's profile (head image, nickname, introduction and a gender icon) loaded from the
 * server by the uid passed in the launch intent. onCreate reads the uid, shows the loading view
 * and sends the request. The callback parses the JSON into a MaterEntity, stops the loading view
 * and hands the entity to bindMaster. bindMaster writes into the views found in initView, so those
 * views must already be set when the response arrives.
 */
package com.dormefen.videoclip.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dormefen.videoclip.entity.MaterEntity;
import com.dormefen.videoclip.entity.Result;
import com.dormefen.videoclip.network.ApiCallback;
import com.dormefen.videoclip.api.UserApi;
import com.dormefen.videoclip.util.CircleCropTransformation;
import com.dormefen.videoclip.util.JsonUtils;
import com.dormefen.videoclip.util.ToastUtils;
import com.mengwuxingqiu.video.R;

import org.json.JSONObject;

public class ShowMyMasterActivity extends BaseActivity {

    MaterEntity master;
    private TextView nameText;
    private TextView introText;
    private ImageView sexIcon;
    private ImageView masterIcon;
    private ImageView backButton;
    private String uid;
    private UserApi request;

    /**
     * The "uid" extra key must match the one loadUid reads back, or the request is sent with a
     * null uid.
     */
    public static Intent createIntent(Context context, String uid) {
        Intent intent = new Intent(context,ShowMyMasterActivity.class);
        intent.putExtra("uid", uid);
        return intent;
    }

    private void loadUid(){
        uid  = getIntent().getStringExtra("uid");
    }

    @Override
    public void bindListeners() {
    }

    /**
     * Needs a non-null master and the views from initView. A null or empty nickname or
     * introduction is shown as an empty string. Gender "1" shows the male icon and "2" the female
     * icon. Any other value, null included, hides the icon with GONE, so it takes up no space in
     * the layout.
     */
    final void bindMaster(){
        Glide.with(this)
                .load(master.getOwner_headimg())
                .placeholder(R.drawable.default_icon_134)
                .transform(new CircleCropTransformation(this))
                .into(masterIcon);
        nameText.setText(TextUtils.isEmpty(master.getOwner_nickname()) ? "" : master.getOwner_nickname());
        introText.setText(TextUtils.isEmpty(master.getOwner_introduce()) ?"" : master.getOwner_introduce());
        if ("1".equals(master.getOwner_gender())) {
            sexIcon.setImageResource(R.drawable.male);
        } else if ("2".equals(master.getOwner_gender())) {
            sexIcon.setImageResource(R.drawable.female);
        }else{
            sexIcon.setVisibility(View.GONE);
        }
    }

    /**
     * The request keeps its UserApi in a field. Both outcomes stop the loading view that onCreate
     * started: a failure shows the exception message as a toast, and a reply is parsed in
     * onHandleJSON before onPostExecute sees it.
     */
    private void requestMaster(){
        request = new UserApi();
        request.getHomeOwnerInfo(0, uid, new ApiCallback() {

            @Override
            public void onError(int statusCode, Exception e) {
                loadingView.stopLoading();
                ToastUtils.show(ShowMyMasterActivity.this, e.getMessage());
            }

            @Override
            public Object onHandleJSON(int statusCode, JSONObject json) {
                return JsonUtils.fromJson(json.toString(),MaterEntity.class);
            }

            @Override
            public void onPostExecute(int statusCode, Result result) {
                loadingView.stopLoading();
                // Only code 1 counts as success, and the data is bound only when it is non-null.
                // Any other code shows the server's info text and leaves the views as the layout
                // set them.
                if (result.getCode() == 1) {
                    master = (MaterEntity) result.getData();
                    if(master != null)
                        bindMaster();
                } else {
                    ToastUtils.show(ShowMyMasterActivity.this, result.getInfo());
                }
            }
        });
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_show_my_master);
        masterIcon = (ImageView) findViewById(R.id.master_icon);
        nameText = (TextView) findViewById(R.id.mater_name);
        sexIcon = (ImageView) findViewById(R.id.mater_sex);
        introText = (TextView) findViewById(R.id.mater_intro);
        backButton = (ImageView) findViewById(R.id.back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The uid has to be loaded before requestMaster runs, because the request sends that
        // field.
        loadUid();
        showLoading();
        requestMaster();
    }
}
