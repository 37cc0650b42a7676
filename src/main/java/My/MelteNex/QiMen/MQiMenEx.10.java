package My.MelteNex.QiMen;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.widget.ArrayAdapter;

public class MQiMenEx {
	private Activity m_activi;
	private ArrayAdapter m_adapter;
	public int m_scrWid;
	public int m_scrHei;
	public Bitmap m_scBitmap;
	private Paint m_sPaint;
	private Canvas m_scCanvas;
	private Rect m_scRect;
	public Rect g_rcDate;
	private String m_strLink;
	private int m_fontSize;
	//数据声明
	private TQiMenInput m_input = new TQiMenInput();
	private TQiMenSet m_set = new TQiMenSet();
	private TShiJiaInfo m_sjInfo = new TShiJiaInfo();
	private TGongInfo m_sjGongInfo[] = new TGongInfo[9];
	private static final byte gInit[];
	private static final byte gongx[];	//九宫转普通宫位
	private static final String Jiugong[];
	private static final String Fangwei[];
	private static final byte MenWx[];
	private static final byte GongWx[];	//八宫加中宫五行属性
	private static final String[] Jiname;
	private static final String[] Xiongname;
	public String GetPanDec(){
		return m_strLink;
	}
	/**
	 * Renders the selected chart and the navigation bar into the off-screen bitmap, then copies
	 * its top part onto can below the menu. The can and paint arguments are used only for that
	 * final copy.
	 */
	public void Draw_CallFunction(Canvas can, Paint paint, int wid, int hei){
		switch(m_input.sel){
		case 0:
			if(m_set.pan == 0)
				Draw_ShiJiaZhuan(m_scCanvas, m_sPaint, m_scrWid, m_scrHei);
			else
				Draw_ShiJiaFei(m_scCanvas, m_sPaint, m_scrWid, m_scrHei);
			break;
		case 1:
			Draw_RiJia(m_scCanvas, m_sPaint, m_scrWid, m_scrHei);
			break;
		case 2:
			Draw_YueJia(m_scCanvas, m_sPaint, m_scrWid, m_scrHei);
			break;
		case 3:
			Draw_NianJia(m_scCanvas, m_sPaint, m_scrWid, m_scrHei);
			break;
		case 4:
			Draw_FeiGong(m_scCanvas, m_sPaint, m_scrWid, m_scrHei);
			break;
		case 5:
			Draw_YinPan(m_scCanvas, m_sPaint, m_scrWid, m_scrHei);
			break;
		case 6:
			Draw_YinPan(m_scCanvas, m_sPaint, m_scrWid, m_scrHei);
			break;
		case 7:
			if(m_set.pan == 0)
				Draw_ShiJiaZhuan(m_scCanvas, m_sPaint, m_scrWid, m_scrHei);
			else
				Draw_ShiJiaFei(m_scCanvas, m_sPaint, m_scrWid, m_scrHei);
			break;
		default:
			break;
		}
		//绘制导航按钮
		int iXi;
		String cTitle_1[] = {"上一时","下一时","上一刻","下一刻"};
		String cTitle_2[] = {"上一日","下一日","上一时","下一时"};
		String cTitle_3[] = {"上一年","下一年","上一月","下一月"};
		Rect rcFont = new Rect();
		Typeface font = Typeface.create(Typeface.DEFAULT, Typeface.NORMAL);
		m_sPaint.setTypeface(font);
		m_sPaint.setTextSize(m_fontSize-2);
		m_sPaint.setColor(Color.rgb(176, 79, 40));
		m_sPaint.getTextBounds("字",0,1, rcFont);
		float wWid = rcFont.width();
		float wHei = rcFont.height();
		g_rcDate.left = 0;
		g_rcDate.right = m_scrWid;
		// The chart fills a square m_scrWid wide, so the bar starts 3 px below it and is two text
		// heights tall.
		g_rcDate.top = m_scrWid+2+1+0;
		g_rcDate.bottom = (int)(g_rcDate.top+2*wHei);
		m_sPaint.setStyle(Paint.Style.STROKE);
		m_scCanvas.drawRect(g_rcDate, m_sPaint);
		m_sPaint.setStyle(Paint.Style.FILL);
		int iGe = g_rcDate.width()/4;
		int x, y;
		for(iXi=0;iXi<4;iXi++){
			// Each label has three characters, so this centres it in its quarter. With a width of
			// 480, iGe is 120, and with wWid 20 the label starts 30 px into the cell.
			x = (int)((iGe-3*wWid)/2 + iGe*iXi + g_rcDate.left);
			y = (int)((2*wHei-wHei)/2 + g_rcDate.top);
			// Modes 0, 1, 4 and 5 step by day and hour, 2 and 3 by year and month, and 6 and 7 by
			// hour and ke. Any other mode leaves the bar without labels.
			switch(m_input.sel){
			case 0:
			case 1:
			case 4:
			case 5:
				m_scCanvas.drawText(cTitle_2[iXi], x, y+wHei, m_sPaint);
				break;
			case 2:
			case 3:
				m_scCanvas.drawText(cTitle_3[iXi], x, y+wHei, m_sPaint);
				break;
			case 6:
			case 7:
				m_scCanvas.drawText(cTitle_1[iXi], x, y+wHei, m_sPaint);
				break;
			}
			if(iXi<3){
				x = g_rcDate.left + (iXi+1)*iGe;
				y = g_rcDate.top;
				m_scCanvas.drawLine(x, y, x, g_rcDate.bottom, m_sPaint);
			}
		}
		Rect sRect = new Rect();
		Rect dRect = new Rect();
		float y1 = Global.MyMenuHei+2;
		dRect.left = 0;
		dRect.right = wid;
		dRect.top = (int) y1;
		sRect.left = 0;
		sRect.right = wid;
		sRect.top = 0;
		int iHei;
		// The copy height is the smaller of the bitmap area and the screen space below the menu.
		// With hei 800, a top of 50 and a bitmap bottom of 900, 750 rows are copied.
		if( (m_scRect.bottom-sRect.top) >(hei-dRect.top) )
			iHei = (hei-dRect.top);
		else
			iHei = (m_scRect.bottom-sRect.top);
		dRect.bottom = dRect.top + iHei;
		sRect.bottom = sRect.top + iHei;
		can.drawBitmap(m_scBitmap, sRect, dRect, paint);
	}
	/**
	 * Maps a tap to a palace and builds its explanation. bRet[0] is true only when a non-centre
	 * palace inside the board was hit.
	 */
	public String ClickJieBaGong(float fX, float fY, int wid, int hei, boolean bRet[]){
		String strLink = "";
		int i,k,l;
		int pPan = 0, phiPan = 0;
		int iShengKe;
		int ind;
		String cName;
		Rect rc = new Rect();
		Rect rcFont = new Rect();
		Typeface font;
		Paint paint = new Paint();
		if((m_input.sel==0 && m_set.pan==0) || m_input.sel==5 || m_input.sel==6 || m_input.sel==7){
			rc.left = 1;
			rc.top = Global.MyMenuHei+2;
			rc.right = wid-1;
			rc.bottom = rc.top + wid;
			font = Typeface.create(Typeface.DEFAULT, Typeface.NORMAL);
			paint.setTypeface(font);
			paint.setTextSize(m_fontSize-6);
			paint.setColor(Color.BLACK);
			paint.getTextBounds("字",0,1, rcFont);
			float wWid = rcFont.width();
			float wHei = rcFont.height();
			// The grid starts below a header of two text heights plus 10 px.
			rc.top += 2*wHei+4+6;
			float iWid = rc.width()/3;
			float iHei = rc.height()/3;
			if(fX<rc.left || fX>rc.right || fY<rc.top || fY>rc.bottom){
				bRet[0] = false;
				return strLink;
			}
			float xx = fX - rc.left;
			float yy = fY - rc.top;
			// A tap exactly on the right or bottom edge gives 3, which the %3 below turns into 0.
			int m = (int)(xx / iWid);
			int n = (int)(yy / iHei);
			// The Lo Shu square: the top row holds palaces 4, 9 and 2.
			byte iGong[][] = {
					{4,9,2},
					{3,5,7},
					{8,1,6},
			};
			byte j11 = iGong[n%3][m%3];
			if(j11==5){
				bRet[0] = false;
				return strLink;
			}
			for(i=1;i<=9;i++){
				if(j11==i)
					break;
			}
			// The loop stops with i equal to j11, so i is now the 0-based palace index.
			i--;
			k = gInit[i];
			l = gongx[i];
			// (i+1)%9 equals j11%9, so palace 9 uses entry 0 of these tables.
			cName = String.format("[%s宫-%s方]\n", Jiugong[(i+1)%9], Fangwei[(i+1)%9]);
			boolean bTian = false;
			if(m_sjInfo.gong[l].tianXing==2)
				bTian = true;
			boolean bDi = false;
			if(m_sjInfo.gong[l].diXing==2)
				bDi = true;
			k = m_sjInfo.gong[l].ren;
			// 门与宫的五行生克关系
			iShengKe = MenWx[k]-GongWx[(i+1)%9];
			if(iShengKe<0)
				iShengKe += 5;
			switch(iShengKe){
			case 0:
				cName += "生克：门宫比和。\n";
				break;
			case 1:
				cName += "生克：宫生门，吉。\n";
				break;
			case 2:
				cName += "生克：宫克门，凶。\n";
				break;
			case 3:
				cName += "生克：门克宫，凶。\n";
				break;
			case 4:
				cName += "生克：门生宫，吉。\n";
				break;
			}
			strLink += cName;
			m_adapter = ArrayAdapter.createFromResource(m_activi, R.array.id2300, android.R.layout.simple_spinner_item);
			// The four pairings are own/own, own tian with centre di, centre tian with own di, and
			// centre/centre. The last three appear only when the matching flag is set.
			for(k=0;k<4;k++){
				switch(k){
				case 0:
					pPan = m_sjInfo.gong[l].tianYi;
					phiPan = m_sjInfo.gong[l].diYi;
					break;
				case 1:
					if(bDi==true){
						pPan = m_sjInfo.gong[l].tianYi;
						phiPan = m_sjInfo.gong[4].diYi;
					}
					else continue;
					break;
				case 2:
					if(bTian==true){
						pPan = m_sjInfo.gong[4].tianYi;
						phiPan = m_sjInfo.gong[l].diYi;
					}
					else continue;
					break;
				case 3:
					if(bTian==true && bDi==true){
						pPan = m_sjInfo.gong[4].tianYi;
						phiPan = m_sjInfo.gong[4].diYi;
					}
					else continue;
					break;
				}
				// One entry per tian/di pair: tianYi 3 with diYi 7 reads entry 37.
				ind = pPan*10+phiPan;
				cName = (String) m_adapter.getItem(ind);
				cName.trim();
				// Entries shorter than five characters produce no output.
				if(cName.length()>=5)
					cName = "◆" + cName + "\n";
				else
					cName = "";
				strLink += cName;
			}
			m_adapter = ArrayAdapter.createFromResource(m_activi, R.array.id2400, android.R.layout.simple_spinner_item);
			for(k=0;k<2;k++){
				switch(k){
				case 0:
					phiPan = m_sjInfo.gong[l].diYi;
					break;
				case 1:
					if(bDi==true)
						phiPan = m_sjInfo.gong[4].diYi;
					else continue;
					break;
				}
				if(k==0){
					ind = m_sjInfo.gong[l].ren;
					if(ind>4) ind--;
					// Each ren value owns 19 entries: palace-based ones first, then 9+phiPan. A
					// ren of 6 becomes 5, so palace 3 reads entry 98.
					ind = ind*19 + (i+1)%9;
					cName = (String) m_adapter.getItem(ind);
					cName.trim();
					if(cName.length()>5)
						cName = "◆" + cName + "\n";
					else
						cName = "";
					strLink += cName;
				}
				ind = m_sjInfo.gong[l].ren;
				if(ind>4) ind--;
				ind = ind*19 + phiPan + 9;
				cName = (String) m_adapter.getItem(ind);
				cName.trim();
				if(cName.length()>5)
					cName = "◆" + cName + "\n";
				else
					cName = "";
				strLink += cName;
			}
			m_adapter = ArrayAdapter.createFromResource(m_activi, R.array.id2602, android.R.layout.simple_spinner_item);
			for(k=0;k<2;k++){
				switch(k){
				case 0:
					pPan = m_sjInfo.gong[l].tianYi;
					break;
				case 1:
					if(bTian==true)
						pPan = m_sjInfo.gong[4].tianYi;
					else continue;
					break;
				}
				// Only tianYi values 2 to 4 have text, three per palace. Palace 4 with tianYi 3
				// reads entry 13.
				if(pPan>=2 && pPan<=4){
					ind = ((i+1)%9)*3 + (pPan-2);
					cName = (String) m_adapter.getItem(ind);
					cName.trim();
					if(cName.length()>5)
						cName = "◆" + cName + "\n";
					else
						cName = "";
					strLink += cName;
				}
			}
			ArrayAdapter<CharSequence> adJi = ArrayAdapter.createFromResource(m_activi, R.array.id2900, android.R.layout.simple_spinner_item);
			ArrayAdapter<CharSequence> adXiong = ArrayAdapter.createFromResource(m_activi, R.array.id3000, android.R.layout.simple_spinner_item);
			for(k=0;k<m_sjGongInfo[l].geCount;k++){
				// Codes of 10000 or more are inauspicious patterns indexed by code-10000. Codes
				// below that are auspicious.
				if(m_sjGongInfo[l].ge[k]>=10000){
					pPan = m_sjGongInfo[l].ge[k] - 10000;
					strLink += String.format("●%s:", Xiongname[pPan]);
					cName = (String) adXiong.getItem(pPan);
				}
				else {
					pPan = m_sjGongInfo[l].ge[k];
					strLink += String.format("○%s:", Jiname[pPan]);
					cName = (String) adJi.getItem(pPan);
				}
				cName.trim();
				if(cName.length()>5)
					strLink += cName + "\n";
				else
					strLink += "\n";
			}
			strLink += "\n";
			bRet[0] = true;
		}
		else {
			strLink = "不是时家转盘、阴盘、刻家奇门，就没有八宫解释！";
			bRet[0] = false;
		}
		return strLink;
	}
}
