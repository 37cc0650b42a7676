/*
 * Shows the help text bundled as the raw resource help, resized when the shared uisize setting
 * differs from 5, and closes on its single button.
 */
package My.MelteNex.QiMen;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.TextView;

import java.io.InputStream;

public class SoftHelpDlg extends Activity implements OnClickListener {
	private Button BtoClose;
	private TextView TxtHelp;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.softhelp);

    	BtoClose = (Button)findViewById(R.id.BtoHelpOk);
    	TxtHelp = (TextView)findViewById(R.id.TxtHelp);

    	BtoClose.setOnClickListener(this);

    	UiSetTextSize();
        
        ShowText(R.raw.help,TxtHelp);
    }

    //Button控件触发事件的方法
    public void onClick(View v) {
    	if(v==BtoClose){
    		finish();
    	}
    }

    /**
     * Reads the resource in one read into a zero-filled buffer of available() plus 10 bytes,
     * decodes it with the platform default charset and drops carriage returns so CRLF line ends
     * become LF. Any exception shows the fixed error text instead.
     */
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
		// Besides the close button and help text, five static labels in the layout are resized
		// too.
		if(size!=5){
			TextView t0=(TextView)findViewById(R.id.TextViewShow0);
			TextView t1=(TextView)findViewById(R.id.TextViewShow1);
			TextView t2=(TextView)findViewById(R.id.TextViewShow2);
			TextView t3=(TextView)findViewById(R.id.TextViewShow3);
			TextView t4=(TextView)findViewById(R.id.TextViewShow4);
			
			t0.setTextSize(size);
			t1.setTextSize(size);
			t2.setTextSize(size);
			t3.setTextSize(size);
			t4.setTextSize(size);
	    	BtoClose.setTextSize(size);
	    	TxtHelp.setTextSize(size);
		}
    }
}
