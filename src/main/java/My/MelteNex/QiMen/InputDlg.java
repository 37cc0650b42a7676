/*
 * Collects the inputs for a chart from the person and hands them back to the calling activity:
 * date and time, calendar type, province and city with coordinates, question category, chart
 * style, manual ju and the turning and ju-method settings. onCreate unpacks a TQiMenInput and a
 * category index from the launching intent, fills every spinner, and preselects each one from that
 * record. Choosing a province calls ShengToShi, which rebuilds the city spinner and the parallel
 * coordinate arrays. The buttons either cancel, jump to the current time, or run GetInputData and
 * return the updated record with result main.Ret_Pai.
 */
package My.MelteNex.QiMen;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Date;

public class InputDlg extends Activity implements View.OnClickListener
{
	private Button		BtoNow;
	private Button		BtoPai;
	private Button		BtoCancel;

	private Spinner		SpnY;	// 公历或者农历的年
	private Spinner		SpnM;
	private Spinner		SpnD;
	private Spinner		SpnH;
	private Spinner		SpnMinute;
	private Spinner		SpnCusJu;
	private Spinner		SpnClassName;
	private Spinner		SpniStyle;
	private Spinner		SpnSheng;
	private Spinner		SpnShi;
	private Spinner		SpnZhuanFei;// 转盘，飞宫
	private Spinner		SpnJu;

	private RadioButton	RdoGong;	// 公历
	private RadioButton	RdoNong;	// 农历
	private CheckBox	ChkRun;

	private EditText	EdtName;
	private EditText	EdtEvent;
	/**
	 * Longitude and latitude in decimal degrees for each city of the selected province; the index
	 * matches the SpnShi position. ShengToShi rewrites them, and GetInputData reads them.
	 */
	private float		m_jing[]	= new float[155];
	private float		m_wei[]		= new float[155];

	private TQiMenInput	m_qmin;
	/**
	 * Counts province selection callbacks, so ShengToShi can tell the first callback (restore the
	 * saved city) from later user changes (select the first city).
	 */
	private int			m_selCount	= 0;
	/**
	 * Index into SpnClassName; it arrives with the intent and is sent back under the same key.
	 */
	private int			m_iClass	= 0;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.input);
		// Both extras must be present: the record supplies every initial selection below, and the
		// class index selects a category.
		m_qmin = (TQiMenInput) getIntent().getSerializableExtra("TQiMenInput");
		m_iClass = getIntent().getExtras().getInt("className");

		BtoPai = (Button) findViewById(R.id.BtoPai);
		BtoPai.setOnClickListener(this);
		BtoCancel = (Button) findViewById(R.id.BtoCancel);
		BtoCancel.setOnClickListener(this);
		BtoNow = (Button) findViewById(R.id.BtoNow);
		BtoNow.setOnClickListener(this);

		SpnY = (Spinner) findViewById(R.id.SpnY);
		SpnM = (Spinner) findViewById(R.id.SpnM);
		SpnD = (Spinner) findViewById(R.id.SpnD);
		SpnH = (Spinner) findViewById(R.id.SpnH);
		SpnMinute = (Spinner) findViewById(R.id.SpnMin);
		SpnCusJu = (Spinner) findViewById(R.id.SpnCusJu);
		SpnClassName = (Spinner) findViewById(R.id.SpnClassName);
		SpnSheng = (Spinner) findViewById(R.id.SpnSheng);
		SpnShi = (Spinner) findViewById(R.id.SpnShi);
		SpniStyle = (Spinner) findViewById(R.id.SpniStyle);
		SpnZhuanFei = (Spinner) findViewById(R.id.SpnZhuanFei);
		SpnJu = (Spinner) findViewById(R.id.SpnJu);

		RdoGong = (RadioButton) findViewById(R.id.RdoGongLi);
		RdoNong = (RadioButton) findViewById(R.id.RdoNongLi);
		ChkRun = (CheckBox) findViewById(R.id.ChkRun);

		EdtName = (EditText) findViewById(R.id.EdtName);
		EdtEvent = (EditText) findViewById(R.id.EdtEvent);

		// ------------公历------------
		ArrayAdapter<String> adapterY = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item);
		adapterY.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		ArrayAdapter<String> adapterM = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item);
		adapterM.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		ArrayAdapter<String> adapterD = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item);
		adapterD.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		ArrayAdapter<String> adapterH = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item);
		adapterH.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		// 分钟
		ArrayAdapter<String> adapterMinute = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item);
		adapterMinute.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		// 定义第一个下拉框
		ArrayAdapter<String> adapterSheng = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item);
		adapterSheng.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		// ---------------------年------------
		int i;
		// A single loop fills every list: years 1900..2050 (151 entries), and the shorter lists
		// only while i is in their range.
		for (i = 1; i <= 151; i++)
		{ // 2050 -1900=150
			String stmp = String.valueOf(i + 1899);
			adapterY.add(stmp);
			if (i <= 12)
			{
				stmp = String.format("%02d月", i);
				adapterM.add(stmp);
			}
			if (i <= 31)
			{
				stmp = String.format("%02d日", i);
				adapterD.add(stmp);
			}
			if (i <= 24)
			{
				// The label shows the clock hour (i - 1, 00..23) followed by the Dizhi entry for
				// that hour.
				stmp = String.format("%02d时", i - 1);
				int t1 = i - 1;
				if (t1 % 2 == 1)
				{ // 如果是奇数时，往前推一个时点
					t1++;
					t1 = t1 % 24;
				}
				// An odd hour is first moved up to the next even hour, so hours pair as (23,0),
				// (1,2), (3,4)...; e.g. 23 becomes 0 and gives index (0/2+1)%12 = 1, and 1 becomes
				// 2 and gives index 2.
				t1 = (t1 / 2 + 1) % 12;// 子丑寅卯
				stmp += Global.Dizhi[t1];
				adapterH.add(stmp);
			}
			if (i <= 60)
			{
				stmp = String.format("%02d分", i - 1);
				adapterMinute.add(stmp);
			}
			// Province list: the first 35 entries of Global.DiName. Position 0 is handled
			// specially in ShengToShi and GetInputData.
			if (i <= 35)
			{
				stmp = Global.DiName[i - 1];
				adapterSheng.add(stmp);
			}
		}
		SpnY.setAdapter(adapterY);
		SpnM.setAdapter(adapterM);
		SpnD.setAdapter(adapterD);
		SpnH.setAdapter(adapterH);
		SpnMinute.setAdapter(adapterMinute);
		SpnSheng.setAdapter(adapterSheng);

		ArrayAdapter<String> adClass = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item);
		adClass.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		adClass.add("财运");
		adClass.add("疾病");
		adClass.add("天气");
		adClass.add("婚姻");
		adClass.add("出行");
		adClass.add("行人");
		adClass.add("股票");
		adClass.add("彩票");
		adClass.add("开业");
		adClass.add("终身");
		adClass.add("住宅");
		adClass.add("生意");
		adClass.add("考学");
		adClass.add("求职");
		adClass.add("事业");
		adClass.add("临时保存");
		SpnClassName.setAdapter(adClass);

		ArrayAdapter<String> adStyle = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item);
		adStyle.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		adStyle.add("时家奇门 ");
		adStyle.add("日家奇门");
		adStyle.add("月家奇门");
		adStyle.add("年家奇门");
		adStyle.add("飞宫小奇门");
		adStyle.add("阴盘时家奇门");// 5
		adStyle.add("阴盘刻家奇门");// 6
		adStyle.add("刻家奇门");// 7
		adStyle.add("手工定局");// 8 手动输入排局
		SpniStyle.setAdapter(adStyle);

		ArrayAdapter<String> adCus = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item);
		adCus.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		// Positions 0, 10 and 20 are blank fillers, so positions 1..9 and 11..19 are the nine ju
		// of each group. GetInputData rejects any position where position % 10 == 0.
		adCus.add("\u3000\u3000\u3000\u3000");
		adCus.add("阴遁一局");
		adCus.add("阴遁二局");
		adCus.add("阴遁三局");
		adCus.add("阴遁四局");
		adCus.add("阴遁五局");
		adCus.add("阴遁六局");
		adCus.add("阴遁七局");
		adCus.add("阴遁八局");
		adCus.add("阴遁九局");
		adCus.add("\u3000\u3000\u3000\u3000");
		adCus.add("阳遁一局");
		adCus.add("阳遁二局");
		adCus.add("阳遁三局");
		adCus.add("阳遁四局");
		adCus.add("阳遁五局");
		adCus.add("阳遁六局");
		adCus.add("阳遁七局");
		adCus.add("阳遁八局");
		adCus.add("阳遁九局");
		adCus.add("\u3000\u3000\u3000\u3000 ");
		SpnCusJu.setAdapter(adCus);

		ArrayAdapter<String> adZhuan = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item);
		adZhuan.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		adZhuan.add("转盘");
		adZhuan.add("飞宫");
		SpnZhuanFei.setAdapter(adZhuan);

		ArrayAdapter<String> aJu = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item);
		aJu.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		aJu.add("拆补法");
		aJu.add("置闰法");
		aJu.add("茅山法");
		SpnJu.setAdapter(aJu);

		// 初始化设置
		SpnY.setSelection(m_qmin.date[0] - 1900);
		// These restore the record into spinner positions: year minus 1900, month and day minus 1,
		// and hour and minute used directly as the index.
		SpnM.setSelection(m_qmin.date[1] - 1);
		SpnD.setSelection(m_qmin.date[2] - 1);
		SpnH.setSelection(m_qmin.date[3]);
		SpnMinute.setSelection(m_qmin.date[4]);// 分钟的选择
		if (m_qmin.nlorgl)
			RdoNong.setChecked(true);
		else
			RdoGong.setChecked(true);
		ChkRun.setChecked(m_qmin.nlrun);

		EdtName.setText(String.valueOf(m_qmin.name).trim());
		SpnSheng.setSelection(m_qmin.sheng);
		EdtEvent.setText(String.valueOf(m_qmin.event).trim());

		SpnClassName.setSelection(m_iClass);
		// A stored sel of 100 marks manual ju and maps to style position 8. The saved cusJu is
		// shown only in that case, so other styles show the blank entry.
		i = m_qmin.sel;
		if (i == 100)
			i = 8;
		SpniStyle.setSelection(i);
		if (i != 8)
			SpnCusJu.setSelection(0);
		else
		{
			SpnCusJu.setSelection(m_qmin.cusJu);
		}

		// iSet packs two spinner indexes: the low byte is turning or flying palace, and bits 8..15
		// are the ju method. GetInputData packs them the same way.
		SpnZhuanFei.setSelection(m_qmin.iSet & 0xff);// 飞宫
		SpnJu.setSelection((m_qmin.iSet >> 8) & 0xff);// 置闰法、茅山法，拆补法

		UiSetTextSize();
		// 省的下拉框选择
		SpnSheng.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
		{
			// 这个是选择相应省后来判断地点
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
			{

				// The first callback, which comes from the initial selection, leaves m_selCount at
				// 1. ShengToShi then restores m_qmin.shi. Later changes reset the city to the
				// first entry.
				m_selCount++;
				ShengToShi(position);
			};

			@Override
			public void onNothingSelected(AdapterView<?> parent)
			{
			}
		});
	}

	/**
	 * The parameter is not used; the province always comes from SpnShengâ€™s current position.
	 */
	public void ShengToShi(int sel)
	{
		String stmp;
		int i;
		int tol = -1;
		int t1, t2, t3;
		String buf;
		int id = 0;
		t1 = SpnSheng.getSelectedItemPosition();
		ArrayAdapter<String> adapterShi = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item);
		adapterShi.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		// Province 0 has one entry, named DiName[0], with fixed coordinates 120 and 30.
		// GetInputData uses the same numbers directly for this province.
		if (t1 == 0)
		{
			adapterShi.add(Global.DiName[0]);
			SpnShi.setAdapter(adapterShi);
			SpnShi.setSelection(0);
			m_jing[0] = 120;
			m_wei[0] = 30;
			return;
		}
		else
		{
			switch (t1)
			{
			case 1:
				id = R.string.id1;
				break;
			case 2:
				id = R.string.id2;
				break;
			case 3:
				id = R.string.id3;
				break;
			case 4:
				id = R.string.id4;
				break;
			case 5:
				id = R.string.id5;
				break;
			case 6:
				id = R.string.id6;
				break;
			case 7:
				id = R.string.id7;
				break;
			case 8:
				id = R.string.id8;
				break;
			case 9:
				id = R.string.id9;
				break;
			case 10:
				id = R.string.id10;
				break;
			case 11:
				id = R.string.id11;
				break;
			case 12:
				id = R.string.id12;
				break;
			case 13:
				id = R.string.id13;
				break;
			case 14:
				id = R.string.id14;
				break;
			case 15:
				id = R.string.id15;
				break;
			case 16:
				id = R.string.id16;
				break;
			case 17:
				id = R.string.id17;
				break;
			case 18:
				id = R.string.id18;
				break;
			case 19:
				id = R.string.id19;
				break;
			case 20:
				id = R.string.id20;
				break;
			case 21:
				id = R.string.id21;
				break;
			case 22:
				id = R.string.id22;
				break;
			case 23:
				id = R.string.id23;
				break;
			case 24:
				id = R.string.id24;
				break;
			case 25:
				id = R.string.id25;
				break;
			case 26:
				id = R.string.id26;
				break;
			case 27:
				id = R.string.id27;
				break;
			case 28:
				id = R.string.id28;
				break;
			case 29:
				id = R.string.id29;
				break;
			case 30:
				id = R.string.id30;
				break;
			case 31:
				id = R.string.id31;
				break;
			case 32:
				id = R.string.id32;
				break;
			case 33:
				id = R.string.id33;
				break;
			case 34:
				id = R.string.id34;
				break;

			default:
				break;
			}

			// Each resource holds records of the form name=deg:min*deg:min-. A record is read only
			// when a '-' follows it, so every record, the last included, must end with '-'.
			String str1 = this.getResources().getString(id);
			int k = str1.length();

			t2 = 0;
			for (i = 0; i < k; i++)
			{
				if (str1.charAt(i) == '-')
				{
					stmp = str1.substring(t2, i);
					t2 = i + 1;
					// A segment whose '=' is missing or comes first is skipped without adding a
					// city or advancing tol. This keeps adapter positions and coordinate indexes
					// in step.
					t1 = stmp.indexOf("=");
					if (t1 > 0)
					{
						adapterShi.add(stmp.substring(0, t1));
						tol++;
						stmp = stmp.substring(t1 + 1);
						t1 = stmp.indexOf(":");
						t3 = stmp.indexOf("*");
						buf = stmp.substring(0, t1);
						m_jing[tol] = Integer.parseInt(buf);

						buf = stmp.substring(t1 + 1, t3);
						// Minutes become a fraction of a degree, e.g. 116:30 gives 116 + 30/60.0 =
						// 116.5.
						m_jing[tol] += Integer.parseInt(buf) / 60.0;// 经度
						stmp = stmp.substring(t3 + 1);
						t1 = stmp.indexOf(":");
						t3 = stmp.length();
						buf = stmp.substring(0, t1);
						m_wei[tol] = Integer.parseInt(buf);

						buf = stmp.substring(t1 + 1, t3);
						m_wei[tol] += Integer.parseInt(buf) / 60.0;	// 纬度
					}
				}
			}
			SpnShi.setAdapter(adapterShi);
			// The first call restores the saved city. Any later province change selects the first
			// city, because the saved index may not exist in the new list.
			if (m_selCount > 1)
			{
				SpnShi.setSelection(0);
			}
			else
			{
				SpnShi.setSelection(m_qmin.shi);
			}
		}
	}

	// 监听按钮事件
	@Override
	public void onClick(View v)
	{
		if (v == BtoCancel)
		{
			setResult(RESULT_CANCELED, getIntent());
			finish();
		}
		if (v == BtoNow)
		{
			// Date.getYear counts from 1900, which matches the year spinner index, and getMonth is
			// 0-based. getDate is 1-based, so it needs the -1.
			Date date = new Date(); // 使用安卓特有的年月时
			RdoGong.setChecked(true);
			ChkRun.setChecked(false);

			SpnY.setSelection(date.getYear()); // 安卓系统选择时间已经从0开始即可
			SpnM.setSelection(date.getMonth());
			SpnD.setSelection(date.getDate() - 1);
			SpnH.setSelection(date.getHours()); // H从0开始
			SpnMinute.setSelection(date.getMinutes()); // 分钟的选择
		}
		if (v == BtoPai)
		{
			if (GetInputData() == true)
			{
				Intent iet = getIntent();
				Bundle bud = new Bundle();
				// The same intent that launched this activity is returned with the record and
				// category stored under the keys read in onCreate.
				bud.putSerializable("TQiMenInput", m_qmin);
				bud.putInt("className", m_iClass);
				iet.putExtras(bud);
				setResult(main.Ret_Pai, iet); // 100表示转入
				finish();
			}
		}
	}

	// 取得输入的数据
	private boolean GetInputData()
	{
		boolean ret = true;
		int i;
		String stmp;
		// 清空输入区
		for (i = 0; i < 21; i++)
		{
			m_qmin.diname[i] = 0;
			m_qmin.event[i] = 0;
			if (i < 6)
				m_qmin.name[i] = 0;
			if (i < 7)
				m_qmin.className[i] = 0;
		}
		// 是否输入了占者姓名
		stmp = EdtName.getText().toString().trim();
		if (stmp.length() == 0)
		{
			Toast.makeText(this, "姓名不能为空", Toast.LENGTH_LONG).show();
			return false;
		}
		// getChars copies the whole trimmed string into the char array, so the text must fit in
		// m_qmin.name. The event, place and class name below follow the same rule.
		stmp.getChars(0, stmp.length(), m_qmin.name, 0);
		// 占问
		stmp = EdtEvent.getText().toString().trim();
		if (stmp.length() == 0)
		{
			Toast.makeText(this, "占问事宜不能为空", Toast.LENGTH_LONG).show();
			return false;
		}
		stmp.getChars(0, stmp.length(), m_qmin.event, 0);
		// 输入排盘的时间信息

		m_qmin.date[0] = (short) (SpnY.getSelectedItemPosition() + 1900);
		// These reverse the onCreate mapping: year index + 1900, month and day + 1, and hour and
		// minute taken as the index itself.
		m_qmin.date[1] = (short) (SpnM.getSelectedItemPosition() + 1);
		m_qmin.date[2] = (short) (SpnD.getSelectedItemPosition() + 1);
		m_qmin.date[3] = (short) (SpnH.getSelectedItemPosition());
		m_qmin.date[4] = (short) (SpnMinute.getSelectedItemPosition());
		m_qmin.nlorgl = RdoNong.isChecked();
		m_qmin.nlrun = ChkRun.isChecked();

		m_qmin.sheng = (short) SpnSheng.getSelectedItemPosition();
		m_qmin.shi = (short) SpnShi.getSelectedItemPosition();
		// The city position indexes m_jing and m_wei directly, because ShengToShi keeps them
		// aligned.
		i = m_qmin.shi; // 直接按各地的项目数
		if (m_qmin.sheng == 0)
		{ // 自定义地点
			m_qmin.jingdu = 120;
			m_qmin.weidu = 30;
		}
		else
		{
			m_qmin.jingdu = m_jing[i];
			m_qmin.weidu = m_wei[i];
		}

		// The stored place name is "province-city", e.g. province entry + "-" + city entry.
		stmp = (String) SpnSheng.getItemAtPosition(SpnSheng.getSelectedItemPosition());
		stmp += "-";
		stmp += (String) SpnShi.getItemAtPosition(SpnShi.getSelectedItemPosition());
		stmp = stmp.trim();
		stmp.getChars(0, stmp.length(), m_qmin.diname, 0);
		m_iClass = SpnClassName.getSelectedItemPosition(); // 取得主类别数
		stmp = (String) SpnClassName.getItemAtPosition(SpnClassName.getSelectedItemPosition());
		stmp.getChars(0, stmp.length(), m_qmin.className, 0);
		// 处理奇门信息
		m_qmin.sel = (byte) SpniStyle.getSelectedItemPosition();
		i = SpnCusJu.getSelectedItemPosition();
		// For manual ju, sel is stored as 100, which onCreate maps back to position 8, and cusJu
		// keeps the raw spinner position (1..9 or 11..19).
		if (m_qmin.sel == 8)
		{ // 手工排
			if (i % 10 == 0)
			{
				Toast.makeText(this, "请选择一个局！", Toast.LENGTH_LONG).show();
				return false;
			}
			m_qmin.sel = 100;
			m_qmin.cusJu = (byte) i;// 设定局数
		}
		else
			m_qmin.cusJu = 0;// 非手工定局则为0；
		// 选择的飞宫+拆补_置闰
		i = SpnZhuanFei.getSelectedItemPosition()| (SpnJu.getSelectedItemPosition() << 8);
		// For example, flying palace (1) with ju method position 2 packs to 1 | (2 << 8) = 513.
		m_qmin.iSet = i;
		return ret;
	}

	// 对界面上的字体进行处理
	private void UiSetTextSize()
	{
		SharedPreferences CurPrefs = null;
		int size;
		// 读取字体大小参数
		CurPrefs = getSharedPreferences("xa_qimen", MODE_PRIVATE);
		// The size comes from the shared "xa_qimen" preferences. The value 5, which is also the
		// default, keeps the layoutâ€™s own sizes.
		size = CurPrefs.getInt("uisize", 5);
		// Only the labels, edit fields, radio buttons, checkbox and buttons are resized; the
		// spinners keep their size.
		if (size == 5)
			;
		else
		{
			TextView tName = (TextView) findViewById(R.id.TextViewName);
			TextView tClass = (TextView) findViewById(R.id.TextViewClass);
			TextView tEvent = (TextView) findViewById(R.id.TextViewEvent);
			TextView tKeTime = (TextView) findViewById(R.id.TextViewKeTime);
			TextView tAddress = (TextView) findViewById(R.id.TextViewAddress);
			TextView tPanShi = (TextView) findViewById(R.id.TextViewPanShi);

			tName.setTextSize(size);
			tClass.setTextSize(size);
			tEvent.setTextSize(size);
			tKeTime.setTextSize(size);
			tAddress.setTextSize(size);
			tPanShi.setTextSize(size);

			EdtName.setTextSize(size);
			EdtEvent.setTextSize(size);

			RdoGong.setTextSize(size);
			RdoNong.setTextSize(size);
			ChkRun.setTextSize(size);

			BtoPai.setTextSize(size);
			BtoNow.setTextSize(size);
			BtoCancel.setTextSize(size);
		}
	}
}
