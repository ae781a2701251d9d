package com.dormefen.videoclip.view.timepicker;

/**
 * 提供实现这个PickerView接口让我们界面映射其String字段用
 */
public interface IPickerViewData {

    /**
     * 选中选项后显示的内容
     */
	String getPickerViewText();
}
