/*
 * Holds up to 30 short entries, with a count and score starting at zero.
 */
package My.MelteNex.QiMen;

class TGongInfo{
	short[] ge=new short[30];
	short geCount=0;
	short score=0;

	public TGongInfo(){
	}
}
