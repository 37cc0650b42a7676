package My.MelteNex.QiMen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.provider.Settings;
import android.widget.EditText;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** Registration and the unregistered start. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RegTest {
	private static final String UNREG = "玄奥奇门遁甲2.5未注册！";

	@Before
	public void androidId() {
		Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
				Settings.Secure.ANDROID_ID, "5a3f9c2e7b1d4860");
	}

	private SoftRegDlg openReg(main a) {
		shadowOf(a).clickMenuItem(7);
		return Driver.next(a, SoftRegDlg.class);
	}

	@Test
	public void wrongCodeLeavesAppUnregistered() {
		main a = Driver.start();
		assertEquals(UNREG, a.getTitle().toString());
		SoftRegDlg dlg = openReg(a);
		assertEquals("5A3F9C2E7B1D4860", ((EditText) dlg.findViewById(R.id.EdtSerNum)).getText().toString());
		((EditText) dlg.findViewById(R.id.EdtRegNum)).setText("123456789012345");
		Driver.click(dlg, R.id.BtoRegOk);
		assertEquals(104, shadowOf(dlg).getResultCode());
		Driver.back(a, dlg);
		assertFalse(main.m_regFlag);
		assertEquals(UNREG, a.getTitle().toString());
		assertFalse(new File(a.getFilesDir(), "reg.dat").exists());
		Driver.cast(a, 0, 0, 0, 2020, 5, 6, 10, 0);
		assertEquals(1999, main.m_qmin.date[0]);
	}

	@Test
	public void codeMustBeFifteenDigits() {
		main a = Driver.start();
		SoftRegDlg dlg = openReg(a);
		EditText reg = dlg.findViewById(R.id.EdtRegNum);
		reg.setText("12345678901234");
		Driver.click(dlg, R.id.BtoRegOk);
		assertEquals("请输入注册号。", Driver.toast());
		reg.setText("12345678901234a");
		Driver.click(dlg, R.id.BtoRegOk);
		assertEquals("请输入数字。", Driver.toast());
		assertFalse(dlg.isFinishing());
	}

	@Test
	public void storedWrongCodeRefusedAtStart() throws Exception {
		File f = new File(RuntimeEnvironment.getApplication().getFilesDir(), "reg.dat");
		try (FileOutputStream out = new FileOutputStream(f)) {
			out.write("987654321098765".getBytes());
		}
		main a = Driver.start();
		assertEquals("987654321098765", main.m_chkSoft.Fregcode);
		assertFalse(main.m_chkSoft.ChkNumA() && main.m_chkSoft.ChkNumB() && main.m_chkSoft.ChkNumC());
		assertEquals(UNREG, a.getTitle().toString());
	}
}
