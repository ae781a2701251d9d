package com.dormefen.videoclip.view.timepicker;

import android.view.Gravity;

import com.mengwuxingqiu.video.R;

public class PickerViewAnimateUtil {

	private static final int INVALID = -1;

	/**
	 * Get default animation resource when not defined by the user
	 * 
	 * @param gravity
	 *            the gravity of the dialog
	 * @param anim_in
	 *            determines if is animate in or out
	 * @return the id of the animation resource
	 */
	public static int getAnimationResource(int gravity, boolean anim_in) {
		// Only Gravity.BOTTOM has slide animations; any other gravity returns INVALID (-1), so
		// callers must check before using it.
		switch (gravity)
		{
			case Gravity.BOTTOM:
				return anim_in ? R.anim.slide_in_bottom
						: R.anim.slide_out_bottom;
		}

		return INVALID;
	}
}
