package My.MelteNex.QiMen;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;

public class MQiMenEx {
		
	private Rect m_scRect;								//屏幕显示范围
	
	private CYiDate m_yiConn = new CYiDate();			//历法换算
	private short[] Gda = new short[5];				//公历日期
	private short[] Gda2 = new short[5];
	private short[] Nda = new short[5];				//农历日期
	private TQiMenInput m_input = new TQiMenInput();	//起盘参数
	private TQiMenSet m_set = new TQiMenSet();			//排盘设置
	private TShiJiaInfo m_sjInfo = new TShiJiaInfo();	//排盘信息
	
	private int m_fontSize;		//汉字大小
	
	private static final String[] JiuxingB;			//九星
	private static final String[] Shenyang_2;			//阳遁八神
	private static final String[] Shenyin_2;			//阴遁八神
	
	private static final String BamenB[];				//八门

	private void Draw_YinPan(Canvas can, Paint paint, int wid,int hei)
	{
		Rect rc = new Rect();
		Rect rcFont = new Rect();
		float x1,x2,y1,y2;

		paint.setColor(Global.BkColor);
		paint.setStyle(Paint.Style.FILL);
		can.drawRect(m_scRect, paint);

		paint.setAntiAlias(true);
		rc.left = 1;
		rc.top = 2;
		rc.right = wid-1;
		// Bottom stays fixed after top moves down, so the board is shorter than it is wide and
		// geHei is less than geWid.
		rc.bottom = rc.top+wid;

		Typeface font = Typeface.create(Typeface.DEFAULT, Typeface.NORMAL);
		paint.setTypeface(font);
		paint.setTextSize(m_fontSize-6);
		paint.setColor(Color.BLACK);
		paint.getTextBounds("字", 0, 1, rcFont);
		float f = (float) rcFont.width();
		float fHei = (float) rcFont.height();
		rc.top += 2*fHei+10;				//用于显示起局时间 

		//画棋盘外边框
		paint.setStyle(Paint.Style.STROKE);
		can.drawRect(rc, paint);
		paint.setStyle(Paint.Style.FILL);

		//根据棋盘外边框大小，画其它线条			
		float geWid = rc.width()/3;
		float geHei = rc.height()/3;
		x1 = rc.left+geWid;
		y1 = rc.top;
		can.drawLine(x1, y1, x1, rc.bottom, paint);
		x1 += geWid;
		can.drawLine(x1, y1, x1, rc.bottom, paint);
		x1 = rc.left;
		y1 = rc.top+geHei;
		can.drawLine(x1, y1, rc.right, y1, paint);
		y1 += geHei;
		can.drawLine(x1, y1, rc.right, y1, paint);

		//显示起局时间
		rc.top = 2;			
		String str1,stmp;		

		//农历月份
		stmp = String.format("%s月", m_yiConn.NumToHz(Nda[1]));
		if (Nda[1]==1)										//正月的特殊说明
			stmp = "正月";
		if (m_input.nlrun)											//闰月说明
			stmp = "闰"+stmp;

		//农历日期
		if (Nda[2]>10)
		{
			str1 = String.format("%s",m_yiConn.NumToHz(Nda[2]));
			stmp += str1;
		}
		else
		{
			str1 = String.format("初%s", m_yiConn.NumToHz(Nda[2]));
			stmp += str1;
		}

		//显示公历时间及周几
		int t1 = m_yiConn.GetWeek(Gda);			//所占星期
		// Gda is ordered year, month, day, hour, minute.
		str1 = String.format("%d-%d-%d %d:%d %s %s ",		//日期时间
				Gda[0],Gda[1],Gda[2],Gda[3],Gda[4],
				Global.Myweek[t1],stmp);

		if (m_set.iDate==1)
			str1 += "(真)";
		else if (m_set.iDate==2)
			str1 += "(地)";
		else
			str1 += "";
		
		paint.setColor(Color.BLACK);
		can.drawText(str1, rc.left, rc.top+rcFont.height(), paint);
		
		//根据选项，显示干支及空亡
		int t11 = 0;
		int t2 = 0;
		stmp = String.format("%s%s %s%s ", Global.Tiangan[m_sjInfo.Gz[0]%10],
				Global.Dizhi[m_sjInfo.Gz[0]%12],
				Global.Tiangan[m_sjInfo.Gz[1]%10],
				Global.Dizhi[m_sjInfo.Gz[1]%12]);
		str1 = stmp;
		stmp = String.format("%s%s %s%s", Global.Tiangan[m_sjInfo.Gz[2]%10],
				Global.Dizhi[m_sjInfo.Gz[2]%12],
				Global.Tiangan[m_sjInfo.Gz[3]%10],
				Global.Dizhi[m_sjInfo.Gz[3]%12]);
		str1 += stmp;

		if (m_input.sel == 6)				//按刻起局，显示刻干支及刻空
		{
			stmp = String.format(" %s%s", Global.Tiangan[m_sjInfo.Gz[4]%10],
					Global.Dizhi[m_sjInfo.Gz[4]%12]);
			str1 += stmp;
			// Kè kōng from the 1-based cycle index Gz[4]: subtract 1, wrap 0 to 59, then divide by
			// 10 to get the decade 0..5. The first empty branch is 11-2*decade. For example, Gz=1
			// gives 0, so branches 11 and 0; Gz=0 gives 59 → 5, so branches 1 and 2.
			t1 = m_sjInfo.Gz[4]-1;		//获得旬首
			if (t1<0)
				t1 += 60;
			t1 = t1/10;
			t2 = 11-t1*2;			//获得旬空的第1个位置
			stmp = String.format("[刻空:%s、%s]",
					Global.Dizhi[t2%12],Global.Dizhi[(t2+1)%12]);
			str1 += stmp;
		}
		else
		{	
			//时空显示
			t11 = m_sjInfo.Gz[3]-1;		//获得旬首
			if (t11<0)
				t11 += 60;
			t11 = t11/10;
			t2 = 11-t11*2;	//获得旬空的第1个位置

			stmp = String.format("[时空:%s、%s]",
					Global.Dizhi[t2%12],Global.Dizhi[(t2+1)%12]);
			str1 += stmp;
		}

		can.drawText(str1, rc.left, rc.top+rcFont.height()*2+3, paint);

		//显示棋盘				
		font = Typeface.create(Typeface.DEFAULT, Typeface.BOLD);
		paint.setTypeface(font);
		paint.setTextSize(m_fontSize);
		paint.setColor(Color.BLACK);
		paint.getTextBounds("字", 0, 1, rcFont);
		float wWid = (int)rcFont.width()+3;		//每个汉字占的宽
		float wHei = (int)rcFont.height()+5;	//行间距离
		
		// Centres four characters across and three rows down in each cell.
		x1 = rc.left+(geWid-4*wWid)/2;
		y1 = 0+2*fHei+10+(geHei-3*wHei)/2;
					
		//逐宫显示
		for(int i=0;i<9;i++)
		{
			// i%3 is the column and i/3 the row; i==4 is the centre cell.
			rc.left = (int) (x1+i%3*geWid);
			rc.top = (int) (y1+i/3*geHei);
			x2 = rc.left;
			y2 = rc.top;
			if (i==4)			//中央
			{
				str1 = String.format("符:天%s-%d", JiuxingB[m_sjInfo.fu],m_sjInfo.fuGong);
				paint.setColor(Color.BLACK);
				can.drawText(str1, rc.left, rc.top+wHei, paint);
				rc.top += wHei;
			}
			else
			{
				// With shen==0 the yin list is used even for yang dun.
				if (m_set.shen==0)			//八神
					str1 = Shenyin_2[m_sjInfo.gong[i].tianShen];
				else 
				{
					if (m_sjInfo.yinYang)
						str1 = Shenyang_2[m_sjInfo.gong[i].tianShen];
					else 
						str1 = Shenyin_2[m_sjInfo.gong[i].tianShen];
				}
				paint.setColor(Color.rgb(176, 120, 120));
				
				can.drawText(str1, rc.left, rc.top+wHei, paint);
				
				//空亡标记
				if (m_sjInfo.gong[i].kongWang[0] == 1 || m_sjInfo.gong[i].kongWang[1] == 1)
					str1 = "○";
				else
					str1 = "　";
				paint.setColor(Color.BLACK);
				rc.left += wWid;
				can.drawText(str1, rc.left, rc.top+wHei, paint);
				
				//绘制地盘暗干
				if (m_sjInfo.gong[i].anGan[1]<10)	//暗干有两个
					str1 = String.format("%s%s", Global.Tiangan[m_sjInfo.gong[i].anGan[0]],Global.Tiangan[m_sjInfo.gong[i].anGan[1]]);
				else		//只有一个暗干
					str1 = String.format("　%s", Global.Tiangan[m_sjInfo.gong[i].anGan[0]]);
				
				rc.left += wWid;
				can.drawText(str1, rc.left, rc.top+wHei, paint);
				rc.top += wHei;		//换行
			}

			//绘制星门
			rc.left = (int) x2;			
			if (i==4)			//中央
			{
				//值使
				str1 = String.format("使:%s门-%d", BamenB[m_sjInfo.shi],m_sjInfo.shiGong);
				paint.setColor(Color.BLACK);			
				can.drawText(str1, rc.left, rc.top+wHei, paint);
				rc.top += wHei;
			}
			else
			{
				boolean bFu = false;
				// Star 5 has no cell of its own and is shown in the cell of star 2, so fu 5 is
				// compared as 2.
				t1 = m_sjInfo.fu;			//中宫寄宫处理
				if (t1==5)
					t1=2;
				if (m_sjInfo.gong[i].tianXing==t1)		//星落值符
					bFu = true;
				
				if (m_sjInfo.gong[i].tianXing==2)		//中宫寄宫处理
				{
					str1 = "芮";
					// Both names share one cell. Only the one matching fu turns red.
					if (m_sjInfo.fu==2 && bFu)
						paint.setColor(Color.RED);
					else
						paint.setColor(Color.BLUE);
					can.drawText(str1, rc.left, rc.top+wHei, paint);
					
					str1 = "禽";

					rc.left += wWid;
					if (m_sjInfo.fu==5 && bFu)
						paint.setColor(Color.RED);
					else
						paint.setColor(Color.BLUE);
					can.drawText(str1, rc.left,rc.top+wHei, paint);
					rc.left += wWid;
				}
				else
				{
					str1 = String.format("%s　", JiuxingB[m_sjInfo.gong[i].tianXing]);
					if (bFu)
						paint.setColor(Color.RED);
					else
						paint.setColor(Color.BLUE);
					can.drawText(str1, rc.left, rc.top+wHei, paint);
					rc.left += 2*wWid;
				}
				
				//绘制天盘干
				if (m_sjInfo.gong[i].tianXing==2)	//寄宫显示
					str1 = String.format("%s%s", Global.Tiangan[m_sjInfo.gong[i].tianYi],Global.Tiangan[m_sjInfo.gong[4].tianYi]);
				else
					str1 = String.format("　%s",Global.Tiangan[m_sjInfo.gong[i].tianYi]);
				paint.setColor(Color.BLACK);
				can.drawText(str1, rc.left, rc.top+wHei, paint);					
				rc.top += wHei;		//换行
			}			

			//绘制八门、信息
			rc.left = (int) x2;
			if (i==4)			//中央
			{
				if (m_set.anGan!=0)
					str1 = Global.Tiangan[m_sjInfo.gong[4].anGan[0]];
				else
				{
					if (m_input.sel == 6)
						str1 = "Y刻";
					else
						str1 = "Y时";

				}
				if (m_sjInfo.yinYang)
					str1 += " 阳";
				else
					str1 += " 阴";
				t1 = m_sjInfo.ju;
				stmp = String.format("%d %s", t1,Global.Tiangan[m_sjInfo.gong[4].tianYi]);
				
				str1 += stmp;
				paint.setColor(Color.BLACK);
				can.drawText(str1, rc.left, rc.top+wHei, paint);
			}
			else
			{
				boolean bShi = false;
				if (m_sjInfo.gong[i].ren==m_sjInfo.shi)
					bShi = true;
				if (bShi)
					paint.setColor(Color.RED);
				else
					paint.setColor(Color.rgb(0, 160, 0));
				
				str1 = String.format("%s", BamenB[m_sjInfo.gong[i].ren]);
				can.drawText(str1, rc.left, rc.top+wHei, paint);

				if (m_sjInfo.gong[i].ma[0]==1 || m_sjInfo.gong[i].ma[1]==1)
					str1 = "◇";
				else
					str1 = "　";
				paint.setColor(Color.BLACK);
				rc.left += wWid;				
				can.drawText(str1, rc.left, rc.top+wHei, paint);				
	
				//绘制地盘
				if (m_sjInfo.gong[i].diXing==2)				//寄宫显示
					str1 = String.format("%s%s", Global.Tiangan[m_sjInfo.gong[i].diYi],Global.Tiangan[m_sjInfo.gong[4].diYi]);
				else
					str1 = String.format("　%s", Global.Tiangan[m_sjInfo.gong[i].diYi]);
				
				rc.left += wWid;			
				can.drawText(str1, rc.left, rc.top+wHei, paint);
			}
		}			
	}
	
	public String GetDecStr()
	{
		String stmp;		//临时 
		stmp = GetPanDec();
		// && binds tighter: (sel 0 with pan 0) or sel 5, 6 or 7.
		if (m_input.sel==0 && m_set.pan==0 || m_input.sel==5 || m_input.sel==6 || m_input.sel==7)
		{
			stmp += "\n---------------------------------------------------------\n";
			for (int i=1;i<=8;i++)
			{
				// Maps 1..8 to 1,2,3,4,6,7,8,9, skipping the centre palace 5.
				int sel = i;
				if (sel>=5)
					sel += 1;
				String str1 = JieBaGong(sel);
				str1 += "---------------------------------------------------------\n";
				stmp += str1;
			}
		}
		else
			stmp += "\n\n";
		
		return stmp;
	}
	
	/**
	 * date needs at least 5 elements; this copies Gda2, not Gda.
	 */
	public void GetGongDate(short[] date)
	{
		for(int i=0;i<5;i++)
			date[i] = Gda2[i];
	}
	
	public int GetQiMenSel()
	{
		return m_input.sel;
	}
	
}
