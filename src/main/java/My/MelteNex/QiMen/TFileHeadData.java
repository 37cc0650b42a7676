package My.MelteNex.QiMen;

/**
 * Plain holder. fcount and style are bytes, limited to -128..127.
 */
class  TFileHeadData{
	byte addFlag;
	byte style;				//记录类型
	byte fcount;			//字段数量
	int delnum;
	int rcount;				//记录数量
	int tag;	
}
