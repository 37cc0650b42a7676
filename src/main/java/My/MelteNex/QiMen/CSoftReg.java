/*
 * Holds a serial made from the device's Android id and a registration code read from a file, and
 * checks that code against the serial. ChkNumA needs exactly 15 digits and a SHA-256 digest of
 * "A", the serial and the code that starts with a zero byte. ChkNumB and ChkNumC also pass ChkNumA
 * and then test their own tag. Create must run before WriteRegCode, because it sets the file path.
 */
package My.MelteNex.QiMen;

import android.content.Context;
import android.provider.Settings;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.security.MessageDigest;

/**
 * 软件注册：系列号取自设备的 Android id；注册号为15位数字，三项校验都与系列号相关。
 */
public class CSoftReg {
	public String Fsoftsn;		//软件系列号
	public String Fregcode;		//注册号
	private String m_path;		//注册号文件

	public CSoftReg(Context context) {
		String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		// A null id gives an empty serial, and ChkDigest then fails for every code.
		Fsoftsn = id == null ? "" : id.trim().toUpperCase();
		Fregcode = "";
	}

	// 读取已保存的注册号
	public void Create(String path) {
		m_path = path;
		try {
			FileInputStream in = new FileInputStream(path);
			byte[] buf = new byte[64];
			// One read of at most 64 bytes; trimming removes a trailing newline or spaces, which
			// would otherwise break the 15-digit match.
			int n = in.read(buf);
			in.close();
			Fregcode = n > 0 ? new String(buf, 0, n).trim() : "";
		} catch (Exception e) {
			Fregcode = "";
		}
	}

	public boolean ChkNumA() {
		return Fregcode != null && Fregcode.matches("[0-9]{15}") && ChkDigest("A");
	}

	public boolean ChkNumB() {
		return ChkNumA() && ChkDigest("B");
	}

	public boolean ChkNumC() {
		return ChkNumA() && ChkDigest("C");
	}

	// 系列号与注册号的摘要首字节为0才算通过
	private boolean ChkDigest(String tag) {
		if (Fsoftsn.length() == 0)
			return false;
		try {
			MessageDigest md = MessageDigest.getInstance("SHA-256");
			byte[] d = md.digest((tag + ":" + Fsoftsn + ":" + Fregcode).getBytes("UTF-8"));
			return d[0] == 0;
		} catch (Exception e) {
			return false;
		}
	}

	public void WriteRegCode(String code) {
		Fregcode = code;
		try {
			FileOutputStream out = new FileOutputStream(m_path);
			out.write(code.getBytes());
			out.close();
		} catch (Exception e) {
		}
	}
}
