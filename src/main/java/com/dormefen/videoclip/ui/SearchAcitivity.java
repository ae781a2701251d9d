/*
 * Runs a keyword search when the search button is pressed and splits the reply into a list of
 * users and a list of videos. onHandleJSON parses both arrays and returns them as a two-element
 * array. onPostExecute turns null entries into empty lists, then fills the one-row user list and
 * the two-column staggered video grid. It shows searchLoadView's empty view when both lists are
 * empty. A successful search replaces the previous results entirely.
 */
package com.dormefen.videoclip.ui;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dormefen.videoclip.adapter.UserSearchAdapter;
import com.dormefen.videoclip.adapter.VideoListAdapter;
import com.dormefen.videoclip.api.SearchApi;
import com.dormefen.videoclip.decoration.SidesSpacingDecoration;
import com.dormefen.videoclip.entity.Result;
import com.dormefen.videoclip.entity.UserInfo;
import com.dormefen.videoclip.entity.VideoListModel;
import com.dormefen.videoclip.network.ApiCallback;
import com.dormefen.videoclip.util.ToastUtils;
import com.dormefen.videoclip.view.LoadingView;
import com.mengwuxingqiu.video.R;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Searches users and videos by keyword (index/search, first page). Matched users fill a row at
 * the top; matched videos fill the grid below, under its header row.
 */
public class SearchAcitivity extends BaseActivity {
    EditText keywordEdit;
    RecyclerView userList;
    UserSearchAdapter userAdapter;
    VideoListAdapter videoAdapter;
    LoadingView searchLoadView;
    SearchApi searchApi = new SearchApi();
    /**
     * One Gson instance is reused for every search.
     */
    Gson gson = new Gson();

    @Override
    public void initViews(Bundle savedInstanceState) {
        setContentView(R.layout.activity_search);
        ((TextView) findViewById(R.id.id_title_text)).setText("搜索");
        keywordEdit = (EditText) findViewById(R.id.search_input);
        userList = (RecyclerView) findViewById(R.id.search_user_list);
        // Users sit in a single row that scrolls sideways.
        userList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        userAdapter = new UserSearchAdapter(this);
        userList.setAdapter(userAdapter);
        RecyclerView videoList = (RecyclerView) findViewById(R.id.search_video_list);
        videoList.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        videoList.addItemDecoration(new SidesSpacingDecoration(this));
        videoAdapter = new VideoListAdapter(this);
        // Only the first page is shown, so the load-more footer stays hidden.
        videoAdapter.setFooterState(false, false);
        videoList.setAdapter(videoAdapter);
        // A local overlay, so the search bar stays usable while it shows.
        searchLoadView = (LoadingView) findViewById(R.id.search_load_view);
        // This search-empty view is what searchLoadView.showNoData reveals inside the overlay.
        searchLoadView.addNodataView(LayoutInflater.from(this).inflate(R.layout.view_search_empty, null, false));
    }

    @Override
    public void initListeners() {
        findViewById(R.id.search_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Surrounding spaces are trimmed, so a field holding only spaces counts as empty
                // and is refused below.
                search(keywordEdit.getText().toString().trim());
            }
        });
    }

    final void search(String keyword) {
        if (TextUtils.isEmpty(keyword)) {
            ToastUtils.show(this, "请输入搜索内容");
            return;
        }
        hideKeyboard(keywordEdit);
        searchLoadView.showLoading();
        searchApi.search(0, 1, keyword, new ApiCallback() {
            @Override
            public Object onHandleJSON(int code, JSONObject json) {
                // A missing key reads as "null", which gson turns into a null list.
                List<UserInfo> users = gson.fromJson(String.valueOf(json.optJSONArray("users")),
                        new TypeToken<List<UserInfo>>() {}.getType());
                // Videos are read the same way from the "list" key.
                List<VideoListModel> videos = gson.fromJson(String.valueOf(json.optJSONArray("list")),
                        new TypeToken<List<VideoListModel>>() {}.getType());
                // A raw two-element array carries both lists to onPostExecute, which reads index 0
                // as users and index 1 as videos.
                return new List[]{users, videos};
            }

            @Override
            public void onPostExecute(int code, Result result) {
                searchLoadView.stopLoading();
                // With any code other than 1, the previous results stay on screen and only the
                // server message is toasted.
                if (result.getCode() != 1) {
                    ToastUtils.show(SearchAcitivity.this, result.getInfo());
                    return;
                }
                List[] lists = (List[]) result.getData();
                // Null lists from missing keys become empty lists, so nothing below needs a null
                // test.
                List<UserInfo> users = lists[0] == null ? new ArrayList<UserInfo>() : lists[0];
                List<VideoListModel> videos = lists[1] == null ? new ArrayList<VideoListModel>() : lists[1];
                userAdapter.setData(users);
                userAdapter.notifyDataSetChanged();
                // The user row is removed from the layout when no users matched, so the grid moves
                // up to the top.
                userList.setVisibility(users.isEmpty() ? View.GONE : View.VISIBLE);
                // Position 0 of the video adapter is its header row, which shows no item.
                if (!videos.isEmpty()) {
                    videos.add(0, null);
                }
                videoAdapter.setVideos(videos);
                videoAdapter.notifyDataSetChanged();
                // This runs after the header placeholder was added, so videos is empty only when
                // nothing matched. For example, two users and no videos show the user row over an
                // empty grid, and no empty view.
                if (users.isEmpty() && videos.isEmpty()) {
                    searchLoadView.showNoData();
                }
            }

            @Override
            public void onError(int code, Exception e) {
                // Unlike a refused search, an error does not reach the code that replaces the
                // lists, so the old results stay.
                searchLoadView.stopLoading();
                ToastUtils.show(SearchAcitivity.this, e.getMessage());
            }
        });
    }
}
