/*
 * Builds divination charts from a date and the stored settings, then draws them and produces their
 * text. QiMenRun drives each run: it copies the input, reads settings, converts the date into Gda,
 * Gda2 and Nda, and derives the five stem-branch values in m_sjInfo.Gz. It then picks a ju method
 * and a chart builder by m_input.sel and writes the header and analysis into m_strLink. The
 * builders fill the nine m_sjInfo.gong entries, indexed by grid cell read row by row, and every
 * later step reads them. QiMenRun must succeed before any Draw, JieBaGong or text call, since it
 * also creates the off-screen bitmap they paint into.
 */
package My.MelteNex.QiMen;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.widget.ArrayAdapter;

public class MQiMenEx {

	/**
	 * Source of the SharedPreferences read in ReadSet and of every resource array loaded through
	 * ArrayAdapter.createFromResource.
	 */
	private Activity m_activi;

	/**
	 * Pattern codes below this value index Jiname directly. Codes at or above it index Xiongname
	 * after subtracting it, so 10003 selects Xiongname[3].
	 */
	private final static int G_XIONG_GE = 10000;
	/**
	 * Equals the 27 entries of Jiname, which are the codes 0 to 26 that JieXiGong can record.
	 */
	private final static int JIGE_COUNT = 27;
	/**
	 * Equals the 28 entries of Xiongname, which match codes 10000 to 10027 from JieXiGong.
	 */
	private final static int XIONGGE_COUNT = 28;

	/**
	 * Indexed by m_jiuXing[i][0], a value from 0 to 8, when HeadString lists the four star values.
	 */
	private static final String JiuXingRi[] = { "九紫", "一白", "二黑", "三碧", "四绿", "五黄",
			"六白", "七赤", "八白" };
	/**
	 * Grid indexes visited clockwise from the top-left cell, with the centre cell 4 placed between
	 * cells 8 and 7. The palace searches below start at slot 6, which is cell 7 (palace 1), and
	 * step modulo 9.
	 */
	private static final byte Xuanxu[] = { 0, 1, 2, 5, 8, 4, 7, 6, 3 }; // 旋九宫
	/**
	 * Xuanxu8 is Xuanxu without index 4, the centre palace, so it has eight entries.
	 */
	private static final byte[] Xuanxu8 = { 0, 1, 2, 5, 8, 7, 6, 3 };

	/**
	 * Maps a grid index of m_sjInfo.gong, read row by row, to its palace number 1 to 9. Cell 0 is
	 * palace 4, cell 7 is palace 1 and the centre is 5.
	 */
	private static final byte[] JiugongN = { 4, 9, 2, 3, 5, 7, 8, 1, 6 };

	/**
	 * JiugongN with 9 written as 0, i.e. each cell's palace number mod 9. It gives the starting
	 * door, heaven star and earth star value of every cell, and it is the palace value passed to
	 * JieXiGong.
	 */
	private static final byte[] gInit = { 4, 0, 2, 3, 5, 7, 8, 1, 6 };
	/**
	 * Inverse of JiugongN: gongx[n - 1] is the grid index of palace n. For example, gongx[0] = 7
	 * for palace 1 and gongx[8] = 1 for palace 9.
	 */
	private static final byte gongx[] = { 7, 2, 3, 0, 4, 8, 5, 6, 1 };
	/**
	 * Takes a palace number mod 9 to that of the palace across the centre: 2 and 8, 3 and 7, 4 and
	 * 6, and 1 and 0 (palace 9) map to each other, while 5 maps to 0.
	 */
	private static final byte[] Duigong = { 1, 0, 8, 7, 6, 0, 4, 3, 2 };

	/**
	 * Star text indexed by a star value, which uses the palace-number-mod-9 scale of gInit, so
	 * index 5 is the centre's entry.
	 */
	private static final String JiuxingB[] = { "英", "蓬", "芮", "冲", "辅", "禽",
			"心", "柱", "任" };
	/**
	 * Door text on the same palace-number-mod-9 scale, indexed by gong.ren and by m_sjInfo.shi.
	 */
	private static final String BamenB[] = { "景", "休", "死", "伤", "杜", "中", "开",
			"惊", "生" };
	/**
	 * Palace name with its number, indexed in Draw_RiJia by gInit values, so index 0 is palace 9.
	 */
	private static final String JiugongB[] = { "离９", "坎１", "坤２", "震３", "巽４",
			"中５", "乾６", "兑７", "艮８" };
	/**
	 * Indexed by palace number mod 9 in JieBaGong and ClickJieBaGong, so index 0 is palace 9 and
	 * index 5 the centre.
	 */
	private static final String Jiugong[] = { "离", "坎", "坤", "震", "巽", "中", "乾",
			"兑", "艮" };
	/**
	 * Uses the same index scale as Jiugong.
	 */
	private static final String Fangwei[] = { "正南", "正北", "西南", "正东", "东南",
			"中央", "西北", "正西", "东北" };
	private static final String Shenyang[] = { "直符", "螣蛇", "太阴", "六合", "太常",
			"勾陈", "朱雀", "九地", "九天" };
	/**
	 * One-character god names shown when m_set.shen is nonzero and the chart is yang; ShenyinB is
	 * used in every other case.
	 */
	private static final String ShenyangB[] = { "符", "蛇", "阴", "合", "常", "勾",
			"雀", "地", "天" };
	private static final String Shenyin[] = { "直符", "螣蛇", "太阴", "六合", "太常",
			"白虎", "玄武", "九地", "九天" };
	private static final String ShenyinB[] = { "符", "蛇", "阴", "合", "常", "虎",
			"玄", "地", "天" };
	/**
	 * Indexed by m_sjInfo.ju - 1, so ju must be 1 to 9 when HeadString prints it.
	 */
	private static final String Junumber[] = { "一", "二", "三", "四", "五", "六", "七",
			"八", "九" };
	/**
	 * Entry k is the pattern JieXiGong records as code k. The id2900 resource read in the palace
	 * texts uses the same index.
	 */
	private static final String Jiname[] = { "乙奇逢马", "乙奇逢犬", "丙奇逢鼠", "丙奇逢猴",
			"丁奇逢龙", "丁奇逢虎", "玉女守门", "真诈", "重诈", "休诈", "天遁", "地遁", "人遁", "神遁",
			"鬼遁", "龙遁", "风遁", "云遁", "虎遁", "飞鸟跌穴", "青龙返首", "三奇升殿", "天假", "地假", "人假",
			"神假", "鬼假" };
	/**
	 * Entry k matches code G_XIONG_GE + k from JieXiGong and the same index in resource id3000.
	 */
	private static final String Xiongname[] = { "悖格", "伏干格", "飞干格", "天乙伏宫",
			"天乙飞宫", "大格", "刑格", "上格", "戏格", "月格", "时格", "蛇夭矫", "朱雀入江", "青龙逃走",
			"白虎猖狂", "六仪击刑", "三奇入墓", "时墓格", "荧惑入白", "太白入荧", "九星伏吟", "直符伏吟",
			"八门伏吟", "九星反吟", "八门反吟", "直符反吟", "天网四张", "地网遮蔽" };

	/**
	 * Flying-chart god names read by Draw_ShiJiaFei. ShenyangJ and ShenyinJ match the B tables
	 * except that indexes 4 and 5 are swapped.
	 */
	private static final String ShenyangJ[] = { "符", "蛇", "阴", "合", "勾", "常", "雀",
			"地", "天" };
	private static final String ShenyinJ[] = { "符", "蛇", "阴", "合", "虎", "常", "玄",
			"地", "天" };

	/**
	 * Element values 0 to 4. JieXiGong and JieBaGong subtract two of these tables and fold the gap
	 * into 0..4 by adding 5 when it is negative.
	 */
	private static final byte MenWx[] = { 2, 0, 3, 1, 1, 3, 4, 4, 3 }; // 八门五行

	private static final byte XingWx[] = { 2, 0, 3, 1, 1, 3, 4, 4, 3 }; // 九星五行

	/**
	 * Read for every god in JieBaGong. YangShenWx replaces it only for gods 5 and 6 in a yang
	 * chart when m_set.shen is nonzero.
	 */
	private static final byte YinShenWx[] = { 2, 3, 4, 1, 3, 4, 0, 3, 4 }; // 阴神五行

	private static final byte YangShenWx[] = { 2, 3, 4, 1, 3, 3, 2, 3, 4 }; // 阳神五行

	private static final byte GongWx[] = { 2, 0, 3, 1, 1, 3, 4, 4, 3 }; // 九宫五行

	/**
	 * Results are grid indexes of m_sjInfo.gong; for example, branch 1 gives cell 7, which is
	 * palace 1. Edge cells 1, 3, 5 and 7 receive one branch each, and corner cells receive two.
	 */
	private static final byte ZhiToGong[] = { 8, 7, 6, 6, 3, 0, 0, 1, 2, 2, 5, 8 };// 所有地支对应的落宫

	private static final String Cnumber[] = { "９", "１", "２", "３", "４", "５", "６",
			"７", "８" };
	/**
	 * Indexed by the shen1 and shen2 values 0 to 11 from GetFeiGongQi. Xing12 is indexed by xing1
	 * and xing2 the same way.
	 */
	private static final String Shen12[] = { "青龙", "明堂", "天刑", "朱雀", "金匮",
			"天德", "白虎", "玉堂", "天牢", "玄武", "司命", "勾陈" };
	private static final String Xing12[] = { "建", "除", "满", "平", "定", "执", "破",
			"危", "成", "收", "开", "闭" };

	/**
	 * Row is the heaven star value and column the door value. JieXiGong adds the entry, and adds
	 * row 4 again for the palace holding star 2. For example, star 1 with door 0 scores -2.
	 */
	private static final byte[][] Xing_men = { { -1, -1, -1, -1, -1, 0, 2, -1, 2 },
			{ -2, -1, -1, -1, -1, 0, 2, -1, 2 }, { 1, 2, -2, -1, -1, 0, 2, -1, -1 },
			{ 1, 2, -1, -2, -1, 0, 2, -2, 2 }, { 1, 2, -1, -1, -2, 0, 1, -1, 2 },
			{ 1, 2, -1, -1, -1, 0, 2, -1, 2 }, { 1, 2, -1, -1, -2, 0, -1, -1, 2 },
			{ 1, 2, -1, -2, -1, 0, 2, -2, 2 }, { 1, 2, -2, -1, -1, 0, 2, -1, -1 } }; // 九星对应的八门

	/**
	 * Row is the earth stem and column the heaven stem, each 0 to 9. JieXiGong adds one entry per
	 * heaven-earth pair it checks. Row 1 is all zero, and earth 4 under heaven 2, for example,
	 * adds 1.
	 */
	private static final byte[][] Di_tian = {
			{ -1, 0, -1, -1, 2, -1, -1, -1, -1, -1 }, { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 },
			{ -1, 0, -1, 2, 2, 1, 1, 1, -1, -1 },
			{ -1, 0, 1, -1, 1, 1, -1, -1, 1, -1 }, { 1, 0, 1, 2, 1, -1, 1, -1, -1, 1 },
			{ 1, 0, 1, 2, 1, -1, 1, -1, -1, 1 },
			{ -1, 0, 2, 2, -1, -1, -1, -1, -1, -1 },
			{ -1, 0, -1, -1, 1, -1, -1, -1, -1, -1 },
			{ -1, 0, -1, 1, -1, -1, -1, -1, -1, -1 }, { -1, 0, 1, 1, 2, 1, -1, -1, -1, -1 } };

	/**
	 * Julian day of Gda2, the entered clock time before any solar correction. Every solar-term
	 * comparison in the ju, pillar and star methods uses it.
	 */
	private double m_dtmpsat;

	/**
	 * Calendar helper through which all date conversions, solar-term lookups and stem-branch
	 * encodings go.
	 */
	private CYiDate m_yiConn = new CYiDate();

	/**
	 * Used for the day and hour pillars. DateConvert may shift it to true solar time or local time
	 * when m_set.iDate is nonzero.
	 */
	private short[] Gda = new short[5]; // 公历时间

	/**
	 * Copy of the time before that shift. The year and month pillars, m_dtmpsat and GetGongDate
	 * read it.
	 */
	private short[] Gda2 = new short[5]; // 公历时间

	/**
	 * Lunar date from Gong_Nong, taken after a 23 o'clock time has been rolled to the next day.
	 */
	private short[] Nda = new short[5]; // 农历时间

	/**
	 * Four rows filled by GetJiuXing for year, month, day and hour. Column 0 is an index 0..8 into
	 * JiuXingRi, and column 1 is a direction of 1 or -1.
	 */
	private short[][] m_jiuXing = new short[4][2];
	/**
	 * Full text of the chart: HeadString starts it and the analysis methods append to it.
	 * GetPanDec returns it, and it stays null until HeadString first runs.
	 */
	private String m_strLink;

	private TQiMenInput m_input = new TQiMenInput(); // 排盘所有的输入

	private TQiMenSet m_set = new TQiMenSet(); // 排盘的设置

	/**
	 * Chart result for the current run: the five pillars, the yinYang flag, ju, xunHead, fu and
	 * shi data and the nine palaces. QiMenRun clears it with ClearData before each build.
	 */
	private TShiJiaInfo m_sjInfo = new TShiJiaInfo();
	/**
	 * Written by JieXiShiJia_Zhuan and read by grid index in JieBaGong and ClickJieBaGong, so
	 * those calls show the last analysed hour chart.
	 */
	private TGongInfo[] m_sjGongInfo = new TGongInfo[9]; // 九宫的数据

	/**
	 * Reloaded before each resource lookup, so it always holds the array loaded most recently.
	 */
	private ArrayAdapter m_adapter;

	/**
	 * Navigation bar under the board, in bitmap coordinates. It is public and is set again on
	 * every Draw_CallFunction.
	 */
	public Rect g_rcDate = new Rect();

	/**
	 * Size of the off-screen bitmap. Both values must be positive before the first successful
	 * QiMenRun, because Bitmap.createBitmap rejects zero sizes and the bitmap is made only once
	 * from them.
	 */
	public int m_scrWid;
	public int m_scrHei;

	/**
	 * Off-screen image that the Draw_ methods paint into through m_scCanvas; Draw_CallFunction
	 * copies it onto the caller's canvas.
	 */
	public Bitmap m_scBitmap = null;
	private Canvas m_scCanvas = null;
	private Rect m_scRect = new Rect();
	private Paint m_sPaint = new Paint();

	/**
	 * Keeps the activity and creates the nine TGongInfo objects, so that JieXiShiJia_Zhuan can
	 * write scores into them on the first analysis.
	 */
	public MQiMenEx(Activity par) {
		m_activi = par;

		for (int i = 0; i < 9; i++) {
			m_sjGongInfo[i] = new TGongInfo();
		}
	}

	/**
	 * Yuan of a year chart, 0 to 2, set in QiMenRun and shown by Draw_NianJia.
	 */
	private int m_nianYuan;

	/**
	 * Stem-branch value with stem 1 or 6 that a month chart steps back to; Draw_YueJia prints it.
	 */
	private int m_yueGanZhi;

	/**
	 * Yuan of a month chart, 0 to 2, computed as (ju - 1) / 3.
	 */
	private int m_yueYuan;

	/**
	 * Empty after a successful DateConvert, otherwise the reason text when DateConvert or the ju
	 * selection fails.
	 */
	public String G_errmsg;

	/**
	 * Base text size for drawing, default 40. The header lines use 6 less and the navigation bar 2
	 * less.
	 */
	private int m_fontSize;

	/**
	 * Loads the chart settings. pan and ju come from the low and high bytes of m_input.iSet, so an
	 * iSet of 0x0201 gives pan 1 and ju 2. The rest come from the private xa_qimen preferences,
	 * with 0 or false when a key is absent. It must run after m_input has been filled, as QiMenRun
	 * does.
	 */
	public void ReadSet() {
		SharedPreferences setting = m_activi.getSharedPreferences(
				"xa_qimen", Activity.MODE_PRIVATE);
		m_set.pan = (byte) (m_input.iSet & 0xff); // 只有这个的设置由排盘项目时决定
		m_set.ju = (byte) ((m_input.iSet >> 8) & 0xff);
		m_set.shen = (byte) setting.getInt("shen", 0);
		m_set.tianyi = (byte) setting.getInt("tianyi", 0);
		// These two flags are forced off whatever the preferences hold.
		m_set.jiugong = false;
		m_set.iDate = (byte) setting.getInt("idate", 0);
		m_set.baojian = false;
		m_set.anGan = (byte) setting.getInt("angan", 0);
		m_set.selYue = (byte) setting.getInt("selyue", 0);
		m_set.keJia = (byte) setting.getInt("kejia", 0);
		m_set.dishen = setting.getBoolean("dishen", false);
		m_fontSize = setting.getInt("fontsize", 40);
	}

	// 时间转换，得到公历时间的换算数据；以及阴阳历时间
	private boolean DateConvert() {

		// Returns false with G_errmsg set when the date cannot be used. Both branches end the same
		// way: Gda2 keeps the clock time and gives m_dtmpsat, Gda may be corrected, and the lunar
		// date is taken from a copy that a 23 o'clock hour moves to the next day.
		StringBuffer errstr = new StringBuffer();
		short[] tmpdata = new short[5];

		G_errmsg = "";
		// Lunar input: Nong_Gong writes the solar date into Gda and reports failure through
		// errstr.
		if (m_input.nlorgl == true) {
			if (m_yiConn.Nong_Gong(m_input.date, Gda, m_input.nlrun, errstr) == false) {
				G_errmsg = errstr.toString().trim();
				return false;
			}
			// The range is checked on the converted year before any time correction is applied.
			if ((Gda[0] < 1900) || (Gda[0] > 2050)) {
				G_errmsg = "时间越界，年份在1900到2050之间";
				return false;
			}
			int i;
			for (i = 0; i < 5; i++)
				Gda2[i] = Gda[i];
			// Computed before the correction below, so solar-term comparisons use the entered
			// clock time.
			m_dtmpsat = m_yiConn.Cal2Julian(Gda2); // 儒略日
			// Shifts Gda in place using the longitude. HeadString labels iDate 1 as true solar
			// time and the other nonzero value as local time.
			if (m_set.iDate > 0)
				m_yiConn.DateConvert(m_input.jingdu, Gda, m_set.iDate);
			// A separate copy, so that the day rollover below does not alter Gda itself.
			for (i = 0; i < 5; i++)
				tmpdata[i] = Gda[i];

			// 23点起算次日
			if (Gda[3] == 23)
				m_yiConn.IncDay(tmpdata);
			// Checked again after the rollover, so 23:00 on the last day of 2050 gives a 2051 date
			// and fails.
			if ((tmpdata[0] < 1900) || (tmpdata[0] > 2050)) {
				G_errmsg = "公、农历正常转换年份在1900到2050之间";
				return false;
			}
			// The leap-month flag is replaced by the one Gong_Nong returns for the computed lunar
			// date.
			m_input.nlrun = m_yiConn.Gong_Nong(tmpdata, Nda);

		} else {
			// Solar input: only the existence of the date is checked here, and the year range is
			// checked after the correction.
			if (m_yiConn.ChkDate(m_input.date) == false) {
				G_errmsg = "不存在这个日期";
				return false;
			}
			int i;
			for (i = 0; i < 5; i++)
				Gda[i] = m_input.date[i];

			for (i = 0; i < 5; i++)
				Gda2[i] = Gda[i];
			m_dtmpsat = m_yiConn.Cal2Julian(Gda2);
			if (m_set.iDate > 0)
				m_yiConn.DateConvert(m_input.jingdu, Gda, m_set.iDate);

			for (i = 0; i < 5; i++)
				tmpdata[i] = Gda[i];
			if (Gda[3] == 23)
				m_yiConn.IncDay(tmpdata);
			if ((tmpdata[0] < 1900) || (tmpdata[0] > 2050)) {
				G_errmsg = "公、农历正常转换年份在1900到2050之间";
				return false;
			}

			m_input.nlrun = m_yiConn.Gong_Nong(tmpdata, Nda);
		}
		return true;
	}

    /**
     * Fills m_sjInfo.Gz with the year, month, day, hour and ke values, where value % 10 is the
     * stem index, value % 12 the branch index, and 0 acts as 60. Year and day come from modulo-60
     * formulas, and month, hour and ke from EncGanZhi. Year and month use Gda2 and m_dtmpsat,
     * while day and hour use the possibly corrected Gda, so DateConvert must run first.
     */
    private void GetGz() {
        short[] nTemp = new short[5];

        // ------- 年干支填充（节气年换） -------
        int t1 = Gda2[0];

        // 取节气日期
        if (m_yiConn.GetJieQiDate(Gda2[0], (short) 2, true, nTemp) != 2 &&
                m_yiConn.GetJieQiDate(Gda2[0], (short) 3, true, nTemp) != 2)
            m_yiConn.GetJieQiDate(Gda2[0], (short) 1, true, nTemp);
        // The year turns at a solar term rather than on 1 January. nTemp holds the date from the
        // last GetJieQiDate call made: index 2 if that call returned 2, else index 3 if that one
        // returned 2, else index 1.
        double d1 = m_yiConn.Cal2Julian(nTemp);

        // Before that term, the previous year's pillar applies.
        if (m_dtmpsat < d1) t1--;

        // For example, year 1984 gives 2881 % 60 = 1, and 1983 gives 0.
        t1 = (t1 + 897) % 60; // 年干支

        m_sjInfo.Gz[0] = (short) t1;

        // ------- 月干支填充 -------
        t1 = m_sjInfo.Gz[0] % 10;
        // The month stem is counted from the year stem. The term number returned for the Gda2
        // month, reduced by one while the moment is still before that term, selects the month.
        int t2 = Gda2[1];
        int t4 = Gda2[0];
        if (t4 == 1582 && t2 == 10) t2 = 9;
        t2 = m_yiConn.GetJieQiDate((short) t4, (short) t2, true, nTemp); // 本节气是第几个节气

        d1 = m_yiConn.Cal2Julian(nTemp);
        if (m_dtmpsat < d1) t2--;

        // Term numbers of 1 or less wrap by 12. For example, year stem 1 with t2 = 3 gives stem (2
        // + 1 + 3 - 2) % 10 = 4 and branch 4.
        if (t2 <= 1) t2 += 12;
        t1 = (t1 * 2 + 1 + t2 - 2) % 10; // 月干
        t2 = (t2 + 1) % 12; // 月支
        m_sjInfo.Gz[1] = (short) m_yiConn.EncGanZhi(t1, t2); // 月干支

        // ------- 日干支填充 -------

        t1 = (int) Math.floor(m_yiConn.Cal2Julian(Gda) - 1410960.5);
        // Day count from the Julian day of Gda; for example, a floored difference of 9 gives (9 +
        // 51) % 60 = 0.
        m_sjInfo.Gz[2] = (short) ((t1 + 51) % 60); // 日干支
        if (Gda[3] == 23) { // 23点起算次日
            m_sjInfo.Gz[2] = (short) ((m_sjInfo.Gz[2] + 1) % 60);
        }

        // ------- 时干支填充 -------
        t1 = m_sjInfo.Gz[2] % 10;
        // The hour stem is counted from the day stem, with stem index 0 treated as 5.
        t2 = Gda[3];
        if (t1 == 0) t1 = 5;
        // Odd hours belong to the next two-hour branch, and 23 wraps to 0. For example, day stem 1
        // at 13:00 gives t2 = 14, stem (2 - 1 + 7) % 10 = 8 and branch 8.
        if (t2 % 2 == 1) {
            t2++;
            t2 %= 24;
        } // 处理奇数小时
        t1 = (t1 * 2 - 1 + t2 / 2) % 10;
        t2 = (t2 / 2 + 1) % 12;
        m_sjInfo.Gz[3] = (short) m_yiConn.EncGanZhi(t1, t2);

        // ------- 分时干支填充 -------
        t1 = Gda[3] * 60 + Gda[4]; // 当日分钟数
        // The ke boundary is shifted back 55 minutes for sel 5 and 6 and 60 minutes otherwise,
        // then wrapped into 0..1439.
        switch (m_input.sel) {
            case 5:
                t1 -= 55;
                break;
            case 6: // 分六时
                t1 -= 55;
                break;
            default:
                t1 -= 60;
                break;
        }
        if (t1 < 0) t1 += 1440;

        // Each ten minutes advances one branch, giving 1 to 12, so the twelve ke repeat every two
        // hours. For example, 00:00 with sel 7 is 1380 minutes, and 138 % 12 + 1 = 7.
        t2 = (t1 / 10) % 12 + 1; // 分支
        // The ke stem is counted from the hour stem, again with 0 treated as 5.
        t1 = m_sjInfo.Gz[3] % 10;
        if (t1 == 0) t1 = 5;
        t1 = (t1 * 2 - 1 + t2 - 1) % 10;

        m_sjInfo.Gz[4] = (short) m_yiConn.EncGanZhi(t1, t2 % 12);
    }

    /**
     * Reads the yinYang flag and ju from Global.ZhiRundata using the day count since 1900-01-01 of
     * Gda. Each five-day block takes five bits and each table entry holds six blocks: the low four
     * bits are the ju and the next bit the yang flag. For example, day 40 gives block 8, entry 1
     * and bit offset 10. QiMenRun calls it only for 1900 to 2050.
     */
    private void ZiRunJu(boolean[] ayinyang, short[] ajushu) {
        int j, k, num;
        short[] nTemp = {1900, 1, 1, 0, 0};
        double d1, d2;

        d1 = m_yiConn.Cal2Julian(nTemp);
        d2 = m_yiConn.Cal2Julian(Gda);
        k = (int) Math.floor(d2 - d1); // 距 1900-01-01 的天数

        // 每5天一局，每个表项存6局，每局占5位
        k /= 5;
        num = Global.ZhiRundata[k / 6]; // 所在表项
        k = k % 6 * 5; // 表项内位偏移

        if (((num >> (k + 4)) & 1) == 1) { // 第5位为阴阳遁标志
            ayinyang[0] = true;
        } else ayinyang[0] = false;

        j = (num >> k) & 0xf; // 低4位为局数
        ajushu[0] = (short) j; // 得到局数
        m_sjInfo.jieYuan = -1; // 不按节气定元
    }

    /**
     * Selects yinYang and ju from the current solar term and the day pillar. It stores the term
     * index in the low byte of m_sjInfo.jieYuan and the yuan in the high byte, for HeadString.
     */
    private void ChaiJu(boolean[] ayinyang, short[] ajushu) {
        byte[] qiju = {1, 8, 3, 4, 9, 2, 7, 6}; // 每气起数
        short[] nTemp = new short[5];
        int t1;
        // wda holds the year and a month 1 to 12 derived from the month branch. A result below 1
        // wraps to 12, and the year also steps back when the year pillar belongs to the previous
        // year.
        short[] wda = {Gda2[0], (short) (m_sjInfo.Gz[1] % 12 - 1)};
        if (wda[1] < 1) {
            wda[1] += 12;
            t1 = (wda[0] + 897) % 60;
            if (m_sjInfo.Gz[0] != t1) wda[0]--;
        }
        // 先求出阴阳遁
        m_yiConn.GetJieQiDate_M(wda[0], wda[1], true, nTemp); // 取月令
        double dtmp1 = m_yiConn.Cal2Julian(nTemp);
        m_yiConn.GetJieQiDate_M(wda[0], wda[1], false, nTemp); // 取次月令
        double dtmp2 = m_yiConn.Cal2Julian(nTemp);
        // t1 starts as twice the month. It drops 2 before the first term, drops 1 between the two
        // terms, and stays unchanged on or after the second, which gives the current term number
        // mod 24.
        t1 = wda[1] * 2;
        if (m_dtmpsat < dtmp1) { // 不到月令
            t1 -= 2;
        } else if (m_dtmpsat >= dtmp2) { // 已过次月令
        } else { // 未过次月令，在月令后
            t1--;
        }
        t1 %= 24; // 当前节气号
        // Stored one lower, mod 24, as the index HeadString uses into Global.JieQiName.
        m_sjInfo.jieYuan = (short) ((t1 + 23) % 24);
        ayinyang[0] = t1 / 3 < 4; // 确定阴阳遁
        int gzpind = m_sjInfo.Gz[2];
        // A day value of 0 counts as 60. Values 1 to 5 give yuan 0, 6 to 10 give 1, 11 to 15 give
        // 2, and 16 to 20 give 0 again.
        if (gzpind == 0) gzpind = 60;
        gzpind = (gzpind - 1) / 5 % 3; // 按日干支取上中下元
        m_sjInfo.jieYuan |= gzpind << 8; // 高位存元
        int i;
        if (ayinyang[0]) i = 1;
        else i = -1;
        // qiju gives the starting ju of each group of three terms; yang adds and yin subtracts the
        // position in the group and six per yuan.
        int t3 = qiju[t1 / 3];
        // 气内顺取三元(顺加,逆减)，注意到 -1%9==-1 -9%9==0 9%9==0
        t3 = (t3 + t1 % 3 * i + gzpind * i * 6 + 36 - 18) % 9;
        // The sum is at least 1 - 2 - 12 + 18 = 5, so only an exact multiple of 9 reaches 0 and
        // becomes 9. For example, yang with t1 = 1 and yuan 1 gives (1 + 1 + 6 + 18) % 9 = 8, and
        // yin with t1 = 12 and yuan 2 gives (9 - 12 + 18) % 9 = 6.
        if (t3 <= 0) t3 += 9;
        ajushu[0] = (short) t3;
    }

    /**
     * Works like ChaiJu, but the yuan comes from the minutes elapsed since the latest term passed,
     * not from the day pillar.
     */
    private void MaoShanJu(boolean[] ayinyang, short[] ajushu) {
        byte[] qiju = {1, 8, 3, 4, 9, 2, 7, 6}; // 每气起数
        short[] nTemp = new short[5], wda = new short[2];
        int t1;
        double dtmp1, dtmp2, dtmp3;
        wda[0] = Gda2[0];
        wda[1] = (short) (m_sjInfo.Gz[1] % 12 - 1);
        if (wda[1] < 1) {
            wda[1] += 12;
            t1 = (wda[0] + 897) % 60;
            if (m_sjInfo.Gz[0] != t1) wda[0]--;
        }
        // 先求出阴阳遁
        m_yiConn.GetJieQiDate_M(wda[0], wda[1], true, nTemp); // 取月令
        dtmp1 = m_yiConn.Cal2Julian(nTemp);
        m_yiConn.GetJieQiDate_M(wda[0], wda[1], false, nTemp); // 取次月令
        dtmp2 = m_yiConn.Cal2Julian(nTemp);
        t1 = wda[1] * 2;
        if (m_dtmpsat < dtmp1) { // 不到月令
            t1 -= 2;
            wda[1]--;
            if (wda[1] < 1) {
                wda[1] = 12;
                wda[0]--;
            }
            m_yiConn.GetJieQiDate_M(wda[0], wda[1], false, nTemp); // 取上月次月令
            // dtmp3 ends as the start of the term the moment lies in: the previous month's second
            // term, this month's second term, or this month's first term.
            dtmp3 = m_yiConn.Cal2Julian(nTemp);
        } else if (m_dtmpsat >= dtmp2) { // 已过次月令
            dtmp3 = dtmp2;
        } else { // 未过次月令，在月令后
            t1--;
            dtmp3 = dtmp1;
        }
        t1 %= 24; // 当前节气号
        m_sjInfo.jieYuan = (short) ((t1 + 23) % 24);
        ayinyang[0] = t1 / 3 < 4; // 确定阴阳遁

        // 按交气后经过的分钟数定元，每五天一元
        int gzpind = (int) ((m_dtmpsat - dtmp3) * 1440); // 本气内分钟差
        // 7200 minutes is five days. For example, six days after the term is 8640 minutes, which
        // gives the middle yuan 1.
        if (gzpind < 7200) gzpind = 0; // 上元
        else if (gzpind >= 7200 && gzpind < 14400) gzpind = 1; // 中元
        else gzpind = 2; // 下元
        m_sjInfo.jieYuan |= gzpind << 8; // 高位存元
        int i;
        if (ayinyang[0]) i = 1;
        else i = -1;
        int t3 = qiju[t1 / 3];

        // 气内顺取三元
        t3 = (t3 + t1 % 3 * i + gzpind * i * 6 + 36 - 18) % 9;
        if (t3 <= 0) t3 += 9;
        ajushu[0] = (short) t3;
    }

    /**
     * Chooses yinYang and ju for ke charts. Setting keJia 0 uses only the hour pillar and the
     * ikeju table and clears jieYuan. Setting 1 repeats ChaiJu with the yuan taken from the hour
     * pillar. Any other keJia value leaves both outputs unchanged.
     */
    private void KeJiaJu(boolean[] ayinyang, short[] ajushu) {
        byte[] qiju = {1, 8, 3, 4, 9, 2, 7, 6}; // 每气起数
        byte[][] ikeju = { // 阳遁、阴遁三元局数
                {1, 7, 4},
                {9, 3, 6}
        };
        short[] nTemp = new short[5], wda = new short[2];
        int t1;
        double dtmp1, dtmp2;

        if (m_set.keJia == 0) {
            // Hour branch 1 to 6 is yang and 7 to 12 is yin. For example, hour value 14 has branch
            // 2 (yang) and yuan (13 / 5) % 3 = 2, giving ju ikeju[0][2] = 4.
            t1 = m_sjInfo.Gz[3] % 12;
            if (t1 == 0) t1 = 12;
            ayinyang[0] = t1 < 7; // 确定阴阳遁
            int gzpind = m_sjInfo.Gz[3];
            if (gzpind == 0) gzpind = 60;
            gzpind = (gzpind - 1) / 5 % 3; // 按时干支取上中下元
            if (ayinyang[0]) ajushu[0] = ikeju[0][gzpind];
            else ajushu[0] = ikeju[1][gzpind];
            m_sjInfo.jieYuan = -1;
        }


        // The same term and ju steps as ChaiJu; only the yuan source differs.
        if (m_set.keJia == 1) {
            wda[0] = Gda2[0];
            wda[1] = (short) (m_sjInfo.Gz[1] % 12 - 1);
            if (wda[1] < 1) {
                wda[1] += 12;
                t1 = (wda[0] + 897) % 60;
                if (m_sjInfo.Gz[0] != t1) wda[0]--;
            }
            // 先求出阴阳遁
            m_yiConn.GetJieQiDate_M(wda[0], wda[1], true, nTemp); // 取月令
            dtmp1 = m_yiConn.Cal2Julian(nTemp);
            m_yiConn.GetJieQiDate_M(wda[0], wda[1], false, nTemp); // 取次月令
            dtmp2 = m_yiConn.Cal2Julian(nTemp);
            t1 = wda[1] * 2;
            if (m_dtmpsat < dtmp1) { // 不到月令
                t1 -= 2;
            } else if (m_dtmpsat >= dtmp2) { // 已过次月令
            } else { // 未过次月令，在月令后
                t1--;
            }
            t1 %= 24; // 当前节气号
            m_sjInfo.jieYuan = (short) ((t1 + 23) % 24);
            ayinyang[0] = t1 / 3 < 4; // 确定阴阳遁
            int gzpind = m_sjInfo.Gz[3];
            if (gzpind == 0) gzpind = 60;
            gzpind = (gzpind - 1) / 5 % 3; // 按时干支取上中下元
            m_sjInfo.jieYuan |= gzpind << 8; // 高位存元
            int i;
            if (ayinyang[0]) i = 1;
            else i = -1;
            int t3 = qiju[t1 / 3];
            // 气内顺取三元(顺加,逆减)，注意到 -1%9==-1 -9%9==0 9%9==0
            t3 = (t3 + t1 % 3 * i + gzpind * i * 6 + 36 - 18) % 9;
            if (t3 <= 0) t3 += 9;
            ajushu[0] = (short) t3;
        }
    }

    /**
     * Sets yinYang and ju directly in m_sjInfo for sel 5 and 6. It is yin from the second term of
     * month 6 up to that of month 12 in Gda's year, and yang otherwise. The ju is the sum of the
     * year branch, the month, the lunar day, the hour branch and, for sel 6, the ke branch, taken
     * mod 9 with 0 read as 9.
     */
    private void YinPanJu() {
        short[] nTemp = new short[5];
        double dtmp1, dtmp2;
        // 确定阴阳遁
        m_yiConn.GetJieQiDate_M(Gda[0], (short) 6, false, nTemp); // 夏至
        dtmp1 = m_yiConn.Cal2Julian(nTemp);
        m_yiConn.GetJieQiDate_M(Gda[0], (short) 12, false, nTemp); // 冬至
        dtmp2 = m_yiConn.Cal2Julian(nTemp);
        m_sjInfo.yinYang = !((m_dtmpsat >= dtmp1) && (m_dtmpsat < dtmp2));
        // 起局数
        int t1 = m_sjInfo.Gz[0] % 12; // 年支
        if (t1 == 0) t1 = 12;
        int count = t1;
        if (m_set.selYue == 1) { // 节令月
            // The term month counts from branch 3, so branch 3 gives 1 and branch 2 gives 12.
            t1 = m_sjInfo.Gz[1] % 12 - 2; // 月支
            if (t1 < 1) t1 += 12;
        } else t1 = Nda[1]; // 农历月
        count += t1;
        count += Nda[2]; // 农历日
        t1 = m_sjInfo.Gz[3] % 12; // 时支
        if (t1 == 0) t1 = 12;
        count += t1;
        if (m_input.sel == 6) { // 分六时
            t1 = m_sjInfo.Gz[4] % 12; // 分支
            if (t1 == 0) t1 = 12;
            count += t1;
        }
        // For example, year branch 5, month 3, lunar day 10 and hour branch 1 sum to 19, which
        // gives ju 1.
        count %= 9;
        if (count == 0) count = 9;
        m_sjInfo.ju = (short) count;
    }

    /*
     八宫旋转（中五宫不动）
     参数：apos: 1(天盘八神), 2(天盘干与九星), 3(八门), 4(地盘八神)
             anum: 旋转步数
    */
    private void XuanZhuanPan(int apos, int anum) {
        // Copies the chosen layer from the eight ring cells, then writes slot i of Xuanxu8 from
        // slot (i - anum) mod 8, so every item moves anum slots clockwise. For example, with anum
        // 2 the start slot is 6, and the item at slot 6 lands on slot 0. Cell 4 is never read or
        // written, and any other apos changes nothing.
        byte[][] itmp = new byte[2][9];
        byte i, t1;
        for (i = 0; i < 8; i++) {
            t1 = Xuanxu8[i];
            switch (apos) {
                case 1: // 天盘八神
                    itmp[0][t1] = m_sjInfo.gong[t1].tianShen;
                    break;
                case 2: // 天盘干与九星
                    itmp[0][t1] = m_sjInfo.gong[t1].tianYi;
                    itmp[1][t1] = m_sjInfo.gong[t1].tianXing;
                    break;
                case 3: // 八门
                    itmp[0][t1] = m_sjInfo.gong[t1].ren;
                    break;
                case 4: // 地盘八神
                    itmp[0][t1] = m_sjInfo.gong[t1].diShen;
                    break;
            }
        }
        t1 = (byte) ((-anum + 8 * 2) % 8);
        for (i = 0; i < 8; i++) {
            byte t2 = Xuanxu8[i];
            byte t3 = Xuanxu8[t1];
            switch (apos) {
                case 1: // 天盘八神
                    m_sjInfo.gong[t2].tianShen = itmp[0][t3];
                    break;
                case 2: // 天盘干与九星
                    m_sjInfo.gong[t2].tianYi = itmp[0][t3];
                    m_sjInfo.gong[t2].tianXing = itmp[1][t3];
                    break;
                case 3: // 八门
                    m_sjInfo.gong[t2].ren = itmp[0][t3];
                    break;
                case 4: // 地盘八神
                    m_sjInfo.gong[t2].diShen = itmp[0][t3];
                    break;
            }
            t1 = (byte) ((t1 + 1) % 8);
        }
    }

    // 年家排盘：地盘干、旬首、值符、值使及各盘旋转
    private void GetNianJia() {
        // Both god tables hold 0 in cell 7, which is palace 1. A rotation of n steps therefore
        // carries god 0 n cells clockwise from palace 1.
        byte[] yin = new byte[]{6, 5, 3, 7, 4, 2, 8, 0, 1}; // 阴遁八神
        byte[] yang = new byte[]{3, 5, 6, 2, 4, 7, 1, 0, 8}; // 阳遁八神
        int i, t1, t2, t3, t4, iflag;

        for (i = 0; i < 9; i++) { // 九宫初始化
            m_sjInfo.gong[i].ren = gInit[i];
            m_sjInfo.gong[i].tianXing = gInit[i];
            m_sjInfo.gong[i].diXing = gInit[i];
            if (m_sjInfo.yinYang) {
                m_sjInfo.gong[i].tianShen = yang[i];
                m_sjInfo.gong[i].diShen = yang[i];
            } else {
                m_sjInfo.gong[i].tianShen = yin[i];
                m_sjInfo.gong[i].diShen = yin[i];
            }
        }

        // 由年干支求旬首
        t1 = m_sjInfo.Gz[0] - 1;
        if (t1 < 0) t1 += 60; // 防负数
        t1 /= 10;
        // Rounds down to the first value of its ten. For example, 23 gives 21, and 0 (59 after the
        // wrap) gives 51.
        m_sjInfo.xunHead = (short) (t1 * 10 + 1);
        if (m_sjInfo.yinYang) iflag = 1; // 阳遁顺排
        else iflag = -1; // 阴遁逆排
        // 先排地盘九宫干
        t1 = 5; // 从戊起排
        t2 = m_sjInfo.ju - 1; // 局数所在宫
        // Starting at palace ju, stems 5 to 9, then 0, then 4, 3, 2 are laid on palace numbers
        // stepping +1 for yang and -1 for yin through gongx. For example, ju 1 yang puts 5 on
        // palace 1, 6 on palace 2 and 2 on palace 9.
        for (i = 0; i < 9; i++) {
            t3 = gongx[t2];
            m_sjInfo.gong[t3].tianYi = (byte) t1;
            m_sjInfo.gong[t3].diYi = (byte) t1;
            if (i < 5) {
                t1++;
                t1 %= 10;
            } else if (i == 5) t1 = 4;
            else t1--;
            t2 = (t2 + iflag + 18) % 9;
        } // 排完地盘九宫干

        // 找旬首所遁之仪在地盘的宫位
        t1 = ((m_sjInfo.xunHead - 1) / 10 + 5) % 10; // 旬首所遁之仪
        // The walk starts at Xuanxu slot 6, which is palace 1, and t2 counts the ring cells
        // passed, skipping the centre. It therefore ends as the number of clockwise steps from
        // palace 1. For example, xunHead 1 looks for stem 5.
        t2 = 0; // 宫序初值
        t4 = 6;
        for (i = 0; i < 9; i++) {
            t3 = Xuanxu[t4];
            int t5 = m_sjInfo.gong[t3].diYi;
            if (t1 == t5) break;
            t4++;
            t4 %= 9;
            if (t3 != 4) t2++; // 跳过中五宫计数
        }
        t1 = Xuanxu[t4];
        m_sjInfo.fu = m_sjInfo.gong[t1].tianXing; // 值符星
        m_sjInfo.shi = m_sjInfo.gong[t1].ren; // 值使门
        // When the stem sits in the centre, door value 2 and the slot of cell 2 stand in, and 5 is
        // the step count from palace 1 to cell 2.
        if (t1 == 4) {
            m_sjInfo.shi = 2;
            t4 = 2;
            t2 = 5;
        } // 中五宫寄宫
        byte zsgong = JiugongN[t1]; // 值符原宫
        XuanZhuanPan(1, t2); // 旋转天盘八神
        XuanZhuanPan(4, t2); // 旋转地盘八神

        // ---- 年干不是旬首时，值符、值使随年干转动 ----
        if (m_sjInfo.Gz[0] != m_sjInfo.xunHead) {
            // 找年干在地盘的宫位
            t1 = m_sjInfo.Gz[0] % 10; // 年干
            t2 = 0; // 宫序初值
            int j = t4;
            // The second search continues from the slot of the xunHead palace, so t2 counts steps
            // from there to the year stem.
            for (i = 0; i < 9; i++) {
                t3 = Xuanxu[t4];
                int t5 = m_sjInfo.gong[t3].diYi;
                if (t1 == t5) break;
                t4++;
                t4 %= 9;
                if (t3 != 4) t2++; // 跳过中五宫计数
            }
            m_sjInfo.fuGong = JiugongN[Xuanxu[t4]];
            // A search that ends at the centre has counted every ring cell through cell 8, which
            // equals the steps to cell 7. Taking 3 off retargets cell 2, palace 2. For example,
            // from slot 6 the count is 8 and becomes 5.
            if (m_sjInfo.fuGong == 5) {
                t2 -= 3;
                if (t2 < 0) t2 += 8;
            } // 落中五宫的处理
            // Rotating by t2 carries the star and stem of the xunHead palace onto the palace of
            // the year stem.
            XuanZhuanPan(2, t2); // 旋转天盘干与九星
            XuanZhuanPan(1, t2); // 旋转天盘八神
            t4 = j;
            // 求值使落宫
            t1 = m_sjInfo.Gz[0]; // 取年干支
            if (t1 == 0) t1 = 60;
            t1 -= m_sjInfo.xunHead;
            if (!m_sjInfo.yinYang) t1 = -t1;
            t1 += zsgong;
            if (t1 > 9) t1 -= 9;
            if (t1 <= 0) t1 += 9;
            m_sjInfo.shiGong = (byte) t1;
            // Palace 5 is searched as palace 2.
            if (t1 == 5) t1 = 2;
            // 求八门旋转步数
            t2 = 0; // 宫序初值
            // Counts the steps from the xunHead palace to the palace numbered t1, then turns the
            // doors by that many.
            for (i = 0; i < 9; i++) {
                t3 = Xuanxu[t4];
                int t5 = JiugongN[t3];
                if (t5 == t1) break;
                t4++;
                t4 %= 9;
                if (t3 != 4) t2++; // 跳过中五宫计数
            }
            XuanZhuanPan(3, t2); // 旋转八门
        } else {
            m_sjInfo.fuGong = zsgong;
            m_sjInfo.shiGong = zsgong;
        } // 年干就是旬首时值符、值使都在原宫
    }

	/**
	 * Month chart: the same steps as GetNianJia, driven by the month pillar m_sjInfo.Gz[1] and the
	 * ju that QiMenRun sets before the call. It resets each palace, lays earth and heaven stems
	 * from palace ju, and turns the gods to the xunHead stem. When the month is not its own
	 * xunHead, it also turns stars, stems and doors.
	 */
	private void GetYueJia() {
		int i, t, m;
		final int[] yin = { 6, 5, 3, 7, 4, 2, 8, 0, 1 };
		final int[] yang = { 3, 5, 6, 2, 4, 7, 1, 0, 8 };
		for (i = 0; i < 9; i++) {
			m_sjInfo.gong[i].ren = gInit[i];
			m_sjInfo.gong[i].tianXing = gInit[i];
			m_sjInfo.gong[i].diXing = gInit[i];
			if (m_sjInfo.yinYang) {
				m_sjInfo.gong[i].tianShen = (byte) yang[i];
				m_sjInfo.gong[i].diShen = (byte) yang[i];
			} else {
				m_sjInfo.gong[i].tianShen = (byte) yin[i];
				m_sjInfo.gong[i].diShen = (byte) yin[i];
			}
		}
		// 确定旬头
		t = (m_sjInfo.Gz[1] - 1);
		if (t < 0)
			t += 60;
		t /= 10;
		m_sjInfo.xunHead = (short) (t * 10 + 1);
		if (m_sjInfo.yinYang)
			t = 1;
		else
			t = -1;
		m = 5;
		int pos = m_sjInfo.ju - 1;
		// Lays stems 5 to 9, then 0, 4, 3, 2 on successive palace numbers from palace ju, forward
		// for yang and backward for yin.
		for (i = 0; i < 9; i++) {
			int gongno = gongx[pos];
			m_sjInfo.gong[gongno].tianYi = (byte) m;
			m_sjInfo.gong[gongno].diYi = (byte) m;
			if (i < 5) {
				m++;
				m %= 10;
			} else {
				if (i == 5)
					m = 4;
				else
					m--;
			}
			pos = (pos + t + 18) % 9;
		}
		// 以甲旬头的配日定甲子所在宫
		m = ((m_sjInfo.xunHead - 1) / 10 + 5) % 10;
		// m now holds the stem hidden under xunHead: head 1 gives 5, 11 gives 6, and so on up to
		// 51, which gives 0. The walk from slot 6 counts ring steps in pos.
		int p = 6;
		pos = 0;
		for (i = 0; i < 9; i++) {
			int gongno = Xuanxu[p];
			int cur = m_sjInfo.gong[gongno].diYi;
			if (m == cur)
				break;
			p++;
			p %= 9;
			if (gongno != 4)
				pos++;
		}
		m = Xuanxu[p];
		m_sjInfo.fu = m_sjInfo.gong[m].tianXing;
		m_sjInfo.shi = m_sjInfo.gong[m].ren;
		// Centre case: door value 2 and slot 2 stand in, with 5 being the steps from palace 1 to
		// cell 2.
		if (m == 4) {
			m_sjInfo.shi = 2;
			p = 2;
			pos = 5;
		}
		int qishen = JiugongN[m];
		XuanZhuanPan(1, pos);
		XuanZhuanPan(4, pos); // 定天盘
		// A month equal to its xun head needs no turning, so both palaces fall back to qishen.
		if (m_sjInfo.Gz[1] != m_sjInfo.xunHead)
		{
			m = m_sjInfo.Gz[1] % 10;
			pos = 0;
			int j = p;
			for (i = 0; i < 9; i++)//确定旬干，计算直符所指的时干支
			{
				int gongno = Xuanxu[j];
				int cur = m_sjInfo.gong[gongno].diYi;
				if (m == cur)
					break;
				j++;
				j %= 9;
				if (gongno != 4)
					pos++;
			}
			m_sjInfo.fuGong = JiugongN[Xuanxu[j]];                   
			// A search ending at the centre leaves the count at the steps to cell 7, so
			// subtracting 3 retargets cell 2.
			if (m_sjInfo.fuGong == 5) 
			{                  
				pos -= 3;
				if (pos < 0)
					pos += 8;
			}
			XuanZhuanPan(2, pos);
			XuanZhuanPan(1, pos);// 天盘转动
			t = p;
			// A month value of 0 counts as 60 before its distance from xunHead is taken.
			m = m_sjInfo.Gz[1];
			if (m == 0)
				m = 60;
			m -= m_sjInfo.xunHead;
			if (!m_sjInfo.yinYang)
				m = -m;
			m = m + qishen;
			if (m > 9)
				m -= 9;
			if (m <= 0)
				m += 9;
			m_sjInfo.shiGong = (byte) m;
			if (m == 5)
				m = 2;
			pos = 0;
			for (i = 0; i < 9; i++)// 求时宫相对起点的步数
			{
				int gongno = Xuanxu[t];
				int cur = JiugongN[gongno];
				if (cur == m)
					break;
				t++;
				t %= 9;
				if (gongno != 4)
					pos++;
			}
			XuanZhuanPan(3, pos);
		} else
		{
			m_sjInfo.fuGong = (byte) qishen;
			m_sjInfo.shiGong = (byte) qishen;
		}
	}

	/**
	 * Builds the day chart into pos. pos[0] gets a god index 0 to 8 for each cell, pos[1] a door
	 * value for each outer cell, and pos[2] each cell's palace number mod 9. ydun[0] reports yang.
	 * It reads only Gda, m_dtmpsat and the day pillar, so it can be called again at draw time.
	 */
	private void GetRiJia(byte pos[][], boolean[] ydun) {
		final int[] rimen = { 1, 8, 3, 4, 0, 2, 7, 6 };
		short[] nTemp = new short[5];
		int i;
		short m;
		for (i = 0; i < 9; i++) {
			pos[2][i] = gInit[i];
		}
		// 阴阳遁
		m_yiConn.GetJieQiDate_M(Gda[0], (short) 6, false, nTemp);
		double dtmp = m_yiConn.Cal2Julian(nTemp);
		m_yiConn.GetJieQiDate_M(Gda[0], (short) 12, false, nTemp);
		double dtmp2 = m_yiConn.Cal2Julian(nTemp);
		// Yin (m = -1) from the second term of month 6 up to that of month 12, yang otherwise.
		if ((m_dtmpsat >= dtmp) && m_dtmpsat < dtmp2)
			m = -1;
		else
			m = 1;
		ydun[0] = m == 1;
		int p, j;
		j = m_sjInfo.Gz[2];
		if (j == 0)
			j = 60;
		// The start palace comes from the day value. For example, yang with value 1 gives 8, so
		// palace 8 gets god 0 and the gods then run forward by palace number.
		if (m == 1)
			p = (j + 7) % 9;
		else
			p = (3 - j + 81) % 9;
		if (p <= 0)
			p += 9;
		p--;
		for (i = 0; i < 9; i++)// 阴阳分别顺、逆
		{
			int tmp = i * m;
			j = gongx[(p + tmp + 18) % 9];
			pos[0][j] = (byte) i;
		}
		// Every three day values move the door start one palace. Both branches skip index 4, so
		// gongx never yields the centre. For example, value 13 gives (12 / 3) % 8 = 4, yang makes
		// it 5, and gongx[5] = 8.
		int gpos = m_sjInfo.Gz[2] - 1;
		if (gpos < 0)
			gpos += 60;
		gpos = gpos / 3 % 8;
		if (m == 1) {
			if (gpos >= 4)
				gpos++;
		} else {
			gpos = 8 - gpos;
			if (gpos <= 4)
				gpos--;
		}

		// Finds the ring slot of that cell, which always exists because the cell is never the
		// centre.
		for (i = 0; i < 8 && gongx[gpos] != Xuanxu8[i]; i++)
			;
		int z = i;
		// Odd day values place rimen clockwise from that slot and even ones anticlockwise; +24
		// keeps the index positive.
		m = (short) (m_sjInfo.Gz[2] % 2 == 1 ? 1 : -1);
		for (i = 0; i < 8; i++) {
			j = (((m * i) + z + 24) % 8);
			j = Xuanxu8[j];
			pos[1][j] = (byte) rimen[i];
		}
	}

	/**
	 * Fills the flying-palace data for the hour branch: twelve shen and twelve xing indexes spread
	 * over the branch cells, stems 1 to 9 and 0 flown from the hour branch's palace, and the eight
	 * doors laid clockwise from the next palace. Draw_FeiGong reads shen1, shen2, xing1, xing2,
	 * gan and men.
	 */
	private void GetFeiGongQi(TFeiGongGong[] gong) {
		final int[] rimen = { 1, 8, 3, 4, 0, 2, 7, 6 };
		int i;
		// gongx with an extra 4 at the end, so ten stems fly over ten slots and the centre
		// receives two.
		byte[] feigong = { 7, 2, 3, 0, 4, 8, 5, 6, 1, 4 };
		// feizhi is the same mapping as ZhiToGong. yindun picks shen1 and xing1 (value 1) or shen2
		// and xing2 (value 2), so corner cells holding two branches use both slots.
		byte[] feizhi = { 8, 7, 6, 6, 3, 0, 0, 1, 2, 2, 5, 8 };
		byte[] yindun = { 2, 1, 2, 1, 1, 2, 1, 1, 1, 2, 1, 1 };
		byte p;
		byte qilong = (byte) (m_sjInfo.Gz[3] % 12);
		p = 0;
		// The hour's own branch gets index 0, and the rest follow in branch order.
		for (i = 0; i < 12; i++) {
			p = (byte) ((qilong + i) % 12);
			p = feizhi[p];
			if (yindun[(qilong + i) % 12] == 1)
				gong[p].shen1 = (byte) i;
			else
				gong[p].shen2 = (byte) i;
		}
		// Xing12 starts from a branch set by the hour branch pair. For example, branches 0 and 6
		// start at 7, so branch 7 gets index 0.
		switch (qilong) {
		case 0:
		case 6:
			p = 7;
			break;
		case 1:
		case 7:
			p = 9;
			break;
		case 2:
		case 8:
			p = 11;
			break;
		case 3:
		case 9:
			p = 1;
			break;
		case 4:
		case 10:
			p = 3;
			break;
		case 5:
		case 11:
			p = 5;
			break;
		default:
			break;
		}
		for (i = 0; i < 12; i++) {
			int j = feizhi[(p + i) % 12];
			if (yindun[(p + i) % 12] == 1)
				gong[j].xing1 = (byte) i;
			else
				gong[j].xing2 = (byte) i;
		}
		// The start slot is the palace value of the hour branch's cell minus 1, with palace 9
		// (value 0) wrapping to 8.
		p = (byte) (gInit[feizhi[qilong]] - 1);
		if (p < 0)
			p += 9;
		int j;
		int r = 1;
		for (i = 0; i < 10; i++) {
			j = feigong[p];
			// The centre appears at slots 4 and 9. The stem from slot 4 goes into shen1 and the
			// one from slot 9 into shen2, and Draw_FeiGong shows these two as stems.
			if (j == 4) {
				if (p == 4)
					gong[j].shen1 = (byte) r;
				else
					gong[j].shen2 = (byte) r;

			} else
				gong[j].gan = (byte) r;
			// Stems run 1 to 9 and then 0.
			r++;
			r %= 10;
			p++;
			p %= 10;
		}
		// Doors start at the palace after the hour branch's palace, with 5 skipped to 6. Palace 9
		// (value 0) is followed by palace 1.
		p = gInit[feizhi[qilong]];
		p++;
		if (p == 5)
			p = 6;
		p--;
		if (p < 0)
			p += 9;
		j = gongx[p];
		for (i = 0; i < 8 && Xuanxu8[i] != j; i++)
			;
		p = (byte) i;
		for (i = 0; i < 8; i++) {
			j = Xuanxu8[(p + i) % 8];
			gong[j].men = (byte) rimen[i];
		}
	}

	/**
	 * Builds the flying-palace hour chart: gods, stars, heaven stems and doors are laid on
	 * successive palace numbers from fuGong or shiGong instead of being turned around the ring.
	 */
	private void GetShiJia_Fei() {
		int i;
		final int[] yin = { 6, 5, 3, 7, 4, 2, 8, 0, 1 };
		final int[] yang = { 3, 5, 6, 2, 4, 7, 1, 0, 8 };
		int gongno = 0;
		short[] gz = new short[5];
		for (i = 0; i < 5; i++) {
			gz[i] = m_sjInfo.Gz[i];
		}
		
		// For sel 7 the hour and ke pillars take the day and hour slots, so ke charts reuse the
		// same steps.
		if (m_input.sel == 7)
		{
			gz[2] = m_sjInfo.Gz[3];
			gz[3] = m_sjInfo.Gz[4];	
		}	
		// diShen is not reset here; the last loop writes it.
		for (i = 0; i < 9; i++) {

			m_sjInfo.gong[i].ren = gInit[i];
			m_sjInfo.gong[i].tianXing = gInit[i];
			m_sjInfo.gong[i].diXing = gInit[i];
			if (m_sjInfo.yinYang)
				m_sjInfo.gong[i].tianShen = (byte) yang[i];
			else
				m_sjInfo.gong[i].tianShen = (byte) yin[i];
		}
		int t = (gz[3] - 1);
		if (t < 0)
			t += 60;
		t /= 10;
		m_sjInfo.xunHead = (short) (t * 10 + 1);
		if (m_sjInfo.yinYang)
			t = 1;
		else
			t = -1;
		int m = 5;
		int pos = m_sjInfo.ju - 1;
		for (i = 0; i < 9; i++) {
			gongno = gongx[pos];
			m_sjInfo.gong[gongno].diYi = (byte) m;
			if (i < 5) {
				m++;
				m %= 10;
			} else {
				if (i == 5)
					m = 4;
				else
					m--;
			}
			pos = (pos + t + 18) % 9;
		}
		// This search does not count steps. It only locates the cell whose star and door become fu
		// and shi.
		m = ((m_sjInfo.xunHead - 1) / 10 + 5) % 10;
		int p = 6;
		for (i = 0; i < 9; i++) {
			gongno = Xuanxu[p];
			int cur = m_sjInfo.gong[gongno].diYi;
			if (m == cur)
				break;
			p++;
			p %= 9;
		}
		m = Xuanxu[p];
		m_sjInfo.fu = m_sjInfo.gong[m].tianXing;
		m_sjInfo.shi = m_sjInfo.gong[m].ren;
		byte qishen = JiugongN[m];
		// When the pillar is not its own xunHead, the search continues to the pillar's stem for
		// fuGong. shiGong then comes from the same distance formula as the turning charts, without
		// remapping palace 5.
		if (gz[3] != m_sjInfo.xunHead) {
			m = gz[3] % 10;
			for (i = 0; i < 9; i++)//确定旬干，计算直符所指的时干支
			{
				gongno = Xuanxu[p];
				int cur = m_sjInfo.gong[gongno].diYi;
				if (m == cur)
					break;
				p++;
				p %= 9;
			}
			m_sjInfo.fuGong = (JiugongN[Xuanxu[p]]);  
			m = gz[3];                 
			if (m == 0)
				m = 60;
			m -= m_sjInfo.xunHead;
			if (!m_sjInfo.yinYang)
				m = -m;
			m = m + qishen;
			if (m > 9)
				m -= 9;
			if (m <= 0)
				m += 9;
			m_sjInfo.shiGong = (byte) m;
		} else {
			m_sjInfo.fuGong = qishen;
			m_sjInfo.shiGong = qishen;
		}
		// Finds the cell whose earth star equals fu. Because diXing was just reset to gInit, this
		// is fu's home palace, and qishen becomes its number minus 1.
		p = 6;
		for (i = 0; i < 9; i++) {
			gongno = Xuanxu[p];
			int cur = m_sjInfo.gong[gongno].diXing;
			if (m_sjInfo.fu == cur)
				break;
			p++;
			p %= 9;
		}
		qishen = (byte) (JiugongN[gongno] - 1);
		if (m_sjInfo.yinYang)
			t = 1;
		else
			t = -1;
		// From fuGong, gods 0..8 and successive stars go forward for yang or backward for yin by
		// palace number. Each heaven stem is copied from the earth stem of the palace the same
		// distance from the star's home, and +27 keeps indexes positive. For example, fuGong 3 in
		// yang puts god 0 and star fu on palace 3 and god 1 on palace 4.
		for (i = 0; i < 9; i++) {
			int m0 = i * t;
			pos = (m_sjInfo.fuGong - 1 + m0 + 27) % 9;
			gongno = gongx[pos];
			m_sjInfo.gong[gongno].tianShen = (byte) (i % 9);
			m_sjInfo.gong[gongno].tianXing = (byte) ((m_sjInfo.fu + m0 + 27) % 9);
			int dGong = gongx[(qishen + m0 + 27) % 9];// 取星终落
			m_sjInfo.gong[gongno].tianYi = m_sjInfo.gong[dGong].diYi;
		}
		// Doors fly the same way from shiGong, starting with shi.
		for (i = 0; i < 9; i++) {
			int m0 = i * t;
			pos = (m_sjInfo.shiGong - 1 + m0 + 27) % 9;
			gongno = gongx[pos];
			m_sjInfo.gong[gongno].ren = (byte) ((m_sjInfo.shi + m0 + 27) % 9);
		}
		// Earth gods fly from fu's home palace.
		for (i = 0; i < 9; i++) {
			int m0 = i * t;
			pos = (qishen + m0 + 27) % 9;
			gongno = gongx[pos];
			m_sjInfo.gong[gongno].diShen = (byte) (i % 9);
		}
	}

    // Fills the palaces of the shi-jia chart: stars, gods, heaven and earth stems, fan/fu flags,
    // horse and void marks, and the hidden stems selected by the settings.
    private void GetShiJia_Zhuan()
    {
        // Palaces are reset to their home values, stems are laid from palace ju, the gods turn to
        // the xunHead stem, and stars, stems and doors turn when the pillar is not its own
        // xunHead.
        byte yin[] = { 6, 5, 3, 7, 4, 2, 8, 0, 1 };
        byte yang[] = { 3, 5, 6, 2, 4, 7, 1, 0, 8 };
        short Gz[] = new short[5];
        int iflag, t1, t2, t3 = 0;

        for (int i = 0; i < 5; i++)
        {
            Gz[i] = m_sjInfo.Gz[i];
        }
        // For sel 7 the hour and ke pillars take the day and hour slots of this local copy.
        if (m_input.sel == 7)
        {
            Gz[2] = m_sjInfo.Gz[3];
            Gz[3] = m_sjInfo.Gz[4];
        }
        for (int i = 0; i < 9; i++)
        {
            m_sjInfo.gong[i].ren =gInit[i];
            m_sjInfo.gong[i].tianXing = gInit[i];
            m_sjInfo.gong[i].diXing = gInit[i];
            if (m_sjInfo.yinYang)
            {
                m_sjInfo.gong[i].tianShen = yang[i];
                m_sjInfo.gong[i].diShen = yang[i];
            }
            else
            {
                m_sjInfo.gong[i].tianShen = yin[i];
                m_sjInfo.gong[i].diShen = yin[i];
            }
        }
        // xunHead of the pillar in Gz[3]; for example, 45 gives 41.
        t1 = Gz[3] - 1;
        if (t1 < 0)
        {
            t1 += 60;
        }
        t1 /= 10;
        m_sjInfo.xunHead = (short)(t1 * 10 + 1);
        if (m_sjInfo.yinYang)
        {
            iflag = 1;                                                 //第一次起宫动向
        }
        else
        {
            iflag = -1;
        }
        t1 = 5;
        t2 = m_sjInfo.ju - 1;
        // Earth stems, also copied as heaven stems, are laid from palace ju as in GetNianJia.
        for (int i = 0; i < 9; i++)
        {
            t3 = gongx[t2];
            m_sjInfo.gong[t3].tianYi = (byte)t1;
            m_sjInfo.gong[t3].diYi = (byte)t1;
            if (i < 5)
            {
                t1++;
                t1 %= 10;
            }
            else if (i == 5)
            {
                t1 = 4;
            }
            else
            {
                t1--;
            }
            t2 += iflag;
            t2 += 18;
            t2 %= 9;
        }
        // Locates the xunHead stem by walking from cell 7, and counts ring steps in t2, the amount
        // by which the gods are turned.
        t1 = ((m_sjInfo.xunHead - 1) / 10 + 5) % 10;
        t2 = 0;
        iflag = 6;
        for (int i = 0; i < 9; i++)
        {
            t3 = Xuanxu[iflag];
            int j1 = m_sjInfo.gong[t3].diYi;
            if (t1 == j1)
            {
                break;
            }
            iflag++;
            iflag %= 9;
            if (t3 != 4)
            {
                t2++;
            }
        }
        t1 = Xuanxu[iflag];
        m_sjInfo.fu = m_sjInfo.gong[t1].tianXing;
        m_sjInfo.shi = m_sjInfo.gong[t1].ren;
        // Centre case: door value 2, slot 2 and 5 steps stand in for palace 2.
        if (t1== 4)
        {
            m_sjInfo.shi = 2;
            iflag = 2;
            t2 = 5;
        }
        int zsgong = JiugongN[t1];
        XuanZhuanPan(1, t2);
        XuanZhuanPan(4, t2);
        if (Gz[3] != m_sjInfo.xunHead)
        {
            t1 = Gz[3] % 10;
            t2 = 0;
            int j = iflag;
            for (int i = 0; i < 9; i++)
            {
                t3 = Xuanxu[iflag];
                int j1 = m_sjInfo.gong[t3].diYi;
                if (t1 == j1)
                {
                    break;
                }
                iflag++;
                iflag %= 9;
                if (t3 != 4)
                {
                    t2++;
                }
            }
            m_sjInfo.fuGong = JiugongN[Xuanxu[iflag]];
            // A centre result counts the steps to cell 7, so subtracting 3 targets cell 2.
            if (m_sjInfo.fuGong == 5)
            {
                t2 -= 3;
                if (t2 < 0)
                {
                    t2 += 8;
                }

            }
            XuanZhuanPan(2, t2);
            XuanZhuanPan(1, t2);
            iflag = j;
            // Same distance formula as GetNianJia. For example, value 24 with head 21 and original
            // palace 8 gives shiGong 2 for yang.
            t1 = Gz[3];
            if (t1 == 0)
            {
                t1 = 60;
            }
            t1 -= m_sjInfo.xunHead;
            if (!m_sjInfo.yinYang)
            {
                t1 = -t1;
            }
            t1 += zsgong;
            if (t1 > 9)
            {
                t1 -= 9;
            }
            if (t1 <= 0)
            {
                t1 += 9;
            }
            m_sjInfo.shiGong = (byte)t1;

            if (t1 == 5)
            {
                t1 = 2;
            }
            t2 = 0;
            for (int i = 0; i < 9; i++)
            {
                t3 = Xuanxu[iflag];
                int j1 = JiugongN[t3];
                if (j1 == t1)
                {
                    break;
                }
                iflag++;
                iflag %= 9;
                if (t3 != 4)
                {
                    t2++;
                }
            }
            XuanZhuanPan(3, t2);
        }
        else
        {
            m_sjInfo.fuGong = (byte)zsgong;
            m_sjInfo.shiGong = (byte)zsgong;
        }
        // With tianyi set to 1, the heaven stems are laid again from the palace holding star 6, in
        // the same order as the earth stems. The search only advances over ring cells; if no ring
        // cell holds star 6 it stops on the centre, so t3 ends as 4.
        if (m_set.tianyi == 1)
        {
            iflag = 6;
            for (int i = 0; i < 9; i++)
            {
                t3 = Xuanxu[iflag];
                if (t3 != 4)
                {
                    if (m_sjInfo.gong[t3].tianXing == 6)
                    {
                        break;
                    }
                    iflag++;
                    iflag %= 9;
                }
            }
            t2 = JiugongN[t3] - 1;
            if (m_sjInfo.yinYang)
            {
                iflag = 1;                                                 //第一次起宫动向
            }
            else
            {
                iflag = -1;
            }
            t1 = 5;
            for (int i = 0; i < 9; i++)
            {
                t3 = gongx[t2];
                m_sjInfo.gong[t3].tianYi = (byte)t1;
                if (i < 5)
                {
                    t1++;
                    t1 %= 10;
                }
                else if (i == 5)
                {
                    t1 = 4;
                }
                else
                {
                    t1--;
                }
                t2 += iflag;
                t2 += 18;
                t2 %= 9;
            }
        }
        
        // Each month branch pairs with the branch that makes a sum of 3 mod 12. For example,
        // branch 2 gives 1 and branch 4 gives 11.
        byte heZhi[]={ 3, 2, 1, 0, 11, 10, 9, 8, 7, 6, 5, 4 };
        
        m_sjInfo.yueJiang =heZhi[m_sjInfo.Gz[1] % 12];
        
        // fanFu becomes 2 when all four opposite ring pairs have their heaven and earth stems
        // swapped.
        int j = 0;
        for (int i = 0; i < 4; i++)
        {
            t1 = Xuanxu8[i];
            t2 = Xuanxu8[(i + 4) % 8];
            if (m_sjInfo.gong[t1].tianYi == m_sjInfo.gong[t2].diYi && m_sjInfo.gong[t1].diYi == m_sjInfo.gong[t2].tianYi)
            {
                j++;
            }
        }
        if (j == 4)
        {
            m_sjInfo.fanFu = 2;
        }
        // fanFu becomes 1 when all eight outer cells have equal heaven and earth stems. This check
        // runs second, so it wins when both hold.
        j = 0;
        for (int i = 0; i < 9; i++)
        {
            if (i != 4)
            {
                if (m_sjInfo.gong[i].tianYi == m_sjInfo.gong[i].diYi)
                {
                    j++;
                }
            }
        }
        if (j == 8)
        {
            m_sjInfo.fanFu = 1;
        }

        // The target branch depends on the hour branch group: 0, 4, 8 give 6; 1, 5, 9 give 3; 2,
        // 6, 10 give 0; and 3, 7, 11 give 9. The cell is found with ZhiToGong; for example, branch
        // 6 gives cell 0.
        switch (Gz[3] % 12)
        {
            case 0:
                {
                    t1 = 6; break;
                }
            case 4:
                {
                    t1 = 6; break;
                }
            case 8:
                {
                    t1 = 6; break;
                }
            case 1:
                {
                    t1 = 3; break;
                }
            case 5:
                {
                    t1 = 3; break;
                }
            case 9:
                {
                    t1 = 3; break;
                }
            case 2:
                {
                    t1 = 0; break;
                }
            case 6:
                {
                    t1 = 0; break;
                }
            case 10:
                {
                    t1 = 0; break;
                }
            case 3:
                {
                    t1 = 9; break;
                }
            case 7:
                {
                    t1 = 9; break;
                }
            case 11:
                {
                    t1 = 9; break;
                }
        }

        // Branches divisible by 3 are marked in slot 1 and others in slot 0. The drawing shows a
        // mark when either slot is set.
        t2 = ZhiToGong[t1];
        if (t1 % 3 == 1)
        {
            m_sjInfo.gong[t2].ma[0] = 1;
        }
        else if (t1 % 3 == 2)
        {
            m_sjInfo.gong[t2].ma[0] = 1;
        }
        else
        {
            m_sjInfo.gong[t2].ma[1] = 1;
        }
        // The two branches are 11 - 2k and the one after it, where k = (value - 1) / 10 is the
        // pillar's ten. For example, value 15 gives 9 and 10, and value 1 gives 11 and 0.
        for (int i = 0; i < 2; i++)
        {
            t1 = Gz[3] - 1;
            if (t1 < 0)
            {
                t1 += 60;
            }
            t1 = 11 - t1 / 10 * 2;
            if (i == 1)
            {
                t1++;
                t1 %= 12;
            }
            t2 = ZhiToGong[t1];
            if (t1 % 3 == 1)
            {
                m_sjInfo.gong[t2].kongWang[0] = 1;
            }
            else if (t1 % 3 == 2)
            {
                m_sjInfo.gong[t2].kongWang[0] = 1;
            }
            else
            {
                m_sjInfo.gong[t2].kongWang[1] = 1;
            }
        }
        // Hidden stems: anGan 2 lays them around all nine palaces from the shi palace. anGan 1
        // either lays them from the centre in the fanFu 1 case, or copies earth stems around the
        // ring.
        if (m_set.anGan != 0)
        {
            if (m_set.anGan == 2)
            {
                // The starting stem is the pillar's stem, or the hidden xunHead stem when the
                // pillar is its own xunHead.
                if (m_sjInfo.xunHead == Gz[3])
                {
                    t1 = ((m_sjInfo.xunHead - 1) / 10 + 5) % 10;
                }
                else
                {
                    t1 = Gz[3] % 10;
                }
                // t2 becomes a palace number minus 1 for gongx below. It is palace 2 (1) or palace
                // 5 (4) when the shi palace's earth stem already equals the start stem, and
                // shiGong - 1 otherwise.
                t2 = m_sjInfo.shiGong;
                t2 = gongx[t2 - 1];
                if (m_sjInfo.gong[t2].diYi == t1)
                {
                    if (m_sjInfo.shiGong == 5)
                    {
                        t2 = 1;
                    }
                    else
                    {
                        t2 = 4;
                    }
                }
                else
                {
                    t2 = m_sjInfo.shiGong;
                    t2--;
                }
                if (m_sjInfo.yinYang)
                {
                    iflag = 1;                                                 //第一次起宫动向
                }
                else
                {
                    iflag = -1;
                }
                // Stems follow the earth-stem cycle 5..9, 0, 4, 3, 2 from the start stem: 0 goes
                // to 4, 4 and 3 step down, 2 goes to 5, and the others step up. anGan[1] = 10
                // marks that there is no second stem.
                for (int i = 0; i < 9; i++)
                {
                    t3 = gongx[t2];
                    m_sjInfo.gong[t3].anGan[0] = (byte)t1;
                    m_sjInfo.gong[t3].anGan[1] = (byte)10;
                    if (t1 == 0)
                    {
                        t1 = 4;
                    }
                    else if (t1 == 4 || t1 == 3)
                    {
                        t1--;
                    }
                    else if (t1 == 2)
                    {
                        t1 = 5;
                    }
                    else
                    {
                        t1++;
                        t1 %= 10;
                    }
                    t2 += iflag;
                    t2 += 18;
                    t2 %= 9;
                }
            }
            if (m_set.anGan == 1)
            {
                if (m_sjInfo.xunHead == Gz[3])
                {
                    t1 = ((m_sjInfo.xunHead - 1) / 10 + 5) % 10;
                }
                else
                {
                    t1 = Gz[3] % 10;
                }
                // t3 = 1 when the start stem is both the heaven and earth stem of the shi palace,
                // or of cell 2 or the centre when shiGong is 5 or 2.
                t2 = m_sjInfo.shiGong;
                t2 = gongx[t2 - 1];
                if (m_sjInfo.shiGong == 5 || m_sjInfo.shiGong == 2)
                {
                    if ((t1 == m_sjInfo.gong[2].tianYi && t1 == m_sjInfo.gong[2].diYi) || (t1 == m_sjInfo.gong[4].tianYi && t1 == m_sjInfo.gong[4].diYi))
                    {
                        t3 = 1;
                    }
                    else
                    {
                        t3 = 0;
                    }
                }
                else
                {
                    if (t1 == m_sjInfo.gong[t2].tianYi && t1 == m_sjInfo.gong[t2].diYi)
                    {
                        t3 = 1;
                    }
                    else
                    {
                        t3 = 0;
                    }
                }
                m_sjInfo.gong[4].anGan[0] = (byte)10;
                // With fanFu 1 and that match, the stems are laid from palace 5 and zhongGan
                // records the first one. Otherwise zhongGan is 10.
                if (m_sjInfo.fanFu == 1 && t3 == 1)
                {
                    if (m_sjInfo.shiGong == 5 || m_sjInfo.shiGong == 2)
                    {
                        t1 = m_sjInfo.gong[2].diYi;
                    }
                    m_sjInfo.zhongGan = (byte)t1;
                    t2 = 4;
                    if (m_sjInfo.yinYang)
                    {
                        iflag = 1;                                                 //第一次起宫动向
                    }
                    else
                    {
                        iflag = -1;
                    }
                    for (int i = 0; i < 9; i++)
                    {
                        t3 = gongx[t2];
                        m_sjInfo.gong[t3].anGan[0] = (byte)t1;
                        m_sjInfo.gong[t3].anGan[1] = (byte)10;
                        if (t1 == 0)
                        {
                            t1 = 4;
                        }
                        else if (t1 == 4 || t1 == 3)
                        {
                            t1--;
                        }
                        else if (t1 == 2)
                        {
                            t1 = 5;
                        }
                        else
                        {
                            t1++;
                            t1 %= 10;
                        }
                        t2 += iflag;
                        t2 += 18;
                        t2 %= 9;
                    }
                }
                else
                {
                    m_sjInfo.zhongGan = (byte)10;
                    // Cell of the shi palace, with palace 5 read as 2, then its ring slot.
                    t2 = m_sjInfo.shiGong;
                    if (t2 == 5)
                    {
                        t2 = 2;
                    }
                    t2 = gongx[t2 - 1];
                    for (int i = 0; i < 8; i++)
                    {
                        if (Xuanxu8[i] == t2)
                        {
                            // From here t2 holds a slot of the Xuanxu8 ring, not a palace index.
                            t2 = i;
                            break;
                        }
                    }
                    // Finds, in grid order, the cell whose earth stem equals the start stem; the
                    // centre is read as cell 2.
                    for (j = 0; j < 9; j++)
                    {
                        if (t1 == m_sjInfo.gong[j].diYi)
                        {
                            break;
                        }

                    }
                    if (j == 4)
                    {
                        j = 2;
                    }
                    for (int i = 0; i < 8; i++)
                    {
                        if (Xuanxu8[i] == j)
                        {
                            t3 = i;
                            break;
                        }
                    }
                    // Walks both slots together eight times. The shi-side cell takes the earth
                    // stem of the stem-side cell, and when the stem side is cell 2 it takes both
                    // cell 2's and the centre's earth stems.
                    for (int i = 0; i < 8; i++)
                    {
                        if (Xuanxu8[t3] == 2)
                        {
                            m_sjInfo.gong[Xuanxu8[t2]].anGan[0] = m_sjInfo.gong[2].diYi;
                            m_sjInfo.gong[Xuanxu8[t2]].anGan[1] = m_sjInfo.gong[4].diYi;
                        }
                        else
                        {
                            m_sjInfo.gong[Xuanxu8[t2]].anGan[0] = m_sjInfo.gong[Xuanxu8[t3]].diYi;
                            m_sjInfo.gong[Xuanxu8[t2]].anGan[1] = 10;
                        }
                        t2++;
                        t2 %= 8;
                        t3++;
                        t3 %= 8;
                    }
                }
            }
        }
    }

	/**
	 * Builds the yin-plate chart for sel 5 and 6 with the yinYang flag and ju from YinPanJu. It
	 * uses the same turning steps as GetShiJia_Zhuan but leaves diShen untouched, ignores tianyi
	 * and the anGan setting, and always fills hidden stems by the anGan 1 rule. For sel 6 the hour
	 * and ke pillars take the day and hour slots.
	 */
	private void GetYinPan()
	{
		byte[] yin = { 6, 5, 3, 7, 4, 2, 8, 0, 1 };
		byte[] yang = { 3, 5, 6, 2, 4, 7, 1, 0, 8 };
		int i, j, k, m, l, val, val2;
		short[] Gz = new short[5];
		for (i = 0; i < 5; i++)
			Gz[i] = m_sjInfo.Gz[i];
		if (m_input.sel == 6)
		{
			Gz[2] = m_sjInfo.Gz[3];
			Gz[3] = m_sjInfo.Gz[4];
		}
		for (i = 0; i < 9; i++)
		{
			m_sjInfo.gong[i].ren = gInit[i];
			m_sjInfo.gong[i].tianXing = gInit[i];
			m_sjInfo.gong[i].diXing = gInit[i];
			if (m_sjInfo.yinYang)
				m_sjInfo.gong[i].tianShen = yang[i];
			else
				m_sjInfo.gong[i].tianShen = yin[i];
		}
		val = Gz[3] - 1; //旬头
		if (val < 0) val += 60;
		val /= 10;
		m_sjInfo.xunHead = (short)(val * 10 + 1);
		//Calc yi
		if (m_sjInfo.yinYang)
			m = 1;
		else
			m = -1;
		val = 5;
		val2 = m_sjInfo.ju - 1;
		for (i = 0; i < 9; i++)
		{
			l = gongx[val2];
			m_sjInfo.gong[l].tianYi = (byte)val;
			m_sjInfo.gong[l].diYi = (byte)val;
			// The values placed come out in the order 5,6,7,8,9,0,4,3,2, and the 伏吟 loop below steps
			// through the same cycle.
			if (i < 5) {val++; val %= 10;}
			else if (i == 5)
				val = 4;
			else
				val--;
			val2 = (val2 + m + 18) % 9;
		}
		val = ((m_sjInfo.xunHead - 1) / 10 + 5) % 10; //旬头干
		//Find shi 找时干
		val2 = 0;
		m = 6;
		for (i = 0; i < 9; i++)
		{
			k = Xuanxu[m];
			l = m_sjInfo.gong[k].diYi;
			if (val == l)
				break;
			m++;
			m %= 9;
			if (k != 4)
				val2++;
		}
		l = Xuanxu[m];
		m_sjInfo.fu = m_sjInfo.gong[l].tianXing;
		m_sjInfo.shi = m_sjInfo.gong[l].ren;
		if (l == 4)
		{
			m_sjInfo.shi = 2;
			m = 2;
			val2 = 5; // Spec for position 4
		}
		byte zsgong = JiugongN[l]; //九宫索引
		// Only the heaven gods turn here.
		XuanZhuanPan(1, val2);
		if (Gz[3] != m_sjInfo.xunHead)
		{
			val = Gz[3] % 10;
			val2 = 0;
			j = m;
			//Find fu
			for (i = 0; i < 9; i++)
			{
				k = Xuanxu[m];
				l = m_sjInfo.gong[k].diYi;
				if (val == l)
					break;
				m++;
				m %= 9;
				if (k != 4)
					val2++;
			}
			m_sjInfo.fuGong = JiugongN[Xuanxu[m]];
			if (m_sjInfo.fuGong == 5)
			{
				val2 -= 3; //Spec for gong 5
				if (val2 < 0)
					val2 = val2 + 8;
			}
			XuanZhuanPan(2, val2); //全盘横转
			XuanZhuanPan(1, val2);
			//Find shi
			m = j;
			// The pillar's distance from xunHead, reversed for yin, is added to the original
			// palace and wrapped into 1..9.
			val = Gz[3];
			if (val == 0) val = 60;
			val -= m_sjInfo.xunHead;
			if (m_sjInfo.yinYang == false) val = -val;
			val += zsgong;
			if (val > 9)
				val -= 9;
			if (val <= 0) val += 9;
			m_sjInfo.shiGong = (byte)val;
			if (val == 5) val = 2; // Spec gong 5
			val2 = 0;
			//now it solved 时宫
			for (i = 0; i < 9; i++)
			{
				k = Xuanxu[m];
				l = JiugongN[k];
				if (l == val)
					break;
				m++;
				m %= 9;
				if (k != 4)
					val2++;
			}
			XuanZhuanPan(3, val2); //天神串宫横转
		}
		else
		{
			m_sjInfo.fuGong = zsgong;  //九宫索引
			m_sjInfo.shiGong = zsgong; //九宫
		}
		//Setup zhu shi 月将（逐时行之）
		byte[] heZhi = { 3, 2, 1, 0, 11, 10, 9, 8, 7, 6, 5, 4 };
		m_sjInfo.yueJiang = heZhi[m_sjInfo.Gz[1] % 12]; //月将
		// 对宫天地仪互换则为反吟
		j = 0;
		for (i = 0; i < 4; i++)
		{
			val = Xuanxu8[i];
			val2 = Xuanxu8[(i + 4) % 8]; //对宫
			if (m_sjInfo.gong[val].tianYi 
				== m_sjInfo.gong[val2].diYi 
				&& m_sjInfo.gong[val].diYi 
				== m_sjInfo.gong[val2].tianYi)
			{
				j++;
			}
		}
		if (j == 4)
		{
			m_sjInfo.fanFu = 2;
		}
		// 各宫天地仪相同则为伏吟
		val2 = 0;
		for (i = 0; i < 9; i++)
		{
			if (i == 4) continue;
			if (m_sjInfo.gong[i].tianYi == m_sjInfo.gong[i].diYi)
				val2++;
		}
		if (val2 == 8) m_sjInfo.fanFu = 1;

		//马星
		switch ((Gz[3] % 12))
		{
		case 0:
		case 4:
		case 8:
			val2 = 6;
			break;
		case 1:
		case 5:
		case 9:
			val2 = 3;
			break;
		case 2:
		case 6:
		case 10:
			val2 = 0;
			break;
		case 3:
		case 7:
		case 11:
			val2 = 9;
			break;
		}
		// All four targets are looked up with ZhiToGong; for example, hour branch 1 gives 3 and
		// cell 6.
		val = ZhiToGong[val2];
		if (val2 % 3 == 1)
		{
			m_sjInfo.gong[val].ma[0] = 1;
		}
		else if (val2 % 3 == 2)
		{
			m_sjInfo.gong[val].ma[0] = 1;
		}
		else
		{
			m_sjInfo.gong[val].ma[1] = 1;
		}
		//空亡
		for (i = 0; i < 2; i++)
		{
			// For example, hour value 15 gives 14 / 10 = 1, so the void branches are 9 and 10.
			val = Gz[3] - 1;
			if (val < 0) val += 60;
			val = 11 - (val / 10) * 2;
			if (i == 1)
			{
				val++;
				val %= 12;
			}
			val2 = ZhiToGong[val];
			if (val % 3 == 1)
			{
				m_sjInfo.gong[val2].kongWang[0] = 1;
			}
			else if (val % 3 == 2)
			{
				m_sjInfo.gong[val2].kongWang[0] = 1;
			}
			else
			{
				m_sjInfo.gong[val2].kongWang[1] = 1;
			}
		}
		//中干
		if (m_sjInfo.xunHead == Gz[3])
			val2 = ((m_sjInfo.xunHead - 1) / 10 + 5) % 10; //旬头
		else
			val2 = Gz[3] % 10;
		// val starts as the shi palace's cell. m becomes 1 when the start stem sits as both heaven
		// and earth stem there, or in cell 2 or the centre when shiGong is 5 or 2.
		val = m_sjInfo.shiGong;
		val = gongx[val - 1];
		m = 0;
		if ((m_sjInfo.shiGong == 5 || m_sjInfo.shiGong == 2))
		{
			if (val2 == m_sjInfo.gong[2].tianYi
				&& val2 == m_sjInfo.gong[2].diYi)
				m = 1;
			else if (val2 == m_sjInfo.gong[4].tianYi
				&& val2 == m_sjInfo.gong[4].diYi)
				m = 1;
		}
		else
		{
			if (val2 == m_sjInfo.gong[val].tianYi
				&& val2 == m_sjInfo.gong[val].diYi)
				m = 1;
		}
		// The centre's first hidden stem starts as 10, meaning no stem; only the fanFu 1 branch
		// overwrites it.
		m_sjInfo.gong[4].anGan[0] = 10;
		if (m_sjInfo.fanFu == 1 && m == 1)
		{	
			// 伏吟
			if ((m_sjInfo.shiGong == 5 || m_sjInfo.shiGong == 2))
				val2 = m_sjInfo.gong[2].diYi;
			m_sjInfo.zhongGan = (byte)val2;
			m = 4;
			if (m_sjInfo.yinYang)
				val = 1;
			else
				val = -1;
			// Nine stems are laid from palace 5, stepping by palace number through the earth-stem
			// cycle.
			for (i = 0; i < 9; i++)
			{
				k = gongx[m];
				m_sjInfo.gong[k].anGan[0] = (byte)val2;
				m_sjInfo.gong[k].anGan[1] = (byte)10;
				if (val2 == 0)
					val2 = 4;
				else if (val2 == 4 || val2 == 3)
					val2--;
				else if (val2 == 2)
					val2 = 5;
				else
				{
					val2++;
					val2 %= 10;
				}
				m = (m + val + 18) % 9;
			}
		}
		else
		{
			m_sjInfo.zhongGan = 10;
			val = m_sjInfo.shiGong;
			if (val == 5) val = 2;
			val = gongx[val - 1]; //时干宫
			for (i=0; i < 8; i++)
			{
				if (Xuanxu8[i] == val)
				{
					val = i; //时干宫在旋序中的位置
					break;
				}
			}
			// j counts grid cells until the cell whose earth stem is the start stem; the centre is
			// read as cell 2.
			j = 0;
			for (i = 0; i < 9; i++)
			{
				if (val2 == m_sjInfo.gong[i].diYi)
					break;
				j++;
			}
			if (j == 4)
				j = 2;
			for (i = 0; i < 8; i++)
			{
				if (Xuanxu8[i] == j)
				{
					m = i;
					break;
				}
			}
			// Copies earth stems from the stem side onto the shi side, one ring slot at a time.
			// When the stem side is cell 2, it also brings the centre's earth stem as a second
			// hidden stem.
			for (i = 0; i < 8; i++)
			{
				if (Xuanxu8[m] == 2)
				{
					m_sjInfo.gong[Xuanxu8[val]].anGan[0] = m_sjInfo.gong[2].diYi;
					m_sjInfo.gong[Xuanxu8[val]].anGan[1] = m_sjInfo.gong[4].diYi;
				}
				else
				{
					m_sjInfo.gong[Xuanxu8[val]].anGan[0] = m_sjInfo.gong[Xuanxu8[m]].diYi;
					m_sjInfo.gong[Xuanxu8[val]].anGan[1] = 10;
				}
				val++;
				val %= 8;
				m++;
				m %= 8;
			}
		}
	}

	//九星部分代码
	private void GetJiuXing()
	{
		// Fills m_jiuXing for year, month, day and hour. Each value is an index 0..8 into
		// JiuXingRi, found by counting from a start point around the cycle of nine, and column 1
		// records the direction.
		short[] solarParts = new short[5];
		int oldMon;
		double jd1;
		// 年星
		int iYear = Gda[0];
		// Uses the year the year pillar belongs to. For example, 1984 gives 3000 % 9 = 3 and (1 -
		// 3 + 9) % 9 = 7.
		if (((iYear + 897) % 60) != m_sjInfo.Gz[0]) iYear--;
		int value = (iYear + 1016) % 9;
		value = (1 - value + 9) % 9;
		m_jiuXing[0][0] = (short)value;
		m_jiuXing[0][1] = (short)1;

		// 月星
		switch (m_sjInfo.Gz[0] % 12 % 3)
		{
		case 0:
			value = 2;
			break;
		case 1:
			value = 8;
			break;
		case 2:
			value = 5;
			break;
		}
		// The month start is 2, 8 or 5 by year branch mod 3, then counts back one per month branch
		// after 3. For example, start 8 with branch 5 gives (8 - 2 + 18) % 9 = 6.
		int pos = m_sjInfo.Gz[1] % 12 - 3;
		if (pos < 0) pos += 12;
		value = (value - pos + 18) % 9;
		m_jiuXing[1][0] = (short)value;
		m_jiuXing[1][1] = (short)1;

		//日星
		pos = Gda[1];
		// Finds the term that opened the current two-month span. Odd months use the previous
		// month's second term. Even months use their own, and fall back two months when the day
		// ends before it.
		value = Gda[0];
		// 取本月或上月节
		if (Gda[1] % 2 == 1)
		{
			pos--;
			if (pos == 0)
			{
				pos = 12;
				value--;
			}
			m_yiConn.GetJieQiDate_M((short)value, (short)pos, false, solarParts);
			jd1 = m_yiConn.Cal2Julian(solarParts);
		}
		else
		{
			m_yiConn.GetJieQiDate_M((short)value, (short)pos, false, solarParts);
			jd1 = m_yiConn.Cal2Julian(solarParts);
			solarParts[0] = Gda[0];
			solarParts[1] = Gda[1];
			solarParts[2] = Gda[2];
			solarParts[3] = 23;
			solarParts[4] = 59;
			// 今日早于本月节，取前一节
			double jd2 = m_yiConn.Cal2Julian(solarParts);
			if (jd2 < jd1)
			{
				pos -= 2;
				if (pos == 0)
				{
					pos = 12;
					value--;
				}
				m_yiConn.GetJieQiDate_M((short)value, (short)pos, false, solarParts);
				jd1 = m_yiConn.Cal2Julian(solarParts);
			}
		}
		// Only that term's month is used: months 6, 8 and 10 count backward, and each even month
		// has its own start.
		m_yiConn.Julian2Cal(jd1, solarParts);
		oldMon = solarParts[1];
		value = oldMon;
		int sign;
		if (value == 6 || value == 8 || value == 10)
			sign = -1;
		else
			sign = 1;
		switch (oldMon)
		{
		case 2:
			pos = 7;
			break;
		case 4:
			pos = 4;
			break;
		case 6:
			pos = 9;
			break;
		case 8:
			pos = 3;
			break;
		case 10:
			pos = 6;
			break;
		case 12:
			pos = 1;
			break;
		}
		value = m_sjInfo.Gz[2];
		if (value == 0) value = 60;

		value--;
		// A day value of 0 counts as 60. For example, term month 2 (start 7, forward) with day
		// value 3 gives (7 + 2 + 81) % 9 = 0; the 81 keeps the sum positive when counting
		// backward.
		value = (pos + value * sign + 81) % 9;
		m_jiuXing[2][0] = (short)value;
		m_jiuXing[2][1] = (short)(sign == 1?1:-1);

		// 时星：按节气分阴阳
		double jd = m_dtmpsat;
		// Hour star: yin between the second terms of months 6 and 12, and yang otherwise.
		m_yiConn.GetJieQiDate_M(Gda[0], (short)6, false, solarParts);
		jd1 = m_yiConn.Cal2Julian(solarParts);
		m_yiConn.GetJieQiDate_M(Gda[0], (short)12, false, solarParts);
		double jd2 = m_yiConn.Cal2Julian(solarParts);
		// 根据时间分阴阳
		if (jd >= jd1 && jd < jd2)
			sign = -1;
		else
			sign = 1;
		// 按日支取起始星
		value = m_sjInfo.Gz[2] % 12;
		// The start is 1, 4 or 7 by day branch group, mirrored to 10 - start for yin.
		switch (value)
		{
		case 1:
		case 4:
		case 7:
		case 10:
			pos = 1;
			break;
		case 2:
		case 5:
		case 8:
		case 11:
			pos = 4;
			break;
		default:
			pos = 7;
			break;
		}
		if(sign == -1) pos = 10 - pos;
		value = m_sjInfo.Gz[3] % 12;
		if (value == 0) value = 12;
		value--;
		// For example, yang with day branch 1 and hour branch 3 gives (1 + 2 + 81) % 9 = 3.
		value = (pos + value*sign + 81) % 9;
		m_jiuXing[3][0] = (short)value;
		m_jiuXing[3][1] = (short)(sign == 1?1:-1);
	}

	/**
	 * Rebuilds m_strLink from scratch. It writes a title by sel (and pan, ju or keJia), the event,
	 * name, place and times, the lunar date, solar terms, pillars, void branches and the four star
	 * values. For most sels it then adds yinYang, ju, xunHead, yueJiang, and the fu and shi
	 * placement. It reads the results of DateConvert, GetGz, GetJiuXing and the chart builder, so
	 * it runs after them.
	 */
	private void HeadString() {
		int year;

		// 输入信息串
		switch (m_input.sel) {
			case 0 :
				m_strLink = "时家奇门";
				if (m_set.pan == 0)
					m_strLink += "(转盘";
				else
					m_strLink += "(飞宫";
				switch (m_set.ju) {
					case 0 :
						m_strLink += "拆补局)  ";
						break;
					case 1 :
						m_strLink += "置闰局)  ";
						break;
					case 2 :
						m_strLink += "茅山局)  ";
						break;
				}

				break;
			case 1 :
				m_strLink = "日家奇门  ";
				break;
			case 2 :
				m_strLink = "月家奇门  ";
				break;
			case 3 :
				m_strLink = "年家奇门  ";
				break;
			case 4 :
				m_strLink = "飞宫小奇门  ";
				break;
			case 5 :
				m_strLink = "阴盘时家  ";
				break;
			case 6 :
				m_strLink = "阴盘刻家  ";
				break;
			case 7 :
				m_strLink = "刻家奇门";
				if (m_set.pan == 0)
					m_strLink += "(转盘";
				else
					m_strLink += "(飞宫";
				switch (m_set.keJia) {
					case 0 :
						m_strLink += "张氏分家局)  ";
						break;
					case 1 :
						m_strLink += "拆补刻家局)  ";
						break;
				}

				break;
		}
		m_strLink += String.format("事宜:%s\n", String.valueOf(m_input.event).trim());
		m_strLink += String.format("求测人:%s  地点:",
				String.valueOf(m_input.name).trim());
		// 农历信息串
		String str1 = "农历:";
		str1 += String.format("%s年", m_yiConn.NumToHz(Nda[0]));
		String stmp = String
				.format(" %s月 ", m_yiConn.NumToHz(Nda[1]));
		// Month 1 has its own spelling, a leap month gets a prefix, and days up to 10 get a prefix
		// too.
		if (Nda[1] == 1)
			stmp = " 正月 ";
		if (m_input.nlrun)
			stmp = " 闰" + stmp;
		str1 += stmp;
		stmp = String.format("%s日", m_yiConn.NumToHz(Nda[2]));
		if (Nda[2] <= 10)
			stmp = "初" + stmp;
		str1 += stmp;
		// Odd hours are rounded up as in GetGz, so 23 wraps to 0 and selects branch 1.
		int tmp1 = Nda[3];
		if (tmp1 % 2 == 1) {
			tmp1++;
			tmp1 %= 24;
		}
		str1 += String.format(" %s时", Global.Dizhi[(tmp1 / 2 + 1) % 12]);

		// 公历串
		if (m_set.iDate == 0) {
			// Without correction one solar time line is shown. With correction, the uncorrected
			// Gda2 time comes first and the corrected Gda time second.
			m_strLink += String.format("%s\n", String.valueOf(m_input.diname)
					.trim());
			// Years at or below 0 are shifted down one, so no year 0 is printed.
			year = Gda[0];
			if (year <= 0)
				year--;
			stmp = String.format("公历:%d年%d月%d日%d时%d分", year, Gda[1],
					Gda[2], Gda[3], Gda[4]);
			stmp += String.format(",星期%s(北京时间)\n", Global.Myweek[m_yiConn
					.GetWeek(Gda)]);
		}
		else {
			m_strLink += String.format("%s,", String.valueOf(m_input.diname)
					.trim());
			// Longitude and latitude are shown in degrees and rounded minutes; for example, 116.5
			// prints as 116:30.
			int tmp = (int) Math.floor(m_input.jingdu);
			int fen = m_yiConn.round((m_input.jingdu - tmp) * 60.0);
			m_strLink += String.format("经度%d:%d,", tmp, fen);
			tmp = (int) Math.floor(m_input.weidu);
			fen = m_yiConn.round((m_input.weidu - tmp) * 60.0);
			m_strLink += String.format("纬度%d:%d\n", tmp, fen);

			year = Gda2[0];
			if (year <= 0)
				year--;
			stmp = String.format("公历:%d年%d月%d日%d时%d分(北京时间)\n", year,
					Gda2[1], Gda2[2], Gda2[3], Gda2[4]);

			year = Gda[0];
			if (year <= 0)
				year--;
			stmp += String.format("公历:%d年%d月%d日%d时%d分", year, Gda[1],
					Gda[2], Gda[3], Gda[4]);

			stmp += String.format(",星期%s", Global.Myweek[m_yiConn
					.GetWeek(Gda)]);
			if (m_set.iDate == 1)
				stmp += "(真太阳时)\n";
			else
				stmp += "(地方时)\n";
		}

		m_strLink += stmp;
		m_strLink += str1;
		int nz = 0, mz = 0, rz = 0, sj;
		short[] nTemp = new short[5];

		// 排盘信息串
		if (m_input.sel != 3) {
			// 节气信息
			tmp1 = Gda2[0];
			nz = m_sjInfo.Gz[1] % 12;
			mz = (nz - 1) % 12;
			if (mz < 1) {
				mz += 12;
				if (m_sjInfo.Gz[0] != (tmp1 + 897) % 60)
					tmp1--;
			}

			nz = mz * 2 - 1;
			m_yiConn.GetJieQiDate_M((short) tmp1, (short) mz, true, nTemp);
			str1 = String.format("\n节气:%s:%d-%d %d:%d  ", Global.JieQiName[nz - 1],
					nTemp[1], nTemp[2], nTemp[3], nTemp[4]);
			m_yiConn.GetJieQiDate_M((short) tmp1, (short) mz, false, nTemp);
			str1 += String.format("%s:%d-%d %d:%d ", Global.JieQiName[nz],
					nTemp[1], nTemp[2], nTemp[3], nTemp[4]);

			m_strLink += str1;
		}
		// 干支信息串
		str1 = String.format("\n干支:%s%s年", Global.Tiangan[m_sjInfo.Gz[0] % 10],
				Global.Dizhi[m_sjInfo.Gz[0] % 12]);
		str1 += String.format(" %s%s月", Global.Tiangan[m_sjInfo.Gz[1] % 10],
				Global.Dizhi[m_sjInfo.Gz[1] % 12]);
		str1 += String.format(" %s%s日", Global.Tiangan[m_sjInfo.Gz[2] % 10],
				Global.Dizhi[m_sjInfo.Gz[2] % 12]);
		str1 += String.format(" %s%s时", Global.Tiangan[m_sjInfo.Gz[3] % 10],
				Global.Dizhi[m_sjInfo.Gz[3] % 12]);
		// Ke charts (sel 6 or 7) show a fifth pillar and a fifth void pair.
		int ijzTmp = 4;
		if (m_input.sel == 6 || m_input.sel == 7) {
			str1 += String.format(" %s%s刻\n", Global.Tiangan[m_sjInfo.Gz[4] % 10],
					Global.Dizhi[m_sjInfo.Gz[4] % 12]);
			ijzTmp++;
		}
		else
			str1 += "\n";

		// 空亡信息
		str1 += String.format("空亡:");
		for (int i = 0; i < ijzTmp; i++) {
			rz = m_sjInfo.Gz[i];
			if (rz == 0)
				rz = 60;
			// Void pair for each pillar; for example, value 15 gives branches 9 and 10.
			sj = 11 - ((rz - 1) / 10) * 2;
			if (sj < 0)
				sj += 12;
			str1 += String.format("%s%s　 ", Global.Dizhi[sj], Global.Dizhi[(sj + 1) % 12]);
		}
		str1 += "\n九星:";
		// 九星信息
		for (int i = 0; i < 4; i++)
			str1 += String.format("%s　 ", JiuXingRi[m_jiuXing[i][0]]);
		str1 += "\n\n";
		// 阴阳遁信息
		if ((m_input.sel != 1) && (m_input.sel != 4)) {
			// Day charts and flying small charts (sel 1 and 4) have no yinYang or ju line.
			if (m_sjInfo.yinYang)
				str1 += "※阳";
			else
				str1 += "※阴";
			str1 += String.format("遁%s局,", Junumber[m_sjInfo.ju - 1]);

			// Stem hidden under xunHead; for example, 31 gives 8.
			sj = (((m_sjInfo.xunHead - 1) / 10) + 5) % 10;
			str1 += String.format("旬首:%s%s(%s)",
					Global.Tiangan[m_sjInfo.xunHead % 10],
					Global.Dizhi[m_sjInfo.xunHead % 12], Global.Tiangan[sj]);
			// 月将信息
			if ((m_input.sel == 0) || (m_input.sel == 5)
					|| (m_input.sel == 6) || (m_input.sel == 7)) {
				str1 += String.format("  月将:%s", Global.Dizhi[m_sjInfo.yueJiang]);
				// -1 means the ju method recorded no term. Otherwise the low byte is the term
				// index and the high byte the yuan 0..2.
				if (m_sjInfo.jieYuan != -1) {
					str1 += String.format("  %s", Global.JieQiName[m_sjInfo.jieYuan & 0xff]);
					switch ((m_sjInfo.jieYuan >> 8) & 0xff) {
						case 0 :
							str1 += "上元";
							break;
						case 1 :
							str1 += "中元";
							break;
						case 2 :
							str1 += "下元";
							break;
					}
				}
			}
			str1 += "\n";
			// 直符直使信息
			str1 += String.format("★直符天%s落%d宫,直使%s门落%d宫\n",
					JiuxingB[m_sjInfo.fu], m_sjInfo.fuGong,
					BamenB[m_sjInfo.shi], m_sjInfo.shiGong);
		}
		m_strLink += str1;
	}

    // Scores one palace and records which pattern codes apply to it, using the palace's
    // heaven and earth stems and the data in m_sjInfo.
    private void JieXiGong(short gongWei, TShiJiaGong gong, TGongInfo info) {
        // info.score has three parts: star against door, heaven-earth pairs, and door element
        // against palace element. Each matched pattern then adds 2 (codes 0 to 26) or subtracts 2
        // (codes from G_XIONG_GE), and its code is appended to info.ge.
        int t1 = 0, t2 = 0, i, j;
        boolean bdi, btian;
        // A palace holding star value 2 in heaven (btian) or in earth (bdi) also brings the centre
        // cell's heaven or earth stem into the pairs checked below.
        btian = gong.tianXing == 2;
        bdi = gong.diXing == 2;
        info.score = 0;
        // 星门评分
        info.score += Xing_men[gong.tianXing][gong.ren];
        if (btian)
            info.score += Xing_men[4][gong.ren];
        // 天地评分
        // 四种组合：本宫天/地，天或地在中宫时另取中宫的天/地
        for (i = 0; i < 4; i++) {
            // Case 0 always applies. Each continue skips a centre pair that does not apply, and
            // each pair used adds Di_tian[earth][heaven].
            switch (i) {
                case 0: {
                    t1 = gong.tianYi;
                    t2 = gong.diYi;
                }
                    break;
                case 1:
                    if (bdi) {
                        t1 = gong.tianYi;
                        t2 = m_sjInfo.gong[4].diYi;
                    } else
                        continue;
                    break;
                case 2:
                    if (btian) {
                        t1 = m_sjInfo.gong[4].tianYi;
                        t2 = gong.diYi;
                    } else
                        continue;
                    break;
                case 3:
                    if (btian && bdi) {
                        t1 = m_sjInfo.gong[4].tianYi;
                        t2 = m_sjInfo.gong[4].diYi;
                    } else
                        continue;
                    break;
            }

            info.score += Di_tian[t2][t1];
        }

        // 生克评分
        t1 = MenWx[gong.ren] - GongWx[gongWei];
        // A gap of 3 subtracts 1, and gaps of 1 and 4 add 1. For example, door 1 (element 0) in
        // palace 6 (element 4) gives 0 - 4 + 5 = 1, so the score rises by 1.
        if (t1 < 0)
            t1 += 5;
        if (t1 == 3)
            info.score--; // 克
        if ((t1 == 4) || (t1 == 1))
            info.score++; // 生
        // 特殊情况
        info.geCount = 0;
        boolean flag = false;
        for (i = 0; !flag && i < 4; i++) {
            switch (i) {
                case 0: {
                    t1 = gong.tianYi;
                    t2 = gong.diYi;
                }
                    break;
                case 1:
                    if (bdi) {
                        t1 = gong.tianYi;
                        t2 = m_sjInfo.gong[4].diYi;
                    } else
                        continue;
                    break;
                case 2:
                    if (btian) {
                        t1 = m_sjInfo.gong[4].tianYi;
                        t2 = gong.diYi;
                    } else
                        continue;
                    break;
                case 3:
                    if (btian && bdi) {
                        t1 = m_sjInfo.gong[4].tianYi;
                        t2 = m_sjInfo.gong[4].diYi;
                    } else
                        continue;
                    break;
            }

            // Code 0: heaven 2 over earth 8.
            if ((t1 == 2) && (t2 == 8)) {
                flag = true;
                break;
            }
        }
        if (flag) {
            info.ge[info.geCount++] = 0;
            info.score += 2;
        }

        flag = false;
        for (i = 0; !flag && i < 4; i++) {
            switch (i) {
                case 0: {
                    t1 = gong.tianYi;
                    t2 = gong.diYi;
                }
                    break;
                case 1:
                    if (bdi) {
                        t1 = gong.tianYi;
                        t2 = m_sjInfo.gong[4].diYi;
                    } else
                        continue;
                    break;
                case 2:
                    if (btian) {
                        t1 = m_sjInfo.gong[4].tianYi;
                        t2 = gong.diYi;
                    } else
                        continue;
                    break;
                case 3:
                    if (btian && bdi) {
                        t1 = m_sjInfo.gong[4].tianYi;
                        t2 = m_sjInfo.gong[4].diYi;
                    } else
                        continue;
                    break;
            }

            // Code 1: heaven 2 over earth 6.
            if ((t1 == 2) && (t2 == 6)) {
                flag = true;
                break;
            }
        }
        if (flag) {
            info.ge[info.geCount++] = 1;
            info.score += 2;
        }

        flag = false;
        for (i = 0; !flag && i < 4; i++) {
            switch (i) {
                case 0: {
                    t1 = gong.tianYi;
                    t2 = gong.diYi;
                }
                    break;
                case 1:
                    if (bdi) {
                        t1 = gong.tianYi;
                        t2 = m_sjInfo.gong[4].diYi;
                    } else
                        continue;
                    break;
                case 2:
                    if (btian) {
                        t1 = m_sjInfo.gong[4].tianYi;
                        t2 = gong.diYi;
                    } else
                        continue;
                    break;
                case 3:
                    if (btian && bdi) {
                        t1 = m_sjInfo.gong[4].tianYi;
                        t2 = m_sjInfo.gong[4].diYi;
                    } else
                        continue;
                    break;
            }

            // Code 2: heaven 3 over earth 5.
            if ((t1 == 3) && (t2 == 5)) {
                flag = true;
                break;
            }

        }
        if (flag) {
            info.ge[info.geCount++] = 2;
            info.score += 2;
        }

        flag = false;
        for (i = 0; !flag && i < 4; i++) {
            switch (i) {
                case 0: {
                    t1 = gong.tianYi;
                    t2 = gong.diYi;
                }
                    break;
                case 1:
                    if (bdi) {
                        t1 = gong.tianYi;
                        t2 = m_sjInfo.gong[4].diYi;
                    } else
                        continue;
                    break;
                case 2:
                    if (btian) {
                        t1 = m_sjInfo.gong[4].tianYi;
                        t2 = gong.diYi;
                    } else
                        continue;
                    break;
                case 3:
                    if (btian && bdi) {
                        t1 = m_sjInfo.gong[4].tianYi;
                        t2 = m_sjInfo.gong[4].diYi;
                    } else
                        continue;
                    break;
            }

            // Code 3: heaven 3 over earth 7.
            if ((t1 == 3) && (t2 == 7)) {
                flag = true;
                break;
            }

        }
        if (flag) {
            info.ge[info.geCount++] = 3;
            info.score += 2;
        }

        flag = false;
        for (i = 0; !flag && i < 4; i++) {
            switch (i) {
                case 0: {
                    t1 = gong.tianYi;
                    t2 = gong.diYi;
                }
                    break;
                case 1:
                    if (bdi) {
                        t1 = gong.tianYi;
                        t2 = m_sjInfo.gong[4].diYi;
                    } else
                        continue;
                    break;
                case 2:
                    if (btian) {
                        t1 = m_sjInfo.gong[4].tianYi;
                        t2 = gong.diYi;
                    } else
                        continue;
                    break;
                case 3:
                    if (btian && bdi) {
                        t1 = m_sjInfo.gong[4].tianYi;
                        t2 = m_sjInfo.gong[4].diYi;
                    } else
                        continue;
                    break;
            }

            // Code 4: heaven 4 over earth 9.
            if ((t1 == 4) && (t2 == 9)) {
                flag = true;
                break;
            }

        }
        if (flag) {
            info.ge[info.geCount++] = 4;
            info.score += 2;
        }
        flag = false;
        for (i = 0; !flag && i < 4; i++) {
            switch (i) {
                case 0: {
                    t1 = gong.tianYi;
                    t2 = gong.diYi;
                }
                    break;
                case 1:
                    if (bdi) {
                        t1 = gong.tianYi;
                        t2 = m_sjInfo.gong[4].diYi;
                    } else
                        continue;
                    break;
                case 2:
                    if (btian) {
                        t1 = m_sjInfo.gong[4].tianYi;
                        t2 = gong.diYi;
                    } else
                        continue;
                    break;
                case 3:
                    if (btian && bdi) {
                        t1 = m_sjInfo.gong[4].tianYi;
                        t2 = m_sjInfo.gong[4].diYi;
                    } else
                        continue;
                    break;
            }

            // Code 5: heaven 4 over earth 0.
            if ((t1 == 4) && (t2 == 0)) {
                flag = true;
                break;
            }

        }
        if (flag) {
            info.ge[info.geCount++] = 5;
            info.score += 2;
        }

        flag = false;
        // Code 6: this palace holds door shi, and its earth stem, or the centre's when bdi is set,
        // is 4.
        if (m_sjInfo.shi == gong.ren) {
            if (gong.diYi == 4) {
                flag = true;
            }
            if (bdi && (m_sjInfo.shi == gong.ren) && (m_sjInfo.gong[4].diYi == 4)) {
                flag = true;
            }
        }

        if (flag) {
            info.ge[info.geCount++] = 6;
            info.score += 2;
        }
        // 获取是否吉门
        int t3, t4, jimen = 0;
        // t3 and t4 flag heaven stems 2 to 4 in this palace and in the centre, and jimen flags
        // doors 1, 6 and 8. Codes 7, 8 and 9 need one of those stems and one of those doors,
        // together with god 2, 7 or 3 respectively.
        t3 = (gong.tianYi >= 2 && gong.tianYi <= 4) ? 1 : 0;
        t4 = (m_sjInfo.gong[4].tianYi >= 2 && m_sjInfo.gong[4].tianYi <= 4) ? 1 : 0;
        if ((gong.ren == 1) || (gong.ren == 6) || (gong.ren == 8))
            jimen = 1;
        flag = false;

        if (t3 == 1) {
            if (gong.tianShen == 2) {
                if (jimen == 1)
                    flag = true;
            }
        }
        if (btian) {
            if ((jimen == 1) && (t4 == 1) && (gong.tianShen == 2))
                flag = true;
        }

        if (flag) {
            info.ge[info.geCount++] = 7;
            info.score += 2;
        }
        flag = false;
        if (t3 == 1)
            if (gong.tianShen == 7)
                if (jimen == 1)
                    flag = true;
        if (btian)
            if (jimen == 1)
                if (t4 == 1)
                    if (gong.tianShen == 7)
                        flag = true;

        if (flag) {
            info.ge[info.geCount++] = 8;
            info.score += 2;
        }
        flag = false;
        if (t3 == 1) {
            if (gong.tianShen == 3)
                if (jimen == 1)
                    flag = true;
        }
        if (btian)
            if (jimen == 1)
                if (t4 == 1)
                    if (gong.tianShen == 3)
                        flag = true;
        if (flag) {
            info.ge[info.geCount++] = 9;
            info.score += 2;
        }

        flag = false;
        for (i = 0; !flag && i < 4; i++) {
            switch (i) {
                case 0: {
                    t1 = gong.tianYi;
                    t2 = gong.diYi;
                }
                    break;
                case 1:
                    if (bdi) {
                        t1 = gong.tianYi;
                        t2 = m_sjInfo.gong[4].diYi;
                    } else
                        continue;
                    break;
                case 2:
                    if (btian) {
                        t1 = m_sjInfo.gong[4].tianYi;
                        t2 = gong.diYi;
                    } else
                        continue;
                    break;
                case 3:
                    if (btian && bdi) {
                        t1 = m_sjInfo.gong[4].tianYi;
                        t2 = m_sjInfo.gong[4].diYi;
                    } else
                        continue;
                    break;
            }

            // Code 10: heaven 3 over earth 4 with door 8.
            if ((t1 == 3) && (t2 == 4) && (gong.ren == 8)) {
                flag = true;
                break;
            }
        }
        if (flag) {
            info.ge[info.geCount++] = 10;
            info.score += 2;
        }

        flag = false;
        for (i = 0; !flag && i < 4; i++) {
            switch (i) {
                case 0: {
                    t1 = gong.tianYi;
                    t2 = gong.diYi;
                }
                    break;
                case 1:
                    if (bdi) {
                        t1 = gong.tianYi;
                        t2 = m_sjInfo.gong[4].diYi;
                    } else
                        continue;
                    break;
                case 2:
                    if (btian) {
                        t1 = m_sjInfo.gong[4].tianYi;
                        t2 = gong.diYi;
                    } else
                        continue;
                    break;
                case 3:
                    if (btian && bdi) {
                        t1 = m_sjInfo.gong[4].tianYi;
                        t2 = m_sjInfo.gong[4].diYi;
                    } else
                        continue;
                    break;
            }

            // Code 11: heaven 2 over earth 6 with door 6.
            if ((t1 == 2) && (t2 == 6) && (gong.ren == 6)) {
                flag = true;
                break;
            }
        }
        if (flag) {
            info.ge[info.geCount++] = 11;
            info.score += 2;
        }

        flag = false;
        // Codes 12 to 14 check only heaven stem, door and god: 4 with door 1 and god 2; 3 with
        // door 8 and god 8; 4 with door 4 and god 7.
        if ((gong.tianYi == 4) && (gong.ren == 1) && (gong.tianShen == 2))
            flag = true;
        if (btian && (m_sjInfo.gong[4].tianYi == 4) && (gong.ren == 1) && (gong.tianShen == 2))
            flag = true;
        if (flag) {
            info.ge[info.geCount++] = 12;
            info.score += 2;
        }

        flag = false;
        if ((gong.tianYi == 3) && (gong.ren == 8) && (gong.tianShen == 8))
            flag = true;
        if (btian && (m_sjInfo.gong[4].tianYi == 3) && (gong.ren == 8) && (gong.tianShen == 8))
            flag = true;
        if (flag) {
            info.ge[info.geCount++] = 13;
            info.score += 2;
        }

        flag = false;
        if ((gong.tianYi == 4) && (gong.ren == 4) && (gong.tianShen == 7))
            flag = true;
        if (btian && (m_sjInfo.gong[4].tianYi == 4) && (gong.ren == 4) && (gong.tianShen == 7))
            flag = true;
        if (flag) {
            info.ge[info.geCount++] = 14;
            info.score += 2;
        }

        flag = false;
        for (i = 0; !flag && i < 4; i++) {
            switch (i) {
                case 0: {
                    t1 = gong.tianYi;
                    t2 = gong.diYi;
                }
                    break;
                case 1:
                    if (bdi) {
                        t1 = gong.tianYi;
                        t2 = m_sjInfo.gong[4].diYi;
                    } else
                        continue;
                    break;
                case 2:
                    if (btian) {
                        t1 = m_sjInfo.gong[4].tianYi;
                        t2 = gong.diYi;
                    } else
                        continue;
                    break;
                case 3:
                    if (btian && bdi) {
                        t1 = m_sjInfo.gong[4].tianYi;
                        t2 = m_sjInfo.gong[4].diYi;
                    } else
                        continue;
                    break;
            }

            // Code 15: heaven 2 with door 1, 6 or 8, over earth 0 or in palace value 1.
            if ((t1 == 2) && ((gong.ren == 1) || (gong.ren == 6) || (gong.ren == 8)) && ((t2 == 0) || (gongWei == 1))) {
                flag = true;
                break;
            }
        }
        if (flag) {
            info.ge[info.geCount++] = 15;
            info.score += 2;
        }

        flag = false;
        // Code 16: heaven 2 with door 1, 6 or 8, in palace value 4.
        if ((gong.tianYi == 2) && ((gong.ren == 6) || (gong.ren == 1) || (gong.ren == 8)) && (gongWei == 4))
            flag = true;
        if (btian && (m_sjInfo.gong[4].tianYi == 2) && ((gong.ren == 6) || (gong.ren == 1) || (gong.ren == 8))
                && (gongWei == 4))
            flag = true;
        if (flag) {
            info.ge[info.geCount++] = 16;
            info.score += 2;
        }

        flag = false;
        for (i = 0; !flag && i < 4; i++) {
            switch (i) {
                case 0: {
                    t1 = gong.tianYi;
                    t2 = gong.diYi;
                }
                    break;
                case 1:
                    if (bdi) {
                        t1 = gong.tianYi;
                        t2 = m_sjInfo.gong[4].diYi;
                    } else
                        continue;
                    break;
                case 2:
                    if (btian) {
                        t1 = m_sjInfo.gong[4].tianYi;
                        t2 = gong.diYi;
                    } else
                        continue;
                    break;
                case 3:
                    if (btian && bdi) {
                        t1 = m_sjInfo.gong[4].tianYi;
                        t2 = m_sjInfo.gong[4].diYi;
                    } else
                        continue;
                    break;
            }

            // Code 17: heaven 2 with door 1, 6 or 8, over earth 8.
            if ((t1 == 2) && ((gong.ren == 1) || (gong.ren == 6) || (gong.ren == 8)) && (t2 == 8)) {
                flag = true;
                break;
            }
        }
        if (flag) {
            info.ge[info.geCount++] = 17;
            info.score += 2;
        }

        flag = false;
        // Code 18: heaven 2 with door 1 in palace value 8.
        if ((gong.tianYi == 2) && (gong.ren == 1) && (gongWei == 8))
            flag = true;
        if (btian && (m_sjInfo.gong[4].tianYi == 2) && (gong.ren == 1) && (gongWei == 8))
            flag = true;
        if (flag) {
            info.ge[info.geCount++] = 18;
            info.score += 2;
        }

        flag = false;
        for (i = 0; !flag && i < 4; i++) {
            switch (i) {
                case 0: {
                    t1 = gong.tianYi;
                    t2 = gong.diYi;
                }
                    break;
                case 1:
                    if (bdi) {
                        t1 = gong.tianYi;
                        t2 = m_sjInfo.gong[4].diYi;
                    } else
                        continue;
                    break;
                case 2:
                    if (btian) {
                        t1 = m_sjInfo.gong[4].tianYi;
                        t2 = gong.diYi;
                    } else
                        continue;
                    break;
                case 3:
                    if (btian && bdi) {
                        t1 = m_sjInfo.gong[4].tianYi;
                        t2 = m_sjInfo.gong[4].diYi;
                    } else
                        continue;
                    break;
            }

            // Code 19: heaven 3 over earth 5.
            if ((t1 == 3) && (t2 == 5)) {
                flag = true;
                break;
            }
        }
        if (flag) {
            info.ge[info.geCount++] = 19;
            info.score += 2;
        }

        flag = false;
        for (i = 0; !flag && i < 4; i++) {
            switch (i) {
                case 0: {
                    t1 = gong.tianYi;
                    t2 = gong.diYi;
                }
                    break;
                case 1:
                    if (bdi) {
                        t1 = gong.tianYi;
                        t2 = m_sjInfo.gong[4].diYi;
                    } else
                        continue;
                    break;
                case 2:
                    if (btian) {
                        t1 = m_sjInfo.gong[4].tianYi;
                        t2 = gong.diYi;
                    } else
                        continue;
                    break;
                case 3:
                    if (btian && bdi) {
                        t1 = m_sjInfo.gong[4].tianYi;
                        t2 = m_sjInfo.gong[4].diYi;
                    } else
                        continue;
                    break;
            }

            // Code 20: heaven 5 over earth 3.
            if ((t1 == 5) && (t2 == 3)) {
                flag = true;
                break;
            }
        }
        if (flag) {
            info.ge[info.geCount++] = 20;
            info.score += 2;
        }

        flag = false;
        t2 = gong.tianYi;
        t3 = m_sjInfo.gong[4].tianYi;
        // Code 21: heaven 2 in palace value 3, heaven 3 in palace value 0, or heaven 4 in palace
        // value 7, using the palace's own heaven stem or, with btian, the centre's.
        if ((t2 == 2) && (gongWei == 3))
            flag = true;
        if (btian && (t3 == 2) && (gongWei == 3))
            flag = true;
        if ((t2 == 3) && (gongWei == 0))
            flag = true;
        if (btian && (t3 == 3) && (gongWei == 0))
            flag = true;
        if ((t2 == 4) && (gongWei == 7))
            flag = true;
        if (btian && (t3 == 4) && (gongWei == 7))
            flag = true;
        if (flag) {
            info.ge[info.geCount++] = 21;
            info.score += 2;
        }

        flag = false;
        // Code 22: heaven 2 to 4 with door 0 and god 8. i and t3 are reused here as flags.
        i = (gong.tianYi >= 2 && gong.tianYi <= 4) ? 1 : 0;
        t3 = (m_sjInfo.gong[4].tianYi >= 2 && m_sjInfo.gong[4].tianYi <= 4) ? 1 : 0;
        if ((i == 1) && (gong.ren == 0) && (gong.tianShen == 8))
            flag = true;
        if (btian && (t3 == 1) && (gong.ren == 0) && (gong.tianShen == 8))
            flag = true;
        if (flag) {
            info.ge[info.geCount++] = 22;
            info.score += 2;
        }

        flag = false;
        // Code 23: heaven 4, 0 or 6 with door 4 and god 8, 2 or 3.
        i = (gong.tianYi == 4 || gong.tianYi == 0 || gong.tianYi == 6) ? 1 : 0;
        t3 = (m_sjInfo.gong[4].tianYi == 4 || m_sjInfo.gong[4].tianYi == 0 || m_sjInfo.gong[4].tianYi == 6) ? 1 : 0;
        t2 = (gong.tianShen == 8 || gong.tianShen == 2 || gong.tianShen == 3) ? 1 : 0;
        if ((i == 1) && (gong.ren == 4) && (t2 == 1))
            flag = true;
        if (btian && (t3 == 1) && (gong.ren == 4) && (t2 == 1))
            flag = true;
        if (flag) {
            info.ge[info.geCount++] = 23;
            info.score += 2;
        }

        flag = false;
        // Code 24: heaven 9 with door 7 and god 8.
        if ((gong.tianYi == 9) && (gong.ren == 7) && (gong.tianShen == 8))
            flag = true;
        if (btian && (m_sjInfo.gong[4].tianYi == 9) && (gong.ren == 7) && (gong.tianShen == 8))
            flag = true;
        if (flag) {
            info.ge[info.geCount++] = 24;
            info.score += 2;
        }

        flag = false;
        // Codes 25 and 26: heaven 4, 6 or 0 with god 7, and door 3 for code 25 or door 2 for code
        // 26.
        i = (gong.tianYi == 4 || gong.tianYi == 6 || gong.tianYi == 0) ? 1 : 0;
        t3 = (m_sjInfo.gong[4].tianYi == 4 || m_sjInfo.gong[4].tianYi == 6 || m_sjInfo.gong[4].tianYi == 0) ? 1 : 0;
        if ((i == 1) && (gong.ren == 3) && (gong.tianShen == 7))
            flag = true;
        if (btian && (t3 == 1) && (gong.ren == 3) && (gong.tianShen == 7))
            flag = true;
        if (flag) {
            info.ge[info.geCount++] = 25;
            info.score += 2;
        }

        flag = false;
        i = (gong.tianYi == 4 || gong.tianYi == 6 || gong.tianYi == 0) ? 1 : 0;
        t3 = (m_sjInfo.gong[4].tianYi == 4 || m_sjInfo.gong[4].tianYi == 6 || m_sjInfo.gong[4].tianYi == 0) ? 1 : 0;
        if ((i == 1) && (gong.ren == 2) && (gong.tianShen == 7))
            flag = true;
        if (btian && (t3 == 1) && (gong.ren == 2) && (gong.tianShen == 7))
            flag = true;
        if (flag) {
            info.ge[info.geCount++] = 26;
            info.score += 2;
        }

        // 以下为凶格，各减 2 分
        flag = false;
        // Code G_XIONG_GE: the fu star over earth 3, heaven 3 over an earth stem equal to any of
        // the first four pillars' stems, or heaven 3 over earth star fu.
        if ((gong.tianXing == m_sjInfo.fu) && (gong.diYi == 3))
            flag = true;
        if (bdi && (gong.tianXing == m_sjInfo.fu) && (m_sjInfo.gong[4].diYi == 3))
            flag = true;
        if (btian && (m_sjInfo.gong[4].tianXing == m_sjInfo.fu) && (gong.diYi == 3))
            flag = true;
        if (btian && bdi && (m_sjInfo.gong[4].tianXing == m_sjInfo.fu) && (m_sjInfo.gong[4].diYi == 3))
            flag = true;
        t3 = gong.diYi;
        t4 = m_sjInfo.gong[4].diYi;
        if ((gong.tianYi == 3) && (m_sjInfo.Gz[0] % 10 == t3 || m_sjInfo.Gz[1] % 10 == t3
                || m_sjInfo.Gz[2] % 10 == t3 || m_sjInfo.Gz[3] % 10 == t3))
            flag = true;
        if (btian && (m_sjInfo.gong[4].tianYi == 3) && (m_sjInfo.Gz[0] % 10 == t3 || m_sjInfo.Gz[1] % 10 == t3
                || m_sjInfo.Gz[2] % 10 == t3 || m_sjInfo.Gz[3] % 10 == t3))
            flag = true;
        if (bdi && (gong.tianYi == 3) && (m_sjInfo.Gz[0] % 10 == t4 || m_sjInfo.Gz[1] % 10 == t4
                || m_sjInfo.Gz[2] % 10 == t4 || m_sjInfo.Gz[3] % 10 == t4))
            flag = true;
        if (btian && bdi && (m_sjInfo.gong[4].tianYi == 3) && (m_sjInfo.Gz[0] % 10 == t4
                || m_sjInfo.Gz[1] % 10 == t4 || m_sjInfo.Gz[2] % 10 == t4 || m_sjInfo.Gz[3] % 10 == t4))
            flag = true;
        if ((gong.tianYi == 3) && (gong.diXing == m_sjInfo.fu))
            flag = true;
        if (btian && (m_sjInfo.gong[4].tianYi == 3) && (gong.diXing == m_sjInfo.fu))
            flag = true;
        if (bdi && (gong.tianYi == 3) && (m_sjInfo.gong[4].diXing == m_sjInfo.fu))
            flag = true;
        if (btian && bdi && (m_sjInfo.gong[4].tianYi == 3) && (m_sjInfo.gong[4].diXing == m_sjInfo.fu))
            flag = true;
        if (flag) {
            info.ge[info.geCount++] = G_XIONG_GE;
            info.score -= 2;
        }

        flag = false;
        for (i = 0; !flag && i < 4; i++) {
            switch (i) {
                case 0: {
                    t1 = gong.tianYi;
                    t2 = gong.diYi;
                }
                    break;
                case 1:
                    if (bdi) {
                        t1 = gong.tianYi;
                        t2 = m_sjInfo.gong[4].diYi;
                    } else
                        continue;
                    break;
                case 2:
                    if (btian) {
                        t1 = m_sjInfo.gong[4].tianYi;
                        t2 = gong.diYi;
                    } else
                        continue;
                    break;
                case 3:
                    if (btian && bdi) {
                        t1 = m_sjInfo.gong[4].tianYi;
                        t2 = m_sjInfo.gong[4].diYi;
                    } else
                        continue;
                    break;
            }

            // Code 10001: heaven 7 over the day stem. Code 10002 below is the reverse.
            if ((t1 == 7) && (t2 == m_sjInfo.Gz[2] % 10)) {
                flag = true;
                break;
            }
        }
        if (flag) {
            info.ge[info.geCount++] = 10001;
            info.score -= 2;
        }
        flag = false;
        for (i = 0; !flag && i < 4; i++) {
            switch (i) {
                case 0: {
                    t1 = gong.tianYi;
                    t2 = gong.diYi;
                }
                    break;
                case 1:
                    if (bdi) {
                        t1 = gong.tianYi;
                        t2 = m_sjInfo.gong[4].diYi;
                    } else
                        continue;
                    break;
                case 2:
                    if (btian) {
                        t1 = m_sjInfo.gong[4].tianYi;
                        t2 = gong.diYi;
                    } else
                        continue;
                    break;
                case 3:
                    if (btian && bdi) {
                        t1 = m_sjInfo.gong[4].tianYi;
                        t2 = m_sjInfo.gong[4].diYi;
                    } else
                        continue;
                    break;
            }

            if ((t2 == 7) && (t1 == m_sjInfo.Gz[2] % 10)) {
                flag = true;
                break;
            }
        }
        if (flag) {
            info.ge[info.geCount++] = 10002;
            info.score -= 2;
        }
        flag = false;
        // Code 10003: heaven 7 over earth star fu. Code 10004 below: the fu star over earth 7.
        if (gong.tianYi == 7 && gong.diXing == m_sjInfo.fu) {
            flag = true;
        }

        if (btian && m_sjInfo.gong[4].tianYi == 7 && gong.diXing == m_sjInfo.fu) {
            flag = true;
        }
        if (bdi && gong.tianYi == 7 && m_sjInfo.gong[4].diXing == m_sjInfo.fu) {
            flag = true;
        }
        if (bdi && btian && m_sjInfo.gong[4].tianYi == 7 && m_sjInfo.gong[4].diXing == m_sjInfo.fu) {
            flag = true;
        }

        if (flag) {
            info.ge[info.geCount++] = 10003;
            info.score -= 2;
        }

        flag = false;
        if (gong.diYi == 7 && gong.tianXing == m_sjInfo.fu) {
            flag = true;
        }
        if (bdi && m_sjInfo.gong[4].diYi == 7 && gong.tianXing == m_sjInfo.fu) {
            flag = true;
        }
        if (btian && gong.diYi == 7 && m_sjInfo.gong[4].tianXing == m_sjInfo.fu) {
            flag = true;
        }
        if (bdi && btian && m_sjInfo.gong[4].diYi == 7 && m_sjInfo.gong[4].tianXing == m_sjInfo.fu) {
            flag = true;
        }

        if (flag) {
            info.ge[info.geCount++] = 10004;
            info.score -= 2;
        }

        // 十种天地组合，分别记为 10005..10014
        for (j = 0; j < 10; j++) {
            flag = false;
            for (i = 0; !flag && i < 4; i++) {
                switch (i) {
                    case 0: {
                        t1 = gong.tianYi;
                        t2 = gong.diYi;
                    }
                        break;
                    case 1:
                        if (bdi) {
                            t1 = gong.tianYi;
                            t2 = m_sjInfo.gong[4].diYi;
                        } else
                            continue;
                        break;
                    case 2:
                        if (btian) {
                            t1 = m_sjInfo.gong[4].tianYi;
                            t2 = gong.diYi;
                        } else
                            continue;
                        break;
                    case 3:
                        if (btian && bdi) {
                            t1 = m_sjInfo.gong[4].tianYi;
                            t2 = m_sjInfo.gong[4].diYi;
                        } else
                            continue;
                        break;
                }

                // Pairs for codes 10005 to 10014: heaven 7 over 0, 6 and 9; heaven 7 over the
                // year, month and hour stems; then 0 over 4, 4 over 0, 2 over 8, and 8 over 2.
                switch (j) {
                    case 0:
                        if ((t1 == 7) && (t2 == 0))
                            flag = true;
                        break;
                    case 1:
                        if ((t1 == 7) && (t2 == 6))
                            flag = true;
                        break;
                    case 2:
                        if ((t1 == 7) && (t2 == 9))
                            flag = true;
                        break;
                    case 3:
                        if ((t1 == 7) && (t2 == m_sjInfo.Gz[0] % 10))
                            flag = true;
                        break;
                    case 4:
                        if ((t1 == 7) && (t2 == m_sjInfo.Gz[1] % 10))
                            flag = true;
                        break;
                    case 5:
                        if ((t1 == 7) && (t2 == m_sjInfo.Gz[3] % 10))
                            flag = true;
                        break;
                    case 6:
                        if ((t1 == 0) && (t2 == 4)) {
                            flag = true;
                        }
                        break;
                    case 7:
                        if ((t1 == 4) && (t2 == 0)) {
                            flag = true;
                        }
                        break;
                    case 8:
                        if ((t1 == 2) && (t2 == 8)) {
                            flag = true;
                        }
                        break;
                    case 9:
                        if ((t1 == 8) && (t2 == 2)) {
                            flag = true;
                        }
                        break;
                }

            }
            if (flag) {
                info.ge[info.geCount++] = (short) (j + 10005);
                info.score -= 2;
            }
        }

        flag = false;
        // The next five checks use only the palace's own heaven stem and, with btian, the
        // centre's, each against this palace's earth stem.
        for (i = 0; !flag && i < 2; i++) {
            switch (i) {
                case 0: {
                    t1 = gong.tianYi;
                    t2 = gong.diYi;
                }
                    break;
                case 1:
                    if (btian) {
                        t1 = m_sjInfo.gong[4].tianYi;
                        t2 = gong.diYi;
                    } else
                        continue;
                    break;
            }

            // Code 10015: heaven stem 5 in palace value 3, 6 in palace 2, 7 in palace 8, 8 in
            // palace 0, or 9 or 0 in palace 4.
            if ((t1 == 5) && (gongWei == 3))
                flag = true;
            if ((t1 == 6) && (gongWei == 2))
                flag = true;
            if ((t1 == 7) && (gongWei == 8))
                flag = true;
            if ((t1 == 8) && (gongWei == 0))
                flag = true;
            if ((t1 == 9) && (gongWei == 4))
                flag = true;
            if ((t1 == 0) && (gongWei == 4))
                flag = true;
        }

        if (flag) {
            info.ge[info.geCount++] = 10015;
            info.score -= 2;
        }

        flag = false;
        for (i = 0; !flag && i < 2; i++) {
            switch (i) {
                case 0: {
                    t1 = gong.tianYi;
                    t2 = gong.diYi;
                }
                    break;
                case 1:
                    if (btian) {
                        t1 = m_sjInfo.gong[4].tianYi;
                        t2 = gong.diYi;
                    } else
                        continue;
                    break;
            }

            // Code 10016: heaven 2 or 3 in palace value 6, or heaven 4 in palace value 8.
            if ((t1 == 2) && (gongWei == 6))
                flag = true;
            if ((t1 == 3) && (gongWei == 6))
                flag = true;
            if ((t1 == 4) && (gongWei == 8))
                flag = true;
        }

        if (flag) {
            info.ge[info.geCount++] = 10016;
            info.score -= 2;
        }

        flag = false;
        for (i = 0; !flag && i < 2; i++) {
            switch (i) {
                case 0: {
                    t1 = gong.tianYi;
                    t2 = gong.diYi;
                }
                    break;
                case 1:
                    if (btian) {
                        t1 = m_sjInfo.gong[4].tianYi;
                        t2 = gong.diYi;
                    } else
                        continue;
                    break;
            }

            // Code 10017 ties each heaven stem and palace to one exact hour value. For example,
            // stem 0 in palace value 2 counts only when the hour value is 20.
            if ((t1 == 0) && (gongWei == 2) && (m_sjInfo.Gz[3] == 20))
                flag = true;
            if ((t1 == 3) && (gongWei == 6) && (m_sjInfo.Gz[3] == 23))
                flag = true;
            if ((t1 == 5) && (gongWei == 6) && (m_sjInfo.Gz[3] == 35))
                flag = true;
            if ((t1 == 4) && (gongWei == 8) && (m_sjInfo.Gz[3] == 14))
                flag = true;
            if ((t1 == 9) && (gongWei == 4) && (m_sjInfo.Gz[3] == 29))
                flag = true;
        }

        if (flag) {
            info.ge[info.geCount++] = 10017;
            info.score -= 2;
        }

        flag = false;
        for (i = 0; !flag && i < 2; i++) {
            switch (i) {
                case 0: {
                    t1 = gong.tianYi;
                    t2 = gong.diYi;
                }
                    break;
                case 1:
                    if (btian) {
                        t1 = m_sjInfo.gong[4].tianYi;
                        t2 = gong.diYi;
                    } else
                        continue;
                    break;
            }

            // Code 10018: heaven 3 over earth 7. Code 10019 below is the reverse.
            if ((t1 == 3) && (t2 == 7))
                flag = true;
        }

        if (flag) {
            info.ge[info.geCount++] = 10018;
            info.score -= 2;
        }

        flag = false;
        for (i = 0; !flag && i < 2; i++) {
            switch (i) {
                case 0: {
                    t1 = gong.tianYi;
                    t2 = gong.diYi;
                }
                    break;
                case 1:
                    if (btian) {
                        t1 = m_sjInfo.gong[4].tianYi;
                        t2 = gong.diYi;
                    } else
                        continue;
                    break;
            }

            if ((t1 == 7) && (t2 == 3))
                flag = true;
        }

        if (flag) {
            info.ge[info.geCount++] = 10019;
            info.score -= 2;
        }

        // 宫位 0 按 9 宫比较
        short gongPos = gongWei;
        if (gongPos == 0) {
            gongPos = 9;
        }
        // fuGong and shiGong are palace numbers 1 to 9, hence palace 0 is read as 9 and palace 5
        // as 2.
        short fuGong = m_sjInfo.fuGong, shiGong = m_sjInfo.shiGong;
        // 5 宫按 2 宫比较
        if (fuGong == 5) {
            fuGong = 2;
        }
        if (shiGong == 5) {
            shiGong = 2;
        }

        // Code 10020: in the fu palace, the heaven and earth stars are equal.
        if (gong.tianXing == gong.diXing) {
            if (gongPos == fuGong) {
                info.ge[info.geCount++] = 10020;
                info.score -= 2;
            }
        }
        flag = false;
        for (i = 0; !flag && i < 4; i++) {
            switch (i) {
                case 0: {
                    t1 = gong.tianYi;
                    t2 = gong.diYi;
                }
                    break;
                case 1:
                    if (bdi) {
                        t1 = gong.tianYi;
                        t2 = m_sjInfo.gong[4].diYi;
                    } else
                        continue;
                    break;
                case 2:
                    if (btian) {
                        t1 = m_sjInfo.gong[4].tianYi;
                        t2 = gong.diYi;
                    } else
                        continue;
                    break;
                case 3:
                    if (btian && bdi) {
                        t1 = m_sjInfo.gong[4].tianYi;
                        t2 = m_sjInfo.gong[4].diYi;
                    } else
                        continue;
                    break;
            }

            // Code 10021: in the fu palace, a pair of equal stems outside 2 to 4.
            if (t1 == t2) {
                if ((t1 < 2) || (t1 > 4))
                    if (gongPos == fuGong)
                        flag = true;
            }
        }
        if (flag) {
            info.ge[info.geCount++] = 10021;
            info.score -= 2;
        }
        // Code 10022: in the shi palace, the door value equals the palace value.
        if (gong.ren == gongWei) {
            if (gongPos == shiGong) {
                info.ge[info.geCount++] = 10022;
                info.score -= 2;
            }
        }
        // Codes 10023 and 10024 use Duigong: the earth star opposite the heaven star in the fu
        // palace, or the door opposite the palace value in the shi palace.
        if (gong.diXing == Duigong[gong.tianXing]) {
            if (gongPos == fuGong) {
                info.ge[info.geCount++] = 10023;
                info.score -= 2;
            }
        }
        if (gongWei == Duigong[gong.ren]) {
            if (gongPos == shiGong) {
                info.ge[info.geCount++] = 10024;
                info.score -= 2;
            }
        }
        // Pairs 0 with 7, 5 with 8 and 6 with 9 in either order; its zero entries also pair stem 0
        // with 1. Code 10025 needs such a pair, with both stems outside 2 to 4, in the fu palace.
        byte[] fufan = { 7, 0, 0, 0, 0, 8, 9, 0, 5, 6 };
        flag = false;
        for (i = 0; !flag && i < 4; i++) {
            switch (i) {
                case 0: {
                    t1 = gong.tianYi;
                    t2 = gong.diYi;
                }
                    break;
                case 1:
                    if (bdi) {
                        t1 = gong.tianYi;
                        t2 = m_sjInfo.gong[4].diYi;
                    } else
                        continue;
                    break;
                case 2:
                    if (btian) {
                        t1 = m_sjInfo.gong[4].tianYi;
                        t2 = gong.diYi;
                    } else
                        continue;
                    break;
                case 3:
                    if (btian && bdi) {
                        t1 = m_sjInfo.gong[4].tianYi;
                        t2 = m_sjInfo.gong[4].diYi;
                    } else
                        continue;
                    break;
            }

            if ((t1 < 2) || (t1 > 4))
                if (((t2 < 2) || (t2 > 4)))
                    if ((t1 == fufan[t2]) || (t2 == fufan[t1]))
                        if (gongPos == fuGong) {
                            flag = true;
                        }
        }
        if (flag) {
            info.ge[info.geCount++] = 10025;
            info.score -= 2;
        }
        // Codes 10026 and 10027: heaven 0, then heaven 9, over the hour stem.
        for (j = 0; j < 2; j++) {
            flag = false;
            for (i = 0; !flag && i < 4; i++) {
                switch (i) {
                    case 0: {
                        t1 = gong.tianYi;
                        t2 = gong.diYi;
                    }
                        break;
                    case 1:
                        if (bdi) {
                            t1 = gong.tianYi;
                            t2 = m_sjInfo.gong[4].diYi;
                        } else
                            continue;
                        break;
                    case 2:
                        if (btian) {
                            t1 = m_sjInfo.gong[4].tianYi;
                            t2 = gong.diYi;
                        } else
                            continue;
                        break;
                    case 3:
                        if (btian && bdi) {
                            t1 = m_sjInfo.gong[4].tianYi;
                            t2 = m_sjInfo.gong[4].diYi;
                        } else
                            continue;
                        break;
                }
                if (j == 0) {
                    if (t1 == 0) {
                        if (t2 == m_sjInfo.Gz[3] % 10)
                            flag = true;
                    }
                }
                if (j == 1) {
                    if (t1 == 9) {
                        if (t2 == m_sjInfo.Gz[3] % 10)
                            flag = true;
                    }
                }
            }
            if (flag) {
                info.ge[info.geCount++] = (short) (j + 10026);
                info.score -= 2;
            }
        }
    }

  //--------------------------------------------------------------------------------------------------------------------------------
  // 取得年家奇门，月家奇门
  private void JieXiNian_Yue(){    
    // Scores the eight outer palaces into a local array, so unlike JieXiShiJia_Zhuan it leaves
    // m_sjGongInfo untouched. Each palace is passed its palace value from gInit.
    TGongInfo[] yue = new TGongInfo[9];
    int i,si,shu;
    
    for(i=0; i<9; i++)yue[i] = new TGongInfo();
    
    shu = 0;
    for(i=0; i<9; i++) {
      if(i==4) continue;
      si = gInit[i];
      JieXiGong((short)si,m_sjInfo.gong[i],yue[i]); 
      shu += yue[i].score;
    }

    String tmpS = "\n\n※综合分析整个遁甲盘，考量了吉、凶格局，每宫的星、门、神、奇仪的组合关系，判断此盘：";
    String jige = "吉格：";
    String xige = "凶格：";
    // Verdict by total score: up to -15, -14 to -5, -4 to 5, 6 to 14, and 15 or more.
    if(shu<=-15)tmpS += "大凶。\n";
    else if(shu>-15&&shu<=-5)tmpS += "凶。\n";
    else if(shu>-5&&shu<=5)tmpS += "平平。\n";
    else if(shu>5&&shu<15)tmpS += "吉。\n";
    else tmpS += "大吉。\n";
    
    for(i=0; i<9; i++) {
      if(i==4) continue;
      si = gInit[i];
      // Palace value 0 is printed as 9.
      if(si==0) si = 9;
      for(int k=0; k<yue[i].geCount; k++) {
        if(yue[i].ge[k]>=G_XIONG_GE) xige += String.format("%s(%d宫),",Xiongname[yue[i].ge[k]-G_XIONG_GE],si);
        else jige += String.format("%s(%d宫),",Jiname[yue[i].ge[k]],si);
      }
    }
    
    tmpS += jige+"\n";
    tmpS += xige+"\n\n";

    // sel 2 gets the month note, and every other caller gets the year note.
    if(m_input.sel==2) tmpS+="注：月家奇门是用来预测一个月内所发生的事，常用于进京赶考、外出做官、经商出行以及玄空风水等方面的预测择吉之用。正常来说，得三奇、吉门、吉星等旺相者为吉，反之，则为凶也！";
    else  tmpS+="注：年家奇门主要是应用于国家大事和年内吉凶的预测。";
    
    m_strLink += tmpS;
  } 

  // 时家奇门（转盘）分析
  private void JieXiShiJia_Zhuan(){
    // Same scoring as JieXiNian_Yue, but the results are kept in m_sjGongInfo for the palace
    // texts. It makes one extra deduction and then appends YuDingBaoJian.
    int shu,i,si,gan;
    
    shu = 0;
    for(i=0; i<9; i++) {
      if(i==4) continue;
      si = gInit[i];
      JieXiGong((short)si,m_sjInfo.gong[i],m_sjGongInfo[i]); 
      shu += m_sjGongInfo[i].score;
    }
    
    String tmpS = "\n※综合分析整个遁甲盘，考量了吉、凶格局，每宫的星、门、神、奇仪的组合关系，判断此盘：";
    String jige = "吉格：";
    String xige = "凶格：";

    // 考虑五不遇时
    gan = (m_sjInfo.Gz[2]%10 + 6)%10;
    // An hour stem equal to (day stem + 6) % 10 costs one point; for example, day stem 1 with hour
    // stem 7.
    if(gan==m_sjInfo.Gz[3]%10){
      shu -= 1;
      xige += "五不遇时,";
    }

    if(shu<=-15)tmpS += "大凶。\n";
    else if(shu>-15&&shu<=-5)tmpS += "凶。\n";
    else if(shu>-5&&shu<=5)tmpS += "平平。\n";
    else if(shu>5&&shu<15)tmpS += "吉。\n";
    else tmpS += "大吉。\n";
    
    for(i=0; i<9; i++) {
      if(i==4) continue;
      si = gInit[i];
      if(si==0) si = 9;
      for(int k=0; k<m_sjGongInfo[i].geCount; k++) {
        if(m_sjGongInfo[i].ge[k]>=G_XIONG_GE) xige += String.format("%s(%d宫),",Xiongname[m_sjGongInfo[i].ge[k]-G_XIONG_GE],si);
        else jige += String.format("%s(%d宫),",Jiname[m_sjGongInfo[i].ge[k]],si);
      }
    }
    
    tmpS += jige+"\n";
    tmpS += xige+"\n\n";

    m_strLink += tmpS;
    YuDingBaoJian();
  }
  
  // 御定奇门宝鉴
  private void YuDingBaoJian(){
    // Picks two consecutive entries of resource id100 from the day stem, hour branch, ju and
    // yinYang. For sel 6 and 7, the hour and ke pillars take the day and hour roles.
    short[] Gz = new short[5];
    Gz[2] = m_sjInfo.Gz[2];
    Gz[3] = m_sjInfo.Gz[3];
    if(m_input.sel==6 || m_input.sel==7){
      Gz[2] = m_sjInfo.Gz[3];
      Gz[3] = m_sjInfo.Gz[4];
    }
    m_adapter = ArrayAdapter.createFromResource(m_activi, R.array.id100, android.R.layout.simple_spinner_item);

    int idx,ji;
    // Stems fold into 1..5: 6 to 9 become 1 to 4, and 0 and 5 become 5.
    idx = Gz[2]%10;
    if(idx>=5) idx -= 5;
    if(idx==0) idx = 5;
    ji = Gz[3]%12; 
    if(ji==0) ji = 12;
    // Each stem spans 216 entries and each branch 18, and yang adds 9 to the ju. For example, stem
    // 5, branch 12, ju 9 and yang give 1080, which reads entries 2158 and 2159, the highest used.
    idx = (idx-1)*216+(ji-1)*18;
    idx += m_sjInfo.ju;

    if(m_sjInfo.yinYang) idx += 9;
    // Each case owns two consecutive entries read at idx-100 and idx-99. Example: stem index 1,
    // branch index 1, ju 1, yin: idx=1, (1<<1)+98=100, entries 0 and 1.
    idx = (idx<<1)+98;   

    String gua = "御定奇门宝鉴：\n";
    gua += (String)m_adapter.getItem(idx-100);
    gua += (String)m_adapter.getItem(idx+1-100);
    
    m_strLink += gua;
  }
  
  // 日家奇门
  private void RiJiaQiMen(){
    // Appends day-chart text: three lines chosen by the day stem, then the twelve-branch list
    // chosen by the day branch.
    int si = 0;
    byte[][] Tianjia_ji =new byte[3][9];
    String str = "";
    boolean[] yinYang = new boolean[1];
    GetRiJia(Tianjia_ji,yinYang);
    
    str += "\n喜神方位：";
    switch(m_sjInfo.Gz[2]%10){
    case 0: case 5: str += "巽方。(吉)\n";break;
    case 1: case 6: str += "艮方。(吉)\n";break;
    case 2: case 7: str += "乾方。(吉)\n";break;
    case 3: case 8: str += "坤方。(吉)\n";break;
    case 4: case 9: str += "离方。(吉)\n";break;
    }
    str += "天乙贵人：";
    switch(m_sjInfo.Gz[2]%10){
    case 0: case 9: str += "卯、巳。(逢凶化吉)\n";break;
    case 1: case 5: case 7: str += "丑、未。(逢凶化吉)\n";break;
    case 2: case 6: str += "子、申。(逢凶化吉)\n";break;
    case 3: case 4: str += "酉、亥。(逢凶化吉)\n";break;
    case 8: str += "寅、午。(逢凶化吉)\n";break;    
    }
    str += "截路空亡：";
    switch(m_sjInfo.Gz[2]%10){
    case 0: case 5: str += "乾、坎方，戌、亥、子、丑时。(吉凶不成)\n";break;
    case 1: case 6: str += "坤方，申、酉时。(吉凶不成)\n";break;
    case 2: case 7: str += "离方，午、未时。(吉凶不成)\n";break;
    case 3: case 8: str += "巽方，辰、巳时。(吉凶不成)\n";break;
    case 4: case 9: str += "震方，寅、卯时。(吉凶不成)\n";break;
    }
    
    String[] dao12 = {"青龙黄道","明堂黄道","天刑黑道","朱雀黑道","金匮黄道","天德黄道",
                      "白虎黑道","玉堂黄道","天牢黑道","玄武黑道","司命黄道","勾陈黑道"};
    str += "十二黑黄道：(黄道吉，黑道凶)\n";
    int dizhi=m_sjInfo.Gz[2]%12;
    // The starting offset is set by the day branch pair, so branch begin receives dao12[0]. For
    // example, day branch 0 gives begin 7 and si = 1 - 7 + 12 = 6, so branch 1 gets entry 6 and
    // branch 7 gets entry 0.
    switch(dizhi){
    case 0: case 6: si=7; break;
    case 1: case 7: si=9; break;
    case 2: case 8: si=11; break;
    case 3: case 9: si=1; break;
    case 4: case 10: si=3; break;
    case 5: case 11: si=5; break;
    }
    int begin=si;
    si = 1-begin;
    if(si<0) si = si+12;
    String rs = "";
    for(int i=1;i<=12;i++){
      rs += String.format("%s-%s\n",Global.Dizhi[i%12],dao12[si]);
      si++;si = si%12;
    }
    rs +="★以上神煞用事时辰或方位临之，吉神主吉，凶神主凶。";
    rs += "\n注：日家奇门应用于预测一天所发生的事情。";
    str += rs;
    
    m_strLink += str;
  }

	/**
	 * Runs one full chart for ainput and returns false, with G_errmsg set, when the date
	 * conversion or the ju method fails. On success, m_sjInfo, m_strLink and the bitmap are ready
	 * for the drawing and text calls.
	 */
	public boolean QiMenRun(TQiMenInput ainput) {
		boolean[] bYinYang = {false};
		short[] iJuShu ={0};
		// Settings are read after the copy because pan and ju come from m_input.iSet.
		m_input.CopyData(ainput);
		ReadSet();
		if (DateConvert()) {
			m_sjInfo.ClearData();
			GetGz();
			GetJiuXing();
			// wuXing from the month branch: 0 and 1 give 0, 3 and 4 give 1, 6 and 7 give 2, 9 and
			// 10 give 4, and 2, 5, 8 and 11 give 3. JieBaGong measures element states against it.
			switch (m_sjInfo.Gz[1] % 12) {
			case 0:
			case 1:
				m_sjInfo.wuXing = 0;
				break;
			case 3:
			case 4:
				m_sjInfo.wuXing = 1;
				break;
			case 6:
			case 7:
				m_sjInfo.wuXing = 2;
				break;
			case 9:
			case 10:
				m_sjInfo.wuXing = 4;
				break;
			default:
				m_sjInfo.wuXing = 3;
				break;
			}
			// Reset so that only the ju methods that record a term show one in HeadString.
			m_sjInfo.jieYuan = -1;
			switch (m_input.sel) {
			case 0:
				switch (m_set.ju) {
				case 0:
					ChaiJu(bYinYang, iJuShu);
					m_sjInfo.yinYang = bYinYang[0];
					m_sjInfo.ju = iJuShu[0];
					break;
				case 1:
					// ZiRunJu's table covers only these years, checked on the uncorrected year.
					if ((Gda2[0] >= 1900) && (Gda2[0] <= 2050)) {
						ZiRunJu(bYinYang, iJuShu);
						m_sjInfo.yinYang = bYinYang[0];
						m_sjInfo.ju = iJuShu[0];
					} else {
						G_errmsg = "\u7f6e\u95f0\u6cd5\u8d77\u5c40\u53ea\u80fd\u7528\u4e8e1900-2050\u5e74\u3002";
						return false;
					}
					break;
				case 2:
					MaoShanJu(bYinYang, iJuShu);
					m_sjInfo.yinYang = bYinYang[0];
					m_sjInfo.ju = iJuShu[0];
					break;
				}

				if (m_set.pan == 0) {
					GetShiJia_Zhuan();
					HeadString();
					JieXiShiJia_Zhuan();
				} else {
					GetShiJia_Fei();
					HeadString();
				}

				break;

			case 7:
				KeJiaJu(bYinYang, iJuShu);
				m_sjInfo.yinYang = bYinYang[0];
				m_sjInfo.ju = iJuShu[0];

				if (m_set.pan == 0) {
					GetShiJia_Zhuan();
					HeadString();
					JieXiShiJia_Zhuan();
				} else {
					GetShiJia_Fei();
					HeadString();
				}

				break;

			case 1:
				HeadString();
				RiJiaQiMen();
				break;

			case 2:
				// Month charts are always yin.
				m_sjInfo.yinYang = false;
				int t1 = m_sjInfo.Gz[0];
				int t2 = t1 % 10;
				// step back to the nearest ganzhi whose stem index ends in 1 or 6
				while (true) {
					if (t2 == 1 || t2 == 6) {
						break;
					}
					t1--;
					if (t1 < 0) {
						t1 += 60;
					}
					t2 = t1 % 10;
				}

				// The ju comes from that value's branch: 0, 3, 6, 9 give 4; 1, 4, 7, 10 give 1;
				// and the others give 7. For example, year value 23 steps back to 21, branch 9, ju
				// 4 and yuan (4 - 1) / 3 = 1.
				switch (t1 % 12) {
				case 0:
				case 3:
				case 6:
				case 9:
					t2 = 4;
					break;
				case 1:
				case 4:
				case 7:
				case 10:
					t2 = 1;
					break;

				default:
					t2 = 7;
					break;
				}

				m_sjInfo.ju = (short) t2;

				t2 = (t2 - 1) / 3;

				GetYueJia();
				HeadString();
				JieXiNian_Yue();
				m_yueYuan = t2;
				m_yueGanZhi = t1;
				break;

			case 3:
				// Year charts are always yin, and the ju cycles 1, 4, 7 by sixty-year block. For
				// example, 1984 gives 3000 / 60 = 50 and 50 % 3 = 2, so ju 7 and yuan 2.
				m_sjInfo.yinYang = false;
				t1 = Gda[0];
				if ((t1 + 897) % 60 != m_sjInfo.Gz[0])
					t1--;
				t1 = (t1 + 1016) / 60;
				t2 = t1 % 3;
				switch (t1 % 3) {
				case 0:
					t1 = 1;
					break;
				case 1:
					t1 = 4;
					break;
				case 2:
					t1 = 7;
					break;
				}

				m_sjInfo.ju = (short) t1;

				GetNianJia();
				HeadString();
				m_nianYuan = t2;
				JieXiNian_Yue();
				break;

			// sel 4 needs only the header here; Draw_FeiGong computes its data while drawing.
			case 4:
				HeadString();
				break;

			case 5:
				YinPanJu();
				GetYinPan();
				HeadString();
				JieXiShiJia_Zhuan();
				break;

			case 6:
				YinPanJu();
				GetYinPan();
				HeadString();
				JieXiShiJia_Zhuan();
				break;

			case 100:
				// A custom ju is built as an hour chart: sel becomes 0, a cusJu of 10 or more is
				// yang, and its last digit is the ju. For example, 13 gives yang with ju 3.
				m_input.sel = 0;
				m_sjInfo.yinYang = (m_input.cusJu >= 10);
				m_sjInfo.ju = (short) (m_input.cusJu % 10);

				if (m_set.pan == 0) {
					GetShiJia_Zhuan();
					HeadString();
					JieXiShiJia_Zhuan();
				} else {
					GetShiJia_Fei();
					HeadString();
				}

				break;
			}
			
			// The bitmap is created once, at the size in force at the first successful run. Later
			// size changes alter only m_scRect, which is used to clear it and to limit the copy.
			m_scRect.left = 0;
			m_scRect.right = m_scrWid;
			m_scRect.top = 0;
			m_scRect.bottom = m_scrHei;
			
			if (m_scBitmap == null || m_scCanvas == null)
			{
				m_scBitmap = Bitmap.createBitmap(m_scRect.width(),m_scRect.height(),Bitmap.Config.ARGB_8888 );
				m_scCanvas =new Canvas();
				m_scCanvas.setBitmap(m_scBitmap);				
			}
			
			return true;
		} else
			return false;
	}

	/**
	 * Builds the explanation of palace number iGong (1 to 9; GetDecStr leaves out 5) for charts
	 * with per-palace analysis. It covers the door, stars, god, heaven-earth pairs, door-palace
	 * and stem-palace notes and the patterns from m_sjGongInfo, all from resource arrays. Other
	 * charts get a fixed message.
	 */
	public String JieBaGong(int iGong) {
		// Maps an element gap of 0..4 to the segment number in the state texts: 0 gives 1, 1 gives
		// 2, 2 gives 5, 3 gives 4 and 4 gives 3.
		final byte[] wang_xu = { 1, 2, 5, 4, 3 };
		int sel;
		int i;
		int j;
		int t1;
		int t2,t3;

		if (m_input.sel == 0 && m_set.pan == 0 ||
				m_input.sel == 5 ||
				m_input.sel == 6 ||
				m_input.sel == 7) {

			ArrayAdapter<CharSequence> adMen = ArrayAdapter.createFromResource(
					m_activi, R.array.id2700, android.R.layout.simple_spinner_item);

			ArrayAdapter<CharSequence> adMenWang = ArrayAdapter
					.createFromResource(m_activi, R.array.id2810,
							android.R.layout.simple_spinner_item);

			ArrayAdapter<CharSequence> adXing = ArrayAdapter.createFromResource(
					m_activi, R.array.id2710, android.R.layout.simple_spinner_item);

			ArrayAdapter<CharSequence> adXingWang = ArrayAdapter
					.createFromResource(m_activi, R.array.id2800,
							android.R.layout.simple_spinner_item);

			// i is the palace number minus 1 and sel its cell; (i + 1) % 9 is the palace value,
			// with 9 read as 0.
			i = iGong - 1;
			t1 = gInit[i];
			sel = gongx[i];
			String str1 = String.format("[%s\u5bab-%s\u65b9]\n", Jiugong[((i + 1) % 9)], Fangwei[((i + 1) % 9)]);
			boolean btian = (m_sjInfo.gong[sel].tianXing == 2);
			boolean bdi = (m_sjInfo.gong[sel].diXing == 2);

			t1 = m_sjInfo.gong[sel].ren;

			str1 += ("◎");
			str1 += ((String)adMen.getItem(t1)+"\n");
			String str2 =  (String)adMenWang.getItem(t1);			
			// The door element against the month element wuXing, folded into 0..4, picks the state
			// segment.
			t2 = MenWx[t1] - m_sjInfo.wuXing;			
			if (t2 < 0)
				t2 += 5;
			t2 = wang_xu[t2];
			
			for (j = 1; j < t2; j++) {
				// Each pass drops one leading '；'-terminated segment, so the wanted segment comes
				// first. The entry must hold at least t2 segments, each ending in '；', or the
				// substring below fails.
				str2= str2.substring(str2.indexOf("；") + 1, str2.length());
			}
			t3=str2.indexOf("；");
			str2 = str2.substring(0, t3);
			str1 += String.format("状态：%s。\n", str2);

			// The door element against the palace element gives a gap of 0 to 4, which selects one
			// of five fixed texts.
			t3 = MenWx[t1] - GongWx[(i + 1) % 9];
			if (t3 < 0)
				t3 += 5;
			switch (t3) {
			case 0:
				str1 += "生克：门宫比和。\n";
				break;
			case 1:
				str1 += "生克：宫生门，吉。\n";
				break;
			case 2:
				str1 += "生克：宫克门，凶。\n";
				break;
			case 3:
				str1 += "生克：门克宫，凶。\n";
				break;
			case 4:
				str1 += "生克：门生宫，吉。\n";
				break;
			}

			t1 = m_sjInfo.gong[sel].tianXing;

			str1 +=("☆");
			str1 +=((String)adXing.getItem(t1)+"\n");
			str2 = (String)adXingWang.getItem(t1);
			t2 = XingWx[t1] - m_sjInfo.wuXing;
			if (t2 < 0)
				t2 += 5;
			t2 = wang_xu[t2];
			
			for (j = 1; j < t2; j++) {
				str2= str2.substring(str2.indexOf("；") + 1, str2.length());
			}
			t3=str2.indexOf("；");
			str2 = str2.substring(0, t3);
			str1 +=(String.format("状态：%s。\n", str2));

			// A palace holding star 2 also describes the centre's star.
			if (btian) {
				t1 = m_sjInfo.gong[4].tianXing;

				str1 +=("☆");
				str1 +=((String)adXing.getItem(t1)+"\n");
				str2 = (String)adXingWang.getItem(t1);
				t2 = XingWx[t1] - m_sjInfo.wuXing;
				if (t2 < 0)
					t2 += 5;
				t2 = wang_xu[t2];
				for (j = 1; j < t2; j++) {
					str2= str2.substring(str2.indexOf("；") + 1, str2.length());
				}
				t3=str2.indexOf("；");
				str2 = str2.substring(0, t3);
				str1 +=(String.format("状态：%s。\n", str2));
			}

			ArrayAdapter<CharSequence> adShen = ArrayAdapter.createFromResource(
					m_activi, R.array.id2720, android.R.layout.simple_spinner_item);

			ArrayAdapter<CharSequence> adShenWang = ArrayAdapter
					.createFromResource(m_activi, R.array.id2820,
							android.R.layout.simple_spinner_item);

			t1 = m_sjInfo.gong[sel].tianShen;
			// With shen 0 the god texts come straight from the resource arrays at index t1,
			// because the 2720 and 2820 offsets are taken off again.
			if (m_set.shen == 0) {
				str1 +=("▲");
				t2 = t1 + 2720;
				t3 = t1 + 2820;
				j = YinShenWx[t1] - m_sjInfo.wuXing;
				if (j < 0)
					j += 5;
				str1 +=((String)adShen.getItem(t2 - 2720)+"\n");
				str2 = (String)adShenWang.getItem(t3 - 2820);
			} else {
				boolean bYang = m_sjInfo.yinYang;
				t2 = t1 + 2720;
				t3 = t1 + 2820;
				j = YinShenWx[t1] - m_sjInfo.wuXing;
				if (j < 0)
					j += 5;

				if (bYang) {
					str1 +=("▲");
					if (t1 == 5 || t1 == 6) {
						// In yang dun, gods 5 and 6 are offset by 2730 and 2830 instead, which
						// lets the check below send them to the fixed texts. The element gap is
						// recomputed with YangShenWx.
						t2 = t1 + 2730;
						t3 = t1 + 2830;
						j = YangShenWx[t1] - m_sjInfo.wuXing;
						if (j < 0)
							j += 5;
					}
				} else {
					str1 += ("▲");
				}

				// Unshifted offsets are at most 2728 and 2828. Shifted gods 5 and 6 give 2735 or
				// 2736, so they take the fixed texts below.
				if (t2 <= 2730 || t3 <= 2830) {
					str1 +=((String)adShen.getItem(t2 - 2720)+"\n");
					str2 = (String)adShenWang.getItem(t3 - 2820);
				} else {
					// shifted yang-dun gods use fixed texts instead of the resource arrays
					if (t1 == 5) {
						str1 +=("\u52fe\u9648\uff1a\u7980\u897f\u65b9\u4e4b\u91d1\uff0c\u4e3a\u51f6\u6076\u521a\u731b\u4e4b\u795e\u3002\u6027\u597d\u6740\uff0c\u53f8\u5175\u6208\u4e89\u6597\u6740\u4f10\u75c5\u6b7b\u3002\u52fe\u9648\u4e4b\u65b9\u987b\u9632\u654c\u65b9\u5077\u88ad\u3002\u5f97\u5947\u95e8\u65e0\u5fcc\u3002\n");
						str2 = "\u65fa\u4e3b\u5b98\u4e8b\u4e89\u8bba\uff1b\u76f8\u4e3b\u8d22\u7269\u4e89\u6597\uff1b\u4f11\u4e3b\u592b\u5987\u5a5a\u4e89\uff0c\u7530\u8d22\u6697\u4e89\uff1b\u56da\u4e3b\u8a00\u8bba\u4e89\u8bae\uff1b\u6b7b\u4e3b\u9057\u7269\u4e89\u8bba\uff1b";
					} else {
						str1 +=("\u6731\u96c0\uff1a\u7980\u5317\u65b9\u6c34\uff0c\u4e3a\u5978\u8c17\u5c0f\u76d7\u4e4b\u795e\u3002\u6027\u597d\u9634\u8c0b\u8d3c\u5bb3\uff0c\u53f8\u76d7\u8d3c\u9003\u4ea1\u53e3\u820c\u4e4b\u4e8b\u3002\u6731\u96c0\u4e4b\u65b9\u987b\u63d0\u9632\u5978\u7ec6\u76d7\u8d3c\u3002\u5f97\u5947\u95e8\u5219\u65e0\u59a8\u3002\n");
						str2 = "\u65fa\u4e3b\u5b98\u4e8b\u53e3\u820c\uff1b\u76f8\u4e3b\u94b1\u8d22\uff0c\u5a5a\u59fb\uff1b\u4f11\u4e3b\u75be\u75c5\uff0c\u4e0d\u5229\u4e8e\u5fc3\u8179\u53e3\u7a8d\uff1b\u56da\u4e3b\u56da\u7981\uff1b\u6b7b\u4e3b\u6b7b\u4e27\uff0c\u53e3\u820c\uff1b";
					}
				}
			}
			// j is the god's element gap, from YinShenWx or, for the shifted gods, from
			// YangShenWx.
			t2 = wang_xu[j];
			for (j = 1; j < t2; j++) {
				str2= str2.substring(str2.indexOf("；") + 1, str2.length());
			}
			t3=str2.indexOf("；");
			str2 = str2.substring(0, t3);
			str1 +=(String.format("状态：%s。\n", str2));

			// Reads entry heaven * 10 + earth, from 0 to 99, for each pair used; entries shorter
			// than 5 characters are skipped.
			m_adapter = ArrayAdapter.createFromResource(m_activi, R.array.id2300,
					android.R.layout.simple_spinner_item);

			for (j = 0; j < 4; j++) {
				switch (j) {
				case 0:
					t1 = m_sjInfo.gong[sel].tianYi;
					t2 = m_sjInfo.gong[sel].diYi;
					break;
				case 1:
					if (bdi) {
						t1 = m_sjInfo.gong[sel].tianYi;
						t2 = m_sjInfo.gong[4].diYi;
					} else
						continue;
					break;
				case 2:
					if (btian) {
						t1 = m_sjInfo.gong[4].tianYi;
						t2 = m_sjInfo.gong[sel].diYi;
					} else
						continue;
					break;
				case 3:
					if (btian && bdi) {
						t1 = m_sjInfo.gong[4].tianYi;
						t2 = m_sjInfo.gong[4].diYi;
					} else
						continue;
					break;
				}
				t3 = t1 * 10 + t2;
				String strItem = (String)m_adapter.getItem(t3);
				strItem.trim();
				if (strItem.length() >= 5)
					str1 +=("◆"+strItem+"\n");
			}

			// Door-palace entries: doors above 4 move down one, so the eight doors take rows 0 to
			// 7 of 19 entries each. The entry at the palace value comes first, then the entries at
			// 9 plus each earth stem.
			m_adapter = ArrayAdapter.createFromResource(m_activi, R.array.id2400,
					android.R.layout.simple_spinner_item);

			for (j = 0; j < 2; j++) {
				switch (j) {
				case 0:
					t2 = m_sjInfo.gong[sel].diYi;
					break;
				case 1:
					if (bdi)
						t2 = m_sjInfo.gong[4].diYi;
					else
						continue;
					break;
				}

				if (j == 0) {
					t3 = m_sjInfo.gong[sel].ren;
					if (t3 > 4)
						t3--;
					t3 = t3 * 19 + ((i + 1) % 9);
					String strItem = (String)m_adapter.getItem(t3);
					strItem.trim();
					if (strItem.length() > 5)
						str1 +=("◆"+strItem+"\n");
				}
				t3 = m_sjInfo.gong[sel].ren;
				if (t3 > 4)
					t3--;
				t3 = t3 * 19 + t2 + 9;
				String strItem = (String)m_adapter.getItem(t3);
				strItem.trim();
				if (strItem.length() > 5)
					str1 +=("◆"+strItem+"\n");
			}

			// Heaven stems 2 to 4 read entry palace value * 3 + stem - 2; for example, stem 3 in
			// palace 9 reads entry 1.
			m_adapter = ArrayAdapter.createFromResource(m_activi, R.array.id2602,
					android.R.layout.simple_spinner_item);

			for (j = 0; j < 2; j++) {
				switch (j) {
				case 0:
					t1 = m_sjInfo.gong[sel].tianYi;
					break;
				case 1:
					if (btian)
						t1 = m_sjInfo.gong[4].tianYi;
					else
						continue;
					break;
				}

				if (t1 >= 2 && t1 <= 4) {
					t3 = ((i + 1) % 9) * 3 + (t1 - 2);
					String strItem = (String)m_adapter.getItem(t3);

					strItem.trim();
					if (strItem.length() > 5)
						str1 +=("◆"+strItem+"\n");


				}
			}

			ArrayAdapter<CharSequence> adJi = ArrayAdapter.createFromResource(
					m_activi, R.array.id2900, android.R.layout.simple_spinner_item);

			ArrayAdapter<CharSequence> adXiong = ArrayAdapter.createFromResource(
					m_activi, R.array.id3000, android.R.layout.simple_spinner_item);

			// Patterns recorded by the last JieXiShiJia_Zhuan for this cell, split at G_XIONG_GE
			// between the two resource arrays.
			for (j = 0; j < m_sjGongInfo[sel].geCount; j++) {
				String strItem;

				if (m_sjGongInfo[sel].ge[j] >= G_XIONG_GE) {

					t1 = m_sjGongInfo[sel].ge[j] - G_XIONG_GE;
					str1 +=(String.format("●%s:", Xiongname[t1]));
					strItem = (String)adXiong.getItem(t1);
				} else {

					t1 = m_sjGongInfo[sel].ge[j];
					str1 +=(String.format("○%s:", Jiname[t1]));
					strItem = (String)adJi.getItem(t1);
				}

				strItem.trim();
				if (strItem.length() > 5)
					str1 +=(strItem+"\n");
				else
					str1 +=("\n");
			}

			str1 +=("\n");
			return str1;

		}

		return "\u4e0d\u662f\u65f6\u5bb6\u8f6c\u76d8\u3001\u9634\u76d8\u3001\u523b\u5bb6\u5947\u95e8\uff0c\u5c31\u6ca1\u6709\u516b\u5bab\u89e3\u91ca\uff01";
	}


	public String GetPanDec(){
		return m_strLink;
	}
	/**
	 * Paints the current chart into the off-screen bitmap with m_sPaint, adds the navigation bar,
	 * then copies the bitmap's top part onto can below the menu. The can and paint arguments are
	 * used only for that copy, and the call needs the bitmap made by a successful QiMenRun.
	 */
	public void Draw_CallFunction(Canvas can, Paint paint, int wid, int hei){
		switch(m_input.sel){
		case 0:
			if(m_set.pan == 0)
				Draw_ShiJiaZhuan(m_scCanvas, m_sPaint, m_scrWid, m_scrHei);
			else
				Draw_ShiJiaFei(m_scCanvas, m_sPaint, m_scrWid, m_scrHei);
			break;
		case 1:
			Draw_RiJia(m_scCanvas, m_sPaint, m_scrWid, m_scrHei);
			break;
		case 2:
			Draw_YueJia(m_scCanvas, m_sPaint, m_scrWid, m_scrHei);
			break;
		case 3:
			Draw_NianJia(m_scCanvas, m_sPaint, m_scrWid, m_scrHei);
			break;
		case 4:
			Draw_FeiGong(m_scCanvas, m_sPaint, m_scrWid, m_scrHei);
			break;
		case 5:
			Draw_YinPan(m_scCanvas, m_sPaint, m_scrWid, m_scrHei);
			break;
		case 6:
			Draw_YinPan(m_scCanvas, m_sPaint, m_scrWid, m_scrHei);
			break;
		case 7:
			if(m_set.pan == 0)
				Draw_ShiJiaZhuan(m_scCanvas, m_sPaint, m_scrWid, m_scrHei);
			else
				Draw_ShiJiaFei(m_scCanvas, m_sPaint, m_scrWid, m_scrHei);
			break;
		default:
			break;
		}
		//绘制导航按钮
		int iXi;
		// Button labels: sel 0, 1, 4 and 5 use cTitle_2; sel 2 and 3 use cTitle_3; sel 6 and 7 use
		// cTitle_1.
		String cTitle_1[] = {"上一时","下一时","上一刻","下一刻"};
		String cTitle_2[] = {"上一日","下一日","上一时","下一时"};
		String cTitle_3[] = {"上一年","下一年","上一月","下一月"};
		Rect rcFont = new Rect();
		Typeface font = Typeface.create(Typeface.DEFAULT, Typeface.NORMAL);
		m_sPaint.setTypeface(font);
		m_sPaint.setTextSize(m_fontSize-2);
		m_sPaint.setColor(Color.rgb(176, 79, 40));
		m_sPaint.getTextBounds("字",0,1, rcFont);
		float wWid = rcFont.width();
		float wHei = rcFont.height();
		g_rcDate.left = 0;
		g_rcDate.right = m_scrWid;
		// The bar sits just below the square board, whose side follows the width, and is two
		// character heights tall.
		g_rcDate.top = m_scrWid+2+1+0;
		g_rcDate.bottom = (int)(g_rcDate.top+2*wHei);
		m_sPaint.setStyle(Paint.Style.STROKE);
		m_scCanvas.drawRect(g_rcDate, m_sPaint);
		m_sPaint.setStyle(Paint.Style.FILL);
		// Four equal cells, each label about three characters wide and centred, with a divider
		// line between neighbouring cells.
		int iGe = g_rcDate.width()/4;
		int x, y;
		for(iXi=0;iXi<4;iXi++){
			x = (int)((iGe-3*wWid)/2 + iGe*iXi + g_rcDate.left);
			y = (int)((2*wHei-wHei)/2 + g_rcDate.top);
			switch(m_input.sel){
			case 0:
			case 1:
			case 4:
			case 5:
				m_scCanvas.drawText(cTitle_2[iXi], x, y+wHei, m_sPaint);
				break;
			case 2:
			case 3:
				m_scCanvas.drawText(cTitle_3[iXi], x, y+wHei, m_sPaint);
				break;
			case 6:
			case 7:
				m_scCanvas.drawText(cTitle_1[iXi], x, y+wHei, m_sPaint);
				break;
			}
			if(iXi<3){
				x = g_rcDate.left + (iXi+1)*iGe;
				y = g_rcDate.top;
				m_scCanvas.drawLine(x, y, x, g_rcDate.bottom, m_sPaint);
			}
		}
		Rect sRect = new Rect();
		Rect dRect = new Rect();
		dRect.left = 0;
		dRect.right = wid;
		dRect.top = Global.MyMenuHei+2;
		sRect.left = 0;
		sRect.right = wid;
		sRect.top = 0;
		int iHei;
		// Copies from the top of the bitmap at most the height left under the menu, i.e. the
		// smaller of the bitmap height and hei minus the destination top.
		if( (m_scRect.bottom-sRect.top) >(hei-dRect.top) )
			iHei = (hei-dRect.top);
		else
			iHei = (m_scRect.bottom-sRect.top);
		dRect.bottom = dRect.top + iHei;
		sRect.bottom = sRect.top + iHei;
		can.drawBitmap(m_scBitmap, sRect, dRect, paint);
	}
	/**
	 * Hit-tests a tap against the board as Draw_CallFunction places it on screen, and returns the
	 * tapped palace's door-palace relation, stem and door notes and patterns. bRet[0] is true only
	 * when an outer palace of a chart with analysis is hit.
	 */
	public String ClickJieBaGong(float fX, float fY, int wid, int hei, boolean bRet[]){
		String strLink = "";
		int i,k,l;
		int pPan = 0, phiPan = 0;
		int iShengKe;
		int ind;
		String cName;
		Rect rc = new Rect();
		Rect rcFont = new Rect();
		Typeface font;
		Paint paint = new Paint();
		if((m_input.sel==0 && m_set.pan==0) || m_input.sel==5 || m_input.sel==6 || m_input.sel==7){
			// Screen rectangle of the board: below the menu and the two header lines, measured at
			// the header text size the Draw_ methods use.
			rc.left = 1;
			rc.top = Global.MyMenuHei+2;
			rc.right = wid-1;
			rc.bottom = rc.top + wid;
			font = Typeface.create(Typeface.DEFAULT, Typeface.NORMAL);
			paint.setTypeface(font);
			paint.setTextSize(m_fontSize-6);
			paint.setColor(Color.BLACK);
			paint.getTextBounds("字",0,1, rcFont);
			float wWid = rcFont.width();
			float wHei = rcFont.height();
			rc.top += 2*wHei+4+6;
			float iWid = rc.width()/3;
			float iHei = rc.height()/3;
			if(fX<rc.left || fX>rc.right || fY<rc.top || fY>rc.bottom){
				bRet[0] = false;
				return strLink;
			}
			float xx = fX - rc.left;
			float yy = fY - rc.top;
			// A tap on the right or bottom edge can give 3; it stays in the last column or row.
			int m = Math.min((int)(xx / iWid), 2);
			int n = Math.min((int)(yy / iHei), 2);
			// Cell-to-palace layout of the board, matching JiugongN row by row.
			byte iGong[][] = {
					{4,9,2},
					{3,5,7},
					{8,1,6},
			};
			byte gongNo = iGong[n%3][m%3];
			// The centre has no explanation.
			if(gongNo==5){
				bRet[0] = false;
				return strLink;
			}
			for(i=1;i<=9;i++){
				if(gongNo==i)
					break;
			}
			// The loop stops with i equal to gongNo, so i is now the 0-based palace index.
			i--;
			k = gInit[i];
			l = gongx[i];
			// (i+1)%9 equals gongNo%9, so palace 9 uses entry 0 of these tables.
			cName = String.format("[%s宫-%s方]\n", Jiugong[(i+1)%9], Fangwei[(i+1)%9]);
			boolean bTian = false;
			if(m_sjInfo.gong[l].tianXing==2)
				bTian = true;
			boolean bDi = false;
			if(m_sjInfo.gong[l].diXing==2)
				bDi = true;
			// From here on, l is the cell and i the palace number minus 1; the remaining lookups
			// follow JieBaGong's pair, door and stem rules.
			k = m_sjInfo.gong[l].ren;
			// 门与宫的五行生克关系
			iShengKe = MenWx[k]-GongWx[(i+1)%9];
			if(iShengKe<0)
				iShengKe += 5;
			switch(iShengKe){
			case 0:
				cName += "生克：门宫比和。\n";
				break;
			case 1:
				cName += "生克：宫生门，吉。\n";
				break;
			case 2:
				cName += "生克：宫克门，凶。\n";
				break;
			case 3:
				cName += "生克：门克宫，凶。\n";
				break;
			case 4:
				cName += "生克：门生宫，吉。\n";
				break;
			}
			strLink += cName;
			m_adapter = ArrayAdapter.createFromResource(m_activi, R.array.id2300, android.R.layout.simple_spinner_item);
			for(k=0;k<4;k++){
				switch(k){
				case 0:
					pPan = m_sjInfo.gong[l].tianYi;
					phiPan = m_sjInfo.gong[l].diYi;
					break;
				case 1:
					if(bDi==true){
						pPan = m_sjInfo.gong[l].tianYi;
						phiPan = m_sjInfo.gong[4].diYi;
					}
					else continue;
					break;
				case 2:
					if(bTian==true){
						pPan = m_sjInfo.gong[4].tianYi;
						phiPan = m_sjInfo.gong[l].diYi;
					}
					else continue;
					break;
				case 3:
					if(bTian==true && bDi==true){
						pPan = m_sjInfo.gong[4].tianYi;
						phiPan = m_sjInfo.gong[4].diYi;
					}
					else continue;
					break;
				}
				ind = pPan*10+phiPan;
				cName = (String) m_adapter.getItem(ind);
				cName.trim();
				if(cName.length()>=5)
					cName = "◆" + cName + "\n";
				else
					cName = "";
				strLink += cName;
			}
			m_adapter = ArrayAdapter.createFromResource(m_activi, R.array.id2400, android.R.layout.simple_spinner_item);
			for(k=0;k<2;k++){
				switch(k){
				case 0:
					phiPan = m_sjInfo.gong[l].diYi;
					break;
				case 1:
					if(bDi==true)
						phiPan = m_sjInfo.gong[4].diYi;
					else continue;
					break;
				}
				if(k==0){
					ind = m_sjInfo.gong[l].ren;
					if(ind>4) ind--;
					ind = ind*19 + (i+1)%9;
					cName = (String) m_adapter.getItem(ind);
					cName.trim();
					if(cName.length()>5)
						cName = "◆" + cName + "\n";
					else
						cName = "";
					strLink += cName;
				}
				ind = m_sjInfo.gong[l].ren;
				if(ind>4) ind--;
				ind = ind*19 + phiPan + 9;
				cName = (String) m_adapter.getItem(ind);
				cName.trim();
				if(cName.length()>5)
					cName = "◆" + cName + "\n";
				else
					cName = "";
				strLink += cName;
			}
			m_adapter = ArrayAdapter.createFromResource(m_activi, R.array.id2602, android.R.layout.simple_spinner_item);
			for(k=0;k<2;k++){
				switch(k){
				case 0:
					pPan = m_sjInfo.gong[l].tianYi;
					break;
				case 1:
					if(bTian==true)
						pPan = m_sjInfo.gong[4].tianYi;
					else continue;
					break;
				}
				if(pPan>=2 && pPan<=4){
					ind = ((i+1)%9)*3 + (pPan-2);
					cName = (String) m_adapter.getItem(ind);
					cName.trim();
					if(cName.length()>5)
						cName = "◆" + cName + "\n";
					else
						cName = "";
					strLink += cName;
				}
			}
			ArrayAdapter<CharSequence> adJi = ArrayAdapter.createFromResource(m_activi, R.array.id2900, android.R.layout.simple_spinner_item);
			ArrayAdapter<CharSequence> adXiong = ArrayAdapter.createFromResource(m_activi, R.array.id3000, android.R.layout.simple_spinner_item);
			for(k=0;k<m_sjGongInfo[l].geCount;k++){
				if(m_sjGongInfo[l].ge[k]>=G_XIONG_GE){
					pPan = m_sjGongInfo[l].ge[k] - G_XIONG_GE;
					strLink += String.format("●%s:", Xiongname[pPan]);
					cName = (String) adXiong.getItem(pPan);
				}
				else {
					pPan = m_sjGongInfo[l].ge[k];
					strLink += String.format("○%s:", Jiname[pPan]);
					cName = (String) adJi.getItem(pPan);
				}
				cName.trim();
				if(cName.length()>5)
					strLink += cName + "\n";
				else
					strLink += "\n";
			}
			strLink += "\n";
			bRet[0] = true;
		}
		else {
			strLink = "不是时家转盘、阴盘、刻家奇门，就没有八宫解释！";
			bRet[0] = false;
		}
		return strLink;
	}

	/**
	 * Draws the turning or ke chart: two header lines, then a 3x3 board whose side is the width.
	 * Each outer cell has three lines four characters wide, and the centre shows fu, shi, the
	 * yinYang flag, the ju and the centre's heaven stem.
	 */
	private void Draw_ShiJiaZhuan(Canvas can,Paint paint,int wid,int hei) {
		Rect rc=new Rect(),rcFont=new Rect();
		//绘制背景
		paint.setColor(Global.BkColor);
		paint.setStyle(Paint.Style.FILL);
		can.drawRect(m_scRect, paint);
		//绘制边框线
		paint.setAntiAlias(true);
		rc.left=1;
		rc.top=2;
		rc.right=wid-1;
		rc.bottom=rc.top+wid;
		
		Typeface font=Typeface.create(Typeface.DEFAULT,Typeface.NORMAL); 
		paint.setTypeface(font);
		paint.setTextSize(m_fontSize-6);
		paint.setColor(Color.BLACK);
		paint.getTextBounds("字",0,1,rcFont);
		float f=rcFont.height();
		float x1,x2,y1,y2;
		// The board starts below two header lines plus 10 pixels.
		x2=rcFont.height();	rc.top+=(2*x2+10);
		paint.setStyle(Paint.Style.STROKE);
		can.drawRect(rc, paint);
		paint.setStyle(Paint.Style.FILL);
		float geWid=rc.width()/3,geHei=rc.height()/3,wHei;
		x1=(int)(rc.left+geWid);	y1=rc.top;
		can.drawLine(x1, y1, x1, rc.bottom, paint);
		x1+=geWid;	can.drawLine(x1, y1, x1, rc.bottom, paint);
		x1=rc.left;	y1=(int)(rc.top+geHei);
		can.drawLine(x1, y1, rc.right, y1, paint);
		y1+=geHei;	can.drawLine(x1, y1, rc.right, y1, paint);
		//绘制左上角日期
		rc.top=2;
		String str1,stmp;
		stmp=String.format("%s月",m_yiConn.NumToHz(Nda[1]));
		if(Nda[1]==1)stmp="正月";
		if(m_input.nlrun)stmp="闰"+stmp;
		if(Nda[2]>10)
		{
			str1=String.format("%s",m_yiConn.NumToHz(Nda[2]));
			stmp+=str1;
		}
		else
		{
			str1=String.format("初%s",m_yiConn.NumToHz(Nda[2]));
			stmp+=str1;
		}		
		int t1=m_yiConn.GetWeek(Gda);
		str1=String.format("%d-%d-%d %d:%d %s %s ",Gda[0],Gda[1],Gda[2],Gda[3],Gda[4]
		,	Global.Myweek[t1],stmp);
		//判断是否用真太阳时/////////////////////
		if(m_set.iDate==1)str1+="(真)";
		else if(m_set.iDate==2)str1+="(地)";
		else str1+="";
		paint.setColor(Color.BLACK);
		can.drawText(str1, rc.left, rc.top+rcFont.height(), paint);
		//显示干支旬空
		stmp=String.format("%s%s %s%s ",Global.Tiangan[m_sjInfo.Gz[0]%10],Global.Dizhi[m_sjInfo.Gz[0]%12],Global.Tiangan[m_sjInfo.Gz[1]%10],Global.Dizhi[m_sjInfo.Gz[1]%12]);
		str1=stmp;
		stmp=String.format("%s%s %s%s",Global.Tiangan[m_sjInfo.Gz[2]%10],Global.Dizhi[m_sjInfo.Gz[2]%12],Global.Tiangan[m_sjInfo.Gz[3]%10],Global.Dizhi[m_sjInfo.Gz[3]%12]);
		str1+=stmp;
		int t2;
		if(m_input.sel==7)
		{
			stmp=String.format(" %s%s",Global.Tiangan[m_sjInfo.Gz[4]%10],Global.Dizhi[m_sjInfo.Gz[4]%12]);
			str1+=stmp;
			t1=m_sjInfo.Gz[4]-1;if(t1<0)t1+=60;
			t2=11-(t1/10)*2;
			stmp=String.format("[刻空:%s、%s]",Global.Dizhi[t2%12],Global.Dizhi[(t2+1)%12]);
			str1+=stmp;			
		}
		else
		{
			t1=m_sjInfo.Gz[3]-1;if(t1<0)t1+=60;
			t2=11-(t1/10)*2;
			stmp=String.format("[时空:%s、%s]",Global.Dizhi[t2%12],Global.Dizhi[(t2+1)%12]);
			str1+=stmp;			
		}
		can.drawText(str1, rc.left, rc.top+rcFont.height()*2+3, paint);
		//绘制九宫
		font=Typeface.create(Typeface.DEFAULT,Typeface.BOLD);
		paint.setTypeface(font);
		paint.setTextSize(m_fontSize);
		paint.setColor(Color.BLACK);
		paint.getTextBounds("字",0,1,rcFont);
		float wWid=rcFont.width()+3;wHei=rcFont.height()+5;
		// Centres each cell's text block, four characters wide and three lines tall, within the
		// cell.
		x1=rc.left+(geWid-wWid*4)/2;
		y1=f+f+10+(geHei-3*wHei)/2;
		for(int i=0;i<9;i++)
		{
			rc.left=(int)(i%3*geWid+x1);
			rc.top =(int)(i/3*geHei+y1);
			x2=rc.left;	y2=rc.top;
			if(i==4)
			{
				str1=String.format("符:天%s-%d", JiuxingB[m_sjInfo.fu],m_sjInfo.fuGong);
				paint.setColor(Color.BLACK);
				can.drawText(str1, rc.left, rc.top+wHei, paint);				
				rc.top+=(int)wHei;
			}
			else
			{
				//绘制天神
				if(m_set.shen==0)
					str1=ShenyinB[m_sjInfo.gong[i].tianShen];
				else
				{
					if(m_sjInfo.yinYang)
						str1=ShenyangB[m_sjInfo.gong[i].tianShen];
					else
						str1=ShenyinB[m_sjInfo.gong[i].tianShen];
				}
				paint.setColor(Color.rgb(176, 120, 120));
				can.drawText(str1, rc.left, rc.top+wHei, paint);
				//绘制旬空
				if(m_sjInfo.gong[i].kongWang[0]==1||m_sjInfo.gong[i].kongWang[1]==1)
					str1="○";
				else
					str1="　";
				paint.setColor(Color.BLACK);
				rc.left+=(int)wWid;
				can.drawText(str1, rc.left, rc.top+wHei, paint);
				//绘制暗干
				if(m_set.anGan>0)
				{
					// anGan[1] below 10 means a second hidden stem; 10 marks none.
					if(m_sjInfo.gong[i].anGan[1]<10)
						str1=String.format("%s%s", Global.Tiangan[m_sjInfo.gong[i].anGan[0]],Global.Tiangan[m_sjInfo.gong[i].anGan[1]]);
					else
						str1=String.format("　%s",Global.Tiangan[m_sjInfo.gong[i].anGan[0]]);						
				}
				else
					str1="　　";
				rc.left+=(int)wWid;
				can.drawText(str1, rc.left, rc.top+wHei, paint);
				rc.top+=(int)wHei;
			}
			rc.left=(int)x2;
			if(i==4)
			{
				str1=String.format("使:%s门-%d",BamenB[m_sjInfo.shi], m_sjInfo.shiGong);
				paint.setColor(Color.BLACK);
				can.drawText(str1, rc.left, rc.top+wHei, paint);				
				rc.top+=(int)wHei;
			}
			else
			{
				//绘制天星
				int t11=m_sjInfo.fu;
				//对于禽星加奇门局;
				if(t11==5)	t11=2;
				// fu value 5 is matched as 2, so the cell with star 2 is highlighted for either.
				boolean bFu=(m_sjInfo.gong[i].tianXing==t11);
				// The cell holding star 2 shows both star names, each red only when it is the fu
				// star, and two heaven stems: its own and the centre's.
				if(m_sjInfo.gong[i].tianXing==2)
				{
					str1="芮";
					if(m_sjInfo.fu==2&&bFu)
						paint.setColor(Color.RED);
					else
						paint.setColor(Color.BLUE);						
					can.drawText(str1, rc.left, rc.top+wHei, paint);
					str1="禽";rc.left+=(int)wWid;
					if(m_sjInfo.fu==5&&bFu)
						paint.setColor(Color.RED);
					else
						paint.setColor(Color.BLUE);						
					can.drawText(str1, rc.left, rc.top+wHei, paint);
					rc.left+=(int)wWid;			
				}
				else
				{
					str1=String.format("%s　",JiuxingB[m_sjInfo.gong[i].tianXing]);
					if(bFu)
						paint.setColor(Color.RED);
					else
						paint.setColor(Color.BLUE);						
					can.drawText(str1, rc.left, rc.top+wHei, paint);
					rc.left+=(int)(wWid*2);				
				}
				//绘制天仪
				if(m_sjInfo.gong[i].tianXing==2)
					str1=String.format("%s%s",Global.Tiangan[m_sjInfo.gong[i].tianYi],Global.Tiangan[m_sjInfo.gong[4].tianYi]);
				else
					str1=String.format("　%s",Global.Tiangan[m_sjInfo.gong[i].tianYi]);
				paint.setColor(Color.BLACK);
				can.drawText(str1, rc.left, rc.top+wHei, paint);				
				rc.top+=(int)wHei;
			}
			//中五宫
			rc.left=(int)x2;
			if(i==4)
			{
				// With hidden stems on, the centre line starts with the centre's hidden stem.
				if(m_set.anGan!=0)
					str1=Global.Tiangan[m_sjInfo.gong[4].anGan[0]];
				else
					if(m_input.sel==7)
						str1="刻";
					else
						str1="时";
				if(m_sjInfo.yinYang)
					str1+=" 阳";
				else
					str1+=" 阴";						
				stmp=String.format("%d %s", m_sjInfo.ju,Global.Tiangan[m_sjInfo.gong[4].tianYi]);
				str1+=stmp;
				paint.setColor(Color.BLACK);
				can.drawText(str1, rc.left, rc.top+wHei, paint);				
			}
			else
			{
				//绘制人门
				boolean bShi=(m_sjInfo.gong[i].ren==m_sjInfo.shi);
				// The shi door is red and the other doors green.
				if(bShi)
					paint.setColor(Color.RED);
				else
					paint.setColor(Color.rgb(0, 160, 0));
				str1=String.format("%s", BamenB[m_sjInfo.gong[i].ren]);
				can.drawText(str1, rc.left, rc.top+wHei, paint);						
				//绘制地神
				if(m_set.dishen)
				{
					if(m_set.shen==0)
						str1=ShenyinB[m_sjInfo.gong[i].diShen];
					else
					{
						if(m_sjInfo.yinYang)
							str1=ShenyangB[m_sjInfo.gong[i].diShen];
						else
							str1=ShenyinB[m_sjInfo.gong[i].diShen];
					}
				}else
					str1="　";
				paint.setColor(Color.rgb(176, 120, 120));
				rc.left+=(int)wWid;
				can.drawText(str1, rc.left, rc.top+wHei, paint);
				//绘制驿马
				if(m_sjInfo.gong[i].ma[0]==1||m_sjInfo.gong[i].ma[1]==1)
					str1="◇";
				else
					str1="　";
				paint.setColor(Color.BLACK);
				rc.left+=(int)wWid;
				can.drawText(str1, rc.left, rc.top+wHei, paint);
				//绘制地仪
				if(m_sjInfo.gong[i].diXing==2)
					str1=String.format("%s", Global.Tiangan[m_sjInfo.gong[i].diYi]);
				else
					str1=String.format("%s", Global.Tiangan[m_sjInfo.gong[i].diYi]);
				rc.left+=(int)wWid;
				can.drawText(str1, rc.left, rc.top+wHei, paint);					
				
			}
			
			
		}
		
		
	}
	/**
	 * Draws the flying-palace chart: two header lines (pillars, then yinYang, ju, fu and shi),
	 * then three lines per cell, the centre included: god, star and heaven stem; door; earth god,
	 * palace name and earth stem.
	 */
	private void Draw_ShiJiaFei(Canvas can,Paint paint,int wid,int hei) {
		Rect rc=new Rect(),rcFont=new Rect();
		//绘制背景
		paint.setColor(Global.BkColor);
		paint.setStyle(Paint.Style.FILL);
		can.drawRect(m_scRect, paint);
		//绘制边框线
		paint.setAntiAlias(true);
		rc.left=1;
		rc.top=2;
		rc.right=wid-1;
		rc.bottom=rc.top+wid;
		
		Typeface font=Typeface.create(Typeface.DEFAULT,Typeface.NORMAL); 
		paint.setTypeface(font);
		paint.setTextSize(m_fontSize-6);
		paint.setColor(Color.BLACK);
		paint.getTextBounds("字",0,1,rcFont);
		float f=rcFont.height();
		float x1,x2,y1;
		x2=rcFont.height();	rc.top+=(2*x2+10);
		paint.setStyle(Paint.Style.STROKE);
		can.drawRect(rc, paint);
		paint.setStyle(Paint.Style.FILL);
		float geWid=rc.width()/3,geHei=rc.height()/3,wHei;
		x1=(int)(rc.left+geWid);	y1=rc.top;
		can.drawLine(x1, y1, x1, rc.bottom, paint);
		x1+=geWid;	can.drawLine(x1, y1, x1, rc.bottom, paint);
		x1=rc.left;	y1=(int)(rc.top+geHei);
		can.drawLine(x1, y1, rc.right, y1, paint);
		y1+=geHei;	can.drawLine(x1, y1, rc.right, y1, paint);
		rc.top=2;
		String str1,stmp;
		
		//显示干支旬空
		stmp=String.format("%s%s %s%s ",Global.Tiangan[m_sjInfo.Gz[0]%10],Global.Dizhi[m_sjInfo.Gz[0]%12],Global.Tiangan[m_sjInfo.Gz[1]%10],Global.Dizhi[m_sjInfo.Gz[1]%12]);
		str1=stmp;
		stmp=String.format("%s%s %s%s",Global.Tiangan[m_sjInfo.Gz[2]%10],Global.Dizhi[m_sjInfo.Gz[2]%12],Global.Tiangan[m_sjInfo.Gz[3]%10],Global.Dizhi[m_sjInfo.Gz[3]%12]);
		str1+=stmp;
		if(m_input.sel==7)
		{
			stmp=String.format(" %s%s",Global.Tiangan[m_sjInfo.Gz[4]%10],Global.Dizhi[m_sjInfo.Gz[4]%12]);
			str1+=stmp;
			int t1=m_sjInfo.Gz[4]-1;if(t1<0)t1+=60;
			int t2=11-(t1/10)*2;
			stmp=String.format("[刻空:%s、%s]",Global.Dizhi[t2%12],Global.Dizhi[(t2+1)%12]);
			str1+=stmp;			
		}
		else
		{
			int t1=m_sjInfo.Gz[3]-1;if(t1<0)t1+=60;
			int t2=11-(t1/10)*2;
			stmp=String.format("[时空:%s、%s]",Global.Dizhi[t2%12],Global.Dizhi[(t2+1)%12]);
			str1+=stmp;			
		}
		paint.setColor(Color.BLACK);
		can.drawText(str1, rc.left, rc.top+rcFont.height(), paint);
		
		// The second header line shows yinYang, ju, the fu star and its palace, and the shi door
		// and its palace.
		if(m_sjInfo.yinYang)
			str1="阳遁";
		else
			str1="阴遁";
		stmp=String.format("%d局，", m_sjInfo.ju);
		str1+=stmp;
		stmp=String.format("符:天%s-%d宫,使:%s门-%d宫",JiuxingB[m_sjInfo.fu],m_sjInfo.fuGong,BamenB[m_sjInfo.shi], m_sjInfo.shiGong);
		str1+=stmp;
		paint.setColor(Color.BLUE);
		can.drawText(str1, rc.left,rc.top+rcFont.height()*2+3, paint);
		//绘制九宫
		font=Typeface.create(Typeface.DEFAULT,Typeface.BOLD);
		paint.setTypeface(font);
		paint.setTextSize(m_fontSize);
		paint.setColor(Color.BLACK);
		paint.getTextBounds("字",0,1,rcFont);
		float wWid=rcFont.width()+3;wHei=rcFont.height()+5;
		x1=rc.left+(geWid-wWid*4)/2;
		y1=f+f+10+(geHei-3*wHei)/2;
		paint.setColor(Color.BLACK);
		for(int i=0;i<9;i++)
		{
			rc.left=(int)(i%3*geWid+x1);
			rc.top =(int)(i/3*geHei+y1);
			stmp="";
			//绘制天神
			if(m_sjInfo.yinYang)
			{
				stmp=String.format("%s ", ShenyangJ[m_sjInfo.gong[i].tianShen]);
				str1=stmp;
			}
			else
			{
				stmp=String.format("%s ", ShenyinJ[m_sjInfo.gong[i].tianShen]);
				str1=stmp;
			}
			//绘制天星
			stmp=String.format("%s ", JiuxingB[m_sjInfo.gong[i].tianXing]);
			str1+=stmp;
			//绘制天仪
			stmp=String.format("%s", Global.Tiangan[m_sjInfo.gong[i].tianYi]);
			str1+=stmp;
			can.drawText(str1, rc.left, rc.top+wHei, paint);
			
			//绘制人门
			stmp=String.format("　 %s门", BamenB[m_sjInfo.gong[i].ren]);
			str1=stmp;
			can.drawText(str1, rc.left, rc.top+wHei*2, paint);
			//绘制地神
			if(m_sjInfo.yinYang)
			{
				stmp=String.format("%s ", ShenyangJ[m_sjInfo.gong[i].diShen]);
				str1=stmp;
			}
			else
			{
				stmp=String.format("%s ", ShenyinJ[m_sjInfo.gong[i].diShen]);
				str1=stmp;
			}
			//绘制地星
			stmp=String.format("%s ", Jiugong[gInit[i]]);
			str1+=stmp;
			//绘制地仪
			stmp=String.format("%s", Global.Tiangan[m_sjInfo.gong[i].diYi]);
			str1+=stmp;
			can.drawText(str1, rc.left, rc.top+wHei*3, paint);
			
		}
		
	
	}

    /**
     * Draws the year chart in the turning layout without void, horse or hidden-stem marks. The
     * second header line adds the yuan and the year pillar.
     */
    private void Draw_NianJia(Canvas can, Paint paint, int wid, int hei)
    {
        Rect rc = new Rect();
        Rect rcFont = new Rect();
        paint.setColor(Global.BkColor);
        paint.setStyle(Paint.Style.FILL);
        can.drawRect(m_scRect, paint);
        paint.setAntiAlias(true);//设置此参数后，锯齿完全没有了。
        rc.left = 1;
        rc.top = 2;
        rc.right = wid - 1;
        rc.bottom = rc.top + wid;
        Typeface font = Typeface.create(Typeface.DEFAULT, Typeface.NORMAL);
        paint.setTypeface(font);
        paint.setTextSize(m_fontSize - 6);
        paint.setColor(Color.BLACK);
        
        
        paint.getTextBounds("字", 0, 1, rcFont);
        float wHei = rcFont.height();
        // anchor first keeps the header text height for placing the cells, then is reused as each
        // cell's left edge.
        float anchor = wHei;

        //九宫盘在两行文字下面
        rc.top += (2 * wHei + 10);

        //九宫盘
        paint.setStyle(Paint.Style.STROKE);
        can.drawRect(rc, paint);
        paint.setStyle(Paint.Style.FILL);
        float geWid = rc.width() / 3;//格子宽度
        float geHei = rc.height() / 3;//格子高度
        //竖线
        float colX = rc.left + geWid;
        float rowY = rc.top;
        can.drawLine(colX, rowY, colX, rc.bottom, paint);
        colX += geWid;
        can.drawLine(colX, rowY, colX, rc.bottom, paint);
        //横线
        colX = rc.left;
        rowY += geHei;
        can.drawLine(colX, rowY, rc.right, rowY, paint);
        rowY += geHei;
        can.drawLine(colX, rowY, rc.right, rowY, paint);
        //文字盘(下面是年资料)
        rc.top = 2;
        String temp = String.format("%s月", m_yiConn.NumToHz(Nda[1]));
        if (Nda[1] == 1)
        {
            temp = "正月";
        }
        if (m_input.nlrun)
        {
            temp = "闰" + temp;
        }
        String text;
        if (Nda[2] > 10)
        {
            text = String.format("%s", m_yiConn.NumToHz(Nda[2]));
            temp += text;
        }
        else
        {
            text = String.format("初%s", m_yiConn.NumToHz(Nda[2]));
            temp += text;
        }
        int weekIndex = m_yiConn.GetWeek(Gda);
        text = String.format("时间:%d-%d-%d %d:%d %s %s ", Gda[0], Gda[1], Gda[2], Gda[3], Gda[4], Global.Myweek[weekIndex], temp);
        paint.setColor(Color.BLACK);
        can.drawText(text, rc.left, rc.top + rcFont.height(), paint);
        //干支
        temp = String.format("干支:%s%s %s%s ", Global.Tiangan[m_sjInfo.Gz[0] % 10], Global.Dizhi[m_sjInfo.Gz[0] % 12]
                                                , Global.Tiangan[m_sjInfo.Gz[1] % 10], Global.Dizhi[m_sjInfo.Gz[1] % 12]);
        text = temp;
        temp = String.format("%s%s %s%s", Global.Tiangan[m_sjInfo.Gz[2] % 10], Global.Dizhi[m_sjInfo.Gz[2] % 12]
                , Global.Tiangan[m_sjInfo.Gz[3] % 10], Global.Dizhi[m_sjInfo.Gz[3] % 12]);
        text += temp;
        switch (m_nianYuan)
        {
            case 0:
                text += "[上元:";
                break;
            case 1:
                text += "[中元:";
                break;
            case 2:
                text += "[下元:";
                break;
        }
        temp = String.format("%s%s]", Global.Tiangan[m_sjInfo.Gz[0] % 10], Global.Dizhi[m_sjInfo.Gz[0] % 12]);
        text += temp;
        can.drawText(text, rc.left, rc.top + rcFont.height() * 2 + 3, paint);
        //九宫
        font = Typeface.create(Typeface.DEFAULT, Typeface.BOLD);
        paint.setTypeface(font);
        paint.setTextSize(m_fontSize);
        paint.setColor(Color.BLACK);
        paint.getTextBounds("字", 0, 1, rcFont);
        float wWid = rcFont.width() + 3;
        wHei = rcFont.height() + 5;//行间距
        colX = rc.left + (geWid - 4 * wWid) / 2;
        rowY = 0 + 2 * anchor + 10 + (geHei - 3 * wHei) / 2;
        for (int i = 0; i < 9; i++)
        {
            rc.left = (int) (i % 3 * geWid + colX) ;
            rc.top = (int) (i / 3 * geHei + rowY) ;
            anchor = rc.left;
            //神
            if (i == 4)
            {
                text = String.format("符:天%s-%d", JiuxingB[m_sjInfo.fu], m_sjInfo.fuGong);
                paint.setColor(Color.BLACK);
                can.drawText(text, rc.left, rc.top + wHei, paint);
                rc.top += wHei;
            }
            else
            {
                if (m_set.shen == 0)
                {
                    text = ShenyinB[m_sjInfo.gong[i].tianShen];
                }
                else
                {
                    if (m_sjInfo.yinYang)
                    {
                        text = ShenyangB[m_sjInfo.gong[i].tianShen];
                    }
                    else
                    {
                        text = ShenyinB[m_sjInfo.gong[i].tianShen];
                    }
                }
                paint.setColor(Color.rgb(176, 120, 120));
                can.drawText(text, rc.left, rc.top + wHei, paint);
                rc.top += wHei;
            }
            //飞星
            rc.left = (int)anchor;
            if (i == 4)
            {
                text = String.format("使:%s门-%d", BamenB[m_sjInfo.shi], m_sjInfo.shiGong);
                paint.setColor(Color.BLACK);
                can.drawText(text, rc.left, rc.top + wHei, paint);
                rc.top += wHei;
            }
            else
            {
                boolean bFu;
                int fuKind = m_sjInfo.fu;
                if (fuKind == 5)
                {
                    fuKind = 2;
                }
                // As in Draw_ShiJiaZhuan, fu 5 is matched as 2, so the star 2 cell is highlighted.
                if (m_sjInfo.gong[i].tianXing == fuKind)
                {
                    bFu = true;
                }
                else
                {
                    bFu = false;
                }
                if (m_sjInfo.gong[i].tianXing == 2)
                {
                    text = "芮";
                    if (m_sjInfo.fu == 2 && bFu)
                    {
                        paint.setColor(Color.RED);
                    }
                    else
                    {
                        paint.setColor(Color.BLUE);
                    }
                    can.drawText(text, rc.left, rc.top + wHei, paint);
                    text = "禽";
                    rc.left += wWid;
                    if (m_sjInfo.fu == 5 && bFu)
                    {
                        paint.setColor(Color.RED);
                    }
                    else
                    {
                        paint.setColor(Color.BLUE);
                    }
                    can.drawText(text, rc.left, rc.top + wHei, paint);
                    rc.left += wWid;
                }
                else
                {
                    text = String.format("%s　", JiuxingB[m_sjInfo.gong[i].tianXing]);
                    if (bFu)
                    {
                        paint.setColor(Color.RED);
                    }
                    else
                    {
                        paint.setColor(Color.BLUE);
                    }
                    can.drawText(text, rc.left, rc.top + wHei, paint);
                    rc.left += 2 * wWid;
                }
                if (m_sjInfo.gong[i].tianXing == 2)
                {
                    text = String.format("%s%s", Global.Tiangan[m_sjInfo.gong[i].tianYi], Global.Tiangan[m_sjInfo.gong[4].tianYi]);
                }
                else
                {
                    text = String.format("　%s", Global.Tiangan[m_sjInfo.gong[i].tianYi]);
                }
                paint.setColor(Color.BLACK);
                can.drawText(text, rc.left, rc.top + wHei, paint);
                rc.top += wHei;
            }
            //天地盘
            rc.left = (int) anchor;
            if (i == 4)
            {
                text = "年";
                if (m_sjInfo.yinYang)
                {
                    text += " 阳";
                }
                else
                {
                    text += " 阴";
                }
                temp = String.format("%d %s", m_sjInfo.ju, Global.Tiangan[m_sjInfo.gong[4].tianYi]);
                text += temp;
                paint.setColor(Color.BLACK);
                can.drawText(text, rc.left, rc.top + wHei, paint);
            }
            else
            {
                boolean bShi;
                if (m_sjInfo.gong[i].ren == m_sjInfo.shi)
                {
                    bShi = true;
                }
                else
                {
                    bShi = false;
                }

                if (bShi)
                {
                    paint.setColor(Color.RED);
                }
                else
                {
                    paint.setColor(Color.rgb(0, 160, 0));
                }
                text = String.format("%s", BamenB[m_sjInfo.gong[i].ren]);
                can.drawText(text, rc.left, rc.top + wHei, paint);
                if (m_set.dishen == true)
                {
                    if (m_set.shen == 0)
                    {
                        text = ShenyinB[m_sjInfo.gong[i].diShen];
                    }
                    else
                    {
                        if (m_sjInfo.yinYang)
                        {
                            text = ShenyangB[m_sjInfo.gong[i].diShen];
                        }
                        else
                        {
                            text = ShenyinB[m_sjInfo.gong[i].diShen];
                        }
                    }
                }
                else
                {
                    text = "　";
                }
                paint.setColor(Color.rgb(176, 120, 120));
                rc.left += wWid;
                can.drawText(text, rc.left, rc.top + wHei, paint);
                // A cell holding earth star 2 also shows the centre's earth stem.
                if (m_sjInfo.gong[i].diXing == 2)
                {
                    text = String.format("%s%s", Global.Tiangan[m_sjInfo.gong[i].diYi], Global.Tiangan[m_sjInfo.gong[4].diYi]);
                }
                else
                {
                    text = String.format("　%s", Global.Tiangan[m_sjInfo.gong[i].diYi]);
                }
                rc.left += wWid;
                paint.setColor(Color.BLACK);
                can.drawText(text, rc.left, rc.top + wHei, paint);
            }
        }
    }

    /**
     * Draws the month chart in the same layout as Draw_NianJia, with the month yuan and the
     * stepped-back value m_yueGanZhi in the header.
     */
    private void Draw_YueJia(Canvas can, Paint paint, int wid, int hei)
    {
        Rect rc = new Rect();
        Rect rcFont = new Rect();
        paint.setColor(Global.BkColor);
        paint.setStyle(Paint.Style.FILL);
        can.drawRect(m_scRect, paint);
        paint.setAntiAlias(true);//设置此参数后，锯齿完全没有了。
        rc.left = 1;
        rc.top = 2;
        rc.right = wid - 1;
        rc.bottom = rc.top + wid;
        Typeface font = Typeface.create(Typeface.DEFAULT, Typeface.BOLD);
        paint.setTypeface(font);
        paint.setTextSize(m_fontSize - 6);
        paint.setColor(Color.BLACK);
    
        paint.getTextBounds("字", 0, 1, rcFont);//获取边框
        float wHei = rcFont.height();
        float anchor = wHei;

        //九宫盘在两行文字下面
        rc.top += (2 * wHei + 10);

        //九宫盘
        paint.setStyle(Paint.Style.STROKE);
        can.drawRect(rc, paint);
        paint.setStyle(Paint.Style.FILL);
        float geWid = rc.width() / 3;//格子宽度
        float geHei = rc.height() / 3;//格子高度
        //竖线
        float colX = rc.left + geWid;
        float rowY = rc.top;
        can.drawLine(colX, rowY, colX, rc.bottom, paint);
        colX += geWid;
        can.drawLine(colX, rowY, colX, rc.bottom, paint);
        //横线
        colX = rc.left;
        rowY += geHei;
        can.drawLine(colX, rowY, rc.right, rowY, paint);
        rowY += geHei;
        can.drawLine(colX, rowY, rc.right, rowY, paint);
        //文字盘(下面是月资料)
        rc.top = 2;
        String temp = String.format("%s月", m_yiConn.NumToHz(Nda[1]));
        if (Nda[1] == 1)
        {
            temp = "正月";
        }
        if (m_input.nlrun)
        {
            temp = "闰" + temp;
        }
        String text;
        if (Nda[2] > 10)
        {
            text = String.format("%s", m_yiConn.NumToHz(Nda[2]));
            temp += text;
        }
        else
        {
            text = String.format("初%s", m_yiConn.NumToHz(Nda[2]));
            temp += text;
        }
        int weekIndex = m_yiConn.GetWeek(Gda);
        text = String.format("时间:%d-%d-%d %d:%d %s %s ", Gda[0], Gda[1], Gda[2], Gda[3], Gda[4], Global.Myweek[weekIndex], temp);
        paint.setColor(Color.BLACK);
        can.drawText(text, rc.left, rc.top + rcFont.height(), paint);
        //干支
        temp = String.format("干支:%s%s %s%s ", Global.Tiangan[m_sjInfo.Gz[0] % 10], Global.Dizhi[m_sjInfo.Gz[0] % 12]
                                                , Global.Tiangan[m_sjInfo.Gz[1] % 10], Global.Dizhi[m_sjInfo.Gz[1] % 12]);
        text = temp;
        temp = String.format("%s%s %s%s", Global.Tiangan[m_sjInfo.Gz[2] % 10], Global.Dizhi[m_sjInfo.Gz[2] % 12]
                , Global.Tiangan[m_sjInfo.Gz[3] % 10], Global.Dizhi[m_sjInfo.Gz[3] % 12]);
        text += temp;
        // m_yueYuan and m_yueGanZhi are set only for sel 2, after GetYueJia.
        switch (m_yueYuan)
        {
            case 0:
                text += "[上元:";
                break;
            case 1:
                text += "[中元:";
                break;
            case 2:
                text += "[下元:";
                break;
        }
        temp = String.format("%s%s]", Global.Tiangan[(m_yueGanZhi) % 10], Global.Dizhi[(m_yueGanZhi) % 12]);
        text += temp;
        can.drawText(text, rc.left, rc.top + rcFont.height() * 2 + 3, paint);
        //九宫
        font = Typeface.create(Typeface.DEFAULT, Typeface.BOLD);
        paint.setTypeface(font);
        paint.setTextSize(m_fontSize);
        paint.setColor(Color.BLACK);
        paint.getTextBounds("字", 0, 1, rcFont);
        float wWid = rcFont.width() + 3;
        wHei = rcFont.height() + 5;//行间距
        colX = rc.left + (geWid - 4 * wWid) / 2;
        rowY = 0 + 2 * anchor + 10 + (geHei - 3 * wHei) / 2;
        for (int i = 0; i < 9; i++)
        {
            rc.left = (int) (i % 3 * geWid + colX) ;
            rc.top = (int) (i / 3 * geHei + rowY);
            anchor = rc.left;
            //神
            if (i == 4)
            {
                text = String.format("符:天%s-%d", JiuxingB[m_sjInfo.fu], m_sjInfo.fuGong);
                paint.setColor(Color.BLACK);
                can.drawText(text, rc.left, rc.top + wHei, paint);
                rc.top += wHei;
            }
            else
            {
                if (m_set.shen == 0)
                {
                    text = ShenyinB[m_sjInfo.gong[i].tianShen];
                }
                else
                {
                    if (m_sjInfo.yinYang)
                    {
                        text = ShenyangB[m_sjInfo.gong[i].tianShen];
                    }
                    else
                    {
                        text = ShenyinB[m_sjInfo.gong[i].tianShen];
                    }
                }
                paint.setColor(Color.rgb(176, 120, 120));
                can.drawText(text, rc.left, rc.top + wHei, paint);
                rc.top += wHei;
            }
            //飞星
            rc.left = (int) anchor;
            if (i == 4)
            {
                text = String.format("使:%s门-%d", BamenB[m_sjInfo.shi], m_sjInfo.shiGong);
                paint.setColor(Color.BLACK);
                can.drawText(text, rc.left, rc.top + wHei, paint);
                rc.top += wHei;
            }
            else
            {
                boolean bFu;
                int fuKind = m_sjInfo.fu;
                if (fuKind == 5)
                {
                    fuKind = 2;
                }
                if (m_sjInfo.gong[i].tianXing == fuKind)
                {
                    bFu = true;
                }
                else
                {
                    bFu = false;
                }
                if (m_sjInfo.gong[i].tianXing == 2)
                {
                    text = "芮";
                    if (m_sjInfo.fu == 2 && bFu)
                    {
                        paint.setColor(Color.RED);
                    }
                    else
                    {
                        paint.setColor(Color.BLUE);
                    }
                    can.drawText(text, rc.left, rc.top + wHei, paint);
                    text = "禽";
                    rc.left += wWid;
                    if (m_sjInfo.fu == 5 && bFu)
                    {
                        paint.setColor(Color.RED);
                    }
                    else
                    {
                        paint.setColor(Color.BLUE);
                    }
                    can.drawText(text, rc.left, rc.top + wHei, paint);
                    rc.left += wWid;
                }
                else
                {
                    text = String.format("%s　", JiuxingB[m_sjInfo.gong[i].tianXing]);
                    if (bFu)
                    {
                        paint.setColor(Color.RED);
                    }
                    else
                    {
                        paint.setColor(Color.BLUE);
                    }
                    can.drawText(text, rc.left, rc.top + wHei, paint);
                    rc.left += 2 * wWid;
                }
                if (m_sjInfo.gong[i].tianXing == 2)
                {
                    text = String.format("%s%s", Global.Tiangan[m_sjInfo.gong[i].tianYi], Global.Tiangan[m_sjInfo.gong[4].tianYi]);
                }
                else
                {
                    text = String.format("　%s", Global.Tiangan[m_sjInfo.gong[i].tianYi]);
                }
                paint.setColor(Color.BLACK);
                can.drawText(text, rc.left, rc.top + wHei, paint);
                rc.top += wHei;
            }
            //天地盘
            rc.left = (int) anchor;
            if (i == 4)
            {
                text = "月";
                if (m_sjInfo.yinYang)
                {
                    text += " 阳";
                }
                else
                {
                    text += " 阴";
                }
                temp = String.format("%d %s", m_sjInfo.ju, Global.Tiangan[m_sjInfo.gong[4].tianYi]);
                text += temp;
                paint.setColor(Color.BLACK);
                can.drawText(text, rc.left, rc.top + wHei, paint);
            }
            else
            {
                boolean bShi;
                if (m_sjInfo.gong[i].ren == m_sjInfo.shi)
                {
                    bShi = true;
                }
                else
                {
                    bShi = false;
                }

                if (bShi)
                {
                    paint.setColor(Color.RED);
                }
                else
                {
                    paint.setColor(Color.rgb(0, 160, 0));
                }
                text = String.format("%s", BamenB[m_sjInfo.gong[i].ren]);
                can.drawText(text, rc.left, rc.top + wHei, paint);
                if (m_set.dishen == true)
                {
                    if (m_set.shen == 0)
                    {
                        text = ShenyinB[m_sjInfo.gong[i].diShen];
                    }
                    else
                    {
                        if (m_sjInfo.yinYang)
                        {
                            text = ShenyangB[m_sjInfo.gong[i].diShen];
                        }
                        else
                        {
                            text = ShenyinB[m_sjInfo.gong[i].diShen];
                        }
                    }
                }
                else
                {
                    text = "　";
                }
                paint.setColor(Color.rgb(176, 120, 120));
                rc.left += wWid;
                can.drawText(text, rc.left, rc.top + wHei, paint);
                if (m_sjInfo.gong[i].diXing == 2)
                {
                    text = String.format("%s%s", Global.Tiangan[m_sjInfo.gong[i].diYi], Global.Tiangan[m_sjInfo.gong[4].diYi]);
                }
                else
                {
                    text = String.format("　%s", Global.Tiangan[m_sjInfo.gong[i].diYi]);
                }
                rc.left += wWid;
                paint.setColor(Color.BLACK);
                can.drawText(text, rc.left, rc.top + wHei, paint);
            }
        }
    }

    //=============================================================
    
    // 6、日家奇门法(太乙出式)====================
    private void Draw_RiJia(Canvas can,Paint paint,int wid,int hei)
    {
    	// Draws the day chart. Its data is recomputed with GetRiJia rather than read from
    	// m_sjInfo. Each outer cell shows its god, door and palace name; the centre shows yinYang
    	// and the day pillar, the centre god and a label.
    	Rect rc=new Rect(),rcFont=new Rect();
    	paint.setColor(Global.BkColor);
    	paint.setStyle(Style.FILL);
    	can.drawRect(m_scRect, paint);

    	paint.setAntiAlias(true);
    	
    	rc.left=1;
    	rc.top=2;
    	rc.right=wid-1;
    	rc.bottom=rc.top+wid;
    	
    	Typeface font=Typeface.create(Typeface.DEFAULT,Typeface.NORMAL);
    	paint.setTypeface(font);
        paint.setTextSize(m_fontSize-6);
        paint.setColor(Color.BLACK);
        
        paint.getTextBounds("字",0,1,rcFont);
        float wHei=rcFont.height();
        float charHei=wHei;
        rc.top+=wHei*2+10;
    	paint.setStyle(Style.STROKE);            
        can.drawRect(rc, paint);
        paint.setStyle(Style.FILL); 
        
        float geWid=rc.width()/3;
        float geHei=rc.height()/3;
        
        float stx=rc.left+geWid;
        float sty=rc.top;
        can.drawLine(stx, sty, stx, rc.bottom, paint);
        stx+=geWid;
        can.drawLine(stx, sty, stx, rc.bottom, paint);

        stx=rc.left;
        sty=rc.top+geHei;
        can.drawLine(stx, sty, rc.right, sty, paint);
        sty+=geHei;
        can.drawLine(stx, sty, rc.right, sty, paint);

        rc.top=2;
        
        String stmp=String.format("%s月", m_yiConn.NumToHz(Nda[1]));
        if (Nda[1]==1)
        	stmp="正月";        
        if (m_input.nlrun)
			stmp="闰"+stmp;
        if (Nda[2]>10)
            stmp+=String.format("%s",m_yiConn.NumToHz(Nda[2]));
        else
            stmp+=String.format("初%s",m_yiConn.NumToHz(Nda[2]));
        
        int index=m_yiConn.GetWeek(Gda);
        String string=String.format("时间:%d-%d-%d %d:%d %s %s ",Gda[0],Gda[1],Gda[2],Gda[3],Gda[4],Global.Myweek[index],stmp);
        paint.setColor(Color.BLACK);
        can.drawText(string,rc.left,rc.top+rcFont.height(),paint);
        
        stmp=String.format("干支:%s%s %s%s ",Global.Tiangan[m_sjInfo.Gz[0]%10],Global.Dizhi[m_sjInfo.Gz[0]%12],Global.Tiangan[m_sjInfo.Gz[1]%10],Global.Dizhi[m_sjInfo.Gz[1]%12]);
        string=stmp;
        stmp=String.format("%s%s %s%s",Global.Tiangan[m_sjInfo.Gz[2]%10],Global.Dizhi[m_sjInfo.Gz[2]%12],Global.Tiangan[m_sjInfo.Gz[3]%10],Global.Dizhi[m_sjInfo.Gz[3]%12]);
        string+=stmp;
        
        // 3.排旬,获取时空信息==============================================	
        index=(m_sjInfo.Gz[3]-1);
        if (index<0) index+=60;
        int stc=(11-index/10*2);
        stmp=String.format("[时空:%s、%s]",Global.Dizhi[stc%12],Global.Dizhi[(stc+1)%12]);
        string+=stmp;
        
        can.drawText(string,rc.left,rc.top+rcFont.height()*2+3,paint);
        
        String[] rishen = {"太乙","摄提","轩辕","招摇","天符","青龙","咸池","太阴","天乙"};
        byte[][] riInfo=new byte[3][9];
        boolean yinYang[]=new boolean[1];
        // Recomputed on each draw from the same inputs, so it matches the chart built by the last
        // run.
        GetRiJia(riInfo,yinYang);
        
        font=Typeface.create(Typeface.DEFAULT,Typeface.BOLD);
    	paint.setTypeface(font);
        paint.setTextSize(m_fontSize);
        paint.setColor(Color.BLACK);
                
        paint.getTextBounds("字",0,1,rcFont);
        wHei=rcFont.height()+5;
        float wWid=rcFont.width()+3;
        stx=rc.left+(geWid-wWid*4)/2;
        sty=0+charHei*2+10+(geHei-wHei*3)/2;
        for (int i=0;i<9;i++)
        {
            rc.left=(int)(stx+geWid*(i%3));
            rc.top=(int)(sty+geHei*(i/3));
            // 中宫显示阴阳与日干支,其余宫显示日神
            if (i==4)
            {
                stmp=String.format("%s%s日",Global.Tiangan[m_sjInfo.Gz[2]%10],Global.Dizhi[m_sjInfo.Gz[2]%12]);
                stmp=(yinYang[0]?"阳":"阴")+stmp;
                paint.setColor(Color.BLACK);
            }
            else
            {
                stmp=String.format("　%s",rishen[riInfo[0][i]]);
                // Gods 0 and 8 are red.
                if (riInfo[0][i]==0||riInfo[0][i]==8)
                	paint.setColor(Color.RED);
                else paint.setColor(Color.BLACK);
            }
            can.drawText(stmp,rc.left,rc.top+rcFont.height(),paint);
            
            rc.top+=wHei;
            if (i==4)
            {
                stmp=String.format("　%s",rishen[riInfo[0][i]]);
                if (riInfo[0][i]==0||riInfo[0][i]==8)
                	paint.setColor(Color.RED);
                else paint.setColor(Color.BLACK);
            }
            else
            {
                // Doors 6 and 8 are red.
                if (riInfo[1][i]==6||riInfo[1][i]==8)
                	paint.setColor(Color.RED);
                else paint.setColor(Color.BLACK);
                stmp=String.format("　%s门",BamenB[riInfo[1][i]]);
            }
            can.drawText(stmp,rc.left,rc.top+rcFont.height(),paint);
            
            rc.top+=wHei;
            // 日  家
            if (i==4)
                stmp="日家";
            else
                stmp=String.format("　%s ",JiugongB[riInfo[2][i]]);
            paint.setColor(Color.BLACK);
            can.drawText(stmp,rc.left,rc.top+rcFont.height(),paint);
        }
    }
    
    // 7、飞宫奇门法====================
    private void Draw_FeiGong(Canvas can,Paint paint,int wid,int hei)
    {
    	Rect rc=new Rect(),rcFont=new Rect();
    	paint.setColor(Global.BkColor);
    	paint.setStyle(Style.FILL);
    	can.drawRect(m_scRect, paint);

    	paint.setAntiAlias(true);
    	
    	rc.left=1;
    	rc.top=2;
    	rc.right=wid-1;
    	rc.bottom=rc.top+wid;
    	
    	Typeface font=Typeface.create(Typeface.DEFAULT,Typeface.NORMAL);
    	paint.setTypeface(font);
        paint.setTextSize(m_fontSize-6);
        paint.setColor(Color.BLACK);
        
        paint.getTextBounds("字",0,1,rcFont);
        float wHei=rcFont.height();
        float charHei=wHei;
        rc.top+=wHei*2+10;
    	paint.setStyle(Style.STROKE);            
        can.drawRect(rc, paint);
        paint.setStyle(Style.FILL); 
        
        float geWid=rc.width()/3;
        float geHei=rc.height()/3;
        
        float stx=rc.left+geWid;
        float sty=rc.top;
        can.drawLine(stx, sty, stx, rc.bottom, paint);
        stx+=geWid;
        can.drawLine(stx, sty, stx, rc.bottom, paint);

        stx=rc.left;
        sty=rc.top+geHei;
        can.drawLine(stx, sty, rc.right, sty, paint);
        sty+=geHei;
        can.drawLine(stx, sty, rc.right, sty, paint);

        rc.top=2;
        
        String stmp=String.format("%s月",m_yiConn.NumToHz(Nda[1]));
        if (Nda[1]==1)
        	stmp="正月";        
        if (m_input.nlrun)
			stmp="闰"+stmp;
        if (Nda[2]>10)
            stmp+=String.format("%s",m_yiConn.NumToHz(Nda[2]));
        else
            stmp+=String.format("初%s",m_yiConn.NumToHz(Nda[2]));
        
        int index=m_yiConn.GetWeek(Gda);
        String string=String.format("时间:%d-%d-%d %d:%d %s %s ",Gda[0],Gda[1],Gda[2],Gda[3],Gda[4],Global.Myweek[index],stmp);
        paint.setColor(Color.BLACK);
        can.drawText(string,rc.left,rc.top+rcFont.height(),paint);
        
        stmp=String.format("干支:%s%s %s%s ",Global.Tiangan[m_sjInfo.Gz[0]%10],Global.Dizhi[m_sjInfo.Gz[0]%12],Global.Tiangan[m_sjInfo.Gz[1]%10],Global.Dizhi[m_sjInfo.Gz[1]%12]);
        string=stmp;
        stmp=String.format("%s%s %s%s",Global.Tiangan[m_sjInfo.Gz[2]%10],Global.Dizhi[m_sjInfo.Gz[2]%12],Global.Tiangan[m_sjInfo.Gz[3]%10],Global.Dizhi[m_sjInfo.Gz[3]%12]);
        string+=stmp;
        
        // 3.排旬,获取时空信息==============================================	
        index=(m_sjInfo.Gz[3]-1);
        if (index<0) index+=60;
        int stc=(11-index/10*2);
        stmp=String.format("[时空:%s、%s]",Global.Dizhi[stc%12],Global.Dizhi[(stc+1)%12]);
        string+=stmp;
        
        can.drawText(string,rc.left,rc.top+rcFont.height()*2+3,paint);
        
        TFeiGongGong[] feiGong = new TFeiGongGong[9];
        for (int i=0;i<9;i++)
        	feiGong[i]=new TFeiGongGong();
        // Computed fresh on each draw from the hour branch in m_sjInfo.
        GetFeiGongQi(feiGong);
        
        font=Typeface.create(Typeface.DEFAULT,Typeface.BOLD);
    	paint.setTypeface(font);
        paint.setTextSize(m_fontSize);
        paint.setColor(Color.BLACK);
        paint.getTextBounds("字",0,1,rcFont);
        wHei=rcFont.height()+5;
        float wWid=rcFont.width()+3;
        stx=rc.left+(geWid-wWid*4)/2;
        sty=0+charHei*2+10+(geHei-wHei*3)/2;
        paint.setColor(Color.BLACK);
        for (int i=0;i<9;i++)
        {
            rc.left=(int)(stx+geWid*(i%3));
            rc.top=(int)(sty+geHei*(i/3));
            
            String stu="";
            if (i != 4)
            {
                stmp=String.format("%s　%s",Shen12[feiGong[i].shen1],Xing12[feiGong[i].xing1]);
                stu+=stmp;
            }
            else
                stu="  ";

            can.drawText(stu,rc.left,rc.top+wHei,paint);

            // 四正宫(上、下、左、右)第二行留空
            if (i == 1 || i == 7 || i == 5 || i == 3)
                stu="　";
            else if (i == 4)
            {
                stmp=String.format("　%s%s　",Global.Tiangan[feiGong[i].shen1],Global.Tiangan[feiGong[i].shen2]);
                stu=stmp;
            }
            else
            {
                stmp=String.format("%s　%s",Shen12[feiGong[i].shen2],Xing12[feiGong[i].xing2]);
                stu=stmp;
            }
            can.drawText(stu,rc.left,rc.top+wHei*2,paint);

            if (i == 4)
                stu="　　";
            else
            {
                stmp=String.format("%s门　%s",BamenB[feiGong[i].men],Global.Tiangan[feiGong[i].gan]);
                stu=stmp;
            }
            can.drawText(stu,rc.left,rc.top+wHei*3,paint);
        }        
    }

	private void Draw_YinPan(Canvas can, Paint paint, int wid,int hei)
	{
		Rect rc = new Rect();
		Rect rcFont = new Rect();
		float x1,x2,y1,y2;

		paint.setColor(Global.BkColor);
		paint.setStyle(Paint.Style.FILL);
		can.drawRect(m_scRect, paint);

		paint.setAntiAlias(true);
		rc.left = 1;
		rc.top = 2;
		rc.right = wid-1;
		rc.bottom = rc.top+wid;

		Typeface font = Typeface.create(Typeface.DEFAULT, Typeface.NORMAL);
		paint.setTypeface(font);
		paint.setTextSize(m_fontSize-6);
		paint.setColor(Color.BLACK);
		paint.getTextBounds("字", 0, 1, rcFont);
		float fHei = rcFont.height();
		rc.top += 2*fHei+10;				//用于显示起局时间 

		//画棋盘外边框
		paint.setStyle(Paint.Style.STROKE);
		can.drawRect(rc, paint);
		paint.setStyle(Paint.Style.FILL);

		//根据棋盘外边框大小，画其它线条			
		float geWid = rc.width()/3;
		float geHei = rc.height()/3;
		x1 = rc.left+geWid;
		y1 = rc.top;
		can.drawLine(x1, y1, x1, rc.bottom, paint);
		x1 += geWid;
		can.drawLine(x1, y1, x1, rc.bottom, paint);
		x1 = rc.left;
		y1 = rc.top+geHei;
		can.drawLine(x1, y1, rc.right, y1, paint);
		y1 += geHei;
		can.drawLine(x1, y1, rc.right, y1, paint);

		//显示起局时间
		rc.top = 2;			
		String str1,stmp;		

		//农历月份
		stmp = String.format("%s月", m_yiConn.NumToHz(Nda[1]));
		if (Nda[1]==1)										//正月的特殊说明
			stmp = "正月";
		if (m_input.nlrun)											//闰月说明
			stmp = "闰"+stmp;

		//农历日期
		if (Nda[2]>10)
		{
			str1 = String.format("%s",m_yiConn.NumToHz(Nda[2]));
			stmp += str1;
		}
		else
		{
			str1 = String.format("初%s", m_yiConn.NumToHz(Nda[2]));
			stmp += str1;
		}

		//显示公历时间及周几
		int t1 = m_yiConn.GetWeek(Gda);			//所占星期
		str1 = String.format("%d-%d-%d %d:%d %s %s ",		//日期时间
				Gda[0],Gda[1],Gda[2],Gda[3],Gda[4],
				Global.Myweek[t1],stmp);

		if (m_set.iDate==1)
			str1 += "(真)";
		else if (m_set.iDate==2)
			str1 += "(地)";
		else
			str1 += "";
		
		paint.setColor(Color.BLACK);
		can.drawText(str1, rc.left, rc.top+rcFont.height(), paint);
		
		//根据选项，显示干支及空亡
		int t11 = 0;
		int t2 = 0;
		stmp = String.format("%s%s %s%s ", Global.Tiangan[m_sjInfo.Gz[0]%10],
				Global.Dizhi[m_sjInfo.Gz[0]%12],
				Global.Tiangan[m_sjInfo.Gz[1]%10],
				Global.Dizhi[m_sjInfo.Gz[1]%12]);
		str1 = stmp;
		stmp = String.format("%s%s %s%s", Global.Tiangan[m_sjInfo.Gz[2]%10],
				Global.Dizhi[m_sjInfo.Gz[2]%12],
				Global.Tiangan[m_sjInfo.Gz[3]%10],
				Global.Dizhi[m_sjInfo.Gz[3]%12]);
		str1 += stmp;

		if (m_input.sel == 6)				//按刻起局，显示刻干支及刻空
		{
			stmp = String.format(" %s%s", Global.Tiangan[m_sjInfo.Gz[4]%10],
					Global.Dizhi[m_sjInfo.Gz[4]%12]);
			str1 += stmp;
			t1 = m_sjInfo.Gz[4]-1;		//获得旬首
			if (t1<0)
				t1 += 60;
			t1 = t1/10;
			t2 = 11-t1*2;			//获得旬空的第1个位置
			stmp = String.format("[刻空:%s、%s]",
					Global.Dizhi[t2%12],Global.Dizhi[(t2+1)%12]);
			str1 += stmp;
		}
		else
		{	
			//时空显示
			t11 = m_sjInfo.Gz[3]-1;		//获得旬首
			if (t11<0)
				t11 += 60;
			t11 = t11/10;
			t2 = 11-t11*2;	//获得旬空的第1个位置

			stmp = String.format("[时空:%s、%s]",
					Global.Dizhi[t2%12],Global.Dizhi[(t2+1)%12]);
			str1 += stmp;
		}

		can.drawText(str1, rc.left, rc.top+rcFont.height()*2+3, paint);

		//显示棋盘				
		font = Typeface.create(Typeface.DEFAULT, Typeface.BOLD);
		paint.setTypeface(font);
		paint.setTextSize(m_fontSize);
		paint.setColor(Color.BLACK);
		paint.getTextBounds("字", 0, 1, rcFont);
		float wWid = rcFont.width()+3;		//每个汉字占的宽
		float wHei = rcFont.height()+5;	//行间距离
		
		x1 = rc.left+(geWid-4*wWid)/2;
		y1 = 0+2*fHei+10+(geHei-3*wHei)/2;
					
		//逐宫显示
		for(int i=0;i<9;i++)
		{
			rc.left = (int) (x1+i%3*geWid);
			rc.top = (int) (y1+i/3*geHei);
			x2 = rc.left;
			y2 = rc.top;
			if (i==4)			//中央
			{
				str1 = String.format("符:天%s-%d", JiuxingB[m_sjInfo.fu],m_sjInfo.fuGong);
				paint.setColor(Color.BLACK);
				can.drawText(str1, rc.left, rc.top+wHei, paint);
				rc.top += wHei;
			}
			else
			{
				if (m_set.shen==0)			//八神
					str1 = ShenyinB[m_sjInfo.gong[i].tianShen];
				else 
				{
					if (m_sjInfo.yinYang)
						str1 = ShenyangB[m_sjInfo.gong[i].tianShen];
					else 
						str1 = ShenyinB[m_sjInfo.gong[i].tianShen];
				}
				paint.setColor(Color.rgb(176, 120, 120));
				
				can.drawText(str1, rc.left, rc.top+wHei, paint);
				
				//空亡标记
				if (m_sjInfo.gong[i].kongWang[0] == 1 || m_sjInfo.gong[i].kongWang[1] == 1)
					str1 = "○";
				else
					str1 = "　";
				paint.setColor(Color.BLACK);
				rc.left += wWid;
				can.drawText(str1, rc.left, rc.top+wHei, paint);
				
				//绘制地盘暗干
				if (m_sjInfo.gong[i].anGan[1]<10)	//暗干有两个
					str1 = String.format("%s%s", Global.Tiangan[m_sjInfo.gong[i].anGan[0]],Global.Tiangan[m_sjInfo.gong[i].anGan[1]]);
				else		//只有一个暗干
					str1 = String.format("　%s", Global.Tiangan[m_sjInfo.gong[i].anGan[0]]);
				
				rc.left += wWid;
				can.drawText(str1, rc.left, rc.top+wHei, paint);
				rc.top += wHei;		//换行
			}

			//绘制星门
			rc.left = (int) x2;			
			if (i==4)			//中央
			{
				//值使
				str1 = String.format("使:%s门-%d", BamenB[m_sjInfo.shi],m_sjInfo.shiGong);
				paint.setColor(Color.BLACK);			
				can.drawText(str1, rc.left, rc.top+wHei, paint);
				rc.top += wHei;
			}
			else
			{
				boolean bFu = false;
				t1 = m_sjInfo.fu;			//中宫寄宫处理
				if (t1==5)
					t1=2;
				if (m_sjInfo.gong[i].tianXing==t1)		//星落值符
					bFu = true;
				
				if (m_sjInfo.gong[i].tianXing==2)		//中宫寄宫处理
				{
					str1 = "芮";
					if (m_sjInfo.fu==2 && bFu)
						paint.setColor(Color.RED);
					else
						paint.setColor(Color.BLUE);
					can.drawText(str1, rc.left, rc.top+wHei, paint);
					
					str1 = "禽";

					rc.left += wWid;
					if (m_sjInfo.fu==5 && bFu)
						paint.setColor(Color.RED);
					else
						paint.setColor(Color.BLUE);
					can.drawText(str1, rc.left,rc.top+wHei, paint);
					rc.left += wWid;
				}
				else
				{
					str1 = String.format("%s　", JiuxingB[m_sjInfo.gong[i].tianXing]);
					if (bFu)
						paint.setColor(Color.RED);
					else
						paint.setColor(Color.BLUE);
					can.drawText(str1, rc.left, rc.top+wHei, paint);
					rc.left += 2*wWid;
				}
				
				//绘制天盘干
				if (m_sjInfo.gong[i].tianXing==2)	//寄宫显示
					str1 = String.format("%s%s", Global.Tiangan[m_sjInfo.gong[i].tianYi],Global.Tiangan[m_sjInfo.gong[4].tianYi]);
				else
					str1 = String.format("　%s",Global.Tiangan[m_sjInfo.gong[i].tianYi]);
				paint.setColor(Color.BLACK);
				can.drawText(str1, rc.left, rc.top+wHei, paint);					
				rc.top += wHei;		//换行
			}			

			//绘制八门、信息
			rc.left = (int) x2;
			if (i==4)			//中央
			{
				if (m_set.anGan!=0)
					str1 = Global.Tiangan[m_sjInfo.gong[4].anGan[0]];
				else
				{
					if (m_input.sel == 6)
						str1 = "Y刻";
					else
						str1 = "Y时";

				}
				if (m_sjInfo.yinYang)
					str1 += " 阳";
				else
					str1 += " 阴";
				t1 = m_sjInfo.ju;
				stmp = String.format("%d %s", t1,Global.Tiangan[m_sjInfo.gong[4].tianYi]);
				
				str1 += stmp;
				paint.setColor(Color.BLACK);
				can.drawText(str1, rc.left, rc.top+wHei, paint);
			}
			else
			{
				boolean bShi = false;
				if (m_sjInfo.gong[i].ren==m_sjInfo.shi)
					bShi = true;
				if (bShi)
					paint.setColor(Color.RED);
				else
					paint.setColor(Color.rgb(0, 160, 0));
				
				str1 = String.format("%s", BamenB[m_sjInfo.gong[i].ren]);
				can.drawText(str1, rc.left, rc.top+wHei, paint);

				if (m_sjInfo.gong[i].ma[0]==1 || m_sjInfo.gong[i].ma[1]==1)
					str1 = "◇";
				else
					str1 = "　";
				paint.setColor(Color.BLACK);
				rc.left += wWid;				
				can.drawText(str1, rc.left, rc.top+wHei, paint);				
	
				//绘制地盘
				if (m_sjInfo.gong[i].diXing==2)				//寄宫显示
					str1 = String.format("%s%s", Global.Tiangan[m_sjInfo.gong[i].diYi],Global.Tiangan[m_sjInfo.gong[4].diYi]);
				else
					str1 = String.format("　%s", Global.Tiangan[m_sjInfo.gong[i].diYi]);
				
				rc.left += wWid;			
				can.drawText(str1, rc.left, rc.top+wHei, paint);
			}
		}			
	}
	
	public String GetDecStr()
	{
		String stmp;		//临时 
		stmp = GetPanDec();
		if (m_input.sel==0 && m_set.pan==0 || m_input.sel==5 || m_input.sel==6 || m_input.sel==7)
		{
			stmp += "\n---------------------------------------------------------\n";
			for (int i=1;i<=8;i++)
			{
				int sel = i;
				if (sel>=5)
					sel += 1;
				String str1 = JieBaGong(sel);
				str1 += "---------------------------------------------------------\n";
				stmp += str1;
			}
		}
		else
			stmp += "\n\n";
		
		return stmp;
	}
	
	public void GetGongDate(short[] date)
	{
		for(int i=0;i<5;i++)
			date[i] = Gda2[i];
	}
	
	public int GetQiMenSel()
	{
		return m_input.sel;
	}
}
