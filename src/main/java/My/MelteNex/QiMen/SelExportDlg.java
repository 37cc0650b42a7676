/*
 * Lets the user pick export types, packed into the shared bit mask main.m_iExport: bit 0 is text
 * and bit 1 is picture. onCreate unpacks the mask into the two checkboxes, and OK packs them back
 * and finishes with main.Ret_Sel_Export.
 */
package My.MelteNex.QiMen;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.Toast;

public class SelExportDlg extends Activity implements OnClickListener {
	private Button BtoOk;
	private Button BtoCancel;

	private CheckBox ChkTxt;
	private CheckBox ChkPic;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		setContentView(R.layout.selexport);

		ChkTxt = (CheckBox) findViewById(R.id.checkTxt);
		ChkPic = (CheckBox) findViewById(R.id.checkPic);

		BtoOk = (Button) findViewById(R.id.buttonOkExport);
		BtoCancel = (Button) findViewById(R.id.buttonCancelExport);

		BtoOk.setOnClickListener(this);
		BtoCancel.setOnClickListener(this);

		// For example, an m_iExport of 3 checks both boxes, while 2 checks only ChkPic.
		ChkTxt.setChecked((main.m_iExport & 1) == 1);
		ChkPic.setChecked(((main.m_iExport >> 1) & 1) == 1);

		UiSetTextSize();
	}

	@Override
	public void onClick(View v) {
		if (v == BtoCancel)
			finish();

		if (v == BtoOk) {
			int txt = 0;
			int pic = 0;

			if (ChkTxt.isChecked())
				txt = 1;
			if (ChkPic.isChecked())
				pic = 1;

			// Text only gives 1, picture only gives 2, and both give 3.
			int iExport = txt | (pic << 1);

			// An empty selection keeps the dialog open and m_iExport as it was.
			if (iExport == 0) {
				Toast.makeText(this, "没有选择导出类型！", Toast.LENGTH_LONG).show();
				return;
			}
			main.m_iExport = iExport;

			BtoOk.setEnabled(false);
			
			setResult(main.Ret_Sel_Export);
			finish();
			
			BtoOk.setEnabled(true);
		}
	}
	
    /**
     * Follows the same "uisize" rule as the other dialogs: a value of 5 leaves the layout's sizes
     * unchanged.
     */
    private void UiSetTextSize()
    {
    	SharedPreferences set = getSharedPreferences("xa_qimen", Context.MODE_PRIVATE);
    	int siz = set.getInt("uisize", 5);
    	
    	if (siz != 5) {
    		this.ChkTxt.setTextSize(siz);
    		this.ChkPic.setTextSize(siz);
    		this.BtoOk.setTextSize(siz);
    		this.BtoCancel.setTextSize(siz);
    	}
    }
}
