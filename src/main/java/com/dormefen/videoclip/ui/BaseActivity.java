package com.dormefen.videoclip.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import com.dormefen.videoclip.view.LoadingView;
import com.mengwuxingqiu.video.R;

/**
 * Base of the app's activities. onCreate runs the subclass hooks in order: the view hooks (each
 * calls setContentView), then the shared loading overlay is laid over the content, then the
 * no-data hook and the listener hooks. Subclasses use different names for the same hook, so each
 * name is an empty method here.
 */
public abstract class BaseActivity extends AppCompatActivity {
    /**
     * One loading overlay, known to the subclasses under four names.
     */
    protected LoadingView loadingLayout, loadingView, pageLoadingView, pagingController;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView(savedInstanceState);
        initViews(savedInstanceState);
        initContent(savedInstanceState);
        loadingLayout = loadingView = pageLoadingView = pagingController =
                (LoadingView) getLayoutInflater().inflate(R.layout.layout_loading, null);
        addContentView(loadingLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // The shared title bar's back button finishes the screen unless the subclass wired it.
        View back = findViewById(R.id.id_title_back);
        if (back != null && !back.hasOnClickListeners()) {
            back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
        initNoDataView();
        initListener();
        initListeners();
        bindListeners();
        initData();
    }

    public void initView(Bundle savedInstanceState) {}

    public void initViews(Bundle savedInstanceState) {}

    public void initContent(Bundle savedInstanceState) {}

    public void initNoDataView() {}

    public void initListener() {}

    public void initListeners() {}

    public void bindListeners() {}

    public void initData() {}

    public void showLoading() { loadingLayout.showLoading(); }

    public void showProgress() { showLoading(); }

    public void initPaging() { showLoading(); }

    public void stopLoading() { loadingLayout.stopLoading(); }

    public void hideLoading() { stopLoading(); }

    public void dismissLoading() { stopLoading(); }

    public void hideProgress() { stopLoading(); }

    public void showContent() { stopLoading(); }

    public void showNoData() { loadingLayout.showNoData(); }

    public void showNoDataView() { showNoData(); }

    /**
     * The error state shows the no-data view the subclass added.
     */
    public void showError() { showNoData(); }

    /**
     * Type 1 slides the new screen in from the right, as BaseFragment.startActivityWithAnim does.
     */
    public void launchActivity(Intent intent, int type) {
        startActivity(intent);
        if (type == 1) {
            overridePendingTransition(R.anim.slide_right_side_in, R.anim.slide_left_out);
        }
    }

    public void openActivity(Intent intent, int type) { launchActivity(intent, type); }

    public void startActivityWithAnim(Intent intent, int type) { launchActivity(intent, type); }

    public void openActivity(Intent intent) { startActivity(intent); }

    public void launchForResult(Intent intent, int requestCode) { startActivityForResult(intent, requestCode); }

    public void openActivityForResult(Intent intent, int requestCode) { startActivityForResult(intent, requestCode); }

    public void showKeyboard(View view) {
        view.requestFocus();
        ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }

    public void hideKeyboard(View view) {
        ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(
                (view != null ? view : getWindow().getDecorView()).getWindowToken(), 0);
    }
}
