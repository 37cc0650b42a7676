package My.MelteNex.QiMen;

/**
 * Plain settings holder. iLeft is a short and jiugong, baojian and dishen are booleans; the rest are bytes.
 */
class TQiMenSet{
		byte pan;			//排局形式
		byte ju;			//局数
		byte shen;			//旬首
		short iLeft;			//起始柱干支
		byte iDate;
		boolean jiugong;
		boolean baojian;
		boolean dishen;
		byte tianyi;     	//天乙贵人
		byte keJia;
		byte anGan;
		byte selYue;
	};
