/*
 * Displays the text stored in main.m_hintInfo and closes when the return button is pressed;
 * nothing is sent back to the caller.
 */
package My.MelteNex.QiMen;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.TextView;

public class ShowHintDlg extends Activity implements OnClickListener {
	private Button BtoRet;
	private TextView TxtDec;

    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.showhint);

    	BtoRet = (Button)findViewById(R.id.BtoRetDec);
    	TxtDec = (TextView)findViewById(R.id.TxtShowDec);

    	BtoRet.setOnClickListener(this);

        UiSetTextSize();
        // The hint is read once at creation, so later changes to main.m_hintInfo do not show until
        // the dialog reopens.
        TxtDec.setText(main.m_hintInfo);
    }

    //Button控件触发事件的方法
    public void onClick(View v) {
    	if(v==BtoRet){
    		finish();
    	}
    }

    /**
     * Reads the shared uisize setting; only a value other than the default 5 overrides the button
     * and text sizes.
     */
    private void UiSetTextSize(){
		int size;
    	SharedPreferences settings=this.getSharedPreferences("xa_qimen", MODE_PRIVATE);
    	
		size = settings.getInt("uisize", 5);
		if(size!=5){
	    	BtoRet.setTextSize(size);
	    	TxtDec.setTextSize(size);
		}
    }
}
