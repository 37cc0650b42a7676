package My.MelteNex.QiMen;

//奇门
public class MQiMenEx {

	private final static byte Xuanxu[];

	private final static byte Xuanxu_2[];

	private final static byte JiugongN[];
	private final static byte gInit[];

	private final static byte gongx[];

	private final static byte ZhiToGong[];

	private double m_dtmpsat;
	
	// CYiDate类，控制历法基本计算
	private CYiDate m_yiConn = new CYiDate();

	//阳历日期
	private short[] Gda = new short[5];
	// 用戶輸入
	private TQiMenInput m_input = new TQiMenInput();
	private TShiJiaInfo m_sjInfo = new TShiJiaInfo();
	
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
		// An hour value of 0 counts as 60, so 0 gives xunHead 51, and 23 gives 21.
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
			// The values placed come out in the order 5,6,7,8,9,0,4,3,2, and the loop at 292 steps
			// through the same cycle.
			if (i < 5) {val++; val %= 10;}
			else if (i == 5)
				val = 4;
			else
				val--;
			// Adding 18 keeps the index non-negative when m is -1, since Java % keeps the sign;
			// for example, val2 0 gives (0 - 1 + 18) % 9 = 8.
			val2 = (val2 + m + 18) % 9;
		}
		// For example, xunHead 21 gives (2 + 5) % 10 = 7.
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
			// Only steps over outer cells are counted, so landing on cell 4 does not add to the
			// rotation count.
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
				// For example, val2 1 becomes -2 and wraps to 6.
				val2 -= 3; //Spec for gong 5
				if (val2 < 0)
					val2 = val2 + 8;
			}
			XuanZhuanPan(2, val2); //全盘横转
			XuanZhuanPan(1, val2);
			//Find shi
			m = j;
			val = Gz[3];
			// This is the hour's offset from the xun head, reversed for yin, moved by zsgong and
			// wrapped into 1..9. For example, hour 23 with head 21 and zsgong 4 gives 6 for yang
			// and 2 for yin.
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
			val = Xuanxu_2[i];
			val2 = Xuanxu_2[(i + 4) % 8]; //对宫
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
		// This runs after the 反吟 check, so when both hold, fanFu ends as 1. Neither check ever
		// clears fanFu.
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
		val = ZhiToGong[val2];
		// Slot 1 is set only when the branch index is a multiple of 3; otherwise slot 0 is set.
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
			val = Gz[3] - 1;
			if (val < 0) val += 60;
			// Xun index 2 gives branches 7 and 8, and index 0 gives 11 and, after wrapping, 0.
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
				if (Xuanxu_2[i] == val)
				{
					val = i; //时干宫在旋序中的位置
					break;
				}
			}
			j = 0;
			for (i = 0; i < 9; i++)
			{
				if (val2 == m_sjInfo.gong[i].diYi)
					break;
				j++;
			}
			// Cell 4 is looked up as cell 2. If no cell matches, m keeps the 0 set above.
			if (j == 4)
				j = 2;
			for (i = 0; i < 8; i++)
			{
				if (Xuanxu_2[i] == j)
				{
					m = i;
					break;
				}
			}
			for (i = 0; i < 8; i++)
			{
				// A source at cell 2 also carries the center cell's diYi into slot 1.
				if (Xuanxu_2[m] == 2)
				{
					m_sjInfo.gong[Xuanxu_2[val]].anGan[0] = m_sjInfo.gong[2].diYi;
					m_sjInfo.gong[Xuanxu_2[val]].anGan[1] = m_sjInfo.gong[4].diYi;
				}
				else
				{
					m_sjInfo.gong[Xuanxu_2[val]].anGan[0] = m_sjInfo.gong[Xuanxu_2[m]].diYi;
					m_sjInfo.gong[Xuanxu_2[val]].anGan[1] = 10;
				}
				val++;
				val %= 8;
				m++;
				m %= 8;
			}
		}
	}

	//九星部分代码
	private short[][] m_jiuXing; // 九星
	private void GetJiuXing()
	{
		short[] solarParts = new short[5];
		int oldMon;
		double jd1;
		// 年星
		int iYear = Gda[0];
		// The year is moved back when its stem-branch, (year + 897) % 60, does not match Gz[0].
		if (((iYear + 897) % 60) != m_sjInfo.Gz[0]) iYear--;
		int value = (iYear + 1016) % 9;
		// Adding 9 keeps the value non-negative; for example, 2024 gives 3040 % 9 = 7, then (1 - 7
		// + 9) % 9 = 3.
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
		int pos = m_sjInfo.Gz[1] % 12 - 3;
		if (pos < 0) pos += 12;
		value = (value - pos + 18) % 9;
		m_jiuXing[1][0] = (short)value;
		m_jiuXing[1][1] = (short)1;

		//日星
		pos = Gda[1];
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
			// Comparing against 23:59 means any time on the 节 day counts as on or after it. Here
			// pos is even, so pos - 2 never drops below 0.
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
		m_yiConn.Julian2Cal(jd1, solarParts);
		oldMon = (int) solarParts[1];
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
		// Adding 81, a multiple of 9, keeps the sum positive for any day value from -59 to 59.
		value = (pos + value * sign + 81) % 9;
		m_jiuXing[2][0] = (short)value;
		m_jiuXing[2][1] = (short)(sign == 1?1:-1);

		// 时星：按节气分阴阳
		double jd = m_dtmpsat;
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
		// Yin mirrors the start, so 1 becomes 9, 4 becomes 6, and 7 becomes 3.
		if(sign == -1) pos = 10 - pos;
		value = m_sjInfo.Gz[3] % 12;
		// Branch 0 counts as 12, which gives an offset of 0..11.
		if (value == 0) value = 12;
		value--;
		value = (pos + value*sign + 81) % 9;
		m_jiuXing[3][0] = (short)value;
		m_jiuXing[3][1] = (short)(sign == 1?1:-1);
	}

}
