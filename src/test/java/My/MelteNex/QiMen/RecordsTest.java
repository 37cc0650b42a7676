package My.MelteNex.QiMen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** Comment, save and cases, from main. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RecordsTest {
	private static final String REFUSED = "请先点“新建事例”排一个正确的奇门盘才能保存！";

	/** 新建 with this name → 排盘, then 保存事例 when save is set. */
	private static void cast(main a, String name, boolean save) {
		Driver.tapMenu(a, 1);
		InputDlg dlg = Driver.next(a, InputDlg.class);
		((EditText) dlg.findViewById(R.id.EdtName)).setText(name);
		Driver.click(dlg, R.id.BtoPai);
		Driver.back(a, dlg);
		if (save)
			shadowOf(a).clickMenuItem(3);
	}

	private static DataRecordDlg records(main a) {
		Driver.tapMenu(a, 3);
		return Driver.next(a, DataRecordDlg.class);
	}

	private static ListView list(DataRecordDlg r) {
		return r.findViewById(R.id.list);
	}

	private static String title(DataRecordDlg r, int pos) {
		return (String) ((Map<?, ?>) list(r).getAdapter().getItem(pos)).get("ItemTitle");
	}

	/** 事例 → tap the case at pos → 排盘, result back to main. */
	private static void open(main a, int pos) {
		DataRecordDlg r = records(a);
		list(r).performItemClick(null, pos, pos);
		Driver.click(r, R.id.BtoPaiData);
		Driver.back(a, r);
	}

	/** 评语: the text shown; a new text, when given, is saved. */
	private static String comment(main a, String text) {
		Driver.tapMenu(a, 2);
		PingYu p = Driver.next(a, PingYu.class);
		EditText e = p.findViewById(R.id.EdtPingYu);
		String shown = e.getText().toString();
		if (text != null) {
			e.setText(text);
			Driver.click(p, R.id.BtoSave);
			assertTrue(p.isFinishing());
		}
		return shown;
	}

	@Test
	public void savedChartsAreListedAndSearched() {
		main a = Driver.start();
		cast(a, "张三", true);
		assertEquals("保存成功！", Driver.toast());
		cast(a, "李四", true);
		DataRecordDlg r = records(a);
		assertEquals(2, list(r).getCount());
		assertTrue(title(r, 0).startsWith("张三") && title(r, 0).contains("1999年"));

		Driver.click(r, R.id.BtoSearch);
		SearchDlg s = Driver.next(r, SearchDlg.class);
		assertEquals(0, ((Spinner) s.findViewById(R.id.SpnShengFen)).getSelectedItemPosition());
		((EditText) s.findViewById(R.id.EdtStartY)).setText("-");
		((EditText) s.findViewById(R.id.EdtEndY)).setText("1990");
		Driver.click(s, R.id.BtoSearchData);
		assertEquals("年份必须在1800到2100年之间", Driver.toast());
		((EditText) s.findViewById(R.id.EdtStartY)).setText("2000");
		Driver.click(s, R.id.BtoSearchData);
		assertEquals("结束年必须大于或等于起始年", Driver.toast());
		assertFalse(s.isFinishing());
		((EditText) s.findViewById(R.id.EdtStartY)).setText("");
		((EditText) s.findViewById(R.id.EdtNameS)).setText("李");
		Driver.click(s, R.id.BtoSearchData);
		Driver.back(r, s);
		assertEquals(1, list(r).getCount());
		assertTrue(title(r, 0).startsWith("李四"));
	}

	@Test
	public void openedCaseIsRecastAndShown() {
		main a = Driver.start();
		cast(a, "张三", true);
		String text = main.m_txtShow.getText().toString();
		cast(a, "李四", false);
		DataRecordDlg r = records(a);
		Driver.click(r, R.id.BtoPaiData);
		assertEquals("请先选取一个事例！", Driver.toast());
		open(a, 0);
		assertTrue(main.m_panFlag);
		assertEquals("张三", String.valueOf(main.m_qmin.name).trim());
		assertEquals(text, main.m_txtShow.getText().toString());
		assertEquals(0, main.m_selMingId);
	}

	@Test
	public void deleteOneThenAll() {
		main a = Driver.start();
		cast(a, "张三", true);
		cast(a, "李四", true);
		DataRecordDlg r = records(a);
		Driver.click(r, R.id.BtoDel);
		assertEquals("请先选取一个事例！", Driver.toast());
		list(r).performItemClick(null, 0, 0);
		Driver.click(r, R.id.BtoDel);
		assertEquals(1, list(r).getCount());
		assertTrue(title(r, 0).startsWith("李四"));
		assertEquals(1, main.m_openData.GetRecordCount());

		Driver.click(r, R.id.BtoDelAll);
		assertEquals(main.Ret_ClearFile, shadowOf(r).getResultCode());
		Driver.back(a, r);
		assertTrue(a.isFinishing());
		assertEquals(0, main.m_openData.GetRecordCount());
	}

	@Test
	public void saveNeedsFreshChart() {
		main a = Driver.start();
		shadowOf(a).clickMenuItem(3);
		assertEquals(REFUSED, Driver.toast());
		cast(a, "张三", true);
		open(a, 0);
		shadowOf(a).clickMenuItem(3);
		assertEquals(REFUSED, Driver.toast());
		assertEquals(1, main.m_openData.GetRecordCount());
	}

	@Test
	public void commentIsStoredWithTheCase() {
		main a = Driver.start();
		cast(a, "张三", false);
		assertEquals("写上你的评语：", comment(a, "此事大吉，宜早行动，必有所成"));
		shadowOf(a).clickMenuItem(3);
		cast(a, "李四", true);
		open(a, 0);
		assertEquals("此事大吉，宜早行动，必有所成", comment(a, null));
		open(a, 1);
		assertEquals("写上你的评语：", comment(a, null));
	}

	@Test
	public void openedCaseCommentIsWrittenBackAtMost500() {
		main a = Driver.start();
		cast(a, "张三", true);
		open(a, 0);
		comment(a, "评".repeat(600));
		cast(a, "李四", false);
		open(a, 0);
		assertEquals("评".repeat(500), comment(a, null));
	}
}
