package My.MelteNex.QiMen;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;

/**
 * Draws the year and month Qimen charts: two header lines of date and stem-branch text over a 3x3
 * palace grid. Gda, Nda, m_sjInfo and m_set must be filled before drawing, and the lookup tables
 * must cover every index found there.
 */
public class MQiMenEx {
    private static final String[] JiuxingB;
    private static final String[] Shenyang_2;
    private static final String[] Shenyin_2;
    private int m_fontSize;
    private Rect m_scRect;
    private CYiDate m_yiConn = new CYiDate();
    //公历: 年, 月, 日, 时, 分
    private short[] Gda = new short[5];
    private static final String[] BamenB;
    //农历: [1] 月, [2] 日
    private short[] Nda = new short[5];
    private TQiMenInput m_input = new TQiMenInput();
    private TQiMenSet m_set = new TQiMenSet();
    private TShiJiaInfo m_sjInfo = new TShiJiaInfo();

    /**
     * m_nianYuan and m_yueYuan pick 上元, 中元 or 下元 for 0, 1 and 2. m_yueGanZhi is a sexagenary index
     * split with %10 and %12.
     */
    private int m_nianYuan,m_yueGanZhi,m_yueYuan;
    /**
     * Draws the year chart across width wid. Each step relies on the typeface, size, color and
     * style that the previous step left on paint.
     */
    private void Draw_NianJia(Canvas can, Paint paint, int wid, int hei)
    {
        Rect rc = new Rect();
        Rect rcFont = new Rect();
        // Filling m_scRect with the background first clears whatever the canvas held before.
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
        
        
        // The bounds of one CJK glyph set both the header line height and the grid offset, so the
        // typeface and size must be set before this call.
        paint.getTextBounds("字", 0, 1, rcFont);
        float fontWidth = rcFont.width();
        float wHei = rcFont.height();
        float anchor = wHei;

        //九宫盘在两行文字下面
        rc.top += (2 * wHei + 10);

        //九宫盘
        paint.setStyle(Paint.Style.STROKE);
        // The grid lies below the two header lines. Its top is 2 + 2 * wHei + 10 while its bottom
        // stays at 2 + wid, so the grid is shorter than it is wide, and the whole chart uses wid +
        // 2 pixels of height.
        can.drawRect(rc, paint);
        paint.setStyle(Paint.Style.FILL);
        // rc.width() is an int, so the division truncates before the float conversion. For
        // example, 298 / 3 gives 99, and the last column gets the leftover pixels.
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
        // The header lines sit above the grid, so rc.top is back at 2 before they are drawn. Month
        // 1 prints as 正月 instead of the numeral form.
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
        // Days 1 to 10 get the 初 prefix (3 gives 初三, 10 gives 初十). From 11 on the numeral stands
        // alone.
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
        // Each Gz value is a sexagenary index: %10 picks the stem and %12 the branch. For example,
        // 13 gives Tiangan[3] and Dizhi[1].
        text = temp;
        temp = String.format("%s%s %s%s", Global.Tiangan[m_sjInfo.Gz[2] % 10], Global.Dizhi[m_sjInfo.Gz[2] % 12]
                , Global.Tiangan[m_sjInfo.Gz[3] % 10], Global.Dizhi[m_sjInfo.Gz[3] % 12]);
        text += temp;
        // Only 0, 1 and 2 add a yuan label. In the year chart the stem-branch inside the brackets
        // comes from Gz[0].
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
        // Bounds are measured again because the cell text uses the larger bold font. wWid and wHei
        // below depend on this size, not the header size.
        paint.getTextBounds("字", 0, 1, rcFont);
        float wWid = rcFont.width() + 3;
        wHei = rcFont.height() + 5;//行间距
        // Each cell's text is four glyph columns wide: two for the star and two for the stems.
        // This offset centers it; for example, geWid 100 and wWid 20 give 10.
        colX = rc.left + (geWid - 4 * wWid) / 2;
        // anchor still holds the small-font height here, so this origin follows the grid top (2 *
        // wHei + 10) and centers three large-font lines in each cell. The loop reuses anchor for
        // the cell's left edge, so this line must stay before the loop.
        rowY = 0 + 2 * anchor + 10 + (geHei - 3 * wHei) / 2;
        for (int i = 0; i < 9; i++)
        {
            // i % 3 is the column and i / 3 the row, so i == 4 is the center cell. It shows the 符
            // star, the 使 door and the chart summary instead of palace data.
            rc.left = (int) (i % 3 * geWid + colX) ;
            rc.top = (int) (i / 3 * geHei + rowY) ;
            anchor = rc.left;
            float cellTop = rc.top;//一竖列高点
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
                // With shen 0 the yin table is used whatever yinYang is; otherwise yinYang picks
                // the table.
                if (m_set.shen == 0)
                {
                    text = Shenyin_2[m_sjInfo.gong[i].tianShen];
                }
                else
                {
                    if (m_sjInfo.yinYang)
                    {
                        text = Shenyang_2[m_sjInfo.gong[i].tianShen];
                    }
                    else
                    {
                        text = Shenyin_2[m_sjInfo.gong[i].tianShen];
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
                // A cell whose tianXing is 2 prints both 芮 and 禽, so a fu of 5 is matched against
                // 2 to find the cell to highlight.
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
                    // In that shared cell only the glyph equal to m_sjInfo.fu turns red. For
                    // example, fu 5 reddens 禽 and leaves 芮 blue.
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
                    // The full-width space pads a one-glyph star name to two columns. The stem
                    // that follows then starts at the same x as it does after 芮禽.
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
                    // The cell holding star 2 also prints the center palace's stem (gong[4]), so
                    // it shows two stems and no leading full-width space. Both branches stay two
                    // columns wide.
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
                // The center cell's third line sums up the chart: the 年 label, 阳 or 阴, ju and the
                // center heaven stem.
                temp = String.format("%d %s", m_sjInfo.ju, Global.Tiangan[m_sjInfo.gong[4].tianYi]);
                text += temp;
                paint.setColor(Color.BLACK);
                can.drawText(text, rc.left, rc.top + wHei, paint);
            }
            else
            {
                boolean bShi;
                // The door equal to shi (the 使 door shown in the center) is drawn red, and the
                // rest are green.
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
                // When dishen is off, a full-width space takes the deity column so the stems stay
                // aligned with the line above.
                if (m_set.dishen == true)
                {
                    if (m_set.shen == 0)
                    {
                        text = Shenyin_2[m_sjInfo.gong[i].diShen];
                    }
                    else
                    {
                        if (m_sjInfo.yinYang)
                        {
                            text = Shenyang_2[m_sjInfo.gong[i].diShen];
                        }
                        else
                        {
                            text = Shenyin_2[m_sjInfo.gong[i].diShen];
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
                // As on the line above, the earth-plate cell holding star 2 also shows the center
                // palace's earth stem.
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
     * Same layout and rules as Draw_NianJia; only the header weight, the yuan source and the
     * center label differ.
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
        // The header here is bold, unlike the normal weight in the year chart, so rcFont and every
        // measurement taken from it come from the bold glyph.
        Typeface font = Typeface.create(Typeface.DEFAULT, Typeface.BOLD);
        paint.setTypeface(font);
        paint.setTextSize(m_fontSize - 6);
        paint.setColor(Color.BLACK);
    
        paint.getTextBounds("字", 0, 1, rcFont);//获取边框
        float fontWidth = rcFont.width();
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
        // The yuan label and the bracketed stem-branch come from m_yueYuan and m_yueGanZhi, not
        // from Gz[0].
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
            float cellTop = rc.top;//一竖列高点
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
                    text = Shenyin_2[m_sjInfo.gong[i].tianShen];
                }
                else
                {
                    if (m_sjInfo.yinYang)
                    {
                        text = Shenyang_2[m_sjInfo.gong[i].tianShen];
                    }
                    else
                    {
                        text = Shenyin_2[m_sjInfo.gong[i].tianShen];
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
                // The center label reads 月 here and 年 in the year chart; ju and the center heaven
                // stem follow.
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
                        text = Shenyin_2[m_sjInfo.gong[i].diShen];
                    }
                    else
                    {
                        if (m_sjInfo.yinYang)
                        {
                            text = Shenyang_2[m_sjInfo.gong[i].diShen];
                        }
                        else
                        {
                            text = Shenyin_2[m_sjInfo.gong[i].diShen];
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
}
