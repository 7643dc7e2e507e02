/*
 * Wraps the platform AlertDialog.Builder with renamed button setters: setBackButton sets the
 * negative button and setConfirmButton the positive one. Both return this Builder type, so chained
 * calls can keep using them.
 */
package com.syvolin.finishshare.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public class AppQuitDialog {

	public static class Builder extends AlertDialog.Builder {

		public Builder(Context context) {
			super(context);
		}

		public Builder setBackButton(String text, DialogInterface.OnClickListener listener) {
			setNegativeButton(text, listener);
			return this;
		}

		public Builder setConfirmButton(String text, DialogInterface.OnClickListener listener) {
			setPositiveButton(text, listener);
			return this;
		}
	}
}
