package My.MelteNex.QiMen;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.widget.ArrayAdapter;

public class MQiMenEx {

	private Activity m_activi;

	private final static int G_XIONG_GE = 10000;
	/**
	 * This must equal the length of Jiname, which is 27.
	 */
	private final static int JIGE_COUNT = 27;
	/**
	 * This must equal the length of Xiongname, which is 28.
	 */
	private final static int XIONGGE_COUNT = 28;

	private static final String JiuXingRi[] = { "九紫", "一白", "二黑", "三碧", "四绿", "五黄",
			"六白", "七赤", "八白" };
	private static final byte Xuanxu[] = { 0, 1, 2, 5, 8, 4, 7, 6, 3 }; // 旋九宫
	/**
	 * Xuanxu_2 is Xuanxu without index 4, the centre palace, so it has eight entries.
	 */
	private static final byte[] Xuanxu_2 = { 0, 1, 2, 5, 8, 7, 6, 3 };

	private static final byte[] JiugongN = { 4, 9, 2, 3, 5, 7, 8, 1, 6 };

	private static final byte[] gInit = { 4, 0, 2, 3, 5, 7, 8, 1, 6 };
	private static final byte gongx[] = { 7, 2, 3, 0, 4, 8, 5, 6, 1 };
	/**
	 * Entries are indices in Jiugong order; for example, Duigong[1] is 0, which maps 坎 to 离.
	 */
	private static final byte[] Duigong = { 1, 0, 8, 7, 6, 0, 4, 3, 2 };

	private static final String JiuxingB[] = { "英", "蓬", "芮", "冲", "辅", "禽",
			"心", "柱", "任" };
	private static final String BamenB[] = { "景", "休", "死", "伤", "杜", "中", "开",
			"惊", "生" };
	private static final String JiugongB[] = { "离９", "坎１", "坤２", "震３", "巽４",
			"中５", "乾６", "兑７", "艮８" };
	private static final String Jiugong[] = { "离", "坎", "坤", "震", "巽", "中", "乾",
			"兑", "艮" };
	private static final String Fangwei[] = { "正南", "正北", "西南", "正东", "东南",
			"中央", "西北", "正西", "东北" };
	private static final String Shenyang[] = { "直符", "螣蛇", "太阴", "六合", "太常",
			"勾陈", "朱雀", "九地", "九天" };
	private static final String Shenyang_2[] = { "符", "蛇", "阴", "合", "常", "勾",
			"雀", "地", "天" };
	private static final String Shenyin[] = { "直符", "螣蛇", "太阴", "六合", "太常",
			"白虎", "玄武", "九地", "九天" };
	private static final String Shenyin_2[] = { "符", "蛇", "阴", "合", "常", "虎",
			"玄", "地", "天" };
	private static final String Junumber[] = { "一", "二", "三", "四", "五", "六", "七",
			"八", "九" };
	private static final String Jiname[] = { "乙奇逢马", "乙奇逢犬", "丙奇逢鼠", "丙奇逢鼠",
			"丁奇逢龙", "丁奇逢虎", "玉女守门", "真诈", "重诈", "休诈", "天遁", "地遁", "人遁", "神遁",
			"鬼遁", "龙遁", "风遁", "云遁", "虎遁", "飞鸟跌穴", "青龙返首", "三奇升殿", "天假", "地假", "人假",
			"神假", "鬼假" };
	private static final String Xiongname[] = { "悖格", "伏干格", "飞干格", "天乙伏宫",
			"天乙飞宫", "大格", "刑格", "上格", "戏格", "月格", "时格", "蛇夭矫", "朱雀入江", "青龙逃走",
			"白虎猖狂", "六仪击刑", "三奇入墓", "时墓格", "荧惑入白", "太白入荧", "九星伏吟", "直符伏吟",
			"八门伏吟", "九星反吟", "八门反吟", "直符反吟", "天网四张", "地网遮蔽" };

	private static final String ShenyangJ[] = { "符", "蛇", "阴", "合", "勾", "常", "雀",
			"地", "天" };
	private static final String ShenyinJ[] = { "符", "蛇", "阴", "合", "虎", "常", "玄",
			"地", "天" };

	private static final byte MenWx[] = { 2, 0, 3, 1, 1, 3, 4, 4, 3 }; // 八门五行

	private static final byte XingWx[] = { 2, 0, 3, 1, 1, 3, 4, 4, 3 }; // 九星五行

	private static final byte YinShenWx[] = { 2, 3, 4, 1, 3, 4, 0, 3, 4 }; // 阴神五行

	private static final byte YangShenWx[] = { 2, 3, 4, 1, 3, 3, 2, 3, 4 }; // 阳神五行

	private static final byte GongWx[] = { 2, 0, 3, 1, 1, 3, 4, 4, 3 }; // 九宫五行

	/**
	 * There are twelve entries, one per earthly branch, and each value is a palace index in
	 * Jiugong order.
	 */
	private static final byte ZhiToGong[] = { 8, 7, 6, 6, 3, 0, 0, 1, 2, 2, 5, 8 };// 所有地支对应的落宫

	private static final String Cnumber[] = { "９", "１", "２", "３", "４", "５", "６",
			"７", "８" };
	private static final String Shen12[] = { "青龙", "明堂", "天刑", "朱雀", "金匮",
			"天德", "白虎", "玉堂", "天牢", "玄武", "司命", "勾陈" };
	private static final String Xing12[] = { "建", "除", "满", "平", "定", "执", "破",
			"危", "成", "收", "开", "闭" };

	/**
	 * The table has nine rows of nine columns.
	 */
	private static final byte[][] Xing_men = { { -1, -1, -1, -1, -1, 0, 2, -1, 2 },
			{ -2, -1, -1, -1, -1, 0, 2, -1, 2 }, { 1, 2, -2, -1, -1, 0, 2, -1, -1 },
			{ 1, 2, -1, -2, -1, 0, 2, -2, 2 }, { 1, 2, -1, -1, -2, 0, 1, -1, 2 },
			{ 1, 2, -1, -1, -1, 0, 2, -1, 2 }, { 1, 2, -1, -1, -2, 0, -1, -1, 2 },
			{ 1, 2, -1, -2, -1, 0, 2, -2, 2 }, { 1, 2, -2, -1, -1, 0, 2, -1, -1 } }; // 九星对应的八门

	/**
	 * The table has ten rows of ten columns.
	 */
	private static final byte[][] Di_tian = {
			{ -1, 0, -1, -1, 2, -1, -1, -1, -1, -1 }, { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 },
			{ -1, 0, -1, 2, 2, 1, 1, 1, -1, -1 },
			{ -1, 0, 1, -1, 1, 1, -1, -1, 1, -1 }, { 1, 0, 1, 2, 1, -1, 1, -1, -1, 1 },
			{ 1, 0, 1, 2, 1, -1, 1, -1, -1, 1 },
			{ -1, 0, 2, 2, -1, -1, -1, -1, -1, -1 },
			{ -1, 0, -1, -1, 1, -1, -1, -1, -1, -1 },
			{ -1, 0, -1, 1, -1, -1, -1, -1, -1, -1 }, { -1, 0, 1, 1, 2, 1, -1, -1, -1, -1 } };

	private double m_dtmpsat;

	private CYiDate m_yiConn = new CYiDate();

	private short[] Gda = new short[5]; // 公历时间

	private short[] Gda2 = new short[5]; // 公历时间

	private short[] Nda = new short[5]; // 农历时间

	private short[][] m_jiuXing = new short[4][2];
	private String m_strLink;

	private TQiMenInput m_input = new TQiMenInput(); // 排盘所有的输入

	private TQiMenSet m_set = new TQiMenSet(); // 排盘的设置

	private TShiJiaInfo m_sjInfo = new TShiJiaInfo();
	private TGongInfo[] m_sjGongInfo = new TGongInfo[9]; // 九宫的数据

	private ArrayAdapter m_adapter;

	public Rect g_rcDate = new Rect();

	public int m_scrWid;
	public int m_scrHei;

	public Bitmap m_scBitmap = null;
	private Canvas m_scCanvas = null;
	private Rect m_scRect = new Rect();
	private Paint m_sPaint = new Paint();

	public MQiMenEx(Activity par) {
		super();
		m_activi = par;

		// All nine entries are filled here, so m_sjGongInfo never holds null.
		for (int i = 0; i < 9; i++) {
			m_sjGongInfo[i] = new TGongInfo();
		}
	}

	private int m_nianYuan;

	private int m_yueGanZhi;

	private int m_yueYuan;

	public String G_errmsg;

	private int m_fontSize;

	public void ReadSet() {
		SharedPreferences setting = m_activi.getSharedPreferences(
				"xa_qimen", 0);
		// The low byte of iSet selects pan and the next byte selects ju; for example, iSet 0x0203
		// gives pan 3 and ju 2.
		m_set.pan = (byte) (m_input.iSet & 0xff); // 只有这个的设置由排盘项目时决定
		m_set.ju = (byte) ((m_input.iSet >> 8) & 0xff);
		m_set.shen = (byte) setting.getInt("shen", 0);
		m_set.tianyi = (byte) setting.getInt("tianyi", 0);
		m_set.jiugong = false;
		m_set.iDate = (byte) setting.getInt("idate", 0);
		m_set.baojian = false;
		m_set.anGan = (byte) setting.getInt("angan", 0);
		m_set.selYue = (byte) setting.getInt("selyue", 0);
		m_set.keJia = (byte) setting.getInt("kejia", 0);
		m_set.dishen = setting.getBoolean("dishen", false);
		// The font size defaults to 40 when nothing is stored.
		m_fontSize = setting.getInt("fontsize", 40);
	}

	// 时间转换，得到公历时间的换算数据；以及阴阳历时间
	private boolean DateConvert() {

		StringBuffer errstr = new StringBuffer();
		short[] tmpdata = new short[5];

		// G_errmsg is cleared on each call and only holds a message when the method returns false.
		G_errmsg = "";
		// When nlorgl is true, m_input.date is a lunar date, and nlrun marks a leap month.
		if (m_input.nlorgl == true) {
			if (m_yiConn.Nong_Gong(m_input.date, Gda, m_input.nlrun, errstr) == false) {
				G_errmsg = errstr.toString().trim();
				return false;
			}
			// The range is checked on the converted solar date, before any DateConvert adjustment.
			if ((Gda[0] < 1900) || (Gda[0] > 2050)) {
				G_errmsg = "时间越界，年份在1900到2050之间";
				return false;
			}
			int i;
			for (i = 0; i < 5; i++)
				Gda2[i] = Gda[i];
			m_dtmpsat = m_yiConn.Cal2Julian(Gda2); // 儒略日
			boolean nlrun = m_input.nlrun;
			if (m_set.iDate > 0)
				m_yiConn.DateConvert(m_input.jingdu, Gda, m_set.iDate);
			for (i = 0; i < 5; i++)
				tmpdata[i] = Gda[i];

			// 23点起算次日
			if (Gda[3] == 23)
				m_yiConn.IncDay(tmpdata);
			if ((tmpdata[0] < 1900) || (tmpdata[0] > 2050)) {
				G_errmsg = "公、农历正常转换年份在1900到2050之间";
				return false;
			}
			nlrun = m_yiConn.Gong_Nong(tmpdata, Nda);
			m_input.nlrun = nlrun;

		} else {
			if (m_yiConn.ChkDate(m_input.date) == false) {
				G_errmsg = "不存在这个日期";
				return false;
			}
			int i;
			for (i = 0; i < 5; i++)
				Gda[i] = m_input.date[i];

			// Gda2 is copied before DateConvert rewrites Gda in place, so the Julian day always
			// comes from the clock time as entered.
			for (i = 0; i < 5; i++)
				Gda2[i] = Gda[i];
			m_dtmpsat = m_yiConn.Cal2Julian(Gda2);
			if (m_set.iDate > 0)
				m_yiConn.DateConvert(m_input.jingdu, Gda, m_set.iDate);

			// tmpdata is a copy so that the next-day shift at hour 23 reaches only the lunar
			// conversion, while Gda keeps the real date.
			for (i = 0; i < 5; i++)
				tmpdata[i] = Gda[i];
			if (Gda[3] == 23)
				m_yiConn.IncDay(tmpdata);
			// The range is checked after the hour-23 shift, because 2050-12-31 at hour 23 moves
			// into 2051.
			if ((tmpdata[0] < 1900) || (tmpdata[0] > 2050)) {
				G_errmsg = "公、农历正常转换年份在1900到2050之间";
				return false;
			}
			boolean nlrun = m_yiConn.Gong_Nong(tmpdata, Nda);

			// The leap-month flag from Gong_Nong overwrites the caller's input value.
			m_input.nlrun = nlrun;
		}
		return true;
	}

}
