/*
 * Edits the app settings kept in the "xa_qimen" SharedPreferences. onCreate fills each spinner
 * with fixed choices and then selects the stored value. onClick's BtoSet path reads the widgets
 * back, validates the password and menu height, and commits everything at once; BtoCancel finishes
 * without writing. Most spinners are saved as their raw position, so each adapter's entry order is
 * part of the saved format.
 */
package My.MelteNex.QiMen;

import android.app.Activity;
import android.content.Context;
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

public class SetDlg extends Activity implements OnClickListener {

	private Spinner SpnKeJia;
	private Spinner SpnSelYue;

	private Spinner SpnTianYi;
	private Spinner SpnAnGan;

	private Button BtoCancel;
	private Button BtoSet;

	private Spinner SpnShen;
	private Spinner SpnDate;
	private Spinner SpnStore;

	private Spinner SpnFontSize;

	private CheckBox ChkPassWord;

	private CheckBox ChkDiShen;

	private EditText EdtPassWord;

	private Spinner SpnUiFontSize;
	
	private EditText EdtMenuHei;
	
	private TextView TxtMenuHei;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.set);

		SpnKeJia = (Spinner) findViewById(R.id.SpnKeJia);
		SpnSelYue = (Spinner) findViewById(R.id.SpnSelYue);

		SpnTianYi = (Spinner) findViewById(R.id.SpnTianQy);
		SpnAnGan = (Spinner) findViewById(R.id.SpnAnGan);

		SpnShen = (Spinner) findViewById(R.id.SpnShen);

		SpnDate = (Spinner) findViewById(R.id.SpnSelDate);
		SpnStore = (Spinner) findViewById(R.id.SpnStore);

		EdtPassWord = (EditText) findViewById(R.id.EdtPassWord);

		ChkPassWord = (CheckBox) findViewById(R.id.ChkPassWord);

		ChkDiShen = (CheckBox) findViewById(R.id.ChkDiShen);

		BtoSet = (Button) findViewById(R.id.BtoSet);
		BtoCancel = (Button) findViewById(R.id.BtoCancel);

		BtoSet.setOnClickListener(this);
		BtoCancel.setOnClickListener(this);

		// Each adapter's entry order defines the int stored under its key, so reordering entries
		// changes what existing saved values mean.
		ArrayAdapter<String> aKeJia = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item);
		aKeJia.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		aKeJia.add("张氏分家");
		aKeJia.add("拆补刻家");

		SpnKeJia.setAdapter(aKeJia);

		ArrayAdapter<String> aSelYue = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item);
		aSelYue.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		aSelYue.add("以农历分");
		aSelYue.add("以节气分");

		SpnSelYue.setAdapter(aSelYue);

		ArrayAdapter<String> aTian = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item);
		aTian.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		aTian.add("以大直符为准");
		aTian.add("以天心星为准");

		SpnTianYi.setAdapter(aTian);

		ArrayAdapter<String> aShen = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item);
		aShen.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		aShen.add("白虎-玄武");
		aShen.add("勾陈-朱雀");

		SpnShen.setAdapter(aShen);

		ArrayAdapter<String> aAnGan = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item);
		aAnGan.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		aAnGan.add("不用暗干");
		aAnGan.add("转盘法");
		aAnGan.add("飞宫法");

		SpnAnGan.setAdapter(aAnGan);

		ArrayAdapter<String> aDate = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item);
		aDate.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		aDate.add("使用北京时间");
		aDate.add("使用真太阳时");
		aDate.add("使用地方时");

		SpnDate.setAdapter(aDate);

		ArrayAdapter<String> adStore = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item);
		adStore.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		adStore.add("储存卡");
		adStore.add("手机内");

		SpnStore.setAdapter(adStore);

		SpnFontSize = (Spinner) findViewById(R.id.SpnFontSize);

		ArrayAdapter<String> adFontSize = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item);
		adFontSize.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		// Positions 0 to 94 map to sizes 6 to 100, so a size is the position plus 6.
		for (int i = 6; i <= 100; i++)
			adFontSize.add(String.format("%d号", i));

		SpnFontSize.setAdapter(adFontSize);
		
		SpnUiFontSize = (Spinner)findViewById(R.id.SpnUiFontSize);
		
		ArrayAdapter<String> adUiSize = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item);
		adUiSize.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		
		// The extra first entry shifts this list by one: position 0 is stored as 5, which
		// UiSetTextSize skips, and position 1 is size 6.
		adUiSize.add("默认");
		for (int i = 6; i <= 100; i++)
			adUiSize.add(String.format("%d号", i));
		
		SpnUiFontSize.setAdapter(adUiSize);
		
		SharedPreferences set = getSharedPreferences("xa_qimen", Context.MODE_PRIVATE);

		// Undoes the stored offsets: a uisize of 5 selects position 0, and a fontsize of 40
		// selects position 34.
		SpnUiFontSize.setSelection(set.getInt("uisize", 5) - 5);
		SpnFontSize.setSelection(set.getInt("fontsize", 40) - 6);
		SpnShen.setSelection(set.getInt("shen", 0));
		SpnTianYi.setSelection(set.getInt("tianyi", 0));
		SpnKeJia.setSelection(set.getInt("kejia", 0));
		SpnSelYue.setSelection(set.getInt("selyue", 0));
		SpnAnGan.setSelection(set.getInt("angan", 0));
		SpnDate.setSelection(set.getInt("idate", 0));

		SpnStore.setSelection(set.getInt("istore", 0));

		ChkDiShen.setChecked(set.getBoolean("dishen", false));

		ChkPassWord.setChecked(set.getBoolean("bpass", false));

		// The password field is filled only when the password option is on; otherwise it starts
		// empty.
		if (ChkPassWord.isChecked()) {
			String pass = set.getString("chpass", "123456");
			EdtPassWord.setText(pass);
		} else
			EdtPassWord.setText("");
		
		EdtMenuHei = (EditText)findViewById(R.id.EdtMenuHei);
		TxtMenuHei = (TextView)findViewById(R.id.TextViewMenuHei);
		
		// Menu height defaults to 80 when it was never saved.
		EdtMenuHei.setText(String.format("%d", set.getInt("menuHei", 80)));
		
		UiSetTextSize();

	}

	@Override
	public void onClick(View v) {
		if (v == BtoCancel)
			finish();

		if (v == BtoSet) {
			SharedPreferences set = getSharedPreferences("xa_qimen", Context.MODE_PRIVATE);
			// Values are staged on the editor and written only by the commit at the end, so every
			// early return below discards the whole batch, including values already put.
			SharedPreferences.Editor editor = set.edit();

			// For example, position 0 saves 5 (the default) and position 3 saves 8.
			editor.putInt("uisize", SpnUiFontSize.getSelectedItemPosition() + 5);
			
			editor.putInt("fontsize", SpnFontSize.getSelectedItemPosition() + 6);
			editor.putInt("shen", SpnShen.getSelectedItemPosition());
			editor.putInt("tianyi", SpnTianYi.getSelectedItemPosition());
			editor.putInt("kejia", SpnKeJia.getSelectedItemPosition());
			editor.putInt("selyue", SpnSelYue.getSelectedItemPosition());
			editor.putInt("angan", SpnAnGan.getSelectedItemPosition());
			editor.putInt("idate", SpnDate.getSelectedItemPosition());

			editor.putInt("istore", SpnStore.getSelectedItemPosition());

			editor.putBoolean("dishen", ChkDiShen.isChecked());

			editor.putBoolean("bpass", ChkPassWord.isChecked());

			// With the password option on, a blank password blocks saving; with it off, the old
			// "chpass" value stays stored.
			if (ChkPassWord.isChecked()) {
				String pass = EdtPassWord.getText().toString().trim();

				if (pass.length() < 1) {
					Toast.makeText(this, "请输入启动密码！", Toast.LENGTH_LONG).show();
					return;
				}

				editor.putString("chpass", pass);
			}
			
			// Menu height must be a number from 30 to 400; for example, 25 or 500 is rejected with
			// a toast and 120 is saved.
			String ss = EdtMenuHei.getText().toString().trim();
			
			if (ss.length() < 1) {
				Toast.makeText(this, "导航栏高度，数字在 30-400之间！！", Toast.LENGTH_LONG).show();
				return;
			}
			
			int hei = Integer.parseInt(ss);
			if (hei < 30 || hei > 400) {
				Toast.makeText(this, "导航栏高度，数字在 30-400之间！！", Toast.LENGTH_LONG).show();
				return;
			}
			
			editor.putInt("menuHei", hei);
			// The in-memory Global.MyMenuHei changes before the preference is committed.
			Global.MyMenuHei = hei;
			
			editor.commit();
			finish();
		}

	}

    /**
     * Applies the saved UI size to this dialog's labels and controls, and the value 5 leaves the
     * layout sizes as they are. Because it reads the stored value in onCreate, a newly saved size
     * shows the next time a dialog opens.
     */
    private void UiSetTextSize()
    {
    	SharedPreferences set = getSharedPreferences("xa_qimen", Context.MODE_PRIVATE);
    	int siz = set.getInt("uisize", 5);
    	
    	if (siz != 5) {

    		TextView TxtVw0 = (TextView)findViewById(R.id.TextViewPanFont);
    		TextView TxtVw00 = (TextView)findViewById(R.id.TextViewUiFont);
    		
    		TextView TxtVw1 = (TextView)findViewById(R.id.TextViewSave);
    		TextView TxtVw2 = (TextView)findViewById(R.id.TextViewKe);
    		TextView TxtVw3 = (TextView)findViewById(R.id.TextViewYinYue);
    		TextView TxtVw4 = (TextView)findViewById(R.id.TextViewShiKeTian);
    		TextView TxtVw5 = (TextView)findViewById(R.id.TextViewShen);
    		TextView TxtVw6 = (TextView)findViewById(R.id.TextViewShiKeAn);
 
    		TxtVw0.setTextSize(siz);
    		TxtVw00.setTextSize(siz);
    		
    		TxtVw1.setTextSize(siz);
    		TxtVw2.setTextSize(siz);
    		TxtVw3.setTextSize(siz);
    		TxtVw4.setTextSize(siz);
    		TxtVw5.setTextSize(siz);
    		TxtVw6.setTextSize(siz);

    		this.ChkPassWord.setTextSize(siz);
    		this.EdtPassWord.setTextSize(siz);
    		this.BtoSet.setTextSize(siz);
    		this.BtoCancel.setTextSize(siz);
    		
    		this.ChkDiShen.setTextSize(siz);
    		this.EdtMenuHei.setTextSize(siz);
    		this.TxtMenuHei.setTextSize(siz);
    	}
    }
}
