// Stand-in for the DialogPlus library (not served here): hands on to the Android framework's Dialog.
package com.orhanobut.dialogplus;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

public class DialogPlus {

	private final Dialog dialog;

	private DialogPlus(Builder builder) {
		dialog = new Dialog(builder.context);
		dialog.setContentView(builder.holder.layoutId);
		dialog.getWindow().setGravity(builder.gravity);
	}

	public static Builder newDialog(Context context) {
		return new Builder(context);
	}

	public void show() {
		dialog.show();
	}

	public void dismiss() {
		dialog.dismiss();
	}

	public View findViewById(int id) {
		return dialog.findViewById(id);
	}

	public static class Builder {
		private final Context context;
		private ViewHolder holder;
		/**
		 * Stays 0 unless setGravity is called, so the window then gets gravity 0; DialogPlus
		 * itself defaults to Gravity.BOTTOM.
		 */
		private int gravity;

		Builder(Context context) {
			this.context = context;
		}

		public Builder setContentHolder(ViewHolder holder) {
			this.holder = holder;
			return this;
		}

		public Builder setGravity(int gravity) {
			this.gravity = gravity;
			return this;
		}

		public DialogPlus create() {
			return new DialogPlus(this);
		}
	}
}
