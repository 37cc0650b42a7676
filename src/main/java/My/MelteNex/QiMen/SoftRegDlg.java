/*
 * Collects a 15-digit code entered against the serial shown from main.m_chkSoft. The "reg" intent
 * extra selects the mode: when true, both fields show fixed text and OK only closes; when false,
 * the entered code is validated, passed through three checks in turn and saved if all pass. The
 * outcome returns as result 104 with an updated "reg" extra, while closing returns result 0 with
 * no data.
 */
package My.MelteNex.QiMen;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import java.io.InputStream;

public class SoftRegDlg extends Activity implements OnClickListener {
	private Button BtoOk;
	private Button BtoClose;
	private EditText EdtSer; 
	private EditText EdtReg; 
	private TextView TxtSoftReg;
	
	private boolean m_bFlag;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.softreg);

        Intent iet=getIntent();
        m_bFlag=iet.getBooleanExtra("reg", false);

    	BtoOk = (Button)findViewById(R.id.BtoRegOk);
    	BtoClose = (Button)findViewById(R.id.BtoRegClose);
    	EdtSer = (EditText)findViewById(R.id.EdtSerNum);
    	EdtReg = (EditText)findViewById(R.id.EdtRegNum);

    	BtoOk.setOnClickListener(this);
    	BtoClose.setOnClickListener(this);

    	if(m_bFlag){
    		EdtSer.setText("已注册");
    		EdtReg.setText("已注册");
    	}else{
    		EdtSer.setText(main.m_chkSoft.Fsoftsn);
    		EdtReg.setText("");
    	}
    	
    	// Must be looked up before UiSetTextSize, which resizes this view.
    	TxtSoftReg = (TextView)findViewById(R.id.TxtSoftReg);
    	ShowText(R.raw.softreg,TxtSoftReg);
    	UiSetTextSize();
    }

    //Button控件触发事件的方法
    public void onClick(View v) {
    	String stmp;
    	if(v==BtoClose){
        	this.setResult(0);
    		finish();
    	}
    	
    	if(v==BtoOk){
    		if(m_bFlag){
            	this.setResult(0);
        		finish();
    		}else{
        		stmp=EdtReg.getText().toString().trim();
        		// Surrounding spaces are trimmed first, so a 15-digit code padded with blanks
        		// still passes; any other length shows a toast and keeps the dialog open.
        		if(stmp.length()!=15){
                    Toast.makeText(this, "请输入注册号。", Toast.LENGTH_LONG).show();
                    return;
        		}
        		// Only ASCII 0 to 9 count as digits here.
        		for(int i=0; i<15; i++)
        			if(stmp.charAt(i)<'0' || stmp.charAt(i)>'9'){
        				Toast.makeText(this, "请输入数字。", Toast.LENGTH_LONG).show();
        				return;
        			}
        		
        		// The checks take no arguments, so the code is stored in Fregcode first; ChkNumB
        		// runs only after ChkNumA passes, and ChkNumC only after both.
        		main.m_chkSoft.Fregcode = stmp;
        		if(main.m_chkSoft.ChkNumA()){
        			if(main.m_chkSoft.ChkNumB())
        				if(main.m_chkSoft.ChkNumC()){
        					main.m_chkSoft.WriteRegCode(stmp);
        					m_bFlag=true;
        				}
        		}
        		
        		// Result 104 is sent whether or not the checks passed; the caller reads the
        		// outcome from the reg extra.
        		Intent iet=getIntent();
        		iet.putExtra("reg", m_bFlag);
      	      	this.setResult(104, iet);
      	      	finish();
    		}
    	}
    }
    private void ShowText(int iVal,TextView view){
    	String stmp;
    	try (InputStream in = getResources().openRawResource(iVal)) {
		    int i=in.available()+10;

		    byte[] buf = new byte[i];

		    for(i--; i>=0; i--)
		    	buf[i] = 0;
		 	in.read(buf);
		    
		    stmp = new String(buf).replace("\r", "");
		    
		    view.setText(stmp);
		} catch (Exception e) {
			view.setText("文件丢失，无法读取！");
		}
    }
    
    private void UiSetTextSize(){
		int size;
    	SharedPreferences settings=this.getSharedPreferences("xa_qimen", MODE_PRIVATE);
    	
		size = settings.getInt("uisize", 5);
		if(size!=5){
			TextView tXi=(TextView)findViewById(R.id.TextViewXiLieHao);
			TextView tZhu=(TextView)findViewById(R.id.TextViewZhuCeHao);
			
			tXi.setTextSize(size);
			tZhu.setTextSize(size);
			
			TxtSoftReg.setTextSize(size);
	    	BtoOk.setTextSize(size);
	    	BtoClose.setTextSize(size);
	    	EdtSer.setTextSize(size);
	    	EdtReg.setTextSize(size);
		}
    }
}
