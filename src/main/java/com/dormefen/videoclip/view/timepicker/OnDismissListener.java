/*
 * Callback that receives whatever is being dismissed as an untyped Object.
 */
package com.dormefen.videoclip.view.timepicker;

public interface OnDismissListener {
    void onDismiss(Object o);
}
