// Stand-in for the DialogPlus library (not served here): the layout that a DialogPlus shows.
package com.orhanobut.dialogplus;

public class ViewHolder {

	final int layoutId;

	public ViewHolder(int layoutId) {
		this.layoutId = layoutId;
	}
}
