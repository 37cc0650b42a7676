package My.MelteNex.QiMen;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;

public class MQiMenEx{
	static private final byte[] gInit;
	static private final String[] Jiugong;
	static private final String[] JiuxingB;//天地九星
	static private final String[] BamenB;//天地八门
	static private final String[] Shenyang_2;//地盘X神排列顺序(阳)
	static private final String[] Shenyin_2;//地盘X神排列顺序(阴)
	static private final String[] ShenyangJ;	//简易地盘X神排列顺序(阳)
	static private final String[] ShenyinJ;	//简易地盘X神排列顺序(阴)
	private CYiDate m_yiConn=new CYiDate();
	private int m_fontSize;
	private Rect m_scRect;
	/**
	 * Gda holds year, month, day, hour and minute in that order; Nda[1] is the lunar month and
	 * Nda[2] the day.
	 */
	private short[] Gda=new short[5];
	private short[] Nda=new short[5];
	private TQiMenInput m_input=new TQiMenInput();
	private TQiMenSet m_set=new TQiMenSet();
	private TShiJiaInfo m_sjInfo=new TShiJiaInfo();		
	/**
	 * Draws the detailed layout: a date line, a pillar and void line, then per cell spirit, void
	 * mark, hidden stems, star, heaven stem, door, earth spirit, horse mark and earth stem. It
	 * only reads fields and paints; it computes nothing.
	 */
	private void Draw_ShiJiaZhuan(Canvas can,Paint paint,int wid,int hei) {
		Rect rc=new Rect(),rcFont=new Rect();
		//绘制背景
		paint.setColor(Global.BkColor);
		paint.setStyle(Paint.Style.FILL);
		can.drawRect(m_scRect, paint);
		//绘制边框线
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
		// Only the height is kept in f; y1 below reuses f+f+10 to match the header offset.
		float f=rcFont.width();f=rcFont.height();
		float x1,x2,y1,y2;
		// Shift the board down by two header text lines plus 10px; bottom stays at top+wid, so the
		// board loses that height.
		x2=rcFont.height();	rc.top+=(2*x2+10);
		paint.setStyle(Paint.Style.STROKE);
		can.drawRect(rc, paint);
		paint.setStyle(Paint.Style.FILL);
		// rc.width()/3 is integer division, so cells may leave up to 2px unused at the right and
		// bottom.
		float geWid=rc.width()/3,geHei=rc.height()/3,wHei;
		x1=(int)(rc.left+geWid);	y1=(int)rc.top;
		can.drawLine(x1, y1, x1, rc.bottom, paint);
		x1+=geWid;	can.drawLine(x1, y1, x1, rc.bottom, paint);
		x1=(int)rc.left;	y1=(int)(rc.top+geHei);
		can.drawLine(x1, y1, rc.right, y1, paint);
		y1+=geHei;	can.drawLine(x1, y1, rc.right, y1, paint);
		//绘制左上角日期
		rc.top=2;
		String str1,stmp;
		stmp=String.format("%s月",m_yiConn.NumToHz(Nda[1]));
		if(Nda[1]==1)stmp="正月";
		if(m_input.nlrun)stmp="闰"+stmp;
		// Days 1 to 10 get the 初 prefix, so day 10 prints as 初十.
		if(Nda[2]>10)
		{
			str1=String.format("%s",m_yiConn.NumToHz(Nda[2]));
			stmp+=str1;
		}
		else
		{
			str1=String.format("初%s",m_yiConn.NumToHz(Nda[2]));
			stmp+=str1;
		}		
		int t1=m_yiConn.GetWeek(Gda);
		str1=String.format("%d-%d-%d %d:%d %s %s ",Gda[0],Gda[1],Gda[2],Gda[3],Gda[4]
		,	Global.Myweek[t1],stmp);
		//判断是否用真太阳时/////////////////////
		if(m_set.iDate==1)str1+="(真)";
		else if(m_set.iDate==2)str1+="(地)";
		else str1+="";
		paint.setColor(Color.BLACK);
		can.drawText(str1, rc.left, rc.top+rcFont.height(), paint);
		//显示干支旬空
		stmp=String.format("%s%s %s%s ",Global.Tiangan[m_sjInfo.Gz[0]%10],Global.Dizhi[m_sjInfo.Gz[0]%12],Global.Tiangan[m_sjInfo.Gz[1]%10],Global.Dizhi[m_sjInfo.Gz[1]%12]);
		str1=stmp;
		stmp=String.format("%s%s %s%s",Global.Tiangan[m_sjInfo.Gz[2]%10],Global.Dizhi[m_sjInfo.Gz[2]%12],Global.Tiangan[m_sjInfo.Gz[3]%10],Global.Dizhi[m_sjInfo.Gz[3]%12]);
		str1+=stmp;
		int t2;
		// With sel 7 a fifth pillar Gz[4] is shown, and the void is taken from it instead of the
		// hour.
		if(m_input.sel==7)
		{
			stmp=String.format(" %s%s",Global.Tiangan[m_sjInfo.Gz[4]%10],Global.Dizhi[m_sjInfo.Gz[4]%12]);
			str1+=stmp;
			// Void branches from a 1-based sexagenary index, with 0 wrapping to 59 after the minus
			// one. t2 steps down by 2 per ten-index group. Gz 1 gives t2=11 and voids
			// Dizhi[11],Dizhi[0]; Gz 11 gives t2=9; Gz 60 gives t2=1. t2 never goes below 1.
			t1=m_sjInfo.Gz[4]-1;if(t1<0)t1+=60;
			t2=11-(t1/10)*2;
			stmp=String.format("[刻空:%s、%s]",Global.Dizhi[t2%12],Global.Dizhi[(t2+1)%12]);
			str1+=stmp;			
		}
		else
		{
			// Same void rule as the 刻 branch, but from the hour pillar Gz[3].
			t1=m_sjInfo.Gz[3]-1;if(t1<0)t1+=60;
			t2=11-(t1/10)*2;
			stmp=String.format("[时空:%s、%s]",Global.Dizhi[t2%12],Global.Dizhi[(t2+1)%12]);
			str1+=stmp;			
		}
		can.drawText(str1, rc.left, rc.top+rcFont.height()*2+3, paint);
		//绘制九宫
		font=Typeface.create(Typeface.DEFAULT,Typeface.BOLD);
		paint.setTypeface(font);
		paint.setTextSize(m_fontSize);
		paint.setColor(Color.BLACK);
		paint.getTextBounds("字",0,1,rcFont);
		// A cell holds three text rows of four glyph columns; x1 centres that block in a cell.
		float wWid=rcFont.width()+3;wHei=rcFont.height()+5;
		x1=rc.left+(geWid-wWid*4)/2;
		y1=f+f+10+(geHei-3*wHei)/2;
		// Cells run row-major: column i%3, row i/3; i==4 is the centre cell with its own text.
		for(int i=0;i<9;i++)
		{
			rc.left=(int)(i%3*geWid+x1);
			rc.top =(int)(i/3*geHei+y1);
			// Each row below advances rc.left, so the cell origin is saved here and restored
			// before the next row.
			x2=rc.left;	y2=rc.top;
			if(i==4)
			{
				str1=String.format("符:天%s-%d", JiuxingB[m_sjInfo.fu],m_sjInfo.fuGong);
				paint.setColor(Color.BLACK);
				can.drawText(str1, rc.left, rc.top+wHei, paint);				
				rc.top+=(int)wHei;
			}
			else
			{
				//绘制天神
				if(m_set.shen==0)
					str1=Shenyin_2[m_sjInfo.gong[i].tianShen];
				else
				{
					if(m_sjInfo.yinYang)
						str1=Shenyang_2[m_sjInfo.gong[i].tianShen];
					else
						str1=Shenyin_2[m_sjInfo.gong[i].tianShen];
				}
				paint.setColor(Color.rgb(176, 120, 120));
				can.drawText(str1, rc.left, rc.top+wHei, paint);
				//绘制旬空
				if(m_sjInfo.gong[i].kongWang[0]==1||m_sjInfo.gong[i].kongWang[1]==1)
					str1="○";
				else
					str1="　";
				paint.setColor(Color.BLACK);
				rc.left+=(int)wWid;
				can.drawText(str1, rc.left, rc.top+wHei, paint);
				//绘制暗干
				if(m_set.anGan>0)
				{
					// anGan[1] of 10 or more means no second hidden stem; only the first is drawn,
					// padded to two glyphs.
					if(m_sjInfo.gong[i].anGan[1]<10)
						str1=String.format("%s%s", Global.Tiangan[m_sjInfo.gong[i].anGan[0]],Global.Tiangan[m_sjInfo.gong[i].anGan[1]]);
					else
						str1=String.format("　%s",Global.Tiangan[m_sjInfo.gong[i].anGan[0]]);						
				}
				else
					str1="　　";
				rc.left+=(int)wWid;
				can.drawText(str1, rc.left, rc.top+wHei, paint);
				rc.top+=(int)wHei;
			}
			rc.left=(int)x2;
			if(i==4)
			{
				str1=String.format("使:%s门-%d",BamenB[m_sjInfo.shi], m_sjInfo.shiGong);
				paint.setColor(Color.BLACK);
				can.drawText(str1, rc.left, rc.top+wHei, paint);				
				rc.top+=(int)wHei;
			}
			else
			{
				//绘制天星
				int t11=m_sjInfo.fu;
				//对于禽星加奇门局;
				if(t11==5)	t11=2;
				boolean bFu=(m_sjInfo.gong[i].tianXing==t11);
				if(m_sjInfo.gong[i].tianXing==2)
				{
					str1="芮";
					if(m_sjInfo.fu==2&&bFu)
						paint.setColor(Color.RED);
					else
						paint.setColor(Color.BLUE);						
					can.drawText(str1, rc.left, rc.top+wHei, paint);
					str1="禽";rc.left+=(int)wWid;
					if(m_sjInfo.fu==5&&bFu)
						paint.setColor(Color.RED);
					else
						paint.setColor(Color.BLUE);						
					can.drawText(str1, rc.left, rc.top+wHei, paint);
					rc.left+=(int)wWid;			
				}
				else
				{
					str1=String.format("%s　",JiuxingB[m_sjInfo.gong[i].tianXing]);
					if(bFu)
						paint.setColor(Color.RED);
					else
						paint.setColor(Color.BLUE);						
					can.drawText(str1, rc.left, rc.top+wHei, paint);
					rc.left+=(int)(wWid*2);				
				}
				//绘制天仪
				if(m_sjInfo.gong[i].tianXing==2)
					str1=String.format("%s%s",Global.Tiangan[m_sjInfo.gong[i].tianYi],Global.Tiangan[m_sjInfo.gong[4].tianYi]);
				else
					str1=String.format("　%s",Global.Tiangan[m_sjInfo.gong[i].tianYi]);
				paint.setColor(Color.BLACK);
				can.drawText(str1, rc.left, rc.top+wHei, paint);				
				rc.top+=(int)wHei;
			}
			//中五宫
			rc.left=(int)x2;
			if(i==4)
			{
				if(m_set.anGan!=0)
					str1=Global.Tiangan[m_sjInfo.gong[4].anGan[0]];
				else
					if(m_input.sel==7)
						str1="刻";
					else
						str1="时";
				if(m_sjInfo.yinYang)
					str1+=" 阳";
				else
					str1+=" 阴";						
				stmp=String.format("%d %s", m_sjInfo.ju,Global.Tiangan[m_sjInfo.gong[4].tianYi]);
				str1+=stmp;
				paint.setColor(Color.BLACK);
				can.drawText(str1, rc.left, rc.top+wHei, paint);				
			}
			else
			{
				//绘制人门
				boolean bShi=(m_sjInfo.gong[i].ren==m_sjInfo.shi);
				if(bShi)
					paint.setColor(Color.RED);
				else
					paint.setColor(Color.rgb(0, 160, 0));
				str1=String.format("%s", BamenB[m_sjInfo.gong[i].ren]);
				can.drawText(str1, rc.left, rc.top+wHei, paint);						
				//绘制地神
				if(m_set.dishen)
				{
					if(m_set.shen==0)
						str1=Shenyin_2[m_sjInfo.gong[i].diShen];
					else
					{
						if(m_sjInfo.yinYang)
							str1=Shenyang_2[m_sjInfo.gong[i].diShen];
						else
							str1=Shenyin_2[m_sjInfo.gong[i].diShen];
					}
				}else
					str1="　";
				paint.setColor(Color.rgb(176, 120, 120));
				rc.left+=(int)wWid;
				can.drawText(str1, rc.left, rc.top+wHei, paint);
				//绘制驿马
				if(m_sjInfo.gong[i].ma[0]==1||m_sjInfo.gong[i].ma[1]==1)
					str1="◇";
				else
					str1="　";
				paint.setColor(Color.BLACK);
				rc.left+=(int)wWid;
				can.drawText(str1, rc.left, rc.top+wHei, paint);
				//绘制地仪
				if(m_sjInfo.gong[i].diXing==2)
					str1=String.format("%s", Global.Tiangan[m_sjInfo.gong[i].diYi]);
				else
					str1=String.format("%s", Global.Tiangan[m_sjInfo.gong[i].diYi]);
				rc.left+=(int)wWid;
				can.drawText(str1, rc.left, rc.top+wHei, paint);					
				
			}
			
			
		}
		
		
	}
	/**
	 * Compact layout: no date line, with the 遁, 局, 符 and 使 summary on the second header line. Each
	 * cell shows three text lines.
	 */
	private void Draw_ShiJiaFei(Canvas can,Paint paint,int wid,int hei) {
		Rect rc=new Rect(),rcFont=new Rect();
		//绘制背景
		paint.setColor(Global.BkColor);
		paint.setStyle(Paint.Style.FILL);
		can.drawRect(m_scRect, paint);
		//绘制边框线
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
		float f=rcFont.width();f=rcFont.height();
		float x1,x2,y1;
		x2=rcFont.height();	rc.top+=(2*x2+10);
		paint.setStyle(Paint.Style.STROKE);
		can.drawRect(rc, paint);
		paint.setStyle(Paint.Style.FILL);
		float geWid=rc.width()/3,geHei=rc.height()/3,wHei;
		x1=(int)(rc.left+geWid);	y1=(int)rc.top;
		can.drawLine(x1, y1, x1, rc.bottom, paint);
		x1+=geWid;	can.drawLine(x1, y1, x1, rc.bottom, paint);
		x1=(int)rc.left;	y1=(int)(rc.top+geHei);
		can.drawLine(x1, y1, rc.right, y1, paint);
		y1+=geHei;	can.drawLine(x1, y1, rc.right, y1, paint);
		rc.top=2;
		String str1,stmp;
		
		//显示干支旬空
		stmp=String.format("%s%s %s%s ",Global.Tiangan[m_sjInfo.Gz[0]%10],Global.Dizhi[m_sjInfo.Gz[0]%12],Global.Tiangan[m_sjInfo.Gz[1]%10],Global.Dizhi[m_sjInfo.Gz[1]%12]);
		str1=stmp;
		stmp=String.format("%s%s %s%s",Global.Tiangan[m_sjInfo.Gz[2]%10],Global.Dizhi[m_sjInfo.Gz[2]%12],Global.Tiangan[m_sjInfo.Gz[3]%10],Global.Dizhi[m_sjInfo.Gz[3]%12]);
		str1+=stmp;
		if(m_input.sel==7)
		{
			stmp=String.format(" %s%s",Global.Tiangan[m_sjInfo.Gz[4]%10],Global.Dizhi[m_sjInfo.Gz[4]%12]);
			str1+=stmp;
			int t1=m_sjInfo.Gz[4]-1;if(t1<0)t1+=60;
			int t2=11-(t1/10)*2;
			stmp=String.format("[刻空:%s、%s]",Global.Dizhi[t2%12],Global.Dizhi[(t2+1)%12]);
			str1+=stmp;			
		}
		else
		{
			int t1=m_sjInfo.Gz[3]-1;if(t1<0)t1+=60;
			int t2=11-(t1/10)*2;
			stmp=String.format("[时空:%s、%s]",Global.Dizhi[t2%12],Global.Dizhi[(t2+1)%12]);
			str1+=stmp;			
		}
		paint.setColor(Color.BLACK);
		can.drawText(str1, rc.left, rc.top+rcFont.height(), paint);
		
		if(m_sjInfo.yinYang)
			str1="阳遁";
		else
			str1="阴遁";
		stmp=String.format("%d局，", m_sjInfo.ju);
		str1+=stmp;
		stmp=String.format("符:天%s-%d宫,使:%s门-%d宫",JiuxingB[m_sjInfo.fu],m_sjInfo.fuGong,BamenB[m_sjInfo.shi], m_sjInfo.shiGong);
		str1+=stmp;
		paint.setColor(Color.BLUE);
		can.drawText(str1, rc.left,(int)(rc.top+rcFont.height()*2+3), paint);
		//绘制九宫
		font=Typeface.create(Typeface.DEFAULT,Typeface.BOLD);
		paint.setTypeface(font);
		paint.setTextSize(m_fontSize);
		paint.setColor(Color.BLACK);
		paint.getTextBounds("字",0,1,rcFont);
		float wWid=rcFont.width()+3;wHei=rcFont.height()+5;
		x1=rc.left+(geWid-wWid*4)/2;
		y1=f+f+10+(geHei-3*wHei)/2;
		paint.setColor(Color.BLACK);
		for(int i=0;i<9;i++)
		{
			rc.left=(int)(i%3*geWid+x1);
			rc.top =(int)(i/3*geHei+y1);
			stmp="";
			//绘制天神
			if(m_sjInfo.yinYang)
			{
				stmp=String.format("%s ", ShenyangJ[m_sjInfo.gong[i].tianShen]);
				str1=stmp;
			}
			else
			{
				stmp=String.format("%s ", ShenyinJ[m_sjInfo.gong[i].tianShen]);
				str1=stmp;
			}
			//绘制天星
			stmp=String.format("%s ", JiuxingB[m_sjInfo.gong[i].tianXing]);
			str1+=stmp;
			//绘制天仪
			stmp=String.format("%s", Global.Tiangan[m_sjInfo.gong[i].tianYi]);
			str1+=stmp;
			can.drawText(str1, rc.left, rc.top+wHei, paint);
			
			//绘制人门
			stmp=String.format("　 %s门", BamenB[m_sjInfo.gong[i].ren]);
			str1=stmp;
			can.drawText(str1, rc.left, rc.top+wHei*2, paint);
			//绘制地神
			if(m_sjInfo.yinYang)
			{
				stmp=String.format("%s ", ShenyangJ[m_sjInfo.gong[i].diShen]);
				str1=stmp;
			}
			else
			{
				stmp=String.format("%s ", ShenyinJ[m_sjInfo.gong[i].diShen]);
				str1=stmp;
			}
			//绘制地星
			stmp=String.format("%s ", Jiugong[gInit[i]]);
			str1+=stmp;
			//绘制地仪
			stmp=String.format("%s", Global.Tiangan[m_sjInfo.gong[i].diYi]);
			str1+=stmp;
			can.drawText(str1, rc.left, rc.top+wHei*3, paint);
			
		}
		
	
	}

}
