/*
 * Plain holder with no methods; its char and short arrays are allocated at fixed lengths, for
 * example 6 for name and 501 for tagText.
 */
package My.MelteNex.QiMen;

class TDataStruct{
	int ind;
	char[] name = new char[6];
	char[] className = new char[7];
	short[] date = new short[5];
	boolean sex;
	char[] tagText = new char[501];
	byte del;
	
	int tagL1;
	int tagL2;
	char[] tagCh1 = new char[10];
	char[] tagCh2 = new char[10];
	
	boolean nlorgl;
	boolean nlrun;
	
	short sheng;
	short shi;
	short shiqu;
	float jingdu;
	float weidu;
	
	char[] event = new char[21];
	char[] diname = new char[21];
}
