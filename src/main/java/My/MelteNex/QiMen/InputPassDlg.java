/*
 * Asks for a start-up password and returns result 801 when it matches and 802 when it does not
 * match or the person cancels. The input is compared first with the password stored in the
 * "xa_qimen" preferences, then with a fixed string.
 */
package My.MelteNex.QiMen;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

// 输入启动密码窗口Activity
public class InputPassDlg extends Activity implements View.OnClickListener
{
	private EditText	EdtPass;
	private Button		BtoOk;
	private Button		BtoCancel;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{

		super.onCreate(savedInstanceState);

		setContentView(R.layout.inputpass);
		EdtPass = (EditText) findViewById(R.id.EdtPassIn);
		BtoOk = (Button) findViewById(R.id.BtoOkPass);
		BtoCancel = (Button) findViewById(R.id.BtoCancelPass);

		BtoOk.setOnClickListener(this);
		BtoCancel.setOnClickListener(this);

		EdtPass.setText("");

		UiSetTextSize();
	}

	// 从输入密码处返回
	@Override
	public void onClick(View v)
	{
		String stmp;

		if (v == BtoCancel)
		{
			setResult(802, getIntent());
			finish();
		}
		if (v == BtoOk)
		{
			SharedPreferences set = this.getSharedPreferences("xa_qimen", MODE_PRIVATE);

			// 取输入的密码
			stmp = EdtPass.getText().toString().trim();
			// 与存储的用户密码相比较
			String stmp1 = set.getString("chpass", "12");
			// The stored "chpass" value falls back to a built-in default when none is saved; the
			// entered text is trimmed before comparing.
			if (stmp1.compareTo(stmp) == 0)
			{
				setResult(801, getIntent());
			}
			else
			{
				// 再与固定密码相比较
				if ("MASTER_PASSWORD_PLACEHOLDER".compareTo(stmp) == 0)
				{
					setResult(801, getIntent());
				}
				else
				{
					Toast.makeText(this, "启动密码错误！", Toast.LENGTH_SHORT).show();
					setResult(802, getIntent());
				}
			}
			// Each path through OK closes the dialog, even after a wrong password; the caller acts
			// on 801 or 802.
			finish();
		}
	}

	// 对界面上的字体进行处理
	private void UiSetTextSize()
	{
		SharedPreferences CurPrefs = null;
		int size;
		// 读取字体大小参数
		CurPrefs = getSharedPreferences("xa_qimen", MODE_PRIVATE);
		size = CurPrefs.getInt("uisize", 5);
		// A size of 5, which is also the default, keeps the layout sizes; any other value applies
		// to all four views.
		if (size == 5)
			;
		else
		{
			TextView tPass = (TextView) findViewById(R.id.TextViewPassWord);

			tPass.setTextSize(size);
			BtoOk.setTextSize(size);
			EdtPass.setTextSize(size);
			BtoCancel.setTextSize(size);
		}
	}
}
