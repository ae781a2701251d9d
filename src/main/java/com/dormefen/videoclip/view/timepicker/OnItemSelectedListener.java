/*
 * Callback that receives the index of an item just selected.
 */
package com.dormefen.videoclip.view.timepicker;

public interface OnItemSelectedListener {

    void onItemSelected(int index);
}
