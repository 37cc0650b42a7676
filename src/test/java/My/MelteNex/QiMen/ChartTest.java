/*
 * Drives the main activity through Driver as a user would. It casts every style, switches
 * hidden-stem settings, fills the input form, picks places and time bases, steps time by tapping
 * the bar under the board, taps palaces and opens the reading screens. Checks read state that main
 * keeps in static fields, such as m_qiMen, m_qmin, m_panFlag and m_hintInfo, so each test starts
 * its own activity with Driver.start.
 */
package My.MelteNex.QiMen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.Arrays;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** Input form, place and time basis, stepping by the bar, palace hint and the reading screen, from main. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ChartTest {
	/**
	 * The Gregorian header line expected for the 1999-5-17 10:30 chart.
	 */
	private static final String DATE = "公历:1999年5月17日10时30分";

	private static String dec() {
		return main.m_qiMen.GetPanDec();
	}

	/** 菜单 → 设置: picks position pos of spinner id and saves. */
	private static void setting(main a, int id, int pos) {
		SetDlg s = Driver.settings(a);
		// Pressing BtoSet saves the choice, so later casts use it.
		Driver.select(s, id, pos);
		Driver.click(s, R.id.BtoSet);
	}

	private static InputDlg form(main a) {
		Driver.tapMenu(a, 1);
		return Driver.next(a, InputDlg.class);
	}

	private static void pai(main a, InputDlg d) {
		Driver.click(d, R.id.BtoPai);
		// After BtoPai, Driver.back returns from the form to main.
		Driver.back(a, d);
	}

	/** Taps quarter q of the bar under the board (上一… 下一… 上一… 下一…). */
	private static void bar(main a, int q) {
		Rect r = main.m_qiMen.g_rcDate;
		// The bar is split into four equal parts, and the tap lands in the middle of part q: x =
		// width/8*(2q+1), so q 1 is at 3/8. y is 4 px below the bar's top, shifted down by the
		// menu height.
		Driver.tap(a, r.width() / 8f * (2 * q + 1), r.top + Global.MyMenuHei + 4);
	}

	private static View content(main a) {
		// The first child of the content frame is the view main is showing now.
		return ((ViewGroup) a.findViewById(android.R.id.content)).getChildAt(0);
	}

	private static String spin(InputDlg d, int id) {
		return (String) ((Spinner) d.findViewById(id)).getSelectedItem();
	}

	@Test
	public void everyStyleGivesAChart() {
		main a = Driver.start();
		String[] title = { "", "日家奇门", "月家奇门", "年家奇门", "飞宫小奇门", "阴盘时家", "阴盘刻家" };
		// Style 0 runs with both 转盘/飞宫 and all three ju methods, style 7 with both 刻家 choices, and
		// the others once.
		for (int style = 0; style <= 7; style++)
			for (int fei = 0; fei < 2; fei++)
				for (int ju = 0; ju < 3; ju++) {
					if (style != 0 && ju > 0 || style != 0 && style != 7 && fei > 0)
						continue;
					if (style == 7)
						setting(a, R.id.SpnKeJia, fei); // 刻家: 转盘 with 张氏分家, 飞宫 with 拆补刻家
					Driver.cast(a, style, fei, ju, 2020, 5, 17, 10, 30);
					// For example, style 0, fei 1 and ju 1 expect 时家奇门(飞宫置闰局).
					String t = style == 0 ? "时家奇门(" + "转飞".charAt(fei) + (fei == 0 ? "盘" : "宫") + "拆补置闰茅山".substring(2 * ju, 2 * ju + 2) + "局)"
							: style == 7 ? "刻家奇门(" + (fei == 0 ? "转盘张氏分家局)" : "飞宫拆补刻家局)") : title[style];
					assertTrue(main.m_panFlag);
					assertTrue(dec(), dec().startsWith(t) && dec().contains(DATE));
				}
	}

	@Test
	public void hiddenStemsDrawnWithEachAnGanSetting() {
		main a = Driver.start();
		// style, 转盘/飞宫; the first four boards show the hidden stems
		int[][] charts = { { 0, 0 }, { 5, 0 }, { 6, 0 }, { 7, 0 }, { 0, 1 }, { 1, 0 }, { 2, 0 }, { 3, 0 }, { 4, 0 }, { 7, 1 } };
		Bitmap[] plain = new Bitmap[4];
		for (int an = 0; an <= 2; an++) { // 不用暗干, 转盘法, 飞宫法
			setting(a, R.id.SpnAnGan, an);
			for (int i = 0; i < charts.length; i++) {
				if (charts[i][0] == 7)
					setting(a, R.id.SpnKeJia, charts[i][1]);
				Driver.cast(a, charts[i][0], charts[i][1], 0, 1999, 5, 17, 10, 30); // and draws the screen
				assertTrue(main.m_panFlag);
				if (i >= 4)
					continue;
				// A copy is kept, so the stored image does not change with later drawing.
				Bitmap b = main.m_qiMen.m_scBitmap.copy(Bitmap.Config.ARGB_8888, false);
				if (an == 0)
					plain[i] = b;
				else
					assertFalse(an + " " + i, b.sameAs(plain[i]));
			}
		}
	}

	@Test
	public void inputFormChecks() {
		main a = Driver.start();
		InputDlg d = form(a); // lunar 1999-4-3 is 1999-5-17
		((RadioButton) d.findViewById(R.id.RdoNongLi)).setChecked(true);
		// Positions are 0-based: month 3 is the fourth month and day 2 the third day.
		Driver.select(d, R.id.SpnM, 3);
		Driver.select(d, R.id.SpnD, 2);
		Driver.select(d, R.id.SpnH, 10);
		Driver.select(d, R.id.SpnMin, 30);
		pai(a, d);
		assertTrue(dec(), dec().contains(DATE) && dec().contains("农历:一九九九年 四月 初三日"));
		d = form(a); // 1999 has no leap month
		((CheckBox) d.findViewById(R.id.ChkRun)).setChecked(true);
		pai(a, d);
		// Same wording as the err text that Nong_Gong builds.
		assertEquals("农历1999年没有闰4月", Driver.toast());
		assertFalse(main.m_panFlag);

		d = form(a);
		// Reading the clock before and after the click lets the test pass if the minute changes
		// during it.
		Date t0 = new Date();
		Driver.click(d, R.id.BtoNow);
		Date t1 = new Date();
		assertTrue(((RadioButton) d.findViewById(R.id.RdoGongLi)).isChecked());
		// Only the first three chars of the hour item are compared: two digits and 时.
		String shown = spin(d, R.id.SpnY) + spin(d, R.id.SpnM) + spin(d, R.id.SpnD) + spin(d, R.id.SpnH).substring(0, 3) + spin(d, R.id.SpnMin);
		String f = "%tY%<tm月%<td日%<tH时%<tM分";
		assertTrue(shown, shown.equals(String.format(f, t0)) || shown.equals(String.format(f, t1)));

		((EditText) d.findViewById(R.id.EdtName)).setText(" ");
		Driver.click(d, R.id.BtoPai);
		assertEquals("姓名不能为空", Driver.toast());
		((EditText) d.findViewById(R.id.EdtName)).setText("某人");
		((EditText) d.findViewById(R.id.EdtEvent)).setText("");
		Driver.click(d, R.id.BtoPai);
		assertEquals("占问事宜不能为空", Driver.toast());
		((EditText) d.findViewById(R.id.EdtEvent)).setText("事");
		Driver.select(d, R.id.SpniStyle, 8); // 手工定局: a ju must be chosen, then main refuses it unregistered
		Driver.click(d, R.id.BtoPai);
		assertEquals("请选择一个局！", Driver.toast());
		assertFalse(d.isFinishing());
		Driver.select(d, R.id.SpnCusJu, 13);
		pai(a, d);
		assertEquals("未注册，不能用“手工定局”起课！", Driver.toast());
		assertFalse(main.m_panFlag);
	}

	@Test
	public void placeAndLocalTime() {
		main a = Driver.start();
		String[] basis = { "(真太阳时)", "(地方时)" };
		for (int k = 1; k <= 2; k++) {
			// k 1 and 2 match DateConvert's codes: true solar time and local mean time.
			setting(a, R.id.SpnSelDate, k);
			InputDlg d = form(a);
			Driver.select(d, R.id.SpnSheng, 1); // 北京 → its cities
			Spinner shi = d.findViewById(R.id.SpnShi);
			assertEquals(6, shi.getCount());
			assertEquals("密云", shi.getItemAtPosition(4));
			Driver.select(d, R.id.SpnShi, 4); // 116:50 40:22
			Driver.select(d, R.id.SpnM, 11);
			Driver.select(d, R.id.SpnD, 15);
			Driver.select(d, R.id.SpnH, 11);
			Driver.select(d, R.id.SpnMin, 5);
			pai(a, d);
			// 116:50 is read as 116 + 50/60 degrees.
			assertEquals(116 + 50 / 60.0, main.m_qmin.jingdu, 1e-4);
			assertEquals(40 + 22 / 60.0, main.m_qmin.weidu, 1e-4);
			// The expected time comes from DateConvert itself, not a fixed value.
			short[] t = { 1999, 12, 16, 11, 5 };
			new CYiDate().DateConvert(main.m_qmin.jingdu, t, k);
			String h = dec();
			assertTrue(h, h.contains("北京-密云,经度116:50,纬度40:22\n公历:1999年12月16日11时5分(北京时间)\n"
					+ String.format("公历:1999年12月16日%d时%d分,星期四", t[3], t[4]) + basis[k - 1]));
			assertTrue(h, h.contains("乙巳时")); // 11:05 Beijing is before 11:00 there
		}
	}

	@Test
	public void barStepsTime() {
		main a = Driver.start();
		Driver.cast(a, 0, 0, 0, 2020, 5, 17, 10, 30);
		bar(a, 1); // 下一日
		assertTrue(dec(), dec().contains("公历:1999年5月18日10时30分"));
		assertTrue(main.m_panFlag);
	}

	@Test
	public void stepSizeAndDirectionByStyle() {
		main a = Driver.start();
		// style, quarter, expected {m, d, h, min} from 1999-5-17 10:30
		int[][] steps = { { 0, 0, 5, 16, 10, 30 }, { 0, 3, 5, 17, 12, 30 }, { 2, 2, 4, 17, 10, 30 },
				{ 2, 3, 6, 17, 10, 30 }, { 7, 0, 5, 17, 8, 30 }, { 7, 3, 5, 17, 10, 40 } };
		// For example, style 0, quarter 3 moves two hours later; style 2, quarter 2 moves a month
		// back; style 7 moves two hours back or ten minutes forward.
		for (int[] s : steps) {
			Driver.cast(a, s[0], 0, 0, 1999, 5, 17, 10, 30);
			bar(a, s[1]);
			assertEquals(Arrays.toString(s), Arrays.toString(new short[] { 1999, (short) s[2], (short) s[3], (short) s[4], (short) s[5] }),
					Arrays.toString(main.m_qmin.date));
		}
	}

	@Test
	public void steppingStaysWithin1900To2050() {
		main a = Driver.start();
		Driver.cast(a, 0, 0, 0, 1999, 5, 17, 10, 30);
		short[][] ends = { { 2050, 12, 31, 22, 0 }, { 1900, 1, 1, 0, 30 } };
		int[] out = { 1, 0 }; // 下一日 past 2050, 上一日 before 1900
		for (int i = 0; i < 2; i++) {
			TQiMenInput in = new TQiMenInput();
			in.date = ends[i].clone();
			assertTrue(main.m_qiMen.QiMenRun(in));
			bar(a, out[i]);
			// A step out of range leaves m_qmin.date unchanged.
			assertEquals("[1999, 5, 17, 10, 30]", Arrays.toString(main.m_qmin.date));
			bar(a, 1 - out[i]);
			assertEquals(i == 0 ? "[1999, 12, 30, 22, 0]" : "[1999, 1, 2, 0, 30]", Arrays.toString(main.m_qmin.date));
			// Resets the shared date, so the second end starts from the same state.
			main.m_qmin.date = new short[] { 1999, 5, 17, 10, 30 };
		}
	}

	@Test
	public void palaceTapShowsHint() {
		main a = Driver.start();
		Driver.cast(a, 5, 0, 0, 1999, 5, 17, 10, 30);
		int w = Driver.board(a).getWidth();
		// The middle column, 5 px above the bottom of a board w pixels tall starting just under
		// the menu.
		Driver.tap(a, w / 2f, Global.MyMenuHei + 2 + w - 5); // bottom row, middle: 坎一宫
		ShowHintDlg h = Driver.next(a, ShowHintDlg.class);
		String txt = ((TextView) h.findViewById(R.id.TxtShowDec)).getText().toString();
		assertTrue(txt, txt.startsWith("[坎宫-正北方]") && txt.equals(main.m_hintInfo));
		Driver.click(h, R.id.BtoRetDec);
		assertTrue(h.isFinishing());
	}

	@Test
	public void tapsOffTheirTargetsDoNothing() {
		main a = Driver.start();
		int w = Driver.board(a).getWidth();
		Driver.tap(a, w * 0.3f, Global.MyMenuHei + 1); // just under 新建
		assertNull(shadowOf(a).getNextStartedActivity());
		Driver.cast(a, 0, 0, 0, 1999, 5, 17, 10, 30);
		Paint p = new Paint();
		p.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.NORMAL));
		p.setTextSize(40 - 6);
		Rect rc = new Rect();
		p.getTextBounds("字", 0, 1, rc);
		// top is the board's top plus two lines of 34-size text and 10 px. mid is halfway to the
		// bottom, so the tap lands in the centre palace whatever the font measures.
		float top = Global.MyMenuHei + 2 + 2 * rc.height() + 10, mid = (top + Global.MyMenuHei + 2 + w) / 2;
		Driver.tap(a, w / 2f, mid); // centre palace
		assertNull(shadowOf(a).getNextStartedActivity());
		assertEquals("", main.m_hintInfo);
		// Three px below the bar's top instead of bar's four, which must not step.
		Driver.tap(a, w / 8f, main.m_qiMen.g_rcDate.top + Global.MyMenuHei + 3); // on the bar's top edge
		assertEquals("[1999, 5, 17, 10, 30]", Arrays.toString(main.m_qmin.date));
		Driver.cast(a, 0, 1, 0, 1999, 5, 17, 10, 30); // 飞宫 has no palace hint
		Driver.tap(a, w / 2f, Global.MyMenuHei + 2 + w - 5);
		assertNull(shadowOf(a).getNextStartedActivity());
	}

	@Test
	public void analysisCopyAndBack() {
		main a = Driver.start();
		Driver.cast(a, 0, 0, 0, 1999, 5, 17, 10, 30);
		Driver.tapMenu(a, 0);
		// Menu item 0 replaces the content with main.layoutMain.
		assertEquals(main.layoutMain, content(a));
		TextView t = a.findViewById(R.id.TxtShowDecText);
		assertEquals(main.m_qiMen.GetDecStr(), t.getText().toString());
		Driver.click(a, R.id.BtoCopyMain);
		ClipboardManager cm = a.getSystemService(ClipboardManager.class);
		assertEquals(t.getText().toString(), cm.getPrimaryClip().getItemAt(0).getText().toString());
		assertEquals("复制完成！", Driver.toast());
		Driver.click(a, R.id.BtoOtherExplain);
		ShowDecDlg d = Driver.next(a, ShowDecDlg.class);
		assertEquals(dec(), ((TextView) d.findViewById(R.id.TxtDec)).getText().toString());
		Driver.click(a, R.id.BtoRetTu);
		// Returning brings back the board view, a QiMenPic.
		assertTrue(content(a) instanceof QiMenPic);
	}

	@Test
	public void moreAnalysisNeedsChartAndReopensAtLastPalace() {
		main a = Driver.start();
		Driver.tapMenu(a, 0);
		Driver.click(a, R.id.BtoOtherExplain);
		// Without a chart, this button only shows a toast and starts nothing.
		assertEquals("请先排一个正确的奇门盘！", Driver.toast());
		assertNull(shadowOf(a).getNextStartedActivity());
		Driver.click(a, R.id.BtoRetTu);
		Driver.cast(a, 0, 0, 0, 1999, 5, 17, 10, 30);
		Driver.tapMenu(a, 0);
		Driver.click(a, R.id.BtoOtherExplain);
		ShowDecDlg d = Driver.next(a, ShowDecDlg.class);
		Driver.select(d, R.id.SpnClassDec, 5); // 【乾六宫】
		Driver.click(d, R.id.BtoCloseDec);
		Driver.back(a, d);
		Driver.click(a, R.id.BtoOtherExplain);
		d = Driver.next(a, ShowDecDlg.class);
		// Position 5 corresponds to palace 6, so the screen reopens at the last palace chosen.
		assertEquals(main.m_qiMen.JieBaGong(6), ((TextView) d.findViewById(R.id.TxtDec)).getText().toString());
	}
}
