/*
 * Shows analysis text for the chart held in main.m_qiMen. A spinner offers one combined entry and
 * one entry per outer palace, and each selection, or the show button, loads the matching text into
 * the text view. The starting entry comes from the "selItem" intent extra, and the last shown
 * entry goes back the same way on close, so the caller can reopen at it. The copy button puts the
 * shown text on the clipboard.
 */
package My.MelteNex.QiMen;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

public class ShowDecDlg extends Activity implements OnClickListener {
	private Button BtoShow;
	private Button BtoClose;
	private Button BtoCopy;
	private Spinner SpnSel;
	private TextView TxtShow;

	/**
	 * Spinner position of the shown text; rewritten on every ShowDecText call.
	 */
	private int m_selItem;
    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.showdec);

        Intent iet=getIntent();
    	m_selItem = iet.getIntExtra("selItem", 0);

    	SpnSel = (Spinner)findViewById(R.id.SpnClassDec);
    	BtoShow = (Button)findViewById(R.id.BtoDec);
    	BtoClose = (Button)findViewById(R.id.BtoCloseDec);
    	BtoCopy = (Button)findViewById(R.id.BtoCopyTxt);
    	TxtShow = (TextView)findViewById(R.id.TxtDec);

    	BtoShow.setOnClickListener(this);
    	BtoClose.setOnClickListener(this);
    	BtoCopy.setOnClickListener(this);

    	// Index 0 holds the ninth palace so that i%9 below maps 9 to 0; the centre entry at index
    	// 5 is skipped by the loop.
    	String[] chGong={"离九宫", "坎一宫", "坤二宫", "震三宫", "巽四宫", "中", "乾六宫", "兑七宫", "艮八宫" };
	   	ArrayAdapter<String> ad=new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item);
	   	ad.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    	ad.add("综合分析");
    	for(int i=1; i<=9; i++){
    		if(i==5)
    			continue;
    		String stmp = String.format("【%s】", chGong[i%9]);
    		ad.add(stmp);
    	}
    	SpnSel.setAdapter(ad);
    	// A missing extra gives 0, the combined entry; the text is then loaded directly, before
    	// the listener is attached.
    	SpnSel.setSelection(m_selItem);

        TxtShow.setText("");
        UiSetTextSize();
        ShowDecText();

    	SpnSel.setOnItemSelectedListener(new OnItemSelectedListener(){
	  		public void onItemSelected(AdapterView<?> parent, View view,int position, long id) {
	  			if(position>=0)
	  				ShowDecText();
	  		}
	  		public void onNothingSelected(AdapterView<?> parent) {
	  		}
    	});
    }

    //Button控件触发事件的方法
    public void onClick(View v) {
    	if(v==BtoClose){
    		Intent iet=getIntent();
    		// Reuses the launching intent to return the current position, which the caller can
    		// pass back in as selItem.
    		iet.putExtra("selItem", m_selItem);
  	      	this.setResult(main.Ret_AutoDec, iet);
  	      	finish();
    	}

    	if(v==BtoShow){
    		ShowDecText();
    	}
    	
    	if(v==BtoCopy){
			ClipboardManager cmb = (ClipboardManager)getSystemService(CLIPBOARD_SERVICE);
			cmb.setText(TxtShow.getText().toString());
            Toast.makeText(this, "复制完成！", Toast.LENGTH_LONG).show();
    	}
    }

    private void ShowDecText(){
    	String strInfo;
    	int sel;
    	
    	m_selItem = SpnSel.getSelectedItemPosition();
    	sel = m_selItem;
    	switch(m_selItem){
    	case 0:
    		strInfo=main.m_qiMen.GetPanDec();
    		break;

    	default:
    		// the centre palace is not listed, so later entries shift by one
    		if(sel>=5)
    			sel++;
			// Example: position 3 asks for palace 3, while position 5 becomes 6 and position 8
			// becomes 9, so palace 5 is never requested.
			strInfo=main.m_qiMen.JieBaGong(sel);
			break;
    	}

    	TxtShow.setText(strInfo);
    }
    private void UiSetTextSize(){
		int size;
    	SharedPreferences settings=this.getSharedPreferences("xa_qimen", MODE_PRIVATE);
    	
		// 5 is the default and means keep the layout's sizes; any other value is applied to both
		// buttons and the text in scaled-pixel units.
		size = settings.getInt("uisize", 5);
		if(size!=5){
	    	BtoShow.setTextSize(size);
	    	TxtShow.setTextSize(size);
	    	BtoClose.setTextSize(size);
	    	BtoCopy.setTextSize(size);
		}
    }
}
