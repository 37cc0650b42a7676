/*
 * Checks CYiDate and the chart header against the lunar calendar library. It covers pillars
 * turning at 立春, a 节 and 23:00; the 置闰 ju near 大雪 and 冬至; Julian days, weekdays and term times;
 * lunar conversion with a leap month; and local and true solar time. cast runs the chart engine on
 * a Robolectric activity and returns the header from GetPanDec.
 */
package My.MelteNex.QiMen;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.nlf.calendar.EightChar;
import com.nlf.calendar.Solar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** Calendar rules the charts rest on: pillars, terms, Julian days, lunar dates, local time and the 置闰 ju. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CYiDateTest {
	private final CYiDate yi = new CYiDate();

	/** Casts a 时家 飞宫 chart (ju 0 拆补, 1 置闰) as main does and returns its header text. */
	private String cast(int ju, int y, int m, int d, int h, int min) {
		MQiMenEx qm = new MQiMenEx(Robolectric.buildActivity(Activity.class).get());
		// A nonzero screen size is set before QiMenRun, since only the header text is read.
		qm.m_scrWid = qm.m_scrHei = 1;
		TQiMenInput in = new TQiMenInput();
		in.date = new short[] { (short) y, (short) m, (short) d, (short) h, (short) min };
		in.jingdu = 120;
		// The ju method goes in bits 8 and up, above a low value of 1.
		in.iSet = ju << 8 | 1;
		assertTrue(qm.QiMenRun(in));
		return qm.GetPanDec();
	}

	@Test
	public void pillarsTurnAtLiChunAndJieAndAt23() {
		// Each pair brackets a boundary: 10:30 and 11:00 fall on either side of 立春 at 10:42, the
		// June pair falls on either side of that month's 节, and 23:30 tests the day change.
		int[][] times = { { 2023, 2, 4, 10, 30 }, { 2023, 2, 4, 11, 0 }, { 2023, 6, 6, 6, 0 }, { 2023, 6, 6, 6, 30 },
				{ 2000, 1, 1, 23, 30 } };
		for (int[] t : times) {
			EightChar ec = Solar.fromYmdHms(t[0], t[1], t[2], t[3], t[4], 0).getLunar().getEightChar();
			ec.setSect(1); // 23 点起算次日
			String pillars = ec.getYear() + "年 " + ec.getMonth() + "月 " + ec.getDay() + "日 " + ec.getTime() + "时";
			assertTrue(pillars, cast(0, t[0], t[1], t[2], t[3], t[4]).contains("干支:" + pillars));
		}
		assertTrue(cast(0, 2023, 3, 22, 8, 0).contains("农历:二〇二三年 闰 二月 初一日"));
	}

	@Test
	public void zhiRunJu() {
		assertTrue(cast(1, 2021, 12, 1, 12, 0).contains("※阴遁四局")); // 超神：大雪前已用大雪上元（拆补为小雪）
		assertTrue(cast(1, 2021, 12, 23, 12, 0).contains("※阴遁一局")); // 冬至后仍在闰大雪下元
		assertTrue(cast(0, 2021, 12, 23, 12, 0).contains("※阳遁四局")); // 拆补：冬至下元
		assertTrue(cast(1, 2022, 2, 6, 12, 0).contains("※阳遁六局")); // 接气：立春后仍是大寒下元
	}

	@Test
	public void julianDayTermAndWeek() {
		short[] d = { 2000, 1, 1, 0, 0 };
		// Midnight is half a day before noon, 2451545.0.
		assertEquals(2451544.5, yi.Cal2Julian(d), 1e-9);
		assertEquals(6, yi.GetWeek(d)); // 星期六
		// Round trip through the library's Julian day: the 10 seconds are dropped and the minute
		// stays 45.
		yi.Julian2Cal(Solar.fromYmdHms(1987, 6, 19, 17, 45, 10).getJulianDay(), d);
		assertArrayEquals(new short[] { 1987, 6, 19, 17, 45 }, d);
		assertEquals(2, yi.GetJieQiDate((short) 2023, (short) 2, true, d));
		assertArrayEquals(new short[] { 2023, 2, 4, 10, 42 }, d); // 立春
		yi.GetJieQiDate_M((short) 2023, (short) 6, false, d);
		assertArrayEquals(new short[] { 2023, 6, 21, 22, 57 }, d); // 夏至
	}

	@Test
	public void lunarBothWaysWithLeapMonth() {
		short[] n = new short[5], g = new short[5];
		assertTrue(yi.Gong_Nong(new short[] { 2023, 3, 22, 8, 0 }, n)); // 闰二月初一
		assertArrayEquals(new short[] { 2023, 2, 1, 8, 0 }, n);
		assertFalse(yi.Gong_Nong(new short[] { 2023, 2, 20, 8, 0 }, n));
		StringBuffer err = new StringBuffer();
		assertTrue(yi.Nong_Gong(new short[] { 2023, 2, 1, 8, 0 }, g, true, err));
		assertArrayEquals(new short[] { 2023, 3, 22, 8, 0 }, g);
		assertTrue(yi.Nong_Gong(new short[] { 2023, 2, 1, 8, 0 }, g, false, err));
		assertArrayEquals(new short[] { 2023, 2, 20, 8, 0 }, g);
		// Day 30 fails, and err receives the reason.
		assertFalse(yi.Nong_Gong(new short[] { 2023, 2, 30, 8, 0 }, g, true, err)); // 闰二月只有29天
		assertFalse(err.toString().isEmpty());
		assertEquals("二十一", yi.NumToHz(21));
	}

	@Test
	public void localAndTrueSolarTime() {
		short[] d = { 2023, 11, 3, 12, 0 };
		yi.DateConvert(90, d, 2); // 东经90度：地方平时早两小时
		assertArrayEquals(new short[] { 2023, 11, 3, 10, 0 }, d);
		d = new short[] { 2023, 11, 3, 12, 0 };
		// 90 degrees gives -120 minutes, and an equation of time of about +16 minutes makes 10:16.
		yi.DateConvert(90, d, 1); // 11月初时差约 +16.4 分
		assertArrayEquals(new short[] { 2023, 11, 3, 10, 16 }, d);
	}
}
