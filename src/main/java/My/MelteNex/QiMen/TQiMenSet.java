package My.MelteNex.QiMen;

/**
 * Plain settings holder. Every field except iLeft is a byte.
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
