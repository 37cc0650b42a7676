/*
 * Custom view that paints a five-cell menu bar across its top, a centred emblem with a slogan, and
 * then, once a chart exists, lets main.m_qiMen draw the rest of the canvas. A touch picks a menu
 * cell from the x position in fifths of the width. The touch is also passed to m_qiMen to hit-test
 * its palaces and its date strip. A tap in the date strip steps the chart date back or forward and
 * re-runs the calculation in ChangePaiPan. State is shared through static fields on main, such as
 * m_qmin, m_panFlag and m_qiMen.
 */
package My.MelteNex.QiMen;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import java.io.FileOutputStream;

public class QiMenPic extends View {
	/**
	 * Holds -1 when the last touch was outside the menu bar, otherwise the cell index 0 to 4.
	 */
	public int m_menuId = -1;
	float m_x, m_y;
	private Context m_content;
	/**
	 * m_iFont is the menu text size and m_iFontBk the slogan size; m_wid and m_hei are refreshed
	 * on every draw and reused by onTouchEvent.
	 */
	private int m_iFont, m_iFontBk, m_wid, m_hei;
	/**
	 * False until GetMyMenuFont has sized both fonts, so the sizes are computed once on the first
	 * draw and then kept.
	 */
	private boolean m_bFont;

	private Bitmap m_bkBmp;
	private Rect m_bkRect = new Rect();
	/**
	 * The emblem and slogan are drawn only while this is true; it is cleared after a chart is
	 * drawn and nothing here sets it back.
	 */
	private boolean m_bBack;
	private CYiDate m_yi = new CYiDate();// 日期换算

	private static final String[] MyMenuName = { // 菜单名称
	"分析", "新建", "评语", "事例", "菜单" };

	public QiMenPic(Context context) {
		super(context);
		m_content = context;
		m_bFont = false;
		m_iFont = 18;

		BitmapDrawable bmpDraw = (BitmapDrawable) context.getResources()
				.getDrawable(R.drawable.yi);// 背景图片
		m_bkBmp = bmpDraw.getBitmap();
		// The source rect starts at 1, so the bitmap's first row and column are left out when it
		// is scaled.
		m_bkRect.left = 1;
		m_bkRect.right = m_bkBmp.getWidth();
		m_bkRect.top = 1;
		m_bkRect.bottom = m_bkBmp.getHeight();

		m_bBack = true;

		setFocusable(true);
		setFocusableInTouchMode(true);
	}

	/******* 得到菜单字体 ********/
	private void GetMyMenuFont(Canvas canvas, Paint paint) {
		Rect rc = new Rect();
		String stmp = "中国家";
		int wid = m_wid / 5;
		// The size grows one step at a time until the sample fills a fifth of the width or its
		// height plus 6 reaches the bar height, then steps back one; stopping at 25 leaves 24.
		m_iFont = 1;
		while (true) {// 菜单字体
			paint.setTextSize(m_iFont);
			paint.getTextBounds(stmp, 0, stmp.length(), rc);
			if (rc.width() >= wid || rc.height() + 6 >= Global.MyMenuHei)
				break;
			m_iFont++;
		}
		m_iFont--;

		stmp = "国家探索人生命运　弘扬易学文化国家";
		wid = m_wid;
		// No step back here, but the sample is longer than the slogan actually drawn, so the drawn
		// text stays narrower than the view.
		m_iFontBk = 1;
		while (true) {// 字体背景字体
			paint.setTextSize(m_iFontBk);
			paint.getTextBounds(stmp, 0, stmp.length(), rc);
			if (rc.width() >= wid)
				break;
			m_iFontBk++;
		}
		m_bFont = true;
	}

	/****** 画菜单、背景和排盘 ******/
	@Override
	protected void onDraw(Canvas canvas) {
		Paint paint = new Paint();
		Rect rc = new Rect();
		int i, x1, y1;

		m_wid = this.getWidth();
		m_hei = this.getHeight();
		// The view size is copied into m_qiMen's screen fields on every draw.
		main.m_qiMen.m_scrWid = m_wid;
		main.m_qiMen.m_scrHei = m_hei;

		paint.setAntiAlias(true);
		paint.setColor(Global.BkColor);
		paint.setStyle(Paint.Style.FILL);
		canvas.drawRect(new Rect(0, 0, this.getWidth(), this.getHeight()),
				paint);

		// 画主菜单
		paint.setStyle(Paint.Style.STROKE);
		paint.setColor(Color.rgb(176, 79, 40));// 分割线
		canvas.drawRect(0.0f, 0.0f, m_wid, Global.MyMenuHei, paint);
		Typeface font = Typeface.create(Typeface.DEFAULT, Typeface.BOLD);
		paint.setStyle(Paint.Style.FILL);
		paint.setTypeface(font);
		if (m_bFont == false)// 菜单字体放大小
			GetMyMenuFont(canvas, paint);
		paint.setTextSize(m_iFont);
		for (i = 0; i < 5; i++) {
			// m_wid / 5 is integer division, so a 482-pixel width gives 96-pixel cells and leaves
			// 2 pixels after the last cell.
			x1 = m_wid / 5 * i;
			y1 = 0;
			canvas.drawLine(x1, y1, x1, Global.MyMenuHei, paint);// 竖线

			String stmp = MyMenuName[i];
			paint.getTextBounds(stmp, 0, stmp.length(), rc);

			x1 = x1 + (m_wid / 5 - rc.width()) / 2;
			// Centres the text vertically: with a bar of 40 and a text height of 20, the baseline
			// falls at 10 + 20 = 30.
			y1 = (Global.MyMenuHei - rc.height()) / 2 + rc.height();
			canvas.drawText(MyMenuName[i], x1, y1, paint);
		}

		if (m_bBack) {
			Rect rcTmp = new Rect();
			paint.setTextSize(m_iFontBk);
			paint.setColor(Color.RED);
			font = Typeface.create(Typeface.DEFAULT, Typeface.BOLD);
			paint.setTypeface(font);
			String stmp = "探索人生命运　弘扬易学文化";
			paint.getTextBounds(stmp, 0, stmp.length(), rc);

			// The emblem is scaled into a square a quarter of the width across, centred in the
			// view, and the slogan's top goes 10 pixels below it.
			int t1 = m_wid / 4;
			rcTmp.left = (m_wid - t1) / 2;
			rcTmp.right = rcTmp.left + t1;
			rcTmp.top = (m_hei - t1) / 2;
			rcTmp.bottom = rcTmp.top + t1;
			canvas.drawBitmap(m_bkBmp, m_bkRect, rcTmp, paint);
			x1 = (m_wid - rc.width()) / 2;
			y1 = rcTmp.bottom + 10;
			canvas.drawText(stmp, x1, y1 + rc.height(), paint);
		}// 画背景图片结束

		if (main.m_qiMen != null && main.m_panFlag)// 显示排盘结构
		{
			main.m_qiMen.Draw_CallFunction(canvas, paint, m_wid, m_hei);
			m_bBack = false;
			invalidate();
		}

	}

	/****** 点中鼠标触发的事件 ******/
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float y;

		float x = event.getX();
		y = event.getY();
		m_x = x;
		m_y = y;

		// Uses the same integer cell width as the drawing, so x = 250 on a 480 width gives 250 /
		// 96 = 2.
		if (y < 0 || y > Global.MyMenuHei)// 不在菜单栏
			m_menuId = -1;
		else
			m_menuId = (int) (x / (m_wid / 5));

		invalidate();// 强制画图
		switch (m_menuId) {
		case 0:// 分析
			((Activity) m_content).setContentView(main.layoutMain);
			break;
		case 1:// 新建
			Intent iet0 = new Intent(m_content, InputDlg.class);
			Bundle bud = new Bundle();
			bud.putSerializable("TQiMenInput", main.m_qmin);
			bud.putInt("className", main.m_iClass);
			iet0.putExtras(bud);
			((Activity) m_content).startActivityForResult(iet0, main.Ret_Pai);
			break;
		case 2: // 评语
			if (main.m_panFlag == false) {
				Toast.makeText(m_content, "请先排一个正确的奇门盘！",
						Toast.LENGTH_SHORT).show();
				break;
			}
			Intent iet1 = new Intent(m_content, PingYu.class);
			iet1.putExtra("mingId", main.m_selMingId);// 取当前的序号
			m_content.startActivity(iet1);
			break;
		case 3:// 记录
			Intent iet2 = new Intent(m_content, DataRecordDlg.class);
			((Activity) m_content).startActivityForResult(iet2, main.Ret_PaiData);
			break;
		case 4:// 菜单
			((Activity) m_content).openOptionsMenu();
			break;
		default:
			break;
		}

		// 解释动作
		if (main.m_qiMen != null && main.m_panFlag) {
			// The one-element array lets ClickJieBaGong report whether a hint dialog should open,
			// besides the text it returns.
			boolean[] bRet = new boolean[1];
			main.m_hintInfo = main.m_qiMen.ClickJieBaGong(m_x, m_y, this
					.getWidth(), this.getHeight(), bRet);
			if (bRet[0]) {
				Intent iet1 = new Intent(m_content, ShowHintDlg.class);
				m_content.startActivity(iet1);
			}
		}

		if (main.m_qiMen != null && main.m_panFlag) {// 日期范围内
			// The touch y is compared with g_rcDate in a frame that starts 3 pixels below the menu
			// bar.
			y = m_y - Global.MyMenuHei - 3;
			if (m_x > main.m_qiMen.g_rcDate.left
					&& m_x < main.m_qiMen.g_rcDate.right
					&& y > main.m_qiMen.g_rcDate.top
					&& y < main.m_qiMen.g_rcDate.bottom) {
				// Splits the strip into four slots of a quarter of its width, with x measured from
				// the view's left edge; a width of 400 and x = 250 give slot 2.
				ChangePaiPan((int) (m_x / (main.m_qiMen.g_rcDate.width() / 4)) % 4);
			}
		}

		return super.onTouchEvent(event);
	}

	/******* 改变年，月，日，时 ********/
	private void ChangePaiPan(int iSel) {
		int i;
		double dtmp;
		int iFlag;
		short iDate[] = new short[5];
		// Even slots step backward and odd slots forward; slots 0 and 1 change the larger unit, 2
		// and 3 the smaller one.
		if (iSel % 2 == 0)
			iFlag = -1;
		else
			iFlag = 1;

		main.m_qiMen.GetGongDate(iDate);
		dtmp = m_yi.Cal2Julian(iDate);
		// The step depends on the chart type: 0, 1, 4 and 5 move by 1 or 1/12 of the converted
		// value; 2 and 3 move the year or month fields; 6 and 7 move by 1/12 or 1/144.
		switch (main.m_qiMen.GetQiMenSel()) {
		case 0:
		case 1:
		case 4:
		case 5:
			if (iSel < 2)
				dtmp = dtmp + 1.0 * iFlag;
			else
				dtmp = dtmp + (1.0 / 12.0) * iFlag;
			break;
		case 2:
		case 3:
			if (iSel < 2)
				iDate[0] += iFlag;
			else
				iDate[1] += iFlag;
			// Months wrap across year ends, so month 1 minus one becomes month 12 of the previous
			// year.
			if (iDate[1] < 1) {
				iDate[1] = 12;
				iDate[0]--;
			}
			if (iDate[1] > 12) {
				iDate[1] = 1;
				iDate[0]++;
			}
			dtmp = m_yi.Cal2Julian(iDate);
			break;
		case 6:
		case 7:
			if (iSel < 2)
				dtmp = dtmp + (1.0 / 12.0) * iFlag;
			else
				dtmp = dtmp + (1.0 / 144.0) * iFlag;
			break;
		default:
			break;
		}
		dtmp += 10.0 / 86400;// 加10秒
		m_yi.Julian2Cal(dtmp, iDate);
		// Dates outside 1900 to 2050 are dropped without a message, which leaves main.m_qmin
		// unchanged.
		if (iDate[0] < 1900 || iDate[0] > 2050)
			return;
		for (i = 0; i < 5; i++)
			main.m_qmin.date[i] = iDate[i];
		main.m_qmin.nlorgl = false;
		main.m_qmin.nlrun = false;

		// 需要核算码
		if (main.m_chkSoft.ChkNumA() == false || main.m_chkSoft.ChkNumB() == false
				|| main.m_chkSoft.ChkNumC() == false) {
			// If any check fails, the year is forced to 1999 before the run.
			main.m_qmin.date[0] = 1999;
			if (main.m_qmin.sel == 100)// 手工定局
			{
				Toast.makeText(m_content, "未注册，不能用“手工定局”起课！",
						Toast.LENGTH_LONG).show();
				return;
			}

		}
		// Cleared before the run, so a failed run leaves no chart drawn and the touch handler
		// stops forwarding touches to m_qiMen.
		main.m_panFlag = false;
		if (main.m_qiMen.QiMenRun(main.m_qmin) == false) {
			Toast.makeText(m_content, main.m_qiMen.G_errmsg,
					Toast.LENGTH_LONG).show();
			return;
		}
		main.m_panFlag = true;// 母盘标志
		main.m_txtShow.setText(main.m_qiMen.GetDecStr());// 将预测文件显示在窗口上
		invalidate();
		main.m_text.isText = 0;
		main.m_selMingId = -1;
		// After each new chart the comment file is rewritten with its prompt text; any write error
		// is ignored.
		try {
			FileOutputStream fos = m_content.openFileOutput("PingYu.txt",
					Activity.MODE_PRIVATE);
			fos.write("写上你的评语：".getBytes());
			fos.flush();
			fos.close();
		} catch (Exception e) {
		}
	}
}
