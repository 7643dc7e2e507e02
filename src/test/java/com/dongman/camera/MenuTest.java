/*
 * Checks MenuActivity under Robolectric: the screen each tile opens, the camera and storage
 * prompts with request codes 100, 101 and 103, refusal counting, the app folder, the quit dialog,
 * the crash handler, and AboutMeActivity showing who logged in. Permission answers are fed by
 * calling onRequestPermissionsResult directly.
 */
package com.dongman.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.view.KeyEvent;
import android.widget.TextView;

import com.syvolin.chuangshi.AboutMeActivity;
import com.syvolin.chuangshi.AppRecommendActivity;
import com.syvolin.chuangshi.BaseActivity;
import com.syvolin.chuangshi.CameraVideoActivity;
import com.syvolin.chuangshi.FinishDealActivity;
import com.syvolin.chuangshi.LoginUserActivity;
import com.syvolin.chuangshi.MenuActivity;
import com.syvolin.chuangshi.PictureDealActivity;
import com.syvolin.chuangshi.VideoDealActivity;
import com.syvolin.imageedit.activity.MainPuzzleActivity;
import com.syvolin.imageedit.activity.MainStylizeTensorActivity;
import com.syvolin.utils.PermissionUtils;
import com.welvevia.model.SYWUser;
import com.welvevia.utils.MyCatchException;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MenuTest {

	/**
	 * Paired with GRANTED and DENIED, which hold one result per permission in the same order.
	 */
	private static final String[] CAMERA = {Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO};
	private static final int[] GRANTED = {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED};
	private static final int[] DENIED = {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED};

	/**
	 * A new menu for each test, run through its lifecycle to the resumed state.
	 */
	private final MenuActivity menu = Robolectric.setupActivity(MenuActivity.class);

	private void assertOpens(Class<?> screen) {
		assertEquals(screen.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
	}

	private void agree(String title, int requestCode) {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(title, shadowOf(dialog).getTitle());
		// Draining the main looper lets work posted by the click run before the last requested
		// code is checked.
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals(requestCode, shadowOf(menu).getLastRequestedPermission().requestCode);
	}

	@Test
	public void tilesOpenTheirScreens() {
		// Parallel arrays: tiles[i] must open screens[i].
		int[] tiles = {R.id.app_recomend, R.id.picture_dongman_layout, R.id.video_dongman_layout, R.id.work_layout,
				R.id.about_layout, R.id.stylize_layout};
		Class<?>[] screens = {AppRecommendActivity.class, PictureDealActivity.class, VideoDealActivity.class,
				FinishDealActivity.class, AboutMeActivity.class, MainStylizeTensorActivity.class};
		for(int i = 0; i < tiles.length; i++) {
			menu.findViewById(tiles[i]).performClick();
			assertOpens(screens[i]);
		}
	}

	@Test
	public void startRegistersTheExceptionLogger() {
		Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
		assertTrue(handler instanceof MyCatchException);
		// Calls the handler directly and expects the exception message to appear in the log.
		handler.uncaughtException(Thread.currentThread(), new IllegalStateException("boom"));
		assertTrue(ShadowLog.getLogs().stream().anyMatch(log -> log.msg.contains("boom")));
	}

	@Test
	public void cameraAsksThenOpensOrToastsOnceRefused() {
		menu.findViewById(R.id.main_camera).performClick();
		// Without camera permission, the menu first asks in its own dialog and then requests with
		// code 100.
		agree("需申请【相机、录音】权限才可拍摄和录制，请先授权，是否同意？", 100);
		menu.onRequestPermissionsResult(100, CAMERA, GRANTED);
		assertOpens(CameraVideoActivity.class);

		// A denial raises the refusal count to 1; after that the tile only toasts instead of
		// asking again.
		menu.onRequestPermissionsResult(100, CAMERA, DENIED);
		assertEquals(1, PermissionUtils.getCameraPermissionFailCount(menu));
		menu.findViewById(R.id.main_camera).performClick();
		assertEquals("您已拒绝【相机、麦克风】授权，请到【我的】打开权限。", ShadowToast.getTextOfLatestToast());

		// Once the permissions are actually granted, the tile opens the camera despite the earlier
		// refusal.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(CAMERA);
		menu.findViewById(R.id.main_camera).performClick();
		assertOpens(CameraVideoActivity.class);
	}

	@Test
	public void photoEditAsksForStorageThenOpensThePuzzle() {
		menu.findViewById(R.id.edit_layout).performClick();
		// Photo editing uses code 103, distinct from the save prompt's 101, so its grant can lead
		// to the puzzle screen.
		agree("软件需要您授予【空间存储读写】权限，才能获取图片。请授权。", 103);
		menu.onRequestPermissionsResult(103, new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE}, GRANTED);
		assertOpens(MainPuzzleActivity.class);

		// With storage already granted, no prompt is shown and the puzzle opens at once.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		menu.findViewById(R.id.edit_layout).performClick();
		assertOpens(MainPuzzleActivity.class);
	}

	@Test
	public void storagePromptCountsRefusalsAndPreparesTheFolder() {
		File folder = new File(Environment.getExternalStorageDirectory(), BaseActivity.APP_FOLDER);
		// This prompt is checked without any click, so the menu shows it on start when storage is
		// not granted.
		agree("软件需要您授予【空间存储读写】权限，才能保存作品。请授权。", 101);
		String[] write = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
		menu.onRequestPermissionsResult(101, write, DENIED);
		assertEquals(1, menu.getSharedPreferences(PermissionUtils.PERMISSION_TAG, 0).getInt(PermissionUtils.WRITE_FAIL_COUNT, 0));
		// A denial adds to WRITE_FAIL_COUNT and leaves the folder absent; the grant that follows
		// must create the same folder that prepareFolder builds.
		assertFalse(folder.exists());
		menu.onRequestPermissionsResult(101, write, GRANTED);
		assertTrue(folder.isDirectory());
	}

	@Test
	public void backShowsTheQuitDialogAndExitFinishes() {
		assertTrue(menu.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("动漫相机--1.0", shadowOf(dialog).getTitle());
		// The negative button opens the app's store page, and the positive one finishes the menu.
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals("market://details?id=com.dongman.camera", shadowOf(menu).getNextStartedActivity().getDataString());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertTrue(menu.isFinishing());
	}

	@Test
	public void aboutMeOpensTheLoginAndShowsWhoLoggedIn() {
		AboutMeActivity about = Robolectric.setupActivity(AboutMeActivity.class);
		about.findViewById(R.id.login_button).performClick();
		Intent login = shadowOf(about).getNextStartedActivity();
		assertEquals(LoginUserActivity.class.getName(), login.getComponent().getClassName());
		// The name is set on the singleton before the result arrives, because AboutMeActivity
		// reads it only while handling the result; "syw_login" selects the system user.
		SYWUser.Instance().setUserName("xiaoming");
		shadowOf(about).receiveResult(login, android.app.Activity.RESULT_OK, new Intent().putExtra("from", "syw_login"));
		assertEquals("xiaoming", ((TextView) about.findViewById(R.id.user_name)).getText().toString());
	}
}
