/*
 * Lets the user edit the profile of a pet owner (avatar, nickname, gender, breed and birthday) and
 * save it to the server. The starting profile arrives as a serializable intent extra and is shown
 * in the views. Breed choices, picked avatar images and photo-source choices come back as
 * event-bus entries handled by OnEvent. Saving uploads any pending avatar first, then sends the
 * profile with the returned URL. On success it updates UserPrefs, posts the new profile as event
 * code 8 and closes.
 */
package com.dormefen.videoclip.ui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dormefen.videoclip.callback.ProgressListener;
import com.dormefen.videoclip.entity.BreedList;
import com.dormefen.videoclip.entity.EventEntry;
import com.dormefen.videoclip.entity.MineInfoEntity;
import com.dormefen.videoclip.entity.Result;
import com.dormefen.videoclip.entity.UserInfo;
import com.dormefen.videoclip.network.ApiCallback;
import com.dormefen.videoclip.network.NetworkClient;
import com.dormefen.videoclip.api.UserApi;
import com.dormefen.videoclip.util.CircleCropTransformation;
import com.dormefen.videoclip.util.EventBusHelper;
import com.dormefen.videoclip.util.ImageUtils;
import com.dormefen.videoclip.util.JsonUtils;
import com.dormefen.videoclip.util.ToastUtils;
import com.dormefen.videoclip.util.UserPrefs;
import com.dormefen.videoclip.view.TakePhotoDialog;
import com.dormefen.videoclip.view.timepicker.TimePickerView;
import com.mengwuxingqiu.video.R;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * The gender views use their selected state as the only record of the chosen gender. The save path
 * reads the nickname and gender from the views, but breed and birthday from mineInfo.
 */
public class EditAnimalInfoActivity extends BaseActivity {

    private LinearLayout iconChangeLayout;
    private ImageView userIconView;
    EditText petNickNameInput;
    TextView femaleView,maleView;
    private LinearLayout selectKindLayout;
    private LinearLayout selectBornLayout;
    private TextView breedView;
    TextView birthdayView;

    TakePhotoDialog takePhotoDialog;
    private UserApi petRequest;
    private String iconFilePath;
    /**
     * Path of a cropped avatar that has not been uploaded yet; when it is non-empty, saving
     * uploads it before saving the profile.
     */
    private String pendingIconPath;
    private TimePickerView timePicker;
    /**
     * Working copy of the profile; breed and birthday selections are written into its UserInfo
     * before saving.
     */
    MineInfoEntity mineInfo;

    /**
     * The "MineInfo" key must match the one read in loadIntentData, which reads it back with
     * getSerializableExtra, so the entity travels as a Serializable.
     */
    public static Intent newIntent(Context context, MineInfoEntity mine) {
        Intent intent = new Intent(context, EditAnimalInfoActivity.class);
        intent.putExtra("MineInfo", mine);
        return intent;
    }

    /**
     * A new formatter is built on each call, using the default locale and time zone. The result
     * has a four-digit year, a two-digit month and a two-digit day joined by hyphens, the form
     * stored as the birthday.
     */
    public static String formatDate(Date date) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        return format.format(date);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The intent data must be loaded before showUserInfo reads mineInfo. showUserInfo also
        // needs the views from initViews to be bound by this point.
        loadIntentData();
        showUserInfo();
        // Registering only after the profile is in place means an incoming breed event (code 27)
        // always finds a non-null UserInfo to write into.
        EventBusHelper.register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops the bus from delivering events to a destroyed activity.
        EventBusHelper.unregister(this);
    }

    private void loadIntentData() {
        mineInfo = (MineInfoEntity) getIntent().getSerializableExtra("MineInfo");
        // The mine tab passes none when its load failed; the editor then starts from a blank
        // profile, which the save, breed and birthday paths write into.
        if (mineInfo == null) {
            mineInfo = new MineInfoEntity();
            mineInfo.setUser_info(new UserInfo());
        }
    }

    private void initTitleBar() {
        findViewById(R.id.id_title_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        TextView titleTextView = (TextView)findViewById(R.id.id_title_text);
        titleTextView.setText("编辑萌主资料");
        TextView saveView = (TextView)findViewById(R.id.id_title_follow);
        saveView.setVisibility(View.VISIBLE);
        saveView.setText("保存");
        saveView.setTextColor(getResources().getColor(R.color.cf39142));
        saveView.setBackgroundColor(getResources().getColor(android.R.color.transparent));

        // Checks run in order: nickname, then breed id, then gender. Only the first missing field
        // is reported, and the birthday is optional.
        saveView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(petNickNameInput.getText().toString())) {
                    ToastUtils.show(EditAnimalInfoActivity.this, "请填写萌主的昵称");
                } else if (TextUtils.isEmpty(mineInfo.getUser_info().getBreed_id())) {
                    ToastUtils.show(EditAnimalInfoActivity.this, "请选择萌主的品种");
                } else if (!maleView.isSelected() && !femaleView.isSelected()) {
                    ToastUtils.show(EditAnimalInfoActivity.this, "请选择萌主的性别");
                } else {
                    onSaveClick();
                }
            }
        });
    }

    /**
     * A new avatar is uploaded first, and its URL is then passed to saveUserInfo. With no new
     * avatar, an empty URL makes saveUserInfo reuse the current head image.
     */
    final void onSaveClick() {
        if (!TextUtils.isEmpty(pendingIconPath)) {
            showLoading();
            uploadIcon(pendingIconPath);
        } else {
            saveUserInfo("");
        }
    }

    /**
     * A new picker is built on each tap and always starts at today's date, not at the stored
     * birthday. A selection updates both the label and mineInfo.
     */
    final void showBirthdayPicker() {
        timePicker = new TimePickerView(this, TimePickerView.Type.YEAR_MONTH_DAY);
        timePicker.setTime(new Date());
        timePicker.setCyclic(true);
        timePicker.setCancelable(true);
        timePicker.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {
                String birthday = formatDate(date);
                birthdayView.setText(birthday);
                mineInfo.getUser_info().setBirthday(birthday);
            }
        });
        timePicker.show();
    }

    /**
     * Every capture writes to the same icon.jpg under the external storage directory, so a later
     * photo overwrites an earlier one. The path is kept in iconFilePath for the camera result.
     */
    private void startCamera() {
        Intent intent = new Intent();
        intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        //将拍摄的照片保存到SD卡的“/videoClip/image”路径下
        String path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + "videoClip/image";
        File dir = new File(path);
        if (!dir.exists()) {//判断该文件夹是否存在，不存在就新建一个
            dir.mkdirs();
        }
        iconFilePath = dir.getAbsolutePath() + "/icon.jpg";
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(iconFilePath)));
        // Request code 1 is what onActivityResult matches for the camera.
        startActivityForResult(intent, 1);
    }

    private void pickImage() {
        Intent picture = new Intent(
                Intent.ACTION_PICK,
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        // Request code 0 is what onActivityResult matches for the gallery.
        startActivityForResult(picture, 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 0 is the gallery pick and 1 is the camera. Both lead to CropActivity, the
        // camera only when a photo was taken.
        if (requestCode == 0) {
            // The gallery branch does not check resultCode. It relies on handlePickedImage
            // ignoring a null data intent.
            handlePickedImage(data);
        }else if (requestCode == 1 && resultCode == RESULT_OK) {
            Intent intent = CropActivity.newIntent(this,iconFilePath);
            launchActivity(intent,1);
        }
    }

    /**
     * The image URI is turned into a file path, using getPathFromUri from KitKat on and
     * getPathFromIntent below it. That path is handed to CropActivity.
     */
    private void handlePickedImage(Intent data) {
        if (data != null) {
            String imagePath = "";
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                imagePath = ImageUtils.getPathFromUri(this, data.getData());
            } else {
                imagePath = ImageUtils.getPathFromIntent(this, data);
            }
            Log.d("strong",imagePath);
            Intent intent = CropActivity.newIntent(this,imagePath);
            launchActivity(intent,1);
        }
    }

    /**
     * The bus delivers on the main thread, so the views can be updated here directly. Code 5
     * carries the cropped avatar path, 6 and 7 open the chosen photo source, and 27 carries the
     * chosen BreedList. Any other code is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void OnEvent(EventEntry entry) {
        switch(entry.getCode()){
            case 5:
                // Only the preview and pendingIconPath change here; nothing is uploaded until the
                // save button is pressed.
                pendingIconPath = (String) entry.getSubscribe();
                Glide.with(this)
                        .load(pendingIconPath)
                        .placeholder(R.drawable.head_big_icon_default)
                        .transform(new CircleCropTransformation(this))
                        .into(userIconView);
                break;
            case 6://相机
                startCamera();
                break;
            case 7://手机照片
                pickImage();
                break;
            case 27:
                BreedList petBean = (BreedList) entry.getSubscribe();
                // The breed name and id are both stored. The id is what the save validation
                // checks; the name is both displayed and sent.
                mineInfo.getUser_info().setBreed_name(petBean.getName());
                mineInfo.getUser_info().setBreed_id(petBean.getBreed_id());
                breedView.setText(petBean.getName());
                break;
        }
    }


    /**
     * Progress updates are ignored. On a server code of 1 with a non-null "url" value, the save
     * continues with that URL while the loading indicator is still showing from onSaveClick. Every
     * other outcome hides the indicator and shows the error.
     */
    private void uploadIcon(String path){
        NetworkClient.getInstance().uploadPhoto(false, path, new ApiCallback() {
            @Override
            public void onError(int requestId, Exception ex) {
                hideLoading();
                ToastUtils.show(EditAnimalInfoActivity.this, ex.getMessage());
            }

            @Override
            public Object onHandleJSON(int requestId, JSONObject json) {
                // optString gives "" when "url" is absent. That non-null empty string reaches
                // saveUserInfo, which then falls back to the existing head image.
                return json.optString("url");
            }

            @Override
            public void onPostExecute(int requestId, Result result) {
                if (result.getCode() == 1 && result.getData() != null) {
                    saveUserInfo((String)result.getData());
                } else {
                    hideLoading();
                    ToastUtils.show(EditAnimalInfoActivity.this, result.getInfo());
                }
            }
        }, new ProgressListener() {
            @Override
            public void onProgress(long currentBytesCount, long totalBytesCount, boolean done) {
            }
        });
    }

    /**
     * An empty imageUrl means no new avatar was uploaded. In that case this method shows the
     * loading indicator itself, because onSaveClick did not.
     */
    private void saveUserInfo(String imageUrl){
        if (TextUtils.isEmpty(imageUrl)){
            showLoading();
            imageUrl = mineInfo.getUser_info().getHeadimg();
        }
        String nickName = petNickNameInput.getText().toString();
        // Gender is encoded "1" for male and "2" for female, matching showUserInfo. The "0"
        // default is not sent from the save button, because its validation requires one selection.
        String sex = "0";
        if (maleView.isSelected()) sex = "1";
        else if (femaleView.isSelected()) sex = "2";
        String breedId = mineInfo.getUser_info().getBreed_id();
        String breedName = mineInfo.getUser_info().getBreed_name();
        // Request id 0 is passed. Each null or empty value is sent as "" rather than null.
        petRequest.modifyUserInfo(0,TextUtils.isEmpty(imageUrl) ? "" : imageUrl,
                TextUtils.isEmpty(nickName) ? "" : nickName,sex,TextUtils.isEmpty(breedId) ? "" : breedId,
                TextUtils.isEmpty(breedName) ? "" : breedName,TextUtils.isEmpty(mineInfo.getUser_info().getBirthday()) ? "" : mineInfo.getUser_info().getBirthday(), new ApiCallback() {
            @Override
            public void onError(int requestId, Exception ex) {
                hideLoading();
                ToastUtils.show(EditAnimalInfoActivity.this, ex.getMessage());
            }

            @Override
            public Object onHandleJSON(int requestId, JSONObject json) {
                return JsonUtils.fromJson(json.toString(), UserInfo.class);
            }

            @Override
            public void onPostExecute(int requestId, Result result) {
                // Loading is hidden on every server response before the result is checked.
                hideLoading();
                if (result.getCode() == 1) {
                    UserInfo userInfo = (UserInfo) result.getData();
                    // The activity closes only when the server returns code 1 and the parsed
                    // UserInfo is non-null. A successful code with no parseable user leaves the
                    // screen open without a message.
                    if (userInfo != null){
                        MineInfoEntity mineEntry = new MineInfoEntity();
                        mineEntry.setUser_info(userInfo);
                        ToastUtils.show(EditAnimalInfoActivity.this, "修改成功");

                        UserPrefs.setHeadImg(userInfo.getHeadimg());
                        UserPrefs.setNickName(userInfo.getNickname());

                        // Listeners receive a fresh MineInfoEntity holding only the server's
                        // UserInfo, not the edited mineInfo.
                        EventBusHelper.postEntry(EventEntry.getInstance(8,mineEntry));
                        finish();
                    }
                } else {
                    ToastUtils.show(EditAnimalInfoActivity.this, result.getInfo());
                }
            }
        });
    }


    private void showUserInfo(){
        // loadIntentData has set mineInfo, a blank one when the extra was missing.
        if (mineInfo == null) return;
        Glide.with(this)
                .load(mineInfo.getUser_info().getHeadimg())
                .placeholder(R.drawable.default_icon_64)
                .transform(new CircleCropTransformation(this))
                .into(userIconView);

        if (!TextUtils.isEmpty(mineInfo.getUser_info().getNickname()))
            petNickNameInput.setText(mineInfo.getUser_info().getNickname());

        // Any gender value other than "1" or "2", including null, leaves both options unselected.
        String sex = mineInfo.getUser_info().getGender();
        if ("1".equals(sex)){
            maleView.setSelected(true);
            femaleView.setSelected(false);
        }else if ("2".equals(sex)){
            maleView.setSelected(false);
            femaleView.setSelected(true);
        }else{
            maleView.setSelected(false);
            femaleView.setSelected(false);
        }

        String birthday = mineInfo.getUser_info().getBirthday();
        // An empty birthday shows a prompt in its place.
        if (TextUtils.isEmpty(birthday)){
            birthdayView.setText("请选择萌主生日");
        }else{
            birthdayView.setText(birthday);
        }

        String breedName = mineInfo.getUser_info().getBreed_name();
        // An empty breed name shows a prompt in its place.
        if (TextUtils.isEmpty(breedName)){
            breedView.setText("请选择萌主品种");
        }else{
            breedView.setText(breedName);
        }
    }



    @Override
    public void initListeners() {
        iconChangeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is created on first use and reused for later taps.
                if (takePhotoDialog == null){
                    takePhotoDialog = new TakePhotoDialog(EditAnimalInfoActivity.this);
                }
                takePhotoDialog.show();
            }
        });

        // The male and female views act as a pair of radio buttons: selecting one clears the
        // other.
        maleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                maleView.setSelected(true);
                femaleView.setSelected(false);
            }
        });

        femaleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                maleView.setSelected(false);
                femaleView.setSelected(true);
            }
        });

        selectBornLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showBirthdayPicker();
            }
        });

        // The chosen breed does not come back through onActivityResult. OnEvent's code 27 is where
        // a BreedList updates the profile.
        selectKindLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(EditAnimalInfoActivity.this,PetKindListActivity.class);
                launchActivity(intent,1);
            }
        });
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        // The layout must be set before initTitleBar and the findViewById calls.
        setContentView(R.layout.activity_edit_animal);

        initTitleBar();
        iconChangeLayout = (LinearLayout)findViewById(R.id.icon_change);
        userIconView = (ImageView)findViewById(R.id.user_icon);
        petNickNameInput = (EditText)findViewById(R.id.pet_nick_name);
        maleView = (TextView)findViewById(R.id.male);
        femaleView = (TextView) findViewById(R.id.female);
        selectKindLayout = (LinearLayout) findViewById(R.id.select_kind);
        selectBornLayout = (LinearLayout)findViewById(R.id.select_born);
        breedView = (TextView)findViewById(R.id.anim_kind);
        birthdayView = (TextView)findViewById(R.id.anim_borthday);
        // petRequest must exist before any save, since saveUserInfo calls it without a null check.
        petRequest =  new UserApi();
    }
}
