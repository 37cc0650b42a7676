package My.MelteNex.QiMen;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Rect;
import android.graphics.Typeface;

/**
 * Draws Qimen charts on a Canvas as a 3x3 grid of cells in row-major order, with index 4 as the
 * centre cell.
 */
public class MQiMenEx {
	
    private static final String[] BamenB;
    private static final String[] JiugongB;
    private static final String[] Shen12;
    private static final String[] Xing12;
    
    private CYiDate m_yiConn=new CYiDate();
    private short[] Gda=new short[5];
    private short[] Nda=new short[5];
	private TQiMenInput m_input=new TQiMenInput();
	private TShiJiaInfo m_sjInfo=new TShiJiaInfo();
	private int m_fontSize;
    private Rect m_scRect;
    //=============================================================
    
    // 6、日家奇门法(太乙出式)====================
    private void Draw_RiJia(Canvas can,Paint paint,int wid,int hei)
    {
    	Rect rc=new Rect(),rcFont=new Rect();
    	// Clears the whole screen rect first, so nothing from an earlier chart remains.
    	paint.setColor(Global.BkColor);
    	paint.setStyle(Style.FILL);
    	can.drawRect(m_scRect, paint);

    	paint.setAntiAlias(true);
    	
    	rc.left=1;
    	rc.top=2;
    	rc.right=wid-1;
    	// The box starts square at wid. Once its top moves down, its height becomes wid minus the
    	// header, so cells are wider than tall.
    	rc.bottom=rc.top+wid;
    	
    	Typeface font=Typeface.create(Typeface.DEFAULT,Typeface.NORMAL);
    	paint.setTypeface(font);
        paint.setTextSize(m_fontSize-6);
        paint.setColor(Color.BLACK);
        
        paint.getTextBounds("字",0,1,rcFont);
        float charWid=rcFont.width();
        float wHei=rcFont.height();
        // The header glyph height is kept here because wHei is measured again at the larger bold
        // size.
        float charHei=wHei;
        // Reserves two header text lines plus 10px above the grid. The grid top offset later
        // repeats charHei*2+10, so change both together.
        rc.top+=wHei*2+10;
    	paint.setStyle(Style.STROKE);            
        can.drawRect(rc, paint);
        paint.setStyle(Style.FILL); 
        
        // rc.width()/3 is integer division, so the remainder is lost. For example, a width of 301
        // gives 100, and the last column absorbs the extra pixel.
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
        // Month 1 is shown as 正月. The leap prefix is added afterwards, so 闰正月 is possible.
        if (Nda[1]==1)
        	stmp="正月";        
        if (m_input.nlrun)
			stmp="闰"+stmp;
        // Days 1..10 get the 初 prefix, and later days are shown as the bare number.
        if (Nda[2]>10)
            stmp+=String.format("%s",m_yiConn.NumToHz(Nda[2]));
        else
            stmp+=String.format("初%s",m_yiConn.NumToHz(Nda[2]));
        
        int index=m_yiConn.GetWeek(Gda);
        String string=String.format("时间:%d-%d-%d %d:%d %s %s ",Gda[0],Gda[1],Gda[2],Gda[3],Gda[4],Global.Myweek[index],stmp);
        paint.setColor(Color.BLACK);
        can.drawText(string,rc.left,rc.top+rcFont.height(),paint);
        
        // Each pillar value gives its stem by mod 10 and its branch by mod 12. For example, 13
        // gives Tiangan[3] and Dizhi[1].
        stmp=String.format("干支:%s%s %s%s ",Global.Tiangan[m_sjInfo.Gz[0]%10],Global.Dizhi[m_sjInfo.Gz[0]%12],Global.Tiangan[m_sjInfo.Gz[1]%10],Global.Dizhi[m_sjInfo.Gz[1]%12]);
        string=stmp;
        stmp=String.format("%s%s %s%s",Global.Tiangan[m_sjInfo.Gz[2]%10],Global.Dizhi[m_sjInfo.Gz[2]%12],Global.Tiangan[m_sjInfo.Gz[3]%10],Global.Dizhi[m_sjInfo.Gz[3]%12]);
        string+=stmp;
        
        // 3.排旬,获取时空信息==============================================	
        index=(m_sjInfo.Gz[3]-1);
        // Only a pillar value of 0 lands here. It wraps to 59, so it falls in the last xun.
        if (index<0) index+=60;
        Integer stc=(11-index/10*2);
        // Adding 1 can reach 12 when stc is 11, so both indices are taken mod 12.
        stmp=String.format("[时空:%s、%s]",Global.Dizhi[(stc%12)],Global.Dizhi[(stc+1)%12]);
        string+=stmp;
        
        can.drawText(string,rc.left,rc.top+rcFont.height()*2+3,paint);
        
        String[] rishen = new String[9];
        rishen[0]="太乙";
        rishen[1]="摄提";
        rishen[2]="轩辕";
        rishen[3]="招摇";
        rishen[4]="天符";
        rishen[5]="青龙";
        rishen[6]="咸池";
        rishen[7]="太阴";
        rishen[8]="天乙";
        // GetRiJia fills three rows indexed by cell: row 0 indexes rishen, row 1 BamenB, row 2
        // JiugongB. yinYang is a one-slot out parameter.
        byte[][] riInfo=new byte[3][];
        riInfo[0]=new byte[9];
        riInfo[1]=new byte[9];
        riInfo[2]=new byte[9];
        boolean yinYang[]=new boolean[1];
        GetRiJia(riInfo,yinYang);
        
        font=Typeface.create(Typeface.DEFAULT,Typeface.BOLD);
    	paint.setTypeface(font);
        paint.setTextSize(m_fontSize);
        paint.setColor(Color.BLACK);
                
        paint.getTextBounds("字",0,1,rcFont);
        wHei=rcFont.height()+5;
        float wWid=rcFont.width()+3;
        // Centres a block four glyphs wide and three lines tall inside each cell. rc.left is still
        // 1 here.
        stx=rc.left+(geWid-wWid*4)/2;
        sty=0+charHei*2+10+(geHei-wHei*3)/2;
        for (int i=0;i<9;i++)
        {
            // i%3 is the column and i/3 is the row.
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
                // Day spirits 0 and 8 are drawn in red.
                if (riInfo[0][i]==0||riInfo[0][i]==8)
                	paint.setColor(Color.RED);
                else paint.setColor(Color.BLACK);
            }
            can.drawText(stmp,rc.left,rc.top+rcFont.height(),paint);
            
            // Each cell has three text lines, each wHei apart.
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
                // Doors 6 and 8 are drawn in red.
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
    	// The header part of this method matches Draw_RiJia, so keep both in step.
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
        float charWid=rcFont.width();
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
        Integer stc=(11-index/10*2);
        stmp=String.format("[时空:%s、%s]",Global.Dizhi[(stc%12)],Global.Dizhi[(stc+1)%12]);
        string+=stmp;
        
        can.drawText(string,rc.left,rc.top+rcFont.height()*2+3,paint);
        
        // GetFeiGongQi fills these nine objects, so they must exist before the call.
        TFeiGongGong[] feiGong = new TFeiGongGong[9];
        for (int i=0;i<9;i++)
        	feiGong[i]=new TFeiGongGong();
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

            // Baselines here are rc.top plus multiples of wHei. Draw_RiJia instead offsets each
            // line by the glyph height.
            can.drawText(stu,rc.left,rc.top+wHei,paint);

            // 四正宫(上、下、左、右)第二行留空
            if (i == 1 || i == 7 || i == 5 || i == 3)
                stu="　";
            else if (i == 4)
            {
                // In the centre cell, shen1 and shen2 index Tiangan, not Shen12.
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
}
