package My.MelteNex.QiMen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Start: main opens the chart screen, the record file and the export folder, and shows the unregistered state. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {
	@Test
	public void startsOnChartScreenWithRecordsOnCard() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		main a = Driver.start();
		assertTrue(Driver.board(a) instanceof QiMenPic);
		assertEquals("玄奥奇门遁甲2.5未注册！", a.getTitle().toString());
		assertEquals(a.getString(R.string.Id_StartInfo), Driver.toast());
		File card = Environment.getExternalStorageDirectory();
		assertTrue(new File(card, "xasoft/qimen.dat").isFile());
		assertTrue(new File(card, "MelteNex_Export").isDirectory());
	}

	@Test
	public void withoutCardRecordsGoToPrivateFiles() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		main a = Driver.start();
		assertTrue(new File(a.getFilesDir(), "qimen.dat").isFile());
		assertTrue(ShadowToast.showedToast("没有sd卡，无法导出断语、盘式！"));
	}
}
