package My.MelteNex.QiMen;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.widget.ArrayAdapter;

public class MQiMenEx {
	private TShiJiaInfo m_sjInfo = new TShiJiaInfo();
	private short[] Gda = new short[5];
	private short[] Gda2 = new short[5];
	private int m_nianYuan;
	private int m_yueYuan;
	private int m_yueGanZhi;
	private TGongInfo[] m_sjGongInfo = new TGongInfo[9];
	private static final byte[] gongx;
	private ArrayAdapter m_adapter;
	private static final String[] Jiugong;
	private static final String[] Fangwei;

	private static final String[] Jiname;
	private static final String[] Xiongname;
	private static final byte [] MenWx;
	private static final byte [] XingWx;
	private static final byte [] YinShenWx;
	private static final byte [] YangShenWx;
	private static final byte [] GongWx;

	private static final byte [] gInit;
	
	public int m_scrWid;
	public int m_scrHei;
	public Bitmap m_scBitmap;
	private Rect m_scRect;
	private Canvas m_scCanvas;
	private Activity m_activi;

	public boolean QiMenRun(TQiMenInput ainput) {
		// These one-element arrays act as out parameters that the ju methods fill in.
		boolean[] bYinYang = {false};
		short[] iJuShu ={0};
		m_input.CopyData(ainput);
		ReadSet();
		if (DateConvert()) {
			m_sjInfo.ClearData();
			GetGz();
			GetJiuXing();
			// Residues 2, 5, 8 and 11 fall to the default and give wuXing 3.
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
					// Outside 1900 to 2050 the run stops here with G_errmsg set, before the
					// drawing surface is touched.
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
				m_sjInfo.yinYang = false;
				int t1 = m_sjInfo.Gz[0];
				int t2 = t1 % 10;
				// step back to the nearest ganzhi whose stem index ends in 1 or 6
				while (true) {
					if (t2 == 1 || t2 == 6) {
						break;
					}
					// Stepping back wraps from 0 to 59, so t1 stays inside the 60-entry cycle. The
					// loop ends within five steps, because t1 % 10 reaches 1 or 6 by then.
					t1--;
					if (t1 < 0) {
						t1 += 60;
					}
					t2 = t1 % 10;
				}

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

				// This maps ju 1, 4 and 7 to 0, 1 and 2, which is kept as m_yueYuan.
				t2 = (t2 - 1) / 3;

				GetYueJia();
				HeadString();
				JieXiNian_Yue();
				m_yueYuan = t2;
				m_yueGanZhi = t1;
				break;

			case 3:
				m_sjInfo.yinYang = false;
				t1 = Gda[0];
				// If the year from Gda[0] does not match the computed year ganzhi, the previous
				// year is used.
				if ((t1 + 897) % 60 != m_sjInfo.Gz[0])
					t1--;
				// This counts 60-year cycles, and the cycle number mod 3 picks the ju. For
				// example, 1984 gives 3000 / 60 = 50, and 50 % 3 = 2, so ju is 7 and m_nianYuan is
				// 2.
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
				// sel is reset to 0, so JieBaGong later treats a custom ju like an ordinary hour
				// chart. A cusJu of 10 or more means yang, and its last digit is the ju, so 13
				// gives yang ju 3.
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
			
			m_scRect.left = 0;
			m_scRect.right = m_scrWid;
			m_scRect.top = 0;
			m_scRect.bottom = m_scrHei;
			
			// The bitmap and canvas are built only on the first successful run and are reused
			// afterwards.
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

	public String JieBaGong(int iGong) {
		final byte[] wang_xu = { 1, 2, 5, 4, 3 };
		int sel;
		int i;
		int j;
		int t1;
		int t2,t3;

		// Other modes get the fixed message at the end instead of a palace reading.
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

			i = iGong - 1;
			t1 = gInit[i];
			sel = gongx[i];
			// (i + 1) % 9 sends palace 9 to index 0 of these tables.
			String str1 = String.format("[%s\u5bab-%s\u65b9]\n", Jiugong[((i + 1) % 9)], Fangwei[((i + 1) % 9)]);
			// When tianXing or diXing is 2, gong[4]'s star or stem is also reported under this
			// palace.
			boolean btian = (m_sjInfo.gong[sel].tianXing == 2);
			boolean bdi = (m_sjInfo.gong[sel].diXing == 2);

			t1 = m_sjInfo.gong[sel].ren;

			str1 += ("◎");
			str1 += ((String)adMen.getItem(t1)+"\n");
			String str2 =  (String)adMenWang.getItem(t1);			
			t2 = MenWx[t1] - m_sjInfo.wuXing;			
			if (t2 < 0)
				t2 += 5;
			// The element gap, taken mod 5, is 0..4, and wang_xu turns it into a 1-based segment
			// number. For example, a gap of 2 gives 5, so the fifth segment is used.
			t2 = (int) wang_xu[(int) t2];
			
			for (j = 1; j < t2; j++) {
				// Each pass drops one leading '；'-terminated segment, so the wanted segment comes
				// first. The entry must hold at least t2 segments, each ending in '；', or the
				// substring at 301 fails.
				str2= str2.substring(str2.indexOf("；") + 1, str2.length());
			}
			t3=str2.indexOf("；");
			str2 = str2.substring(0, t3);
			str1 += String.format("状态：%s。\n", str2);

			// All five gap values 0 to 4 have a text, so one line is always added.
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
			t2 = (int) wang_xu[t2];
			
			for (j = 1; j < t2; j++) {
				str2= str2.substring(str2.indexOf("；") + 1, str2.length());
			}
			t3=str2.indexOf("；");
			str2 = str2.substring(0, t3);
			str1 +=(String.format("状态：%s。\n", str2));

			if (btian) {
				t1 = m_sjInfo.gong[4].tianXing;

				str1 +=("☆");
				str1 +=((String)adXing.getItem(t1)+"\n");
				str2 = (String)adXingWang.getItem(t1);
				t2 = XingWx[t1] - m_sjInfo.wuXing;
				if (t2 < 0)
					t2 += 5;
				t2 = (int) wang_xu[t2];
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
						// lets the check at 398 send them to the fixed texts. The element gap is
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
			// j holds the element gap from whichever branch ran above.
			t2=j;
			t2 = (int) wang_xu[t2];
			for (j = 1; j < t2; j++) {
				str2= str2.substring(str2.indexOf("；") + 1, str2.length());
			}
			t3=str2.indexOf("；");
			str2 = str2.substring(0, t3);
			str1 +=(String.format("状态：%s。\n", str2));

			m_adapter = ArrayAdapter.createFromResource(m_activi, R.array.id2300,
					android.R.layout.simple_spinner_item);

			// Pass 0 pairs this palace's own stems. Passes 1 to 3 add gong[4]'s earth stem, heaven
			// stem, or both, but only when the matching flag is set.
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
				// Heaven and earth stems form a two-digit item index. For example, 3 over 7 reads
				// item 37.
				t3 = t1 * 10 + t2;
				String str11 = (String)m_adapter.getItem(t3);
				str11.trim();
				if (str11.length() >= 5)
					str1 +=("◆"+str11+"\n");
			}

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
					String str11 = (String)m_adapter.getItem(t3);
					str11.trim();
					if (str11.length() > 5)
						str1 +=("◆"+str11+"\n");
				}
				t3 = m_sjInfo.gong[sel].ren;
				if (t3 > 4)
					t3--;
				t3 = t3 * 19 + t2 + 9;
				String str11 = (String)m_adapter.getItem(t3);
				str11.trim();
				if (str11.length() > 5)
					str1 +=("◆"+str11+"\n");
			}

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

				// Only heaven stems 2 to 4 have entries, three per palace. For example, palace
				// index 5 with stem 3 reads item 16.
				if (t1 >= 2 && t1 <= 4) {
					t3 = ((i + 1) % 9) * 3 + (t1 - 2);
					String str11 = (String)m_adapter.getItem(t3);

					str11.trim();
					if (str11.length() > 5)
						str1 +=("◆"+str11+"\n");


				}
			}

			ArrayAdapter<CharSequence> adJi = ArrayAdapter.createFromResource(
					m_activi, R.array.id2900, android.R.layout.simple_spinner_item);

			ArrayAdapter<CharSequence> adXiong = ArrayAdapter.createFromResource(
					m_activi, R.array.id3000, android.R.layout.simple_spinner_item);

			for (j = 0; j < m_sjGongInfo[sel].geCount; j++) {
				String str11;

				// Codes of 10000 or more index the Xiongname and adXiong lists after subtracting
				// 10000. Smaller codes index the Jiname and adJi lists.
				if (m_sjGongInfo[sel].ge[j] >= 10000) {

					t1 = m_sjGongInfo[sel].ge[j] - 10000;
					str1 +=(String.format("●%s:", Xiongname[t1]));
					str11 = (String)adXiong.getItem(t1);
				} else {

					t1 = m_sjGongInfo[sel].ge[j];
					str1 +=(String.format("○%s:", Jiname[t1]));
					str11 = (String)adJi.getItem(t1);
				}

				str11.trim();
				if (str11.length() > 5)
					str1 +=(""+str11+"\n");
				else
					str1 +=("\n");
			}

			str1 +=("\n");
			return str1;

		}

		return "\u4e0d\u662f\u65f6\u5bb6\u8f6c\u76d8\u3001\u9634\u76d8\u3001\u523b\u5bb6\u5947\u95e8\uff0c\u5c31\u6ca1\u6709\u516b\u5bab\u89e3\u91ca\uff01";
	}

	private TQiMenSet m_set = new TQiMenSet();
	private TQiMenInput m_input = new TQiMenInput();
	public String G_errmsg;

}
