/*
 * Lists videos from a MediaStore cursor as thumbnails with formatted durations and reports the
 * content URI of the tapped video. swapCursor installs the cursor. onBindViewHolder moves to each
 * position and builds a URI from the row's _ID under the external video collection. It formats
 * DURATION with TimeFormatter and has Glide load the thumbnail from that URI. Swapping does not
 * close the previous cursor.
 */
package com.dormefen.videoclip.adapter;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.dormefen.videoclip.util.TimeFormatter;
import com.mengwuxingqiu.video.R;

public class VideoSelectAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    private Context context;
    VideoSelectListener clickListener;
    private Cursor cursor;

    public VideoSelectAdapter(Context context) {
        this.context = context;
    }

    private Uri getVideoUri(Cursor cursor) {
        return buildVideoUri(cursor, MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
    }

    /**
     * Appends the row's _ID as a path segment, so a row with id 42 gives the collection URI
     * followed by "/42".
     */
    private Uri buildVideoUri(Cursor cursor, Uri contentUri) {
        int idIndex = cursor.getColumnIndex(MediaStore.Video.Media._ID);
        String id = cursor.getString(idIndex);
        return Uri.withAppendedPath(contentUri, id);
    }

    /**
     * MediaStore stores DURATION in milliseconds, and that value goes to TimeFormatter unchanged.
     */
    private long getDuration(Cursor cursor) {
        int durationIndex = cursor.getColumnIndex(MediaStore.Video.Media.DURATION);
        return cursor.getLong(durationIndex);
    }

    @Override
    public int getItemCount() {
        // A null cursor gives zero rows.
        return cursor != null ? cursor.getCount() : 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new VideoSelectHolder(this, LayoutInflater.from(context).inflate(R.layout.item_select_video, parent, false));
    }

    public void swapCursor(Cursor cursor) {
        // The previous cursor is neither closed nor released here, so its owner must close it. The
        // adapter is not notified.
        this.cursor = cursor;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        VideoSelectHolder viewHolder = (VideoSelectHolder) holder;
        if (cursor.moveToPosition(position)) {
            // The URI is computed at bind time and captured by the click handler. A tap therefore
            // reports this row's video even after the cursor has moved elsewhere.
            final Uri uri = getVideoUri(cursor);
            String time = TimeFormatter.formatDuration(getDuration(cursor));
            viewHolder.timeText.setText(time);
            Glide.with(context).load(uri).placeholder(R.drawable.default_cover).centerCrop().into(viewHolder.selectIcon);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickListener != null) {
                        clickListener.onVideoClick(uri);
                    }
                }
            });
        }
    }

    public void setClickListener(VideoSelectListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Returns the cursor currently shown, which this adapter never closes itself.
     */
    public Cursor getCursor() {
        return cursor;
    }
}
