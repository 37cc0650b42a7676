package My.MelteNex.QiMen;

public class MQiMenEx {
	private static final byte[] Xuanxu;
	private static final byte[] Xuanxu_2;
	private static final byte[] JiugongN;
	private static final byte[] gInit;
	private static final byte[] gongx;
	private double m_dtmpsat;
	private CYiDate m_yiConn = new CYiDate();
	private short[] Gda = new short[5];
	private TQiMenInput m_input = new TQiMenInput();
	private TShiJiaInfo m_sjInfo = new TShiJiaInfo();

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
		// Gz 0 wraps to 59 and gives head 51; e.g. Gz 23 → 22 / 10 = 2 → head 21.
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
		// Fills 5, 6, 7, 8, 9, 0, then 4, 3, 2 into the nine palaces; 1 is never placed.
		for (i = 0; i < 9; i++) {
			int gongno = gongx[(pos)];
			m_sjInfo.gong[(gongno)].tianYi = (byte) m;
			m_sjInfo.gong[(gongno)].diYi = (byte) m;
			if (i < 5) {
				m++;
				m %= 10;
			} else {
				if (i == 5)
					m = 4;
				else
					m--;
			}
			// +18 keeps the index non-negative when stepping backwards (t = -1), since Java %
			// keeps the sign.
			pos = (pos + t + 18) % 9;
		}
		// 以甲旬头的配日定甲子所在宫
		m = ((m_sjInfo.xunHead - 1) / 10 + 5) % 10;
		// m is always 5..9 or 0 (head 21 → 7, head 51 → 0). If nothing matches, p ends back at 6.
		int p = 6;
		pos = 0;
		for (i = 0; i < 9; i++) {
			int gongno = Xuanxu[p];
			int cur = m_sjInfo.gong[(gongno)].diYi;
			if (m == cur)
				break;
			p++;
			p %= 9;
			// Palace 4 is passed over but not counted as a step.
			if (gongno != 4)
				pos++;
		}
		m = Xuanxu[p];
		m_sjInfo.fu = m_sjInfo.gong[(m)].tianXing;
		m_sjInfo.shi = m_sjInfo.gong[(m)].ren;
		// When the match is palace 4, fixed values replace shi, the start index and the step
		// count.
		if (m == 4) {
			m_sjInfo.shi = 2;
			p = 2;
			pos = 5;
		}
		int qishen;
		qishen = JiugongN[m];
		XuanZhuanPan(1, pos);
		XuanZhuanPan(4, pos); // 定天盘
		// An hour equal to its xun head needs no turning, so both palaces fall back to qishen.
		if (m_sjInfo.Gz[(1)] != m_sjInfo.xunHead)
		{
			m = m_sjInfo.Gz[(1)] % 10;
			pos = 0;
			// Searches with a copy so p stays at the xun head's index; t = p reuses it below.
			int j = p;
			for (i = 0; i < 9; i++)//确定旬干，计算直符所指的时干支
			{
				int gongno = Xuanxu[(j)];
				int cur = m_sjInfo.gong[(gongno)].diYi;
				if (m == cur)
					break;
				j++;
				j %= 9;
				if (gongno != 4)
					pos++;
			}
			m_sjInfo.fuGong = JiugongN[(Xuanxu[(j)])];                   
			if (m_sjInfo.fuGong == 5) 
			{                  
				pos -= 3;
				if (pos < 0)
					pos += 8;
			}
			XuanZhuanPan(2, pos);
			XuanZhuanPan(1, pos);// 天盘转动
			t = p;
			m = m_sjInfo.Gz[(1)];
			if (m == 0)
				m = 60;
			m -= m_sjInfo.xunHead;
			if (!m_sjInfo.yinYang)
				m = -m;
			// The offset from the head is 0..9 (Gz 0 counts as 60), so one ±9 correction brings m
			// into 1..9 while qishen is 1..9. E.g. Gz 25, head 21, yang, qishen 3 → 7.
			m = m + qishen;
			if (m > 9)
				m -= 9;
			if (m <= 0)
				m += 9;
			m_sjInfo.shiGong = (byte) m;
			// shiGong keeps 5; only the search target becomes 2.
			if (m == 5)
				m = 2;
			pos = 0;
			for (i = 0; i < 9; i++)// 求时宫相对起点的步数
			{
				int gongno = Xuanxu[(t)];
				int cur = JiugongN[(gongno)];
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

	private void GetRiJia(byte pos[][], boolean[] ydun) {
		final int[] rimen = { 1, 8, 3, 4, 0, 2, 7, 6 };
		short[] nTemp = new short[5];
		int i;
		short m;
		for (i = 0; i < 9; i++) {
			pos[(2)][(i)] = gInit[(i)];
		}
		// 阴阳遁
		m_yiConn.GetJieQiDate_M(Gda[(0)], (m = 6), false, nTemp);
		double dtmp = m_yiConn.Cal2Julian(nTemp);
		m_yiConn.GetJieQiDate_M(Gda[(0)], (m = 12), false, nTemp);
		double dtmp2 = m_yiConn.Cal2Julian(nTemp);
		if ((m_dtmpsat >= dtmp) && m_dtmpsat < dtmp2)
			m = -1;
		else
			m = 1;
		ydun[(0)] = m == 1 ? true : false;
		int p, j;
		j = m_sjInfo.Gz[(2)];
		if (j == 0)
			j = 60;
		// Gz 0 counts as 60, and +81 keeps the yin case positive. E.g. j = 1 gives p = 7 (yang) or
		// 1 (yin) after the decrement.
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
			j = gongx[((p + tmp + 18) % 9)];
			pos[(0)][(j)] = (byte) i;
		}
		int gpos = m_sjInfo.Gz[(2)] - 1;
		if (gpos < 0)
			gpos += 60;
		// Index 4 is never chosen: yang skips up past it, yin maps 0..7 to 8..1 and steps down
		// below 5. E.g. Gz 13 → 4 → yang 5, yin 3.
		gpos = gpos / 3 % 8;
		if (m == 1) {
			if (gpos >= 4)
				gpos++;
		} else {
			gpos = 8 - gpos;
			if (gpos <= 4)
				gpos--;
		}

		// With no match z is 8; the +24 and %8 below still keep j in 0..7.
		for (i = 0; i < 8 && gongx[gpos] != Xuanxu_2[i]; i++)
			;
		int z = i;
		// Odd day values run forward, even ones (including 0) run backward.
		m = (short) (m_sjInfo.Gz[(2)] % 2 == 1 ? 1 : -1);
		for (i = 0; i < 8; i++) {
			j = (((m * i) + z + 24) % 8);
			j = Xuanxu_2[(j)];
			pos[(1)][(j)] = (byte) rimen[(i)];
		}
	}

	private void GetFeiGongQi(TFeiGongGong[] gong) {
		final int[] rimen = { 1, 8, 3, 4, 0, 2, 7, 6 };
		int i;
		byte[] feigong = { 7, 2, 3, 0, 4, 8, 5, 6, 1, 4 };
		byte[] feizhi = { 8, 7, 6, 6, 3, 0, 0, 1, 2, 2, 5, 8 };
		byte[] yindun = { 2, 1, 2, 1, 1, 2, 1, 1, 1, 2, 1, 1 };
		byte p;
		byte qilong = (byte) (m_sjInfo.Gz[(3)] % 12);
		p = 0;
		for (i = 0; i < 12; i++) {
			p = (byte) ((qilong + i) % 12);
			p = feizhi[(p)];
			if (yindun[((qilong + i) % 12)] == 1)
				gong[(p)].shen1 = (byte) i;
			else
				gong[(p)].shen2 = (byte) i;
		}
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
			int j = feizhi[((p + i) % 12)];
			if (yindun[((p + i) % 12)] == 1)
				gong[(j)].xing1 = (byte) i;
			else
				gong[(j)].xing2 = (byte) i;
		}
		p = (byte) (gInit[(feizhi[(qilong)])] - 1);
		if (p < 0)
			p += 9;
		int j;
		int r = 1;
		// feigong lists 4 twice (indices 4 and 9), and the p == 4 test sends these to shen1 and
		// shen2. r runs 1..9 and then 0.
		for (i = 0; i < 10; i++) {
			j = feigong[(p)];
			if (j == 4) {
				if (p == 4)
					gong[(j)].shen1 = (byte) r;
				else
					gong[(j)].shen2 = (byte) r;

			} else
				gong[(j)].gan = (byte) r;
			r++;
			r %= 10;
			p++;
			p %= 10;
		}
		// Steps past value 5 before converting to a zero-based index.
		p = (byte) gInit[(feizhi[(qilong)])];
		p++;
		if (p == 5)
			p = 6;
		p--;
		if (p < 0)
			p += 9;
		j = gongx[(p)];
		for (i = 0; i < 8 && Xuanxu_2[(i)] != j; i++)
			;
		p = (byte) i;
		for (i = 0; i < 8; i++) {
			j = Xuanxu_2[((p + i) % 8)];
			gong[(j)].men = (byte) rimen[(i)];
		}
	}

	private void GetShiJia_Fei() {
		int i;
		final int[] yin = { 6, 5, 3, 7, 4, 2, 8, 0, 1 };
		final int[] yang = { 3, 5, 6, 2, 4, 7, 1, 0, 8 };
		int gongno = 0;
		short[] gz = new short[5];
		for (i = 0; i < 5; i++) {
			gz[(i)] = m_sjInfo.Gz[(i)];
		}
		
		// Shifts only the copy; m_sjInfo.Gz keeps its values.
		if (m_input.sel == 7)
		{
			gz[(2)] = m_sjInfo.Gz[(3)];
			gz[(3)] = m_sjInfo.Gz[(4)];	
		}	
		for (i = 0; i < 9; i++) {

			m_sjInfo.gong[(i)].ren = gInit[(i)];
			m_sjInfo.gong[(i)].tianXing = gInit[(i)];
			m_sjInfo.gong[(i)].diXing = gInit[(i)];
			if (m_sjInfo.yinYang)
				m_sjInfo.gong[(i)].tianShen = (byte) yang[(i)];
			else
				m_sjInfo.gong[(i)].tianShen = (byte) yin[(i)];
		}
		int t = (gz[(3)] - 1);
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
			gongno = gongx[(pos)];
			m_sjInfo.gong[(gongno)].diYi = (byte) m;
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
		m = ((m_sjInfo.xunHead - 1) / 10 + 5) % 10;
		int p = 6;
		for (i = 0; i < 9; i++) {
			gongno = Xuanxu[(p)];
			int cur = m_sjInfo.gong[(gongno)].diYi;
			if (m == cur)
				break;
			p++;
			p %= 9;
		}
		m = Xuanxu[(p)];
		m_sjInfo.fu = m_sjInfo.gong[(m)].tianXing;
		m_sjInfo.shi = m_sjInfo.gong[(m)].ren;
		byte qishen = JiugongN[(m)];
		if (gz[(3)] != m_sjInfo.xunHead) {
			m = gz[(3)] % 10;
			// Unlike GetYueJia, p advances in place here; it is reset to 6 before the next search.
			for (i = 0; i < 9; i++)//确定旬干，计算直符所指的时干支
			{
				gongno = Xuanxu[(p)];
				int cur = m_sjInfo.gong[(gongno)].diYi;
				if (m == cur)
					break;
				p++;
				p %= 9;
			}
			m_sjInfo.fuGong = (JiugongN[(Xuanxu[(p)])]);  
			m = gz[(3)];                 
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
		p = 6;
		for (i = 0; i < 9; i++) {
			gongno = Xuanxu[(p)];
			int cur = m_sjInfo.gong[(gongno)].diXing;
			if (m_sjInfo.fu == cur)
				break;
			p++;
			p %= 9;
		}
		// gongno is the last palace visited, even if no diXing matched.
		qishen = (byte) (JiugongN[(gongno)] - 1);
		if (m_sjInfo.yinYang)
			t = 1;
		else
			t = -1;
		for (i = 0; i < 9; i++) {
			int m0 = i * t;
			// +27 keeps the sum non-negative for the backward walk.
			pos = (m_sjInfo.fuGong - 1 + m0 + 27) % 9;
			gongno = gongx[(pos)];
			m_sjInfo.gong[(gongno)].tianShen = (byte) ((i + 0) % 9);
			m_sjInfo.gong[(gongno)].tianXing = (byte) ((m_sjInfo.fu + m0 + 27) % 9);
			int dGong = gongx[((qishen + m0 + 27) % 9)];// 取星终落
			// Reads the diYi values filled above, so this loop must run after that one.
			m_sjInfo.gong[(gongno)].tianYi = m_sjInfo.gong[(dGong)].diYi;
		}
		for (i = 0; i < 9; i++) {
			int m0 = i * t;
			pos = (m_sjInfo.shiGong - 1 + m0 + 27) % 9;
			gongno = gongx[(pos)];
			m_sjInfo.gong[(gongno)].ren = (byte) ((m_sjInfo.shi + m0 + 27) % 9);
		}
		for (i = 0; i < 9; i++) {
			int m0 = i * t;
			pos = (qishen + m0 + 27) % 9;
			gongno = gongx[(pos)];
			m_sjInfo.gong[(gongno)].diShen = (byte) ((i + 0) % 9);
		}
	}

}
