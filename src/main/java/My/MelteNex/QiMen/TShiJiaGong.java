/*
 * Plain holder of three two-element byte arrays and seven byte fields.
 */
package My.MelteNex.QiMen;

class TShiJiaGong{
	byte[] kongWang=new byte[2];
	byte[] ma=new byte[2];
	byte[] anGan=new byte[2];
	
	byte tianShen;
	byte tianXing;
	byte diShen;
	byte diXing;
	byte diYi;
	byte ren;
	byte tianYi;
}
