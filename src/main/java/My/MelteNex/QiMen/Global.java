/*
 * Holds shared constants: layout sizes; stem, branch, term, weekday and place names; and
 * ZhiRundata, filled once in the static block. The block takes solar-term times for 1880 to 2052
 * from the lunar calendar library. It walks 15-day upper-element steps from the first one and
 * packs a ju for each 5-day element.
 */
package My.MelteNex.QiMen;

import com.nlf.calendar.LunarYear;

import java.util.List;

class Global {
	public static int MyMenuHei = 80; // 菜单栏高度
	public static int BkColor = 0xffc0c0c0; // 背景色

	// 干支序号 0..59，0 为癸亥：Tiangan[gz % 10]、Dizhi[gz % 12]；Tiangan[10] 为空白，即“无暗干”
	public static final String[] Tiangan = { "癸", "甲", "乙", "丙", "丁", "戊", "己", "庚", "辛", "壬", "　" };
	public static final String[] Dizhi = { "亥", "子", "丑", "寅", "卯", "辰", "巳", "午", "未", "申", "酉", "戌" };
	public static final String[] JieQiName = { "小寒", "大寒", "立春", "雨水", "惊蛰", "春分", "清明", "谷雨", "立夏",
			"小满", "芒种", "夏至", "小暑", "大暑", "立秋", "处暑", "白露", "秋分", "寒露", "霜降", "立冬", "小雪", "大雪", "冬至" };
	public static final String[] Myweek = { "日", "一", "二", "三", "四", "五", "六" };
	// 0 为未知地（东经120度、北纬30度），其后各省市区依次对应字串 id1..id34
	public static final String[] DiName = { "未知地", "北京", "天津", "河北", "山西", "内蒙古", "辽宁", "吉林", "黑龙江", "上海",
			"江苏", "浙江", "安徽", "福建", "江西", "山东", "河南", "湖北", "湖南", "广东", "广西", "海南", "重庆", "四川", "贵州", "云南",
			"西藏", "陕西", "甘肃", "青海", "宁夏", "新疆", "香港", "澳门", "台湾" };

	/**
	 * 超神接气置闰局表：自 1900-01-01（甲戌日）起每 5 日一元，每项 6 元、每元 5 位（低位在前），第 4 位为阳遁，低 4 位为局数。
	 * 以子午卯酉符头为上元，三元一气依节气次序接续；芒种、大雪之后下一上元符头早于夏至、冬至九日以上时，芒种、大雪再用一次（置闰）。
	 */
	public static final int[] ZhiRundata = new int[1839]; // 到 2051 年 1 月中

	static {
		final byte[] qiju = { 1, 8, 3, 4, 9, 2, 7, 6 }; // 每气起数，同 ChaiJu
		CYiDate yi = new CYiDate();
		double base = yi.Cal2Julian(new short[] { 1900, 1, 1, 0, 0 });
		// 节气时刻（距 1900-01-01 0 时的日数），自 1880 年小寒起；第 i 项的节气号（冬至为 0）为 (i + 1) % 24
		double[] jq = new double[24 * 173];
		for (int y = 1880; y <= 2052; y++) {
			List<Double> l = LunarYear.fromYear(y).getJieQiJulianDays();
			for (int i = 0; i < 24; i++)
				jq[(y - 1880) * 24 + i] = l.get(i + 2) - base;
		}
		int s = (int) Math.floor(jq[0]); // 首个上元符头：小寒当日或之前的子午卯酉符头（1900-01-06 己卯为上元）
		// floorMod keeps the result a multiple of 15 from day 5 even when s is negative, before
		// 1900.
		s -= Math.floorMod(s - 5, 15);
		for (int cur = 0; s < ZhiRundata.length * 30; s += 15) {
			// i is +1 for terms 0..11, which are yang, and -1 for the rest. It sets the direction
			// the ju steps and bit 4 of each packed value.
			int t1 = (cur + 1) % 24, i = t1 < 12 ? 1 : -1;
			for (int yuan = 0; yuan < 3; yuan++) {
				int k = s / 5 + yuan;
				if (k < 0 || k / 6 >= ZhiRundata.length)
					continue;
				// +18 keeps the sum positive, and a remainder of 0 means ju 9. For example, t1 1
				// and yuan 2 give (1+1+12+18)%9 = 5.
				int ju = (qiju[t1 / 3] + t1 % 3 * i + yuan * i * 6 + 18) % 9;
				if (ju <= 0)
					ju += 9;
				ZhiRundata[k / 6] |= (ju | (i > 0 ? 16 : 0)) << (k % 6 * 5);
			}
			// 芒种(11)、大雪(23)之后下一上元早于夏至、冬至九日以上则置闰，否则进入下一气
			if (!((t1 == 11 || t1 == 23) && jq[cur + 1] - (s + 15) >= 9))
				cur++;
		}
	}
}
