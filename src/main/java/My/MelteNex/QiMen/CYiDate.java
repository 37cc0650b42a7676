/*
 * Converts dates held as short[5] year, month, day, hour, minute arrays through Julian day
 * numbers. Cal2Julian and Julian2Cal are the pair that date checks, day stepping, weekdays and
 * local time all build on. Solar terms and lunar dates come from the lunar calendar library, and
 * its Julian days are turned back into arrays. Output arrays are overwritten in place.
 */
package My.MelteNex.QiMen;

import com.nlf.calendar.Lunar;
import com.nlf.calendar.LunarMonth;
import com.nlf.calendar.LunarYear;
import com.nlf.calendar.Solar;

/**
 * 日期换算：儒略日、节气（北京时间）、公历与农历、真太阳时。日期均为 short[5] {年,月,日,时,分}。
 */
class CYiDate {
	private static final String[] HzNum = { "〇", "一", "二", "三", "四", "五", "六", "七", "八", "九" };

	// 儒略日（天文），时分为小数部分；1582-10-15 起用格里历
	public double Cal2Julian(short[] d) {
		int y = d[0], m = d[1], b = 0;
		if (m <= 2) {
			y--;
			m += 12;
		}
		// y*372+m*31+d orders any two valid dates, so the Gregorian correction applies from
		// 1582-10-15 on.
		if (d[0] * 372 + d[1] * 31 + d[2] >= 1582 * 372 + 10 * 31 + 15) {
			b = Math.floorDiv(y, 100);
			b = 2 - b + b / 4;
		}
		return Math.floor(365.25 * (y + 4716)) + Math.floor(30.6001 * (m + 1)) + d[2] + b - 1524.5
				+ (d[3] * 60 + d[4]) / 1440.0;
	}

	// 儒略日转公历，秒数舍去
	public void Julian2Cal(double jd, short[] d) {
		int z = (int) Math.floor(jd + 0.5);
		// Seconds are rounded, and a result of 86400 rolls into the next day.
		long sec = Math.round((jd + 0.5 - z) * 86400);
		if (sec >= 86400) {
			z++;
			sec -= 86400;
		}
		int a = z;
		if (z >= 2299161) {
			int al = (int) ((z - 1867216.25) / 36524.25);
			a = z + 1 + al - al / 4;
		}
		int b = a + 1524, c = (int) ((b - 122.1) / 365.25), e = (int) ((b - (int) (365.25 * c)) / 30.6001);
		d[2] = (short) (b - (int) (365.25 * c) - (int) (30.6001 * e));
		d[1] = (short) (e < 14 ? e - 1 : e - 13);
		d[0] = (short) (d[1] > 2 ? c - 4716 : c - 4715);
		d[3] = (short) (sec / 3600);
		d[4] = (short) (sec % 3600 / 60);
	}

	public boolean ChkDate(short[] d) {
		if (d[1] < 1 || d[1] > 12 || d[2] < 1 || d[3] < 0 || d[3] > 23 || d[4] < 0 || d[4] > 59)
			return false;
		short[] t = new short[5];
		Julian2Cal(Cal2Julian(d), t);
		// An impossible day such as Feb 30 comes back as Mar 2, so the day no longer matches.
		return t[2] == d[2];
	}

	// 日期加一天，时分不变
	public void IncDay(short[] d) {
		short h = d[3], min = d[4];
		// floor(jd+0.5)+0.5 is the next midnight: 2000-01-01 at 0:00 or 12:00 both give 2451545.5,
		// which is 2000-01-02 0:00.
		Julian2Cal(Math.floor(Cal2Julian(d) + 0.5) + 0.5, d);
		d[3] = h;
		d[4] = min;
	}

	// 0 为星期日
	public int GetWeek(short[] d) {
		// 2000-01-01 0:00 is 2451544.5; adding 1.5 gives 2451546, and 2451546 mod 7 = 6, a
		// Saturday.
		return (int) ((long) Math.floor(Cal2Julian(d) + 1.5) % 7);
	}

	// 干支序号 0..59（0 为癸亥），其余数分别为 gan（模10）和 zhi（模12）
	public int EncGanZhi(int gan, int zhi) {
		// When gan and zhi have the same parity, 6g-5z is congruent to g mod 10 and to z mod 12.
		// For example, gan 2 and zhi 4 give -8, which is 52.
		return Math.floorMod(6 * gan - 5 * zhi, 60);
	}

	public String NumToHz(int num) {
		String s = "";
		if (num >= 100) { // 年份逐位
			for (char c : String.valueOf(num).toCharArray())
				s += HzNum[c - '0'];
			return s;
		}
		if (num >= 20)
			s = HzNum[num / 10];
		if (num >= 10)
			s += "十";
		// 21 gives 二十一, 10 gives 十, and 0 gives 〇.
		if (num % 10 != 0 || num == 0)
			s += HzNum[num % 10];
		return s;
	}

	public int round(double x) {
		return (int) Math.floor(x + 0.5);
	}

	// 北京时间换成当地的 1 真太阳时（加时差）或 2 地方平时
	public void DateConvert(double jingdu, short[] d, int iDate) {
		double jd = Cal2Julian(d);
		double min = (jingdu - 120.0) * 4.0;
		if (iDate == 1) {
			double n = jd - 8.0 / 24 - 2451545.0; // 世界时，距J2000的日数
			double q = 280.459 + 0.98564736 * n, g = Math.toRadians(357.529 + 0.98560028 * n);
			double l = Math.toRadians(q + 1.915 * Math.sin(g) + 0.020 * Math.sin(2 * g));
			double e = Math.toRadians(23.439 - 0.00000036 * n);
			double ra = Math.toDegrees(Math.atan2(Math.cos(e) * Math.sin(l), Math.cos(l)));
			// q-ra is folded into -180..180 degrees, and times 4 it gives the equation of time in
			// minutes.
			min += 4.0 * (((q - ra) % 360 + 540) % 360 - 180); // 时差（分）
		}
		Julian2Cal(jd + round(min) / 1440.0, d);
	}

	// 写出 year 年 m 月的节（first）或气的北京时间：Global.JieQiName[2m-2] 或 [2m-1]
	public void GetJieQiDate_M(short year, short m, boolean first, short[] out) {
		Julian2Cal(LunarYear.fromYear(year).getJieQiJulianDays().get(m * 2 + (first ? 0 : 1)), out);
	}

	// 写出落在 year 年 month 月的节，返回它是第几月的节（1900–2050 年各月之节都在本月3至9日）
	public int GetJieQiDate(short year, short month, boolean first, short[] out) {
		GetJieQiDate_M(year, month, first, out);
		return month;
	}

	// 公历转农历，返回是否闰月；时分照搬
	public boolean Gong_Nong(short[] g, short[] n) {
		Lunar l = Solar.fromYmd(g[0], g[1], g[2]).getLunar();
		n[0] = (short) l.getYear();
		// The library marks a leap month with a negative number, so abs gives the month and the
		// sign gives the flag.
		n[1] = (short) Math.abs(l.getMonth());
		n[2] = (short) l.getDay();
		n[3] = g[3];
		n[4] = g[4];
		return l.getMonth() < 0;
	}

	// 农历转公历；日期不存在时返回 false，err 中写明原因
	public boolean Nong_Gong(short[] n, short[] g, boolean run, StringBuffer err) {
		// A negative month asks for the leap month, and null means the year has none.
		LunarMonth lm = LunarMonth.fromYm(n[0], run ? -n[1] : n[1]);
		String r = run ? "闰" : "";
		if (lm == null) {
			err.append(String.format("农历%d年没有%s%d月", n[0], r, n[1]));
			return false;
		}
		if (n[2] < 1 || n[2] > lm.getDayCount()) {
			err.append(String.format("农历%d年%s%d月只有%d天", n[0], r, n[1], lm.getDayCount()));
			return false;
		}
		Julian2Cal(lm.getFirstJulianDay() + n[2] - 1, g);
		g[3] = n[3];
		g[4] = n[4];
		return true;
	}
}
