package My.MelteNex.QiMen;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;

/** Menu items of main: 导出, 设置, start-up password, 帮助, 退出 and Back. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MenuTest {
	private static final String BAR = "导航栏高度，数字在 30-400之间！！";

	private static File out(String name) {
		return new File(Environment.getExternalStorageDirectory(), "MelteNex_Export/" + name);
	}

	private static SelExportDlg export(main a, boolean txt, boolean pic) {
		shadowOf(a).clickMenuItem(4);
		SelExportDlg dlg = Driver.next(a, SelExportDlg.class);
		((CheckBox) dlg.findViewById(R.id.checkTxt)).setChecked(txt);
		((CheckBox) dlg.findViewById(R.id.checkPic)).setChecked(pic);
		Driver.click(dlg, R.id.buttonOkExport);
		if (txt || pic) {
			assertEquals(200, shadowOf(dlg).getResultCode());
			Driver.back(a, dlg);
		}
		return dlg;
	}

	private static void text(Activity a, int id, String s) {
		((EditText) a.findViewById(id)).setText(s);
	}

	private static SharedPreferences prefs() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("xa_qimen", Activity.MODE_PRIVATE);
	}

	@Test
	public void exportWritesTextAndBoardPicture() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		main a = Driver.start();
		shadowOf(a).clickMenuItem(4);
		assertEquals("请先排一个正确的盘，才能导出！", Driver.toast());
		assertNull(shadowOf(a).getNextStartedActivity());
		Driver.cast(a, 0, 0, 0, 2020, 5, 6, 10, 0);
		export(a, true, true);
		String txt = new String(Files.readAllBytes(out("某人_1.txt").toPath()), UTF_8);
		assertTrue(txt.length() > 100);
		assertEquals(main.m_txtShow.getText().toString().replace("\n", "\r\n"), txt);
		byte[] png = Files.readAllBytes(out("某人_1.png").toPath());
		assertArrayEquals(new byte[] {(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10}, Arrays.copyOf(png, 8));
		assertTrue(BitmapFactory.decodeByteArray(png, 0, png.length).sameAs(main.m_qiMen.m_scBitmap));

		SelExportDlg dlg = export(a, false, false);
		assertEquals("没有选择导出类型！", Driver.toast());
		assertFalse(dlg.isFinishing());
	}

	@Test
	public void settingsSavedToPreferencesAndShownAgain() {
		main a = Driver.start();
		SetDlg s = Driver.settings(a);
		int[] spn = {R.id.SpnKeJia, R.id.SpnSelYue, R.id.SpnTianQy, R.id.SpnShen, R.id.SpnAnGan, R.id.SpnSelDate,
				R.id.SpnFontSize, R.id.SpnStore, R.id.SpnUiFontSize};
		int[] pos = {1, 1, 1, 1, 2, 2, 10, 1, 3};
		for (int i = 0; i < spn.length; i++)
			Driver.select(s, spn[i], pos[i]);
		((CheckBox) s.findViewById(R.id.ChkDiShen)).setChecked(true);
		((CheckBox) s.findViewById(R.id.ChkPassWord)).setChecked(true);
		text(s, R.id.EdtPassWord, " abc ");
		text(s, R.id.EdtMenuHei, "120");
		Driver.click(s, R.id.BtoSet);
		assertTrue(s.isFinishing());
		SharedPreferences p = prefs();
		String[] keys = {"kejia", "selyue", "tianyi", "shen", "angan", "idate", "fontsize", "istore", "uisize"};
		int[] want = {1, 1, 1, 1, 2, 2, 16, 1, 8};
		for (int i = 0; i < keys.length; i++)
			assertEquals(keys[i], want[i], p.getInt(keys[i], -1));
		assertTrue(p.getBoolean("dishen", false) && p.getBoolean("bpass", false));
		assertEquals("abc", p.getString("chpass", ""));
		assertEquals(120, p.getInt("menuHei", 0));
		assertEquals(120, Global.MyMenuHei);

		s = Driver.settings(a);
		for (int i = 0; i < spn.length; i++)
			assertEquals(pos[i], ((Spinner) s.findViewById(spn[i])).getSelectedItemPosition());
		assertEquals("abc", ((EditText) s.findViewById(R.id.EdtPassWord)).getText().toString());
		assertEquals("120", ((EditText) s.findViewById(R.id.EdtMenuHei)).getText().toString());
	}

	@Test
	public void startPasswordRightGoesOnWrongCloses() {
		SetDlg s = Driver.settings(Driver.start());
		((CheckBox) s.findViewById(R.id.ChkPassWord)).setChecked(true);
		text(s, R.id.EdtPassWord, "abc");
		Driver.click(s, R.id.BtoSet);

		main b = Driver.start();
		InputPassDlg p = Driver.next(b, InputPassDlg.class);
		text(p, R.id.EdtPassIn, "abc");
		Driver.click(p, R.id.BtoOkPass);
		assertEquals(801, shadowOf(p).getResultCode());
		Driver.back(b, p);
		assertFalse(b.isFinishing());

		main c = Driver.start();
		p = Driver.next(c, InputPassDlg.class);
		text(p, R.id.EdtPassIn, "abd");
		Driver.click(p, R.id.BtoOkPass);
		assertEquals("启动密码错误！", Driver.toast());
		assertEquals(802, shadowOf(p).getResultCode());
		Driver.back(c, p);
		assertTrue(c.isFinishing());
	}

	@Test
	public void helpShowsHelpText() throws Exception {
		main a = Driver.start();
		shadowOf(a).clickMenuItem(8);
		SoftHelpDlg h = Driver.next(a, SoftHelpDlg.class);
		String raw = new String(a.getResources().openRawResource(R.raw.help).readAllBytes(), UTF_8);
		assertTrue(raw.contains("新建"));
		assertEquals(raw.replace("\r", "").trim(),
				((TextView) h.findViewById(R.id.TxtHelp)).getText().toString().trim());
		Driver.click(h, R.id.BtoHelpOk);
		assertTrue(h.isFinishing());
	}

	@Test
	public void exitByMenuAndBackTwice() {
		main a = Driver.start();
		shadowOf(a).clickMenuItem(1);
		assertTrue(a.isFinishing());

		main b = Driver.start();
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		b.dispatchKeyEvent(back);
		assertEquals("再按一次返回键退出", Driver.toast());
		assertFalse(b.isFinishing());
		b.dispatchKeyEvent(back);
		assertTrue(b.isFinishing());
	}

	// --- rules behind the menu items ---

	@Test
	public void exportNumbersTextAndPictureApart() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		main a = Driver.start();
		Driver.cast(a, 0, 0, 0, 2020, 5, 6, 10, 0);
		export(a, true, false);
		export(a, true, false);
		export(a, false, true);
		String[] names = out("").list();
		Arrays.sort(names);
		assertArrayEquals(new String[] {"某人_1.png", "某人_1.txt", "某人_2.txt"}, names);
		assertEquals(out("某人_1.png").getPath() + "\n\n以上文件已经成功保存", Driver.toast());
		shadowOf(a).clickMenuItem(4);
		SelExportDlg dlg = Driver.next(a, SelExportDlg.class);
		assertFalse(((CheckBox) dlg.findViewById(R.id.checkTxt)).isChecked());
		assertTrue(((CheckBox) dlg.findViewById(R.id.checkPic)).isChecked());
	}

	@Test
	public void phoneStorageSettingLeavesNothingToExport() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		SetDlg s = Driver.settings(Driver.start());
		Driver.select(s, R.id.SpnStore, 1);
		Driver.click(s, R.id.BtoSet);
		main a = Driver.start();
		assertTrue(new File(a.getFilesDir(), "qimen.dat").exists());
		Driver.cast(a, 0, 0, 0, 2020, 5, 6, 10, 0);
		export(a, true, true);
		assertEquals("文本或图片文件保存失败！", Driver.toast());
		assertFalse(out("某人_1.txt").exists() || out("某人_1.png").exists());
	}

	@Test
	public void rejectedSettingsWriteNothing() {
		SetDlg s = Driver.settings(Driver.start());
		Driver.select(s, R.id.SpnUiFontSize, 3);
		for (String h : new String[] {"", "29", "401"}) {
			text(s, R.id.EdtMenuHei, h);
			Driver.click(s, R.id.BtoSet);
			assertEquals(BAR, Driver.toast());
		}
		text(s, R.id.EdtMenuHei, "30");
		((CheckBox) s.findViewById(R.id.ChkPassWord)).setChecked(true);
		text(s, R.id.EdtPassWord, "  ");
		Driver.click(s, R.id.BtoSet);
		assertEquals("请输入启动密码！", Driver.toast());
		assertFalse(s.isFinishing());
		assertTrue(prefs().getAll().isEmpty());
		assertEquals(80, Global.MyMenuHei);

		((CheckBox) s.findViewById(R.id.ChkPassWord)).setChecked(false);
		text(s, R.id.EdtMenuHei, "400");
		Driver.click(s, R.id.BtoSet);
		assertTrue(s.isFinishing());
		assertEquals(400, prefs().getInt("menuHei", 0));
	}

	@Test
	public void uiSizeAndBarHeightAppliedAtNextStart() {
		SetDlg s = Driver.settings(Driver.start());
		Driver.select(s, R.id.SpnUiFontSize, 15);
		text(s, R.id.EdtMenuHei, "200");
		Driver.click(s, R.id.BtoSet);
		Global.MyMenuHei = 80;
		main a = Driver.start();
		assertEquals(200, Global.MyMenuHei);
		float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 20, a.getResources().getDisplayMetrics());
		assertEquals(px, main.m_txtShow.getTextSize(), 0.01);
		shadowOf(a).clickMenuItem(8);
		SoftHelpDlg h = Driver.next(a, SoftHelpDlg.class);
		assertEquals(px, ((TextView) h.findViewById(R.id.TxtHelp)).getTextSize(), 0.01);
	}
}
