/*
 * Under Robolectric, starts whichever activity the manifest marks as the launcher and prints its
 * visible view tree, then the latest dialog if it is still showing. print walks the hierarchy
 * depth-first and adds two spaces of indent per level.
 */
package com.dongman.camera;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The app's start: `mvn -B test -Dtest=AppStart` brings up the launcher activity and prints its screen. */
@RunWith(RobolectricTestRunner.class)
public class AppStart extends WithServer {

	@Test
	public void start() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		// setup runs the lifecycle through resume and visible, so the views and any dialog opened
		// on start exist before printing.
		Activity activity = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
		System.out.println("== " + activity.getTitle());
		print(activity.findViewById(android.R.id.content), "");
		Dialog dialog = ShadowDialog.getLatestDialog();
		if(dialog != null && dialog.isShowing())
			print(dialog.getWindow().getDecorView(), "dialog ");
	}

	private static void print(View view, String indent) {
		// An invisible or gone view hides its whole subtree, so this return skips its children as
		// well.
		if(view.getVisibility() != View.VISIBLE)
			return;
		// Views without an id print no name. Only views with an id or with text get a line, but
		// their children are still visited.
		String id = view.getId() > 0 ? view.getResources().getResourceEntryName(view.getId()) : "";
		CharSequence text = view instanceof TextView ? ((TextView) view).getText() : "";
		if(!id.isEmpty() || text.length() > 0)
			System.out.println(indent + view.getClass().getSimpleName() + " " + id + " " + text);
		if(view instanceof ViewGroup)
			for(int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				print(((ViewGroup) view).getChildAt(i), indent + "  ");
	}
}
