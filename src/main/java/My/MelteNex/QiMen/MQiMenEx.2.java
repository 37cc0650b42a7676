package My.MelteNex.QiMen;

import java.lang.reflect.Array;

public class MQiMenEx {
    private static final byte[] Xuanxu;
    private static final byte[] Xuanxu_2;
    private static final byte[] JiugongN;
    private static final byte[] gInit;
    private static final byte[] gongx;

    private double m_dtmpsat; // 排盘时刻的儒略日
    private CYiDate m_yiConn = new CYiDate();
    private short[] Gda = new short[5];
    private short[] Gda2 = new short[5];
    private short[] Nda = new short[5];
    private TQiMenInput m_input = new TQiMenInput();
    private TQiMenSet m_set = new TQiMenSet();
    private TShiJiaInfo m_sjInfo = new TShiJiaInfo();

    private void GetGz() {
        short[] nTemp = new short[5];

        // ------- 年干支填充（节气年换） -------
        int t1 = Gda2[0];
        short s = Gda2[0];

        // 取节气日期
        if (m_yiConn.GetJieQiDate(Gda2[0], (short) 2, true, nTemp) != 2 &&
                m_yiConn.GetJieQiDate(Gda2[0], (short) 3, true, nTemp) != 2)
            m_yiConn.GetJieQiDate(Gda2[0], (short) 1, true, nTemp);
        double d1 = m_yiConn.Cal2Julian(nTemp);

        // The year changes at the fetched solar term, not on January 1.
        if (m_dtmpsat < d1) t1--;

        // Example: 1984 gives (1984+897) % 60 = 1. The result is 0..59, and elsewhere 0 is read as
        // the 60th value.
        t1 = (t1 + 897) % 60; // 年干支

        m_sjInfo.Gz[0] = (short) t1;

        // ------- 月干支填充 -------
        t1 = m_sjInfo.Gz[0] % 10;
        int t2 = Gda2[1];
        int t4 = Gda2[0];
        if (t4 == 1582 && t2 == 10) t2 = 9;
        t2 = m_yiConn.GetJieQiDate((short) t4, (short) t2, true, nTemp); // 本节气是第几个节气

        d1 = m_yiConn.Cal2Julian(nTemp);
        if (m_dtmpsat < d1) t2--;

        // Counts of 0 or 1 wrap to 12 or 13 so the stem and branch sums stay positive.
        if (t2 <= 1) t2 += 12;
        t1 = (t1 * 2 + 1 + t2 - 2) % 10; // 月干
        t2 = (t2 + 1) % 12; // 月支
        t4 = m_yiConn.EncGanZhi(t1, t2);
        m_sjInfo.Gz[1] = (short) t4; // 月干支

        // ------- 日干支填充 -------

        t1 = (int) Math.floor(m_yiConn.Cal2Julian(Gda) - 1410960.5);
        m_sjInfo.Gz[2] = (short) ((t1 + 51) % 60); // 日干支
        // Hour 23 counts as the next day. The value wraps at 60.
        if (Gda[3] == 23) { // 23点起算次日
            m_sjInfo.Gz[2] = (short) ((m_sjInfo.Gz[2] + 1) % 60);
        }

        // ------- 时干支填充 -------
        t1 = m_sjInfo.Gz[2] % 10;
        t2 = Gda[3];
        if (t1 == 0) t1 = 5;
        // Odd hours round up to the next even hour, and 23 becomes 0, so t2/2 is 0..11.
        if (t2 % 2 == 1) {
            t2++;
            t2 %= 24;
        } // 处理奇数小时
        t1 = (t1 * 2 - 1 + t2 / 2) % 10;
        t2 = (t2 / 2 + 1) % 12;
        m_sjInfo.Gz[3] = (short) m_yiConn.EncGanZhi(t1, t2);

        // ------- 分时干支填充 -------
        t1 = Gda[3] * 60 + Gda[4]; // 当日分钟数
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
        // Subtracting the offset can go below midnight, so the minute count is wrapped into
        // 0..1439.
        if (t1 < 0) t1 += 1440;

        t2 = (t1 / 10) % 12 + 1; // 分支
        t1 = m_sjInfo.Gz[3] % 10;
        if (t1 == 0) t1 = 5;
        t1 = (t1 * 2 - 1 + t2 - 1) % 10;

        t4 = m_yiConn.EncGanZhi(t1, t2 % 12);
        m_sjInfo.Gz[4] = (short) t4;
    }

    private void ZiRunJu(boolean[] ayinyang, short[] ajushu) {
        int j, k, num;
        short[] nTemp = {1900, 1, 1, 0, 0};
        double d1, d2;

        d1 = m_yiConn.Cal2Julian(nTemp);
        d2 = m_yiConn.Cal2Julian(Gda);
        k = (int) Math.floor(d2 - d1); // 距 1900-01-01 的天数

        // 每5天一局，每个表项存6局，每局占5位
        k /= 5;
        // Each table int packs six 5-bit fields, 30 bits in all. Day 37 gives k = 7, so field 1 of
        // entry 1, at bit offset 5. Dates before 1900-01-01 give a negative index, and dates past
        // the table's end run off it.
        num = Global.ZhiRundata[k / 6]; // 所在表项
        k = k % 6 * 5; // 表项内位偏移

        if (((num >> (k + 4)) & 1) == 1) { // 第5位为阴阳遁标志
            ayinyang[0] = true;
        } else ayinyang[0] = false;

        j = (int) ((num >> k) & 0xf); // 低4位为局数
        ajushu[0] = (short) j; // 得到局数
        m_sjInfo.jieYuan = -1; // 不按节气定元
    }

    private void ChaiJu(boolean[] ayinyang, short[] ajushu) {
        byte[] qiju = {1, 8, 3, 4, 9, 2, 7, 6}; // 每气起数
        short[] nTemp = new short[5];
        int t1;
        // The month index is the month branch minus 1, wrapped to 1..12. When it wraps, a mismatch
        // between the stored year value and the one computed from Gda2[0] means the solar year has
        // not turned, so the previous year is used.
        short[] wda = {Gda2[0], (short) (m_sjInfo.Gz[1] % 12 - 1)};
        if (wda[1] < 1) {
            wda[1] += 12;
            t1 = (int) (wda[0] + 897) % 60;
            if (m_sjInfo.Gz[0] != t1) wda[0]--;
        }
        // 先求出阴阳遁
        m_yiConn.GetJieQiDate_M(wda[0], wda[1], true, nTemp); // 取月令
        double dtmp1 = m_yiConn.Cal2Julian(nTemp);
        m_yiConn.GetJieQiDate_M(wda[0], wda[1], false, nTemp); // 取次月令
        double dtmp2 = m_yiConn.Cal2Julian(nTemp);
        // The term number is twice the month. It is 2 less before this month's first term and 1
        // less between its two terms.
        t1 = wda[1] * 2;
        if (m_dtmpsat < dtmp1) { // 不到月令
            t1 -= 2;
        } else if (m_dtmpsat >= dtmp2) { // 已过次月令
        } else { // 未过次月令，在月令后
            t1--;
        }
        t1 %= 24; // 当前节气号
        m_sjInfo.jieYuan = (short) ((t1 + 23) % 24);
        // Terms 0..11 give true and terms 12..23 give false.
        ayinyang[0] = t1 / 3 < 4; // 确定阴阳遁
        int gzpind = m_sjInfo.Gz[2];
        if (gzpind == 0) gzpind = 60;
        // Day values 1..5 give 0, 6..10 give 1 and 11..15 give 2, repeating every 15. A stored 0
        // counts as 60, giving 2.
        gzpind = (gzpind - 1) / 5 % 3; // 按日干支取上中下元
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
            // Before this month's term starts, the term began at the previous month's second term,
            // so dtmp3 is fetched from the previous month and wraps the year at January.
            wda[1]--;
            if (wda[1] < 1) {
                wda[1] = 12;
                wda[0]--;
            }
            m_yiConn.GetJieQiDate_M(wda[0], wda[1], false, nTemp); // 取上月次月令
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

    private void KeJiaJu(boolean[] ayinyang, short[] ajushu) {
        byte[] qiju = {1, 8, 3, 4, 9, 2, 7, 6}; // 每气起数
        byte[][] ikeju = { // 阳遁、阴遁三元局数
                {1, 7, 4},
                {9, 3, 6}
        };
        short[] nTemp = new short[5], wda = new short[2];
        int t1;
        double dtmp1, dtmp2;

        // Only keJia 0 and 1 set the outputs; any other value leaves them untouched.
        if (m_set.keJia == 0) {
            t1 = m_sjInfo.Gz[3] % 12;
            if (t1 == 0) t1 = 12;
            // Hour branches 1..6 give true.
            ayinyang[0] = t1 < 7; // 确定阴阳遁
            int gzpind = m_sjInfo.Gz[3];
            if (gzpind == 0) gzpind = 60;
            gzpind = (gzpind - 1) / 5 % 3; // 按时干支取上中下元
            if (ayinyang[0]) ajushu[0] = ikeju[0][gzpind];
            else ajushu[0] = ikeju[1][gzpind];
            m_sjInfo.jieYuan = -1;
        }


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
            // The month branch minus 2 is wrapped to 1..12.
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
        // The sum is mapped to 1..9, with a remainder of 0 read as 9.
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
        int[] is = new int[]{2, 9};
        byte[][] itmp = (byte[][]) Array.newInstance(byte.class, is);
        byte i, t1;
        for (i = 0; i < 8; i++) {
            t1 = Xuanxu_2[i];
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
        // The start offset is -anum mod 8, so each value moves anum ring steps forward: anum 3
        // gives 13 % 8 = 5, so ring slot i takes the value from slot i+5, which is i-3. The +16
        // keeps the operand non-negative only while anum is at most 16; a larger anum gives a
        // negative array index.
        t1 = (byte) ((-anum + 8 * 2) % 8);
        for (i = 0; i < 8; i++) {
            byte t2 = Xuanxu_2[i];
            byte t3 = Xuanxu_2[t1];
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
        m_sjInfo.xunHead = (short) (t1 * 10 + 1);
        if (m_sjInfo.yinYang) iflag = 1; // 阳遁顺排
        else iflag = -1; // 阴遁逆排
        // 先排地盘九宫干
        t1 = 5; // 从戊起排
        t2 = m_sjInfo.ju - 1; // 局数所在宫
        for (i = 0; i < 9; i++) {
            t3 = gongx[t2];
            m_sjInfo.gong[t3].tianYi = (byte) t1;
            m_sjInfo.gong[t3].diYi = (byte) t1;
            if (i < 5) {
                t1++;
                t1 %= 10;
            } else if (i == 5) t1 = 4;
            else t1--;
            // The stems placed are 5,6,7,8,9,0,4,3,2. The +18 keeps the step non-negative when
            // iflag is -1.
            t2 = (t2 + iflag + 18) % 9;
        } // 排完地盘九宫干

        // 找旬首所遁之仪在地盘的宫位
        t1 = (int) ((m_sjInfo.xunHead - 1) / 10 + 5) % 10; // 旬首所遁之仪
        t2 = 0; // 宫序初值
        t4 = 6;
        // The search starts at ring index 6. t2 counts only outer palaces, because index 4 is
        // skipped.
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
            for (i = 0; i < 9; i++) {
                t3 = Xuanxu[t4];
                int t5 = m_sjInfo.gong[t3].diYi;
                if (t1 == t5) break;
                t4++;
                t4 %= 9;
                if (t3 != 4) t2++; // 跳过中五宫计数
            }
            m_sjInfo.fuGong = JiugongN[Xuanxu[t4]];
            if (m_sjInfo.fuGong == 5) {
                t2 -= 3;
                if (t2 < 0) t2 += 8;
            } // 落中五宫的处理
            XuanZhuanPan(2, t2); // 旋转天盘干与九星
            XuanZhuanPan(1, t2); // 旋转天盘八神
            t4 = j;
            // 求值使落宫
            t1 = m_sjInfo.Gz[0]; // 取年干支
            // Mapping 0 to 60 keeps the distance from xunHead in 0..9.
            if (t1 == 0) t1 = 60;
            t1 -= m_sjInfo.xunHead;
            if (!m_sjInfo.yinYang) t1 = -t1;
            // Example: value 25, head 21, forward, zsgong 8 gives 4+8 = 12, wrapped to 3.
            t1 += zsgong;
            if (t1 > 9) t1 -= 9;
            if (t1 <= 0) t1 += 9;
            m_sjInfo.shiGong = (byte) t1;
            // Palace 5 is searched as 2, while shiGong keeps 5.
            if (t1 == 5) t1 = 2;
            // 求八门旋转步数
            t2 = 0; // 宫序初值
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
}
