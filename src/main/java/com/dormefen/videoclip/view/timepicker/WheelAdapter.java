package com.dormefen.videoclip.view.timepicker;

/**
 * Supplies wheel items by position; indexOf maps an item back to its position.
 */
public interface WheelAdapter<T> {

	/**
	 * Gets items count
	 *
	 * @return the count of wheel items
	 */
	int getItemsCount();

	/**
	 * Gets a wheel item by index.
	 *
	 * @param index the item index
	 * @return the wheel item text or null
	 */
	T getItem(int index);

	/**
	 * Gets the index of the given item
	 * @return the item index
	 */
	int indexOf(T o);

}
