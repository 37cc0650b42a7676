/*
 * Serializable holder of text fields, two short bounds, sheng and option flags, reset by ZeroData
 * and read through plain accessors.
 */
package My.MelteNex.QiMen;

import java.io.Serializable;

class TSearchData implements Serializable{
	char[]	name=new char[6];
	char[]	cname=new char[7];
	boolean	sex;
	short	y1, y2, sheng;
	
	byte	Iname;
	byte	Icname;
	byte	Ievent;
	boolean Bsex;
	boolean Bdate;
	
	char[]	event=new char[21]; 
	
	/**
	 * Writes zeros into the current arrays in place, so an array handed in through a setter is
	 * cleared for its owner too. Scalars reset to sex true, y1 1950 and y2 2010, with every other
	 * number zero and every other flag false.
	 */
	public void ZeroData(){
		int i;
		
		for(i=0; i<21; i++){
			event[i] = 0;
			if(i<7)
				cname[i] = 0;
			if(i<6)
				name[i] = 0;
		}
		sex = true;
		y1  = 1950;
		y2  = 2010;
		sheng = 0;
		Iname = 0;
		Icname = 0;
		Ievent = 0;
		
		Bsex = false;
		Bdate = false;
	}
	
	/**
	 * Setters keep the caller's array, so it must be at least as long as ZeroData expects: 6 for
	 * name, 7 for cname and 21 for event.
	 */
	public void setName(char[] buf) {
	    name = buf;
	}
	public char[] getName(){
		return this.name;
	}

	public void setCName(char[] buf) {
	    cname = buf;
	}
	public char[] getCName(){
		return this.cname;
	}

	public void setEvent(char[] buf) {
	    event = buf;
	}
	public char[] getEvent(){
		return this.event;
	}
	
	public void setSex(boolean val){
		this.sex=val;
	}
	public boolean getSex(){
		return this.sex;
	}

	public void setY1(short val){
		this.y1=val;
	}
	public short getY1(){
		return this.y1;
	}
	
	public void setY2(short val){
		this.y2=val;
	}
	public short getY2(){
		return this.y2;
	}
	
	public void setSheng(short val){
		this.sheng=val;
	}
	public short getSheng(){
		return this.sheng;
	}

	public void setIname(byte val) {
	    this.Iname = val;
	}
	public byte getIname(){
		return this.Iname;
	}

	public void setIcname(byte val) {
	    this.Icname = val;
	}
	public byte getIcname(){
		return this.Icname;
	}

	public void setIevent(byte val) {
	    this.Ievent = val;
	}
	public byte getIevent(){
		return this.Ievent;
	}

	public void setBsex(boolean val) {
	    this.Bsex = val;
	}
	public boolean getBsex(){
		return this.Bsex;
	}

	public void setBdate(boolean val) {
	    this.Bdate = val;
	}
	public boolean getBdate(){
		return this.Bdate;
	}
}
