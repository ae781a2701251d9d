/*
 * Wraps a support AlertDialog that has one message, a confirm button and a cancel button. The
 * setters only store values; show() builds a fresh dialog from them and keeps it in a field, which
 * both button listeners hand to the caller and which dismiss() closes.
 */
package com.dormefen.videoclip.view;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

/**
 * Two-button confirm dialog over a support AlertDialog. The texts and listeners set before show()
 * are the ones it shows; the dialog is built anew on every show().
 */
public class AlertCommonDialog {
    private Activity activity;
    /**
     * Only the dialog from the latest show(); an earlier one shown from the same object can no
     * longer be dismissed through this class.
     */
    private AlertDialog dialog;
    private String titleText;
    private String makeSureBtnText;
    private String cancleBtnText;
    /**
     * Read when a button is clicked, not when show() runs, so a listener set after show() still
     * gets that click.
     */
    private OnMakeSureListener makeSureListener;
    private OnCancelListener cancelListener;

    public AlertCommonDialog(Activity activity) {
        this.activity = activity;
    }

    public void setTitleText(String titleText) {
        this.titleText = titleText;
    }

    public void setMakeSureBtnText(String makeSureBtnText) {
        this.makeSureBtnText = makeSureBtnText;
    }

    public void setCancleBtnText(String cancleBtnText) {
        this.cancleBtnText = cancleBtnText;
    }

    public void setMakeSureListener(OnMakeSureListener makeSureListener) {
        this.makeSureListener = makeSureListener;
    }

    public void setOnCancelListener(OnCancelListener cancelListener) {
        this.cancelListener = cancelListener;
    }

    public void show() {
        // setMessage, not setTitle: titleText appears as the dialog's message.
        dialog = new AlertDialog.Builder(activity)
                .setMessage(titleText)
                .setPositiveButton(makeSureBtnText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        if (makeSureListener != null) {
                            // Passes the field rather than d; it is the dialog the click came from
                            // unless show() has run again since then.
                            makeSureListener.onMakeSure(dialog);
                        }
                    }
                })
                .setNegativeButton(cancleBtnText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        if (cancelListener != null) {
                            cancelListener.onCancle(dialog);
                        }
                    }
                })
                .create();
        dialog.show();
    }

    public void dismiss() {
        // Before the first show() there is nothing to close, so this does nothing.
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    public interface OnMakeSureListener {
        void onMakeSure(AlertDialog dialog);
    }

    public interface OnCancelListener {
        void onCancle(AlertDialog dialog);
    }
}
