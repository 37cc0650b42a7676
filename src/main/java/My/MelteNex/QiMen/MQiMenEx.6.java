package My.MelteNex.QiMen;

public class MQiMenEx {

	private static final String[] JiuXingRi = { "九紫", "一白", "二黑", "三碧", "四绿",
			"五黄", "六白", "七赤", "八白" };
	private static final String[] JiuxingB;
	private static final String[] BamenB;
	private static final String[] Junumber;

	private String m_strLink;
	private CYiDate m_yiConn = new CYiDate();
	// 当地公历时间 (年, 月, 日, 时, 分)
	private short[] Gda = new short[5];
	// 北京时间公历 (年, 月, 日, 时, 分)
	private short[] Gda2 = new short[5];
	// 农历 (年, 月, 日, 时, ...)
	private short[] Nda = new short[5];
	private TQiMenInput m_input = new TQiMenInput();
	private TQiMenSet m_set = new TQiMenSet();
	private TShiJiaInfo m_sjInfo = new TShiJiaInfo();
	private short[][] m_jiuXing;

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
		if (Nda[1] == 1)
			stmp = " 正月 ";
		if (m_input.nlrun)
			stmp = " 闰" + stmp;
		str1 += stmp;
		stmp = String.format("%s日", m_yiConn.NumToHz(Nda[2]));
		if (Nda[2] <= 10)
			stmp = "初" + stmp;
		str1 += stmp;
		// An odd hour is rounded up to the next even hour, wrapping 24 to 0, so a branch spans two
		// clock hours. For example, 23 and 0 both give index 1, and 1 and 2 both give index 2.
		int tmp1 = Nda[3];
		if (tmp1 % 2 == 1) {
			tmp1++;
			tmp1 %= 24;
		}
		str1 += String.format(" %s时", Global.Dizhi[(tmp1 / 2 + 1) % 12]);

		// 公历串
		if (m_set.iDate == 0) {
			m_strLink += String.format("%s\n", String.valueOf(m_input.diname)
					.trim());
			// A stored year of 0 or below is shifted down one, so 0 prints as -1.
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
			// Floor splits degrees from minutes. For example, 116.5 prints as 116:30.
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
			// The month branch is stepped back one, and results below 1 wrap to 12. For example,
			// branch 1 gives month 12. In that case the year is decremented when the year ganzhi
			// does not match the ganzhi index computed from the Beijing year.
			nz = m_sjInfo.Gz[1] % 12;
			mz = (nz - 1) % 12;
			if (mz < 1) {
				mz += 12;
				if (m_sjInfo.Gz[0] != (tmp1 + 897) % 60)
					tmp1--;
			}

			// Month mz covers solar terms 2mz-2 and 2mz-1. For example, mz 12 prints names 22 and
			// 23.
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
		// There are four pillars, plus the ke pillar for selections 6 and 7.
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
			// A ganzhi of 0 counts as 60 so that it falls in the last xun. The empty pair starts
			// at branch 11 - 2*xun, where xun is 0 to 5. For example, rz 1..10 gives branches 11
			// and 0, and rz 60 gives branches 1 and 2.
			if (rz == 0)
				rz = 60;
			int tentmp = (rz - 1) / 10;
			sj = 11 - (tentmp) * 2;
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
			if (m_sjInfo.yinYang)
				str1 += "※阳";
			else
				str1 += "※阴";
			// ju is 1-based.
			str1 += String.format("遁%s局,", Junumber[m_sjInfo.ju - 1]);

			// This is the stem hidden by the xun head. Head 1 gives Tiangan[5], and each following
			// xun moves one stem on.
			sj = (((m_sjInfo.xunHead - 1) / 10) + 5) % 10;
			str1 += String.format("旬首:%s%s(%s)",
					Global.Tiangan[m_sjInfo.xunHead % 10],
					Global.Dizhi[m_sjInfo.xunHead % 12], Global.Tiangan[sj]);
			// 月将信息
			if ((m_input.sel == 0) || (m_input.sel == 5)
					|| (m_input.sel == 6) || (m_input.sel == 7)) {
				str1 += String.format("  月将:%s", Global.Dizhi[m_sjInfo.yueJiang]);
				// The low byte holds the solar-term index and the next byte holds the yuan, 0 to
				// 2. A value of -1 means none.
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

}
