/*
 * Sends the typed comment when the send button is tapped. Non-empty text is posted as an event
 * with code 4, and the keyboard is then hidden and the field cleared. Empty text shows a toast
 * instead.
 */
package com.dormefen.videoclip.view;

import android.text.TextUtils;
import android.view.View;

import com.dormefen.videoclip.entity.EventEntry;
import com.dormefen.videoclip.util.EventBusHelper;
import com.dormefen.videoclip.util.ToastUtils;

class SendClickListener implements View.OnClickListener {
    final InputView inputView;

    SendClickListener(InputView inputView) {
        this.inputView = inputView;
    }

    @Override
    public void onClick(View v) {
        if (!TextUtils.isEmpty(inputView.mInputContent.getText().toString())) {
            EventBusHelper.postEntry(EventEntry.getInstance(4, inputView.mInputContent.getText().toString()));
            inputView.hidenKeyBoard();
            inputView.mInputContent.setText("");
        } else {
            ToastUtils.show(inputView.getContext(),"评论不能为空哦");
        }
    }
}
