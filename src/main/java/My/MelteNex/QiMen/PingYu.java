/*
 * Edits one remark text kept in the private file PingYu.txt and loaded when the screen opens.
 * Saving writes the text, cut to 500 chars, back to that file. When mingId holds a record id, it
 * also writes the text into that record's tagText through main.m_openData. The screen then closes.
 */
package My.MelteNex.QiMen;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Arrays;

/**
 * 评语：编辑PingYu.txt中当前盘的评语；从事例打开的盘（mingId>=0）同时写回该事例。
 */
public class PingYu extends Activity implements OnClickListener {
	private Button BtoSave;
	private EditText EdtPingYu;
	private int m_mingId;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pingyu);
		
		BtoSave=(Button)findViewById(R.id.BtoSave);
		EdtPingYu=(EditText)findViewById(R.id.EdtPingYu);
		BtoSave.setOnClickListener(this);
		m_mingId=getIntent().getIntExtra("mingId", -1);
		
		try {
			FileInputStream inStream=openFileInput("PingYu.txt");
			// available() sizes the buffer from the local file; a missing file falls into the
			// catch and leaves the box empty.
			byte[] buf=new byte[inStream.available()];
			inStream.read(buf);
			inStream.close();
			EdtPingYu.setText(new String(buf));
		} catch (Exception e) {
		}
		
		SharedPreferences set=getSharedPreferences("xa_qimen", MODE_PRIVATE);
		int siz=set.getInt("uisize", 5);
		if(siz!=5)
		{
			BtoSave.setTextSize(siz);
			EdtPingYu.setTextSize(siz);
		}
	}
	
	@Override
	public void onClick(View v) {
		if(v==BtoSave)
		{
			String stmp=EdtPingYu.getText().toString();
			// tagText有501个字符，评语最多取500个
			if(stmp.length()>500) stmp=stmp.substring(0, 500);
			try {
				FileOutputStream outStream=openFileOutput("PingYu.txt", Activity.MODE_PRIVATE);
				outStream.write(stmp.getBytes());
				outStream.close();
			} catch (Exception e) {
			}
			
			if(m_mingId>=0)	//写回所打开的事例
			{
				TDataStruct d=new TDataStruct();
				if(main.m_openData.ReadData(m_mingId, d))
				{
					// Zeroing first clears a longer earlier remark, since getChars overwrites only
					// the new text's length.
					Arrays.fill(d.tagText, (char)0);
					stmp.getChars(0, stmp.length(), d.tagText, 0);
					main.m_openData.WriteData(m_mingId, d);
				}
			}
			finish();
		}
	}
}
