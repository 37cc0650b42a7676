package My.MelteNex.QiMen;

public class MQiMenEx
{
    private TQiMenInput m_input = new TQiMenInput();
    private TQiMenSet m_set = new TQiMenSet();
    private TShiJiaInfo m_sjInfo = new TShiJiaInfo();

    private static final byte[] Xuanxu;			//旋螺序数
    private static final byte[] Xuanxu_2;
    private static final byte[] JiugongN;
    private static final byte[] gInit;			//初始化序数
    private static final byte[] gongx;
    private static final byte[] ZhiToGong;		//地支->对应宫数


    // Fills the palaces of the shi-jia chart: stars, gods, heaven and earth stems, fan/fu flags,
    // horse and void marks, and the hidden stems selected by the settings.
    private void GetShiJia_Zhuan()
    {
        // Index 7 of yin and yang, like heZhi[3] below, is never assigned and stays 0.
        byte yin[] = new byte[9]; yin[0] = 6; yin[1] = 5; yin[2] = 3; yin[3] = 7; yin[4] = 4; yin[5] = 2; yin[6] = 8; yin[8] = 1;
        byte yang[] = new byte[9]; yang[0] = 3; yang[1] = 5; yang[2] = 6; yang[3] = 2; yang[4] = 4; yang[5] = 7; yang[6] = 1; yang[8] = 8;
        short Gz[] = new short[5];
        int iflag, t1, t2, t3 = 0;

        // Work on a copy so that the sel == 7 shift below leaves m_sjInfo.Gz unchanged.
        for (int i = 0; i < 5; i++)
        {
            Gz[i] = m_sjInfo.Gz[i];
        }
        // With sel 7 every later use of Gz[2] and Gz[3] reads the next pillar up instead.
        if (m_input.sel == 7)
        {
            Gz[2] = m_sjInfo.Gz[3];
            Gz[3] = m_sjInfo.Gz[4];
        }
        // Reset all nine palaces to their initial stars and gods before anything is moved, so
        // results from an earlier call never leak in.
        for (int i = 0; i < 9; i++)
        {
            m_sjInfo.gong[i].ren =(byte) gInit[i];
            m_sjInfo.gong[i].tianXing = (byte)gInit[i];
            m_sjInfo.gong[i].diXing = (byte)gInit[i];
            if (m_sjInfo.yinYang)
            {
                m_sjInfo.gong[i].tianShen = (byte)yang[i];
                m_sjInfo.gong[i].diShen = (byte)yang[i];
            }
            else
            {
                m_sjInfo.gong[i].tianShen = (byte)yin[i];
                m_sjInfo.gong[i].diShen = (byte)yin[i];
            }
        }
        // Pillar values run 1..60 with 0 standing for 60; subtracting 1 and wrapping maps 0 to 59,
        // so Gz[3]=25 gives 24/10=2 and xunHead=21, and Gz[3]=0 gives 51.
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
        // Lays the earth and heaven stems from palace gongx[ju-1] in the order 5,6,7,8,9,0,4,3,2,
        // so ju must be 1..9.
        t1 = 5;
        t2 = m_sjInfo.ju - 1;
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
            // Adding 18 before the modulus keeps t2 non-negative when stepping backwards, because
            // Java's % keeps the sign.
            t2 += 18;
            t2 %= 9;
        }
        // Stem hidden under the xun head: xunHead 21 gives (2+5)%10 = 7, and xunHead 51 gives 0.
        t1 = ((m_sjInfo.xunHead - 1) / 10 + 5) % 10;
        t2 = 0;
        iflag = 6;
        // Walks the Xuanxu ring from slot 6 to the palace holding that stem; t2 counts the steps
        // but skips palace index 4.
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
        // The center palace has no door of its own, so it borrows 2 and resets the ring position
        // and step count.
        if (t1== 4)
        {
            m_sjInfo.shi = 2;
            iflag = 2;
            t2 = 5;
        }
        // Taken before any later overwrite of t1; it still reads index 4 when the stem sat in the
        // center.
        int zsgong = JiugongN[t1];
        XuanZhuanPan(1, t2);
        XuanZhuanPan(4, t2);
        // When the hour is the xun head itself, the chart needs no further turning and fuGong and
        // shiGong both equal zsgong.
        if (Gz[3] != m_sjInfo.xunHead)
        {
            // Hour stem; for example Gz[3]=25 gives 5.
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
            if (m_sjInfo.fuGong == 5)
            {
                // Palace 5 shortens the count by 3, wrapped within the eight outer steps.
                t2 -= 3;
                if (t2 < 0)
                {
                    t2 += 8;
                }

            }
            XuanZhuanPan(2, t2);
            XuanZhuanPan(1, t2);
            // Restart the next search from the ring slot found for the xun head.
            iflag = j;
            // Hour offset from the xun head, negated for yin and added to zsgong. Yang, xunHead
            // 21, hour 25, zsgong 8 gives 4+8=12, wrapped to 3. The offset is 0..9 and zsgong
            // 1..9, so one wrap each way always lands in 1..9.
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

            // Palace 5 is searched as palace 2.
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
        // With tianyi == 1, only the heaven stems are laid out again, starting from the palace
        // whose heaven star is 6; earth stems keep the ju layout.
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
        
        byte heZhi[]=new byte[12]; heZhi[0] = 3; heZhi[1] = 2; heZhi[2] = 1; heZhi[4] = 11; heZhi[5] = 10; heZhi[6] = 9; heZhi[7] = 8; heZhi[8] = 7; heZhi[9] = 6; heZhi[10] = 5; heZhi[11] = 4;
        
        // Month branch index 0..11 picks the entry; for example branch 0 gives 3.
        m_sjInfo.yueJiang =heZhi[m_sjInfo.Gz[1] % 12];
        
        int j = 0;
        // i and (i+4)%8 are opposite slots of the eight-palace ring. fanFu becomes 2 when all four
        // opposite pairs hold swapped heaven and earth stems.
        for (int i = 0; i < 4; i++)
        {
            t1 = Xuanxu_2[i];
            t2 = Xuanxu_2[(i + 4) % 8];
            if (m_sjInfo.gong[t1].tianYi == m_sjInfo.gong[t2].diYi && m_sjInfo.gong[t1].diYi == m_sjInfo.gong[t2].tianYi)
            {
                j++;
            }
        }
        if (j == 4)
        {
            m_sjInfo.fanFu = 2;
        }
        // fanFu becomes 1 when all eight outer palaces hold equal heaven and earth stems. This
        // test runs second, so it wins over 2. fanFu is not cleared when neither test holds.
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

        // Hour branches four apart share one horse branch. All twelve cases are listed, so t1 is
        // always set.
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

        t2 = ZhiToGong[t1];
        // Every horse branch here is 0, 3, 6 or 9, so only ma[1] is ever set.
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
        // Two void branches for the hour's xun: Gz[3]=25 gives 11-2*2=7 and 8; Gz[3]=1 gives 11
        // and, after wrapping, 0.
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
        // anGan 0 leaves the hidden stems empty; 1 and 2 pick two ways of laying them.
        if (m_set.anGan != 0)
        {
            if (m_set.anGan == 2)
            {
                // The hour stem, or the hidden xun stem when the hour is the xun head.
                if (m_sjInfo.xunHead == Gz[3])
                {
                    t1 = ((m_sjInfo.xunHead - 1) / 10 + 5) % 10;
                }
                else
                {
                    t1 = Gz[3] % 10;
                }
                t2 = m_sjInfo.shiGong;
                // shiGong must be 1..9 here, since it indexes gongx[shiGong-1].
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
                // Steps the stem through 5,6,7,8,9,0,4,3,2, the same order as the earth plate. The
                // value 10 in the second slot lies outside the 0..9 stem range.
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
                t2 = m_sjInfo.shiGong;
                t2 = gongx[t2 - 1];
                // Palaces 5 and 2 are checked together through indices 2 and 4.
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
                // The center is set first so the loops below may overwrite it.
                m_sjInfo.gong[4].anGan[0] = (byte)10;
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
                    t2 = m_sjInfo.shiGong;
                    if (t2 == 5)
                    {
                        t2 = 2;
                    }
                    t2 = gongx[t2 - 1];
                    for (int i = 0; i < 8; i++)
                    {
                        if (Xuanxu_2[i] == t2)
                        {
                            // From here t2 holds a slot of the Xuanxu_2 ring, not a palace index.
                            t2 = i;
                            break;
                        }
                    }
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
                        if (Xuanxu_2[i] == j)
                        {
                            t3 = i;
                            break;
                        }
                    }
                    // Copies the earth stems from the ring starting at the stem's palace onto the
                    // ring starting at the hour's palace. A source at index 2 also carries the
                    // center's earth stem.
                    for (int i = 0; i < 8; i++)
                    {
                        if (Xuanxu_2[t3] == 2)
                        {
                            m_sjInfo.gong[Xuanxu_2[t2]].anGan[0] = m_sjInfo.gong[2].diYi;
                            m_sjInfo.gong[Xuanxu_2[t2]].anGan[1] = m_sjInfo.gong[4].diYi;
                        }
                        else
                        {
                            m_sjInfo.gong[Xuanxu_2[t2]].anGan[0] = m_sjInfo.gong[Xuanxu_2[t3]].diYi;
                            m_sjInfo.gong[Xuanxu_2[t2]].anGan[1] = 10;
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
}
