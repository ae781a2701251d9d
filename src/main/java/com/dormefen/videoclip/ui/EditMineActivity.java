/*
 * Lets the user edit the avatar, nickname, gender and introduction on the profile returned by
 * getOwnerInfo. On start it loads that profile into materEntity and fills the form. The save
 * button copies the form values onto the entity and sends them with modifyOwnerInfo. A new avatar
 * is taken with the camera or picked from the gallery, then sent to CropActivity. An EventBus
 * event with code 5 supplies the chosen image path, and saving then uploads that file first and
 * passes the returned URL to the profile update. The loading view starts in initViews and is
 * stopped by the request callbacks.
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
import com.dormefen.videoclip.entity.EventEntry;
import com.dormefen.videoclip.entity.MaterEntity;
import com.dormefen.videoclip.entity.Result;
import com.dormefen.videoclip.network.ApiCallback;
import com.dormefen.videoclip.network.NetworkClient;
import com.dormefen.videoclip.api.UserApi;
import com.dormefen.videoclip.util.CircleCropTransformation;
import com.dormefen.videoclip.util.EventBusHelper;
import com.dormefen.videoclip.util.ImageUtils;
import com.dormefen.videoclip.util.JsonUtils;
import com.dormefen.videoclip.util.ToastUtils;
import com.dormefen.videoclip.view.LoadingView;
import com.dormefen.videoclip.view.TakePhotoDialog;
import com.mengwuxingqiu.video.R;

import java.io.File;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class EditMineActivity extends BaseActivity {

    private ImageView userIcon;
    private TextView titleFunText;
    private EditText nickNameEdit;
    private EditText descripEdit;

    /**
     * Local path of the newly chosen avatar, set by the code 5 event. While it is empty, saving
     * keeps the current avatar by sending a null head URL.
     */
    private String pickedImagePath;

    /**
     * Profile loaded by initRequest. It stays null until that load succeeds, and while it is null
     * fillViews and onSaveClick do nothing.
     */
    MaterEntity materEntity;
    private LinearLayout changeIconLayout;

    /**
     * Target file of the last camera launch, kept so the capture result for request code 1 can be
     * sent to cropping.
     */
    private String photoPath;
    TextView maleView;
    TextView femaleView;

    LoadingView loadingView;
    TakePhotoDialog takePhotoDialog;

    /**
     * Created in initRequest and reused by saveProfile; the null check in saveProfile covers a
     * call made before it exists.
     */
    private UserApi profileRequest;

    public static Intent createIntent(Context context) {
        return new Intent(context, EditMineActivity.class);
    }

    /**
     * Turns the gallery result into a file path and opens the crop screen on it. On KitKat and
     * later the path comes from the returned Uri, on earlier versions from the Intent itself. A
     * null Intent, which a cancelled pick may give, does nothing.
     */
    private void handleImagePicked(Intent data) {

        if (data != null) {
            String picturePath;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                picturePath = ImageUtils.getPathFromUri(this, data.getData());
            } else {
                picturePath = ImageUtils.getPathFromIntent(this, data);
            }
            Log.d("strong", picturePath);
            Intent cropIntent = CropActivity.createIntent(this, picturePath);
            this.launchActivity(cropIntent, 1);
        }
    }


    /**
     * Checks run in this order: avatar, nickname, gender. Each failed check stops the loading
     * view, shows a toast and returns before any request is sent. A null headUrl means no new
     * avatar, which passes only if the entity already has one. Requires materEntity, which is set
     * only when the owner-info load succeeds; onSaveClick checks it.
     */
    private void saveProfile(String headUrl) {
        if (profileRequest == null) {
            profileRequest = new UserApi();
        }

        if (TextUtils.isEmpty(materEntity.getOwner_headimg()) && TextUtils.isEmpty(headUrl)) {
            loadingView.stopLoading();
            ToastUtils.show(this, "请上传头像");
            return;
        }

        // TextUtils.isEmpty only tests length, so only an empty nickname fails; a nickname made of
        // spaces passes.
        if (!TextUtils.isEmpty(nickNameEdit.getText().toString())) {
            materEntity.setOwner_nickname(nickNameEdit.getText().toString());
        } else {
            loadingView.stopLoading();
            ToastUtils.show(this, "昵称不能为空");
            return;
        }

        // Gender is stored as "1" for male and "2" for female, the same codes that fillViews reads
        // back.
        if (maleView.isSelected() || femaleView.isSelected()) {

            if (maleView.isSelected())
                materEntity.setOwner_gender("1");
            else if (femaleView.isSelected()) {
                materEntity.setOwner_gender("2");
            } else {
                materEntity.setOwner_gender("0");
            }
        } else {
            loadingView.stopLoading();
            ToastUtils.show(this, "请选择性别");
            return;
        }

        // An empty introduction is sent as an empty string instead of keeping the loaded value, so
        // clearing the field clears it in the request.
        if (!TextUtils.isEmpty(descripEdit.getText().toString())) {
            materEntity.setOwner_introduce(descripEdit.getText().toString());
        } else {
            materEntity.setOwner_introduce("");
        }

        // On the upload path onSaveClick has already shown the spinner, so it is not shown a
        // second time.
        if (loadingView.getVisibility() != View.VISIBLE) {
            showProgress();
        }
        // onHandleJSON returns null, so success depends only on result code 1, which closes the
        // screen. Any other code shows the result's info text and leaves the form open.
        profileRequest.modifyOwnerInfo(0, materEntity.getOwner_nickname(), headUrl,materEntity.getOwner_gender(),materEntity.getOwner_introduce(),new ApiCallback() {
            @Override
            public void onError(int requestId, Exception e) {
                hideProgress();
                ToastUtils.show(EditMineActivity.this, e.getMessage());
            }

            @Override
            public Object onHandleJSON(int requestId, JSONObject json) {
                return null;
            }

            @Override
            public void onPostExecute(int requestId, Result result) {
                hideProgress();
                if (result.getCode() == 1) {
                    ToastUtils.show(EditMineActivity.this, "修改成功");
                    finish();
                } else {
                    ToastUtils.show(EditMineActivity.this, result.getInfo());
                }


            }

        });

    }


    /**
     * Uploads the picked avatar file and, on success, chains into saveProfile with the URL parsed
     * from the response.
     */
    private void uploadIcon(String path) {
        NetworkClient.getInstance().uploadPhoto(false, path, new ApiCallback() {
            @Override
            public void onError(int requestId, Exception e) {
                hideProgress();
                ToastUtils.show(EditMineActivity.this, e.getMessage());
            }

            @Override
            public Object onHandleJSON(int requestId, JSONObject json) {

                // onPostExecute casts result.getData() to String, matching the value returned
                // here. optString gives an empty string when url is absent, and saveProfile then
                // treats the head URL as missing.
                return json.optString("url");
            }

            @Override
            public void onPostExecute(int requestId, Result result) {

                // The spinner stays up across both requests on success. It is hidden here only on
                // failure, otherwise by saveProfile's callbacks.
                if (result.getCode() == 1 && result.getData() != null) {
                    saveProfile((String) result.getData());
                } else {
                    hideProgress();
                    ToastUtils.show(EditMineActivity.this, result.getInfo());
                }
            }
        }, new ProgressListener() {
            @Override
            public void onProgress(long bytesRead, long contentLength, boolean done) {
            }
        });
    }

    /**
     * Parses the whole response JSON into a MaterEntity. The loading view is stopped on error and
     * on every completion, but the form is filled only for code 1 with non-null data. In any other
     * case materEntity stays null and save taps do nothing.
     */
    private void initRequest() {

        profileRequest = new UserApi();
        profileRequest.getOwnerInfo(0, new ApiCallback() {
            @Override
            public void onError(int requestId, Exception e) {
                loadingView.stopLoading();
            }

            @Override
            public Object onHandleJSON(int requestId, JSONObject json) {

                return JsonUtils.fromJson(json.toString(), MaterEntity.class);
            }

            @Override
            public void onPostExecute(int requestId, Result result) {
                loadingView.stopLoading();
                if (result.getCode() == 1) {
                    materEntity = (MaterEntity) result.getData();
                    if (materEntity != null) {
                        fillViews();
                    }
                }
            }
        });

    }

    /**
     * Binds the form views and makes the title-bar action text visible, which initListeners wires
     * up as the save button. The loading view started here is stopped by the callbacks in
     * initRequest.
     */
    private void initViews() {

        TextView titleText = (TextView) findViewById(R.id.id_title_text);
        titleText.setText("编辑个人资料");

        changeIconLayout = (LinearLayout) findViewById(R.id.change_icon);

        userIcon = (ImageView) findViewById(R.id.user_icon);

        nickNameEdit = (EditText) findViewById(R.id.nick_name);

        maleView = (TextView) findViewById(R.id.male);
        femaleView = (TextView) findViewById(R.id.female);

        descripEdit = (EditText) findViewById(R.id.descrip);

        titleFunText = (TextView) findViewById(R.id.id_title_fun_txt);
        titleFunText.setVisibility(View.VISIBLE);

        loadingView = (LoadingView) findViewById(R.id.id_load_view);

        loadingView.showLoading();
    }

    /**
     * Copies materEntity into the form. It does nothing while the entity is null, which is the
     * case if initListeners calls it before the profile load completes.
     */
    final void fillViews() {
        if (materEntity != null) {
            Glide.with(this).load(materEntity.getOwner_headimg())
                    .placeholder(R.drawable.iconsixandfour)
                    .transform(new CircleCropTransformation(this))
                    .into(userIcon);

            nickNameEdit.setText(materEntity.getOwner_nickname());
            // Puts the cursor after the existing nickname; for "abc" the selection is set to 3.
            if (!TextUtils.isEmpty(materEntity.getOwner_nickname()))
                nickNameEdit.setSelection(materEntity.getOwner_nickname().length());

            // A gender value other than "1" or "2" leaves both choices as they were, so the user
            // must pick one before saveProfile accepts the form.
            if (!TextUtils.isEmpty(materEntity.getOwner_gender())) {
                if ("1".equals(materEntity.getOwner_gender())) {
                    maleView.setSelected(true);
                    femaleView.setSelected(false);
                } else if ("2".equals(materEntity.getOwner_gender())) {
                    maleView.setSelected(false);
                    femaleView.setSelected(true);
                }
            }
            descripEdit.setText(materEntity.getOwner_introduce());
        }
    }

    /**
     * With a picked avatar, the profile is saved only after a successful upload. Otherwise it is
     * saved with a null head URL. Until the owner info has loaded there is nothing to save onto,
     * and the tap does nothing.
     */
    final void onSaveClick() {
        if (materEntity == null) {
            return;
        }
        if (!TextUtils.isEmpty(pickedImagePath)) {
            showProgress();
            uploadIcon(pickedImagePath);
        } else {
            saveProfile(null);
        }
    }

    /**
     * Launches the system camera with an output file under videoClip/image on external storage and
     * creates that folder if needed. Every capture reuses icon.jpg, and photoPath records the file
     * for the request code 1 result.
     */
    private void openCamera() {
        //启动相机程序
        Intent intent = new Intent();

//指定开启系统相机的Action

        intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);

        intent.addCategory(Intent.CATEGORY_DEFAULT);

//根据文件地址创建文件

        String fileName = Environment.getExternalStorageDirectory().getAbsolutePath() + "/videoClip/image";
        File dir = new File(fileName);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        photoPath = dir.getAbsolutePath() + "/icon.jpg";
        File file = new File(photoPath);
        //把文件地址转换成Uri格式

        Uri uri = Uri.fromFile(file);
        //设置系统相机拍摄照片完成后图片文件的存放地址

        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);

        startActivityForResult(intent, 1);
    }


    /**
     * Opens the image picker under request code 0, which onActivityResult routes to
     * handleImagePicked.
     */
    private void openGallery() {
        Intent i = new Intent(
                Intent.ACTION_PICK,
                android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(i, 0);
    }


    /**
     * The photo dialog is built on the first tap and reused after that. The two gender views work
     * as a pair: selecting one clears the other, and saveProfile reads that state.
     */
    @Override
    public void initListeners() {

        changeIconLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (takePhotoDialog == null) {
                    takePhotoDialog = new TakePhotoDialog(EditMineActivity.this);
                }
                takePhotoDialog.show();

            }
        });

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

        // Tapping the title-bar action text starts the save.
        titleFunText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSaveClick();
            }
        });

        fillViews();
    }

    /**
     * Starts the profile request before the views are bound. Its callbacks use loadingView and the
     * form fields, which initViews sets up right after.
     */
    @Override
    public void initContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_edit_mine);

        initRequest();

        initViews();
    }

    /**
     * Request code 0 is the gallery pick and 1 is the camera capture; both go on to the crop
     * screen. The gallery case passes the Intent on whatever the result code is and relies on the
     * null check in handleImagePicked.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        switch (requestCode) {
            case 0:
                handleImagePicked(data);
                break;
            case 1:
                // A cancelled capture writes no photo, so there is nothing to crop.
                if (resultCode == RESULT_OK) {
                    Intent cropIntent = CropActivity.createIntent(this, photoPath);
                    launchActivity(cropIntent, 1);
                }
                break;
            default:
                break;
        }


    }

    /**
     * Registering here is paired with unregistering in onDestroy, so OnEvent receives events only
     * while the activity exists.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBusHelper.register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusHelper.unregister(this);
    }

    /**
     * Runs on the main thread, so it can update views and start activities directly. Code 5
     * carries an image path as its payload; it is stored for the next save and previewed as the
     * circular avatar. Codes 6 and 7 open the camera and the gallery. Other codes are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void OnEvent(EventEntry event) {
        switch (event.getCode()) {
            case 5:
                pickedImagePath = (String) event.getSubscribe();
                Glide.with(this).load(pickedImagePath).placeholder(R.drawable.iconsixandfour)
                        .transform(new CircleCropTransformation(this)).into(userIcon);

                break;
            case 6:
                openCamera();
                break;
            case 7:
                openGallery();
                break;
            default:
                break;
        }
    }

}
