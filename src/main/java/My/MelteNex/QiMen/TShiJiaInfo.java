/*
 * Holds chart values plus nine TShiJiaGong entries, which the constructor creates so that
 * ClearData can reach them.
 */
package My.MelteNex.QiMen;

class TShiJiaInfo{
	short ju;        //局数
	byte fu;		//符头
	byte zhongGan;   //中盘时干
	byte shi;
	byte shiGong;    //时干落宫
	byte fuGong;
	short wuXing;		//五行属性
	short jieYuan;	//节气
	byte yueJiang;
	byte fanFu;

	short[] Gz = new short[5];
	boolean yinYang;
	short xunHead;
	
	TShiJiaGong[] gong=new TShiJiaGong[9];
	
	/**
	 * Resets only fanFu, zhongGan, jieYuan (to -1) and each palace's three pairs; other fields
	 * keep their values.
	 */
	public void ClearData(){
		int i;
		fanFu = 0;
		zhongGan = 0;
		jieYuan = -1;
		
		for(i=0; i<9; i++){
			gong[i].kongWang[0] = 0;
			gong[i].kongWang[1] = 0;
			gong[i].ma[0] = 0;
			gong[i].ma[1] = 0;
			gong[i].anGan[0] = 0;
			gong[i].anGan[1] = 0;
		}
	}
	
	public TShiJiaInfo(){
		for(int i=0; i<9; i++)
			gong[i]=new TShiJiaGong();
	}
}
