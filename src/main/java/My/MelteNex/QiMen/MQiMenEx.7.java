package My.MelteNex.QiMen;

/**
 * Holds the per-palace scoring rules. The tables are read as Xing_men[tianXing or 4][ren],
 * Di_tian[earth stem][heaven stem], MenWx[ren], GongWx[gongWei] and Duigong[tianXing or ren].
 * Every value used as an index must fall inside the table it indexes.
 */
public class MQiMenEx {
    // 对宫表
    private static final byte[] Duigong;
    // 门五行表
    private static final byte[] MenWx;
    // 宫五行表
    private static final byte[] GongWx;

    // 星门评分表
    private static final byte[][] Xing_men;
    // 天地评分表
    private static final byte[][] Di_tian;
    /**
     * JieXiGong reads m_sjInfo.gong[4] on every call. So m_sjInfo must be filled in, with at least
     * five gong entries, before any palace is scored.
     */
    private TShiJiaInfo m_sjInfo = new TShiJiaInfo();

    // Scores one palace and records which pattern codes apply to it, using the palace's
    // heaven and earth stems and the data in m_sjInfo.
    private void JieXiGong(short gongWei, TShiJiaGong gong, TGongInfo info) {
        // t1 and t2 start at 0 only so the reads after each switch are definitely assigned, since
        // the switches have no default. With i limited to 0..3, every read is preceded by an
        // assignment in one of the cases.
        int t1 = 0, t2 = 0, i, j;
        boolean bdi, btian;
        // A star value of 2 on either side means that side also carries a stem from
        // m_sjInfo.gong[4]. btian adds gong[4].tianYi as a second heaven stem, and bdi adds
        // gong[4].diYi as a second earth stem. Most checks below try these extra stems alongside
        // the palace's own.
        btian = gong.tianXing == 2;
        bdi = gong.diXing == 2;
        info.score = 0;
        // 星门评分
        info.score += Xing_men[gong.tianXing][gong.ren];
        // With tianXing 2, ren is scored twice, once on row 2 and once on row 4, so such a palace
        // gets two Xing_men terms.
        if (btian)
            info.score += Xing_men[4][gong.ren];
        // 天地评分
        // 四种组合：本宫天/地，天或地在中宫时另取中宫的天/地
        for (i = 0; i < 4; i++) {
            // Pairing order is own heaven/own earth, own heaven/gong[4] earth, gong[4] heaven/own
            // earth, then gong[4] heaven/gong[4] earth. A continue inside the switch applies to
            // the for loop, so a pairing whose flag is off skips the scoring line entirely; break
            // only leaves the switch. With both flags set, four Di_tian terms are summed.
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

            // The row is the earth stem and the column the heaven stem; swapping t1 and t2 would
            // read the transposed table.
            info.score += Di_tian[t2][t1];
        }

        // 生克评分
        t1 = MenWx[gong.ren] - GongWx[gongWei];
        if (t1 < 0)
            t1 += 5;
        if (t1 == 3)
            info.score--; // 克
        if ((t1 == 4) || (t1 == 1))
            info.score++; // 生
        // 特殊情况
        info.geCount = 0;
        boolean flag = false;
        // Each search tries the same up-to-four pairings as the scoring loop and stops at the
        // first match. The !flag test and the break both end it, and the order only affects how
        // soon it stops, not the result.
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
        // Code 6 needs ren to equal m_sjInfo.shi and an earth stem of 4, taken from this palace
        // or, when bdi is set, from gong[4].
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
        // t3 and t4 are 0/1 flags for a heaven stem in 2..4 on this palace and on gong[4]; t4 only
        // counts when btian is set. jimen is 1 for ren 1, 6 or 8.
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
        // The gong[4] variant still uses this palace's ren and tianShen; only the heaven stem
        // comes from gong[4]. The same holds for codes 8 and 9 below.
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

            if ((t1 == 2) && (t2 == 6) && (gong.ren == 6)) {
                flag = true;
                break;
            }
        }
        if (flag) {
            info.ge[info.geCount++] = 11;
            info.score += 2;
        }

        // Codes 12 to 14 look only at the heaven stem (own, or gong[4]'s when btian) together with
        // ren and tianShen; the earth side is ignored.
        flag = false;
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

            // When gongWei is 1 the earth stem does not matter; otherwise it must be 0. The heaven
            // stem must still be 2 and ren 1, 6 or 8.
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
        // Code 16 depends on gongWei 4 and ignores the earth stem entirely.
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
        // t2 and t3 are reused here to hold the two heaven stems. Their earlier values are not
        // read again, and later loops reassign them before use.
        t2 = gong.tianYi;
        t3 = m_sjInfo.gong[4].tianYi;
        // Each heaven stem is tied to one gongWei: stem 2 to 3, stem 3 to 0, stem 4 to 7.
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
        // i is borrowed as a 0/1 flag. The next for loop reinitialises it, so the loop counters
        // below are unaffected.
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
        // The heaven stem must be in {0,4,6} and tianShen in {2,3,8}; code 23 needs both plus ren
        // 4.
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
        if ((gong.tianYi == 9) && (gong.ren == 7) && (gong.tianShen == 8))
            flag = true;
        if (btian && (m_sjInfo.gong[4].tianYi == 9) && (gong.ren == 7) && (gong.tianShen == 8))
            flag = true;
        if (flag) {
            info.ge[info.geCount++] = 24;
            info.score += 2;
        }

        flag = false;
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
        // Code 10000 is raised by any of three tests, each tried with the gong[4] substitutions.
        // The first is a heaven star equal to m_sjInfo.fu over earth stem 3. The second is heaven
        // stem 3 over an earth stem equal to any Gz[k] % 10. The third is heaven stem 3 over an
        // earth star equal to m_sjInfo.fu. One match is enough, and the penalty is applied once.
        if ((gong.tianXing == m_sjInfo.fu) && (gong.diYi == 3))
            flag = true;
        if (bdi && (gong.tianXing == m_sjInfo.fu) && (m_sjInfo.gong[4].diYi == 3))
            flag = true;
        if (btian && (m_sjInfo.gong[4].tianXing == m_sjInfo.fu) && (gong.diYi == 3))
            flag = true;
        if (btian && bdi && (m_sjInfo.gong[4].tianXing == m_sjInfo.fu) && (m_sjInfo.gong[4].diYi == 3))
            flag = true;
        // t3 and t4 hold the two earth stems for the Gz comparisons; t4 is only consulted when bdi
        // is set.
        t3 = gong.diYi;
        t4 = m_sjInfo.gong[4].diYi;
        // Only the last decimal digit of each Gz entry is compared, so 23 and 33 both match an
        // earth stem of 3.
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
            info.ge[info.geCount++] = 10000;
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

            // Code 10001 tests Gz[2] only, and 10002 below is the same test with heaven and earth
            // swapped. Gz[0], Gz[1] and Gz[3] are tested against heaven stem 7 in the j loop
            // further down.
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
        // Codes 10003 and 10004 mirror each other. One is heaven stem 7 over an earth star equal
        // to m_sjInfo.fu; the other is earth stem 7 under a heaven star equal to it.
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
            // flag is reset for each j, so each of the ten combinations is reported independently
            // and a palace can collect several of 10005..10014.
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

                // j 0..2 pair heaven stem 7 with earth stems 0, 6 and 9. j 3..5 pair it with
                // Gz[0], Gz[1] and Gz[3] modulo 10. j 6..9 are the fixed pairs (0,4), (4,0), (2,8)
                // and (8,2).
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
                // j 3, for example, is stored as 10008.
                info.ge[info.geCount++] = (short) (j + 10005);
                info.score -= 2;
            }
        }

        flag = false;
        // These five checks try only two pairings: this palace's heaven stem, and gong[4]'s when
        // btian is set. The earth stem is always this palace's, even when bdi is set.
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

            // Each heaven stem is tied to a gongWei; stems 9 and 0 both match gongWei 4.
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

            // Gz[3] is compared whole here, not modulo 10, so it must equal 20, 23, 35, 14 or 29
            // exactly. A value of 30 does not match where 20 does.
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

            // Codes 10018 and 10019 are the pair (3,7) in both orders, using only the two pairings
            // above.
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
        // gongWei calls one palace 0 where fuGong and shiGong call it 9. The mapping makes them
        // comparable, so gongWei 0 matches a fuGong of 9.
        if (gongPos == 0) {
            gongPos = 9;
        }
        short fuGong = m_sjInfo.fuGong, shiGong = m_sjInfo.shiGong;
        // 5 宫按 2 宫比较
        if (fuGong == 5) {
            // After this, no fuGong or shiGong is 5. A palace with gongWei 5 therefore never
            // receives 10020 to 10025, while gongPos 2 matches a stored value of either 2 or 5.
            fuGong = 2;
        }
        if (shiGong == 5) {
            shiGong = 2;
        }

        // Codes 10020, 10021, 10023 and 10025 require this palace to be fuGong; 10022 and 10024
        // require it to be shiGong.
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

            // Equal heaven and earth stems count only when they lie outside 2..4.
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
        // Here ren is compared with the raw gongWei, while the palace test uses gongPos. So
        // gongWei 0 matches ren 0, yet is compared as 9 against shiGong.
        if (gong.ren == gongWei) {
            if (gongPos == shiGong) {
                info.ge[info.geCount++] = 10022;
                info.score -= 2;
            }
        }
        // Duigong is indexed by tianXing here and by ren below, so both must be valid indices into
        // it.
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
        // fufan is indexed by a stem 0..9. A pair matches when either stem equals the other's
        // fufan entry, so the test is symmetric. For example, t1 5 with t2 8 matches because
        // fufan[8] is 5.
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

            // Both stems must lie outside 2..4 before the table is consulted.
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
        // j 0 looks for heaven stem 0 and j 1 for heaven stem 9, each over an earth stem equal to
        // Gz[3] % 10. They give codes 10026 and 10027.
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
}
