package My.MelteNex.QiMen;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** Drives the app as a user would: starts main, taps the chart view, fills dialogs and hands their results back. */
final class Driver {
	private Driver() {
	}

	static main start() {
		// A new process: main's static state starts as declared (Robolectric keeps statics between tests).
		main.m_panFlag = false;
		main.m_qmin = new TQiMenInput();
		main.m_iClass = 0;
		main.m_selMingId = -1;
		main.m_selItem = 0;
		main.m_iExport = 0;
		main a = Robolectric.buildActivity(main.class).setup().get();
		draw(a);
		return a;
	}

	/** Draws the window once into a screen-sized bitmap, as the device would. */
	static Bitmap draw(Activity a) {
		View v = a.getWindow().getDecorView();
		Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
		v.draw(new Canvas(b));
		return b;
	}

	static QiMenPic board(main a) {
		View v = ((ViewGroup) a.findViewById(android.R.id.content)).getChildAt(0);
		return (QiMenPic) v;
	}

	static void tap(main a, float x, float y) {
		board(a).onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
		ShadowLooper.idleMainLooper();
	}

	/** Taps cell i of the menu bar: 0 分析, 1 新建, 2 评语, 3 事例, 4 菜单. */
	static void tapMenu(main a, int i) {
		int w = board(a).getWidth();
		tap(a, w / 5 * i + w / 10, Global.MyMenuHei / 2f);
	}

	/** Opens the activity that a started last, checking its class. */
	static <T extends Activity> T next(Activity a, Class<T> c) {
		Intent i = shadowOf(a).getNextStartedActivity();
		assertEquals(c.getName(), i.getComponent().getClassName());
		T t = Robolectric.buildActivity(c, i).setup().get();
		ShadowLooper.idleMainLooper();
		return t;
	}

	/** Hands a finished dialog's result back to the activity that started it. */
	static void back(Activity a, Activity dlg) {
		shadowOf(a).receiveResult(dlg.getIntent(), shadowOf(dlg).getResultCode(), shadowOf(dlg).getResultIntent());
		ShadowLooper.idleMainLooper();
		draw(a);
	}

	/** 菜单 → 设置. */
	static SetDlg settings(main a) {
		shadowOf(a).clickMenuItem(2);
		return next(a, SetDlg.class);
	}

	static void click(Activity a, int id) {
		a.findViewById(id).performClick();
		ShadowLooper.idleMainLooper();
	}

	static void select(Activity a, int id, int pos) {
		((Spinner) a.findViewById(id)).setSelection(pos);
		ShadowLooper.idleMainLooper();
	}

	/**
	 * 新建 → InputDlg → 排盘 for a solar date: style is the 盘式 position (0 时家 … 7 刻家), fei 0 转盘 1 飞宫,
	 * ju 0 拆补 1 置闰 2 茅山.
	 */
	static void cast(main a, int style, int fei, int ju, int y, int m, int d, int h, int min) {
		tapMenu(a, 1);
		InputDlg dlg = next(a, InputDlg.class);
		select(dlg, R.id.SpnY, y - 1900);
		select(dlg, R.id.SpnM, m - 1);
		select(dlg, R.id.SpnD, d - 1);
		select(dlg, R.id.SpnH, h);
		select(dlg, R.id.SpnMin, min);
		select(dlg, R.id.SpniStyle, style);
		select(dlg, R.id.SpnZhuanFei, fei);
		select(dlg, R.id.SpnJu, ju);
		click(dlg, R.id.BtoPai);
		back(a, dlg);
	}

	static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}
}
