/*
 * Edits a set of record-search criteria in a dialog activity and runs the search. onCreate loads a
 * TSearchData and a class index from the launching intent and shows them in the spinners, year
 * fields and name and class boxes. For a search, onClick first calls GetInputSearch to validate
 * the widgets and copy them back into m_search, then asks main.m_openData.SearchData to fill m_id.
 * On success the criteria, class index and ID list go back to the caller with result code 1000;
 * closing returns RESULT_CANCELED.
 */
package My.MelteNex.QiMen;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

public class SearchDlg extends Activity implements OnClickListener {
	/**
	 * Spinner position of the chosen class; it is seeded from the "classInd" extra, updated by
	 * GetInputSearch and handed back with the results.
	 */
	private int m_iClass = 0;

	private Button BtoAll;

	private Button BtoSearch;

	private Button BtoClose;

	private Spinner SpnSex;
	private Spinner SpnSheng;
	private Spinner SpnClass;

	private CheckBox ChkClass;
	private CheckBox ChkName;

	private EditText EdtStart;
	private EditText EdtEnd;
	private EditText EdtName;

	/**
	 * SearchData fills this and returns how many IDs it wrote; the slot after the last ID holds
	 * the end marker, and the whole array is returned as "getId".
	 */
	private int m_id[] = new int[501]; // 找到的记录ID号数组

	/**
	 * Replaced by the intent's copy in onCreate, rewritten by GetInputSearch, and sent back to the
	 * caller on success.
	 */
	private TSearchData m_search = new TSearchData();

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		setContentView(R.layout.search);

		// The caller must supply both the "TSearchData" and "classInd" extras.
		m_search = (TSearchData) getIntent().getSerializableExtra(
				"TSearchData");

		m_iClass = getIntent().getExtras().getInt("classInd");

		BtoAll = (Button) findViewById(R.id.BtoAll);
		BtoSearch = (Button) findViewById(R.id.BtoSearchData);
		BtoClose = (Button) findViewById(R.id.BtoClose);

		BtoAll.setOnClickListener(this);
		BtoSearch.setOnClickListener(this);
		BtoClose.setOnClickListener(this);

		SpnSex = (Spinner) findViewById(R.id.SpnSex);
		SpnSheng = (Spinner) findViewById(R.id.SpnShengFen);
		SpnClass = (Spinner) findViewById(R.id.SpnClassBie);

		EdtStart = (EditText) findViewById(R.id.EdtStartY);
		EdtEnd = (EditText) findViewById(R.id.EdtEndY);
		EdtName = (EditText) findViewById(R.id.EdtNameS);

		ChkClass = (CheckBox) findViewById(R.id.ChkClass);
		ChkName = (CheckBox) findViewById(R.id.ChkName);

		ArrayAdapter<String> adClass = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item);
		adClass.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		// Position 0 in each criterion spinner means the criterion is off, and GetInputSearch
		// relies on that, so new entries must go after it.
		adClass.add("不用此项");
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

		SpnClass.setAdapter(adClass);

		ArrayAdapter<String> adSex = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item);
		adSex.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		adSex.add("不用此项");
		adSex.add("男");
		adSex.add("女");

		SpnSex.setAdapter(adSex);

		ArrayAdapter<String> adSheng = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item);
		adSheng.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		adSheng.add("不用此项");
		// Entries 1 to 35 are Global.DiName[0..34], so a spinner position is the name index plus
		// one.
		for (int i = 0; i < 35; i++) {
			adSheng.add(Global.DiName[i]);
		}

		SpnSheng.setAdapter(adSheng);

		int indp;

		// Sex maps to spinner positions as follows: filter off is 0, sex true is 1 and sex false
		// is 2; GetInputSearch uses the same mapping.
		if (m_search.Bsex) {
			if (m_search.sex == true)
				indp = 1;
			else
				indp = 2;
		} else
			indp = 0;

		SpnSex.setSelection(indp);
		// A sheng of -1 (off) selects position 0, and a sheng of 3 selects position 4.
		SpnSheng.setSelection(m_search.sheng + 1);

		String stmp;

		// Stored years of zero or below are shown one lower; for example, a stored 0 appears as
		// -1.
		if (m_search.Bdate) {
			int y1 = m_search.y1;
			if (y1 <= 0)
				y1--;

			stmp = String.format("%d", y1);
			EdtStart.setText(stmp);

			y1 = m_search.y2;
			if (y1 <= 0)
				y1--;

			stmp = String.format("%d", y1);
			EdtEnd.setText(stmp);
		} else {
			EdtStart.setText("");
			EdtEnd.setText("");
		}

		// Iname 0 means no name filter, while 1 and 2 record ChkName as unchecked or checked. trim
		// drops the zero chars that GetInputSearch leaves after a short name.
		if (m_search.Iname == 0) {
			EdtName.setText("");
		} else {
			if (m_search.Iname == 1)
				ChkName.setChecked(false);
			else
				ChkName.setChecked(true);

			String name = new String(m_search.name);
			EdtName.setText(name.trim());
		}

		// Both branches select m_iClass; Icname only decides the state of ChkClass.
		if (m_search.Icname == 0) {
			SpnClass.setSelection(m_iClass);
		} else {
			if (m_search.Icname == 1)
				ChkClass.setChecked(false);
			else
				ChkClass.setChecked(true);

			SpnClass.setSelection(m_iClass);
		}

		UiSetTextSize();
	}

	@Override
	public void onClick(View v) {
		if (v == BtoClose) {
			setResult(RESULT_CANCELED, getIntent());
			finish();
		}

		// Resets every widget to its off state; m_search itself is unchanged until the next search
		// reads the widgets.
		if (v == BtoAll) {
			SpnSex.setSelection(0);
			SpnSheng.setSelection(0);
			EdtStart.setText("");
			EdtEnd.setText("");

			SpnClass.setSelection(0);
			ChkClass.setChecked(false);

			EdtName.setText("");
			ChkName.setChecked(false);

			Toast.makeText(this, "清空所有查找条件后，可以查找所有事例！",
					Toast.LENGTH_LONG).show();
		}

		if (v == BtoSearch) {
			// The record count is checked before the input is validated, so an empty store gets
			// its own message.
			if (main.m_openData.GetRecordCount() == 0) {
				Toast.makeText(this, "没有记录，无从查找。", Toast.LENGTH_LONG).show();
				return;
			}

			if (GetInputSearch() == false)
				return;

			int count;

			count = main.m_openData.SearchData(m_search, m_id);

			// -2 marks the end of the found IDs
			m_id[count] = -2;

			if (count == 0) {
				Toast.makeText(this, "没有找到符合条件的事例。", Toast.LENGTH_LONG)
						.show();
				return;
			} else {
				String str1 = String.format("共找到%d条记录！", count);
				Toast.makeText(this, str1, Toast.LENGTH_LONG).show();

				// Results go back on the intent that started this dialog, with the bundle's keys
				// added to its extras.
				Intent iet = getIntent();

				Bundle bud = new Bundle();

				bud.putSerializable("TSearchData", m_search);

				bud.putInt("classInd", m_iClass);
				bud.putIntArray("getId", m_id);

				iet.putExtras(bud);

				setResult(1000, iet);

				finish();
			}

		}
	}

	/**
	 * Copies the widgets into m_search and returns false, after a toast, when the years are
	 * unusable. Fields are written as they are read, so a false return can leave m_search partly
	 * updated.
	 */
	private boolean GetInputSearch() {
		// Position 0 stores -1; position k stores k-1, which is the index into Global.DiName.
		if (SpnSheng.getSelectedItemPosition() == 0)
			m_search.sheng = -1;
		else
			m_search.sheng = (short) (SpnSheng.getSelectedItemPosition() - 1);

		// When the sex spinner is off, only Bsex is cleared and sex keeps its old value.
		if (SpnSex.getSelectedItemPosition() == 0)
			m_search.Bsex = false;
		else {
			m_search.Bsex = true;
			m_search.sex = (SpnSex.getSelectedItemPosition() == 1);
		}

		short y1, y2;

		// A date filter needs both year fields filled; if either one is blank, the filter is
		// turned off without a message.
		if (EdtStart.getText().toString().trim().length() == 0
				|| EdtEnd.getText().toString().trim().length() == 0) {
			m_search.Bdate = false;
		} else {
			m_search.Bdate = true;

			try {
				y1 = (short) Integer.parseInt(EdtStart.getText().toString().trim(),
						10);
				y2 = (short) Integer.parseInt(EdtEnd.getText().toString().trim(), 10);
			} catch (NumberFormatException e) {
				y1 = y2 = 0;	// not a year: refused by the range check below
			}

			// For example, a start of 1990 and an end of 2000 pass both checks, while 2000 then
			// 1990 fails the order check.
			if (y1 < 1800 || y1 > 2100 || y2 < 1800 || y2 > 2100) {
				Toast.makeText(this, "年份必须在1800到2100年之间", Toast.LENGTH_LONG)
						.show();
				return false;
			}
			if (y1 > y2) {
				Toast.makeText(this, "结束年必须大于或等于起始年",
						Toast.LENGTH_LONG).show();
				return false;
			}

			if (y1 < 0)
				y1++;
			if (y2 < 0)
				y2++;

			m_search.y1 = y1;
			m_search.y2 = y2;
		}

		String stmp = EdtName.getText().toString().trim();

		// A non-empty name sets Iname to 2 or 1 from ChkName. The first six chars are zeroed
		// before copying, so a shorter name leaves zeros after it.
		if (stmp.length() != 0) {
			if (ChkName.isChecked())
				m_search.Iname = 2;
			else
				m_search.Iname = 1;

			for (int i = 0; i < 6; i++)
				m_search.name[i] = 0;
			stmp.getChars(0, stmp.length(), m_search.name, 0);
		} else {
			m_search.Iname = 0;
		}

		if (SpnClass.getSelectedItemPosition() == 0)
			m_search.Icname = 0;
		else {
			// The spinner's text, not its position, goes into cname, and seven chars are zeroed
			// first.
			String stmp1 = (String) SpnClass.getItemAtPosition(SpnClass
					.getSelectedItemPosition());
			if (ChkClass.isChecked())
				m_search.Icname = 2;
			else
				m_search.Icname = 1;

			for (int i = 0; i < 7; i++)
				m_search.cname[i] = 0;
			stmp1.getChars(0, stmp1.length(), m_search.cname, 0);
		}

		m_iClass = SpnClass.getSelectedItemPosition();

		m_search.Ievent = 0;

		return true;
	}
	
    /**
     * Sizes the labels, fields, checkboxes and buttons to the saved "uisize". The value 5 is how
     * SetDlg stores its default entry, so it leaves the layout's sizes alone.
     */
    private void UiSetTextSize()
    {
    	SharedPreferences set = getSharedPreferences("xa_qimen", Context.MODE_PRIVATE);
    	int siz = set.getInt("uisize", 5);
    	
    	if (siz != 5) {
    		TextView TxtVw1 = (TextView)findViewById(R.id.TextViewSex);
    		TextView TxtVw2 = (TextView)findViewById(R.id.TextViewSheng);
    		TextView TxtVw5 = (TextView)findViewById(R.id.TextViewStartY);
    		TextView TxtVw6 = (TextView)findViewById(R.id.TextViewToY);
    		TextView TxtVw7 = (TextView)findViewById(R.id.TextViewClass2);
    		TextView TxtVw8 = (TextView)findViewById(R.id.TextViewName2);
    		
    		TxtVw1.setTextSize(siz);
    		TxtVw2.setTextSize(siz);
    		TxtVw5.setTextSize(siz);
    		TxtVw6.setTextSize(siz);
    		TxtVw7.setTextSize(siz);
    		TxtVw8.setTextSize(siz);

    		this.EdtStart.setTextSize(siz);
    		this.EdtEnd.setTextSize(siz);
    		this.EdtName.setTextSize(siz);
    		this.ChkClass.setTextSize(siz);
    		this.ChkName.setTextSize(siz);
    		this.BtoAll.setTextSize(siz);
    		this.BtoSearch.setTextSize(siz);
    		this.BtoClose.setTextSize(siz);
    	}
    }

}
