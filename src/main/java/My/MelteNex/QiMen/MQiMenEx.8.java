package My.MelteNex.QiMen;

import android.app.Activity;
import android.widget.ArrayAdapter;

public class MQiMenEx {                                      // 奇门遁甲

  private static final byte[] gInit;
  private static final String[] Jiname;
  private static final String[] Xiongname;

  private TQiMenInput m_input    = new TQiMenInput();
  private TShiJiaInfo m_sjInfo   = new TShiJiaInfo();
  private TGongInfo[] m_sjGongInfo = new TGongInfo[9]; 
  private String      m_strLink;                   // 输出
  private ArrayAdapter m_adapter;
  private Activity    m_activi;

  //--------------------------------------------------------------------------------------------------------------------------------
  // 取得年家奇门，月家奇门
  private void JieXiNian_Yue(){    
    // Year/month results stay local. Only the hour analysis fills m_sjGongInfo.
    TGongInfo[] yue = new TGongInfo[9];
    int i,si,shu;
    
    for(i=0; i<9; i++)yue[i] = new TGongInfo();
    
    shu = 0;
    for(i=0; i<9; i++) {
      // Index 4 is skipped and adds nothing to the score.
      if(i==4) continue;
      si = gInit[i];
      JieXiGong((short)si,m_sjInfo.gong[i],yue[i]); 
      shu += yue[i].score;
    }

    String tmpS = "\n\n※综合分析整个遁甲盘，考量了吉、凶格局，每宫的星、门、神、奇仪的组合关系，判断此盘：";
    String jige = "吉格：";
    String xige = "凶格：";
    // The bands are asymmetric at the edges: -15 counts as 大凶 and 15 as 大吉.
    if(shu<=-15)tmpS += "大凶。\n";
    else if(shu>-15&&shu<=-5)tmpS += "凶。\n";
    else if(shu>-5&&shu<=5)tmpS += "平平。\n";
    else if(shu>5&&shu<15)tmpS += "吉。\n";
    else tmpS += "大吉。\n";
    
    for(i=0; i<9; i++) {
      if(i==4) continue;
      si = gInit[i];
      // Palace number 0 from gInit is shown as 9.
      if(si==0) si = 9;
      for(int k=0; k<yue[i].geCount; k++) {
        // Codes of 10000 and up index Xiongname after removing 10000. Lower codes index Jiname.
        if(yue[i].ge[k]>=10000) xige += String.format("%s(%d宫),",Xiongname[yue[i].ge[k]-10000],si);
        else jige += String.format("%s(%d宫),",Jiname[yue[i].ge[k]],si);
      }
    }
    
    tmpS += jige+"\n";
    tmpS += xige+"\n\n";

    if(m_input.sel==2) tmpS+="注：月家奇门是用来预测一个月内所发生的事，常用于进京赶考、外出做官、经商出行以及玄空风水等方面的预测择吉之用。正常来说，得三奇、吉门、吉星等旺相者为吉，反之，则为凶也！";
    else  tmpS+="注：年家奇门主要是应用于国家大事和年内吉凶的预测。";
    
    m_strLink += tmpS;
  } 

  // 时家奇门（转盘）分析
  private void JieXiShiJia_Zhuan(){
    byte[] ddun = {1,2,5,4,3};
    int shu,i,si,gan;
    
    shu = 0;
    for(i=0; i<9; i++) {
      if(i==4) continue;
      si = gInit[i];
      JieXiGong((short)si,m_sjInfo.gong[i],m_sjGongInfo[i]); 
      shu += m_sjGongInfo[i].score;
    }
    
    String tmpS = "\n※综合分析整个遁甲盘，考量了吉、凶格局，每宫的星、门、神、奇仪的组合关系，判断此盘：";
    String jige = "吉格：";
    String xige = "凶格：";

    // 考虑五不遇时
    gan = (m_sjInfo.Gz[2]%10 + 6)%10;
    // Hour stem equal to day stem + 6 (mod 10) lowers the score by 1 before grading. Example: day
    // stem 0 flags hour stem 6.
    if(gan==m_sjInfo.Gz[3]%10){
      shu -= 1;
      xige += "五不遇时,";
    }

    if(shu<=-15)tmpS += "大凶。\n";
    else if(shu>-15&&shu<=-5)tmpS += "凶。\n";
    else if(shu>-5&&shu<=5)tmpS += "平平。\n";
    else if(shu>5&&shu<15)tmpS += "吉。\n";
    else tmpS += "大吉。\n";
    
    for(i=0; i<9; i++) {
      if(i==4) continue;
      si = gInit[i];
      if(si==0) si = 9;
      for(int k=0; k<m_sjGongInfo[i].geCount; k++) {
        if(m_sjGongInfo[i].ge[k]>=10000) xige += String.format("%s(%d宫),",Xiongname[m_sjGongInfo[i].ge[k]-10000],si);
        else jige += String.format("%s(%d宫),",Jiname[m_sjGongInfo[i].ge[k]],si);
      }
    }
    
    tmpS += jige+"\n";
    tmpS += xige+"\n\n";

    m_strLink += tmpS;
    YuDingBaoJian();
  }
  
  // 御定奇门宝鉴
  private void YuDingBaoJian(){
    short[] Gz = new short[5];
    Gz[2] = m_sjInfo.Gz[2];
    Gz[3] = m_sjInfo.Gz[3];
    // For sel 6 or 7 the lookup moves one pillar along, taking Gz[3] and Gz[4] in place of Gz[2]
    // and Gz[3].
    if(m_input.sel==6 || m_input.sel==7){
      Gz[2] = m_sjInfo.Gz[3];
      Gz[3] = m_sjInfo.Gz[4];
    }
    m_adapter = ArrayAdapter.createFromResource(m_activi, R.array.id100, android.R.layout.simple_spinner_item);

    int idx,ji;
    idx = Gz[2]%10;
    if(idx>=5) idx -= 5;
    if(idx==0) idx = 5;
    ji = Gz[3]%12; 
    if(ji==0) ji = 12;
    // 216 = 12 branches × 18 slots, and 18 = 9 yang + 9 yin ju. Stems 5 apart share one block.
    idx = (idx-1)*216+(ji-1)*18;
    idx += m_sjInfo.ju;

    if(m_sjInfo.yinYang) idx += 9;
    // Each case owns two consecutive entries read at idx-100 and idx-99. Example: stem index 1,
    // branch index 1, ju 1, yang: idx=1, (1<<1)+98=100, entries 0 and 1.
    idx = (idx<<1)+98;   

    String gua = "御定奇门宝鉴：\n";
    gua += (String)m_adapter.getItem(idx-100);
    gua += (String)m_adapter.getItem(idx+1-100);
    
    m_strLink += gua;
  }
  
  // 日家奇门
  private void RiJiaQiMen(){
    byte[] Tian = {8,4,6,7,0,2,3,5,1};
    String[] TianJia={"太乙","摄提","轩辕","招摇","天符","青龙","咸池","太阴","天乙"};
    int si = 0;
    byte[][] Tianjia_ji =new byte[3][9];
    boolean flag;
    String str = "";
    boolean[] yinYang = new boolean[1];
    GetRiJia(Tianjia_ji,yinYang);
    flag = yinYang[0];
    
    str += "\n喜神方位：";
    switch(m_sjInfo.Gz[2]%10){
    case 0: case 5: str += "巽方。(吉)\n";break;
    case 1: case 6: str += "艮方。(吉)\n";break;
    case 2: case 7: str += "乾方。(吉)\n";break;
    case 3: case 8: str += "坤方。(吉)\n";break;
    case 4: case 9: str += "离方。(吉)\n";break;
    }
    str += "天乙贵人：";
    switch(m_sjInfo.Gz[2]%10){
    case 0: case 9: str += "卯、巳。(逢凶化吉)\n";break;
    case 1: case 5: case 7: str += "丑、未。(逢凶化吉)\n";break;
    case 2: case 6: str += "子、申。(逢凶化吉)\n";break;
    case 3: case 4: str += "酉、亥。(逢凶化吉)\n";break;
    case 8: str += "寅、午。(逢凶化吉)\n";break;    
    }
    str += "截路空亡：";
    switch(m_sjInfo.Gz[2]%10){
    case 0: case 5: str += "乾、坎方，戌、亥、子、丑时。(吉凶不成)\n";break;
    case 1: case 6: str += "坤方，申、酉时。(吉凶不成)\n";break;
    case 2: case 7: str += "离方，午、未时。(吉凶不成)\n";break;
    case 3: case 8: str += "巽方，辰、巳时。(吉凶不成)\n";break;
    case 4: case 9: str += "震方，寅、卯时。(吉凶不成)\n";break;
    }
    
    String[] dao12 = {"青龙黄道","明堂黄道","天刑黑道","朱雀黑道","金匮黄道","天德黄道",
                      "白虎黑道","玉堂黄道","天牢黑道","玄武黑道","司命黄道","勾陈黑道"};
    str += "十二黑黄道：(黄道吉，黑道凶)\n";
    int dizhi=m_sjInfo.Gz[2]%12;
    switch(dizhi){
    case 0: case 6: si=7; break;
    case 1: case 7: si=9; break;
    case 2: case 8: si=11; break;
    case 3: case 9: si=1; break;
    case 4: case 10: si=3; break;
    case 5: case 11: si=5; break;
    }
    // At step i the name is dao12[(i-begin) mod 12], so branch number begin always gets 青龙黄道.
    // Example: day branch 0 gives begin 7, so Dizhi[7] is 青龙. i=12 prints Dizhi[0] last.
    int begin=si;
    si = 1-begin;
    if(si<0) si = si+12;
    String rs = "";
    for(int i=1;i<=12;i++){
      rs += String.format("%s-%s\n",Global.Dizhi[i%12],dao12[si]);
      si++;si = si%12;
    }
    rs +="★以上神煞用事时辰或方位临之，吉神主吉，凶神主凶。";
    rs += "\n注：日家奇门应用于预测一天所发生的事情。";
    str += rs;
    
    m_strLink += str;
  }
}
