/*
 * Serializable input holder with fixed-length char and short arrays, several scalar fields, a
 * field-by-field copy routine and plain accessors.
 */
package My.MelteNex.QiMen;

import java.io.Serializable;

class TQiMenInput implements Serializable{
	byte sel;
	byte cusJu;
	short[]          date=new short[5];
	boolean nlorgl, nlrun;
	char[]  className=new char[7];
	char[]          name=new char[6];
	char[]  event=new char[21];
	char[]  diname=new char[21];
	short sheng, shi;
	float jingdu, weidu;
	int iSet;

	/**
	 * Copies into this object's existing arrays rather than sharing pIn's. One loop of 21 covers
	 * event and diname, and the guards stop at 7, 6 and 5 for className, name and date. Both
	 * objects' arrays must be at least those lengths, or an ArrayIndexOutOfBoundsException stops
	 * the copy partway.
	 */
	public void CopyData(TQiMenInput pIn){
		int i;
		
		for(i=0; i<21; i++){
			event[i] = pIn.event[i];
			diname[i] = pIn.diname[i];
			if(i<7)
				className[i] = pIn.className[i];
			if(i<6)
				name[i] = pIn.name[i];
			if(i<5)
				date[i] = pIn.date[i];
		}
		
    	sel = pIn.sel;			
    	cusJu = pIn.cusJu;
    	nlorgl = pIn.nlorgl;
    	nlrun = pIn.nlrun;
    	
    	sheng = pIn.sheng;
    	shi = pIn.shi;
    	jingdu = pIn.jingdu;
    	weidu = pIn.weidu;
    	
    	iSet = pIn.iSet;
	}

	public void setSel(byte val) {
	    sel = val;
	}
	public byte getSel() {
	    return sel;
	}
	public void setCusJu(byte val) {
	    cusJu = val;
	}
	public byte getCusJu(){
		return cusJu;
	}

	public void setNlorgl(boolean nlorgl){
		this.nlorgl=nlorgl;
	}
	public boolean getNlorgl(){
		return this.nlorgl;
	}
	public void setNlrun(boolean nlrun){
		this.nlrun=nlrun;
	}
	public boolean getNlrun(){
		return this.nlrun;
	}

	/**
	 * Array setters store the given reference, so later edits by the caller show up here, and a
	 * shorter array breaks CopyData.
	 */
	public void setDate(short[] val) {
	    date = val;
	}
	public short[] getDate() {
	    return date;
	}

	public void setClassName(char[] val) {
	    className = val;
	}
	public char[] getClassName(){
		return this.className;
	}

	public void setName(char[] val) {
	    name = val;
	}
	public char[] getName(){
		return this.name;
	}

	public void setEvent(char[] val) {
	    event = val;
	}
	public char[] getEvent(){
		return this.event;
	}

	public void setdiname(char[] val) {
	    diname = val;
	}
	public char[] getdiname(){
		return this.diname;
	}
	
	public void setSheng(short val) {
	    this.sheng = val;
	}    
	public short getSheng(){
		return this.sheng;
	}	
	public void setShi(short val) {
	    this.shi = val;
	}    
	public short getShi(){
		return this.shi;
	}
	
	public void setJingdu(float val){
		this.jingdu=val;
	}
	public float getJingdu(){
		return jingdu;
	}	
	public void setWeidu(float val){
		this.weidu=val;
	}
	public float getWeidu(){
		return weidu;
	}
	
	public void setiSet(int iVal){
		this.iSet = iVal;
	}
	public int getiSet(){
		return iSet;
	}
}
