package My.MelteNex.QiMen;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The record file's search conditions and delete bookkeeping. */
public class MDataBaseTest {
	@Rule
	public TemporaryFolder dir = new TemporaryFolder();

	private MDataBase open() {
		MDataBase db = new MDataBase();
		db.Create(dir.getRoot().getPath() + "/", (byte) 4);
		return db;
	}

	private static void add(MDataBase db, String name, String cls, int sheng, int year, boolean sex) {
		TDataStruct d = new TDataStruct();
		name.getChars(0, name.length(), d.name, 0);
		cls.getChars(0, cls.length(), d.className, 0);
		d.sheng = (short) sheng;
		d.date[0] = (short) year;
		d.sex = sex;
		db.AddData(d);
	}

	private static int[] find(MDataBase db, TSearchData s) {
		int[] ids = new int[501];
		return Arrays.copyOf(ids, db.SearchData(s, ids));
	}

	private static TSearchData none() {
		TSearchData s = new TSearchData();
		s.ZeroData();
		s.sheng = -1;
		return s;
	}

	private static void key(char[] to, String v) {
		Arrays.fill(to, (char) 0);
		v.getChars(0, v.length(), to, 0);
	}

	@Test
	public void searchConditions() {
		MDataBase db = open();
		add(db, "张三", "财运", 1, 1990, true);
		add(db, "张三丰", "临时保存", 2, 2000, false);
		add(db, "李四", "财运", 1, 2010, false);
		TSearchData s = none();
		assertArrayEquals(new int[] { 0, 1, 2 }, find(db, s));
		s.sheng = 1;
		assertArrayEquals(new int[] { 0, 2 }, find(db, s));
		s = none();
		s.Bdate = true;
		s.y1 = 1990;
		s.y2 = 2000;
		assertArrayEquals(new int[] { 0, 1 }, find(db, s));
		s = none();
		key(s.name, "张三");
		s.Iname = 1;
		assertArrayEquals(new int[] { 0, 1 }, find(db, s));
		s.Iname = 2;
		assertArrayEquals(new int[] { 0 }, find(db, s));
		s = none();
		key(s.cname, "临时");
		s.Icname = 1;
		assertArrayEquals(new int[] { 1 }, find(db, s));
		s.Icname = 2;
		assertArrayEquals(new int[0], find(db, s));
		s = none();
		s.Bsex = true;
		s.sex = false;
		assertArrayEquals(new int[] { 1, 2 }, find(db, s));
	}

	@Test
	public void searchStopsAt500() {
		MDataBase db = open();
		for (int i = 0; i < 501; i++)
			add(db, "某人", "财运", 0, 1999, false);
		assertEquals(500, find(db, none()).length);
	}

	@Test
	public void deleteKeepsPlacesAndCounts() {
		MDataBase db = open();
		add(db, "甲", "财运", 0, 1999, false);
		add(db, "乙", "财运", 0, 1999, false);
		add(db, "丙", "财运", 0, 1999, false);
		db.DelData(1);
		assertFalse(db.DelData(1));
		db = open();
		assertEquals(2, db.GetRecordCount());
		assertArrayEquals(new int[] { 0, 2 }, find(db, none()));
		TDataStruct d = new TDataStruct();
		db.ReadData(2, d);
		assertEquals("丙", String.valueOf(d.name).trim());
		add(db, "丁", "财运", 0, 1999, false);
		assertArrayEquals(new int[] { 0, 2, 3 }, find(db, none()));
		db.DelAll();
		assertEquals(0, open().GetRecordCount());
		add(db, "戊", "财运", 0, 1999, false);
		assertArrayEquals(new int[] { 0 }, find(db, none()));
	}
}
