/*
 * Builds and runs a bottom sheet that lists one video's comments. createBottomSheet packs the
 * title and the video into the fragment's arguments; BottomSheet reads them back in onCreateView,
 * sets up a list with its adapter and asks VideoApi for the comments. Every reply, success, server
 * error or failed request, ends in showComments, which fills the adapter, while onStart pins the
 * dialog window to the bottom at full width.
 */
package com.dormefen.videoclip.util;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.dormefen.videoclip.adapter.HomeFeedAdapter;
import com.dormefen.videoclip.api.VideoApi;
import com.dormefen.videoclip.entity.EmptyEntity;
import com.dormefen.videoclip.entity.Result;
import com.dormefen.videoclip.entity.VideoCommentEntity;
import com.dormefen.videoclip.entity.VideoListModel;
import com.dormefen.videoclip.network.ApiCallback;
import com.mengwuxingqiu.video.R;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class DialogUtil {

    /**
     * A sheet at the bottom of the screen listing the first page of item's comments, headed by
     * title, or by "评论" when title is null. Show it with show(FragmentManager, tag).
     */
    public static DialogFragment createBottomSheet(Context context, String title, VideoListModel item) {
        // Kept in the arguments rather than in fields, so the values come back when the system
        // recreates the fragment; putSerializable means the video must be Serializable.
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putSerializable("item", item);
        return (DialogFragment) Fragment.instantiate(context, BottomSheet.class.getName(), args);
    }

    /**
     * Public with a no-argument constructor, so the system can recreate it from its arguments.
     */
    public static class BottomSheet extends DialogFragment {

        /**
         * Set in onCreateView before loadComments starts the request, so the callbacks that reach
         * showComments find it in place.
         */
        HomeFeedAdapter adapter;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Drops the dialog's own title bar; the layout has its own title view.
            setStyle(STYLE_NO_TITLE, 0);
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View view = inflater.inflate(R.layout.dialog_bottom_sheet, container, false);
            String title = getArguments().getString("title");
            ((TextView) view.findViewById(R.id.bottom_sheet_title)).setText(title == null ? "评论" : title);

            RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.bottom_sheet_list);
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
            adapter = new HomeFeedAdapter(getContext(), true);
            adapter.setFooterState(false, false);
            recyclerView.setAdapter(adapter);
            // The request starts each time the view is created, so a recreated sheet asks for the
            // comments again.
            loadComments((VideoListModel) getArguments().getSerializable("item"));
            return view;
        }

        @Override
        public void onStart() {
            super.onStart();
            // Set on every start, once the dialog and its window exist: the width fills the
            // screen, the height follows the content and gravity holds the sheet to the bottom
            // edge.
            Window window = getDialog().getWindow();
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setGravity(Gravity.BOTTOM);
        }

        private void loadComments(VideoListModel item) {
            // onHandleJSON turns the raw reply into a VideoCommentEntity, which onPostExecute then
            // reads back from result.getData().
            new VideoApi().getCommentList(item.getVid(), 0, 1, new ApiCallback() {
                @Override
                public Object onHandleJSON(int requestCode, JSONObject json) {
                    return JsonUtils.fromJson(json.toString(), VideoCommentEntity.class);
                }

                @Override
                public void onPostExecute(int requestCode, Result result) {
                    // The sheet may have been closed before the reply came.
                    if (getContext() == null) {
                        return;
                    }
                    List<Object> items = new ArrayList<>();
                    // A code of 1 is taken as success; any other code shows the server's info text
                    // and still ends in showComments, so the sheet shows the empty row rather than
                    // staying blank.
                    if (result.getCode() == 1) {
                        VideoCommentEntity comments = (VideoCommentEntity) result.getData();
                        // A reply with no entity or no list counts as no comments.
                        if (comments != null && comments.getList() != null) {
                            items.addAll(comments.getList());
                        }
                    } else {
                        ToastUtils.show(getContext(), result.getInfo());
                    }
                    showComments(items);
                }

                @Override
                public void onError(int requestCode, Exception e) {
                    if (getContext() == null) {
                        return;
                    }
                    ToastUtils.show(getContext(), e.getMessage());
                    // A failed request ends like an empty reply: a toast with the exception's
                    // message, then the empty row.
                    showComments(new ArrayList<>());
                }
            });
        }

        /**
         * An empty list shows the "no comments" row.
         */
        void showComments(List<Object> items) {
            if (items.isEmpty()) {
                // Adds to the list it is given; both callers above pass a list they have just
                // made.
                items.add(new EmptyEntity());
            }
            adapter.setItems(items);
            // The whole list is replaced at once, so the adapter redraws every row.
            adapter.notifyDataSetChanged();
        }
    }
}
