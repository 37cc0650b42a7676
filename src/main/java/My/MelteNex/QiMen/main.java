/*
 * An Android activity that takes chart input returned from dialog screens and runs
 * MQiMenEx.QiMenRun on it. It shows the resulting text in m_txtShow and the picture in a QiMenPic
 * view. It can also save the current input to MDataBase, reload a stored record and rerun it, and
 * export the text and a PNG to external storage. State lives mostly in public static fields such
 * as m_qmin, m_panFlag and m_chkSoft. MyInit must finish creating the storage path, the database
 * and m_chkSoft before any result handler runs, because those handlers call the registration
 * checks. The file PingYu.txt carries the comment text from chart building or reloading to the
 * later save.
 */
package My.MelteNex.QiMen;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.text.ClipboardManager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Date;

/**
 * The static fields are public, so code outside this class can reach and change them directly.
 */
public class main extends Activity implements View.OnClickListener{
	/**
	 * Created in onCreate and invalidated after each successful chart run, so it repaints from the
	 * new result.
	 */
	private QiMenPic m_view;
	
	/**
	 * This layout is the content view while the buttons and text view are looked up, which is why
	 * findViewById finds them before the content is switched to m_view.
	 */
	public static View layoutMain ;	
	/**
	 * This is the external storage root with a trailing slash, or empty when the card is not used;
	 * MyInit tests its length and ExportFile puts it in front of the export folder name.
	 */
	public static String g_sdPath;
	
	public static MQiMenEx m_qiMen;
	/**
	 * True only after QiMenRun has succeeded; it is cleared before each run and in onDestroy, and
	 * it gates saving, exporting and the "more analysis" button.
	 */
	public static boolean m_panFlag=false;
	public static TQiMenInput m_qmin=new TQiMenInput();  //保存的当前起盘信息	
	public static TTextEdit m_text=new TTextEdit();  //保存的文本信息
	/**
	 * A single buffer reused for every database read and save.
	 */
	private TDataStruct m_data=new TDataStruct();
	public static MDataBase m_openData=new MDataBase();
	
	public static int m_iClass=0;		//记录班级号。
	public static int m_selMingId=-1;	//记录选取着的数据库id，初始为-1。
	public static int m_selItem=0;		//断语中选取的项。
	
	public static String m_hintInfo=""; //提示的信息;	
	private Button m_btoPan;			//盘式
	private Button m_btoExplain;		//断语
	public static TextView m_txtShow;	//文本显示
	private Button m_btoCopy;
	/**
	 * Starts at 0, so the first back press is always more than 3 seconds later and only shows the
	 * hint.
	 */
	private long mExitTime=0;			//二次按返回键，退出软件

	/**
	 * These constants are matched against the resultCode returned by child screens; several of
	 * them are also passed as request codes.
	 */
	public static final int Ret_Pai=100;			//排一盘
	public static final int Ret_PaiData=101;		//根据选取的盘进行重新排盘
	public static final int Ret_AutoDec=105;		//断语返回的选取项
	public static final int Ret_RegOk=104;    //注册的返回值
	public static final int Ret_Sel_Export=200;
	public static final int Ret_PassWord_Ok=801;
	public static final int Ret_PassWord_Error=802;
	public static final int Ret_ClearFile=810;

	public static CSoftReg m_chkSoft;			//软件注册信息模块
	
	public static boolean m_regFlag;
	
	public static int m_iExport;	//第0位表示导出文字，第1位表示导出图片。


	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LayoutInflater inflater=getLayoutInflater();
		// Inflated with a null parent and set as content so the view lookups below succeed; these
		// steps must come before the lookups.
		layoutMain=inflater.inflate(R.layout.main, null);
		setContentView(layoutMain);
		
		m_btoPan=(Button)findViewById(R.id.BtoRetTu);
		m_btoPan.setText("盘式 ");
		m_btoPan.setOnClickListener(this);
		
		m_btoExplain=(Button)findViewById(R.id.BtoOtherExplain);
		m_btoExplain.setText("更多分析 ");
		m_btoExplain.setOnClickListener(this);
		
		m_txtShow=(TextView)findViewById(R.id.TxtShowDecText);
		m_txtShow.setText("");	
		
		m_btoCopy=(Button)findViewById(R.id.BtoCopyMain);
		m_btoCopy.setOnClickListener(this);
		
		// This needs the four views already assigned, otherwise setTextSize would hit null fields.
		UiSetTextSize();
		
		m_view=new QiMenPic(this);
		// The chart view replaces the inflated layout as the visible content.
		setContentView(m_view);
		
		MyInit();
		
	}
	
	private void MyInit()  //软件运行时的初始化
	{
		boolean bFlag=false;		
		Date date=new Date();
		
		// The same "xa_qimen" preferences are read by UiSetTextSize and written by onDestroy.
		SharedPreferences set=this.getSharedPreferences("xa_qimen",MODE_PRIVATE);		
		Global.MyMenuHei=set.getInt("menuHei", 80);
		Global.BkColor=Color.rgb(0xc0, 0xc0, 0xc0);
		
		boolean bpass=set.getBoolean("bpass", false); //是否有启动密码
		if(bpass)
		{
			Intent iet=new Intent(this, InputPassDlg.class); 			
			// The dialog is started asynchronously, so MyInit goes on; a Ret_PassWord_Error result
			// later finishes this activity.
			startActivityForResult(iet, Ret_PassWord_Ok); 		
		}
		
		m_qiMen=new MQiMenEx(this);
        m_text.isText=0;
        
        int iStore=set.getInt("istore", 0);  //0表示使用sd卡，其它表示存在手机内部。
        boolean bXasoftDir=false;  //表示xasoft文件夹是否可用。
        String sPath;
        g_sdPath="";
        // The card folder is used only when istore is 0 and the media is mounted; bXasoftDir
        // becomes true if the folder already exists or mkdirs creates it.
        if(iStore==0)  //使用sd卡
        {
        	String status=Environment.getExternalStorageState();
            if(status.equals(Environment.MEDIA_MOUNTED))  //表示有sd卡
            {
              g_sdPath=Environment.getExternalStorageDirectory().getPath()+"/";
              
              sPath=Environment.getExternalStorageDirectory().getPath()+"/xasoft/";
            	
              File destDir = new File(sPath);
              if (!destDir.exists())
              {
                  if(destDir.mkdirs())
                  {
                  	bXasoftDir=true;
                  }
              }
            	else
            	{
            		bXasoftDir=true;
            	}
            }
        }
		if(bXasoftDir)
		{
			sPath=Environment.getExternalStorageDirectory().getPath()+"/xasoft/";
		}	
		else
		{			
        	// This falls back to the app's private files directory when the card folder is
        	// unavailable.
        	sPath=getFilesDir().getAbsolutePath() + "/";
		}
		// The database is opened in whichever directory was chosen above, so this must run after
		// the path is decided.
		m_openData.Create(sPath,(byte)4);
        // g_sdPath stays empty both when internal storage is selected and when no card is mounted,
        // so export is reported as unavailable in either case.
        if(g_sdPath.length()<2)
        {
    		Toast.makeText(this, "没有sd卡，无法导出断语、盘式！", Toast.LENGTH_LONG).show();
        }
        else  //建立导出文件夹
        {
        	bFlag=false;
            sPath= g_sdPath+"MelteNex_Export";
            File destDir = new File(sPath);
        	
            if (!destDir.exists())
            {
                if(destDir.mkdirs())
                {
                	bFlag=true;
                }
            }
        	else
        	{
        		bFlag=true;
        	}   
            
            if(bFlag==false)
        		Toast.makeText(this, "导出文件夹不存在或建立失败，请检查 sd卡!", Toast.LENGTH_LONG).show();
        }
        
		m_qmin.sel=0;
        // Date.getYear returns the year minus 1900 and getMonth counts from 0, so adding 1900 and
        // 1 gives calendar values.
        m_qmin.date[0]=(short)(date.getYear()+1900);
        m_qmin.date[1]=(short)(date.getMonth()+1);
        m_qmin.date[2]=(short)(date.getDate());
        m_qmin.date[3]=(short)(date.getHours());
        m_qmin.date[4]=(short)(date.getMinutes());
       
        m_qmin.nlorgl=false;				//初始为公历
        m_qmin.nlrun=false;
        // Province and city indexes are restored from the values onDestroy saved on the previous
        // run.
        m_qmin.sheng=(short)set.getInt("sheng", 0);
        m_qmin.shi=(short)set.getInt("shi", 0);
        m_qmin.jingdu=120;
        m_qmin.weidu=30;
       
        "某人".getChars(0, 2, m_qmin.name, 0);
        "未知地".getChars(0, 3, m_qmin.diname, 0);
        "关心的事情".getChars(0, 5, m_qmin.event, 0);
        
        m_qmin.iSet=0;
        
        m_regFlag=false;      
        
        m_chkSoft=new CSoftReg(this);

	   	sPath=getFilesDir().getAbsolutePath() + "/";
 
    	sPath+="reg.dat";
      	
      	// Registration data is kept in reg.dat in private storage, separate from the chart
      	// database path.
      	m_chkSoft.Create(sPath);
      	
      	// An empty serial only triggers a warning; initialisation continues.
      	if(m_chkSoft.Fsoftsn.length()==0)
      	{
    		Toast.makeText(this, "无法取得软件系列号,软件无法使用!", Toast.LENGTH_LONG).show();       		
      	}
      	
      	// All three checks must pass for the registered title; any single failure gives the
      	// unregistered title and the start message.
      	if(m_chkSoft.ChkNumA()==false || m_chkSoft.ChkNumB()==false || m_chkSoft.ChkNumC()==false)   //未注册
      	{
        	setTitle("玄奥奇门遁甲2.5未注册！");
        	Toast.makeText(this, getResources().getString(R.string.Id_StartInfo), Toast.LENGTH_LONG).show();        	
      	}
      	else
      	{        
      		setTitle("玄奥奇门遁甲2.5");
      		m_regFlag=true;
      	}
	}
	
	
    /**
     * The branch is chosen by resultCode, so each child screen's setResult value decides what
     * happens here, whatever request code started it.
     */
    protected void onActivityResult(int requestCode, int resultCode,final Intent data) {
    	Bundle extras;
    	int iMingId; 
    	switch(resultCode)
    	{
	    	case Ret_Pai:
	    		// This replaces m_qmin with the deserialized object from the dialog instead of
	    		// updating the existing one.
	    		m_qmin=(TQiMenInput)data.getSerializableExtra("TQiMenInput");
	    		extras=data.getExtras(); 
	    		m_iClass=extras.getInt("className");

	    		    		
	    		// When unregistered, the year is forced to 1999, and sel 100 is refused before any
	    		// run, which leaves m_panFlag and the shown chart unchanged.
	    		if(m_chkSoft.ChkNumA()==false || m_chkSoft.ChkNumB()==false || m_chkSoft.ChkNumC()==false)   //未注册
	    		{
	    			m_qmin.date[0]=1999;
	    			if(m_qmin.sel==100)
	    			{
	    				Toast.makeText(this, "未注册，不能用“手工定局”起课！", Toast.LENGTH_LONG).show();
	    				break;
	    			}
	    		}

	    		
        		// The flag is cleared first, so a failed run leaves no chart marked as valid.
        		m_panFlag=false;
        		
				if(!this.m_qiMen.QiMenRun(m_qmin))
				{
					Toast.makeText(this, m_qiMen.G_errmsg, Toast.LENGTH_LONG).show();
					break;
				}
				else
				{
					m_panFlag=true;				

					m_txtShow.setText(m_qiMen.GetDecStr());
					
					m_view.invalidate();					
				}	
				
				// isText 0 marks a freshly built chart, which is the only kind case 3 of the menu
				// will save.
				m_text.isText=0;
				m_selMingId=-1;		//这是起盘表示不是点数据库数据
              String sFile="PingYu.txt";
              
              try {
            	  FileOutputStream outStream=this.openFileOutput(sFile, Activity.MODE_PRIVATE);
            	  // sFile is reused to hold the prompt text that seeds PingYu.txt for the new
            	  // chart.
            	  sFile="写上你的评语：";
            	  byte[] buf=sFile.getBytes();
            	  outStream.write(buf); //写数据 
            	  outStream.flush();         	  
            	  outStream.close(); 
	 		      
              }             
              catch (Exception e) {
              }
				
	    		break;
	    	case Ret_PaiData:
	    		// The id defaults to 0 when the extra is missing.
	    		iMingId=data.getIntExtra("selId", 0);				//取得 选取的id号
	    		m_openData.ReadData(iMingId, m_data);
	    		    		
	    		m_selMingId=iMingId;  //记录当前选定的那条
	    		PaiData(m_data);	    		
	    		break;
	    	case Ret_Sel_Export:   //导出
	    		ExportFile();
	    		break;
	    	case Ret_AutoDec:	//断语返回的选定项
	    		m_selItem=data.getIntExtra("selItem", 0);
	    		break;
	    	case Ret_RegOk:
	    		m_regFlag=data.getBooleanExtra("reg", false);
	    		if(m_regFlag==true)
	    		{
		      		setTitle("玄奥奇门遁甲2.5");
	    		}
	    		break;
	    	case Ret_ClearFile:
	    		finish();
	    		break;
	    	case Ret_PassWord_Ok:
	    		break;
	    	case Ret_PassWord_Error:
	    		finish();
	    		break;
	    	default:
    			break;
    	}
    }
    	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// The item ids 1 to 4, 7 and 8 are the ones matched in onOptionsItemSelected.
		menu.add(0, 1, 1, "退出");		
		menu.add(0, 2, 2, "设置");
		menu.add(0, 3, 3, "保存事例");
		menu.add(0, 4, 4, "导出");
		menu.add(0, 7, 7, "注册");
		menu.add(0, 8, 8, "帮助");
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		Intent iet;
		super.onOptionsItemSelected(item);
		switch (item.getItemId()) {
		case 1:
			finish();
			break;
		case 2:
			iet=new Intent(main.this, SetDlg.class); 			
			startActivity(iet); 
			// startActivity returns at once, so this repaint happens before the settings screen
			// closes.
			m_view.invalidate();			
			break;
		case 3:
			// A reloaded record has isText 1, so saving it again is refused with the same message
			// as having no chart.
			if(m_panFlag && m_text.isText==0) //为起盘，可以保存数据库，先保存文本。
			{				
				m_data.nlorgl=m_qmin.nlorgl;
				m_data.nlrun=m_qmin.nlrun;				
				// The fixed copy lengths 5, 6, 7, 21 and 21 match the array sizes PaiData copies
				// back, so the two directions stay symmetric.
				System.arraycopy(m_qmin.date, 0, m_data.date, 0, 5);	
				System.arraycopy(m_qmin.name, 0, m_data.name, 0, 6);
				System.arraycopy(m_qmin.className, 0, m_data.className, 0, 7);
				System.arraycopy(m_qmin.diname, 0, m_data.diname, 0, 21);
				System.arraycopy(m_qmin.event, 0, m_data.event, 0, 21);
				
				try {
					FileInputStream inStream=openFileInput("PingYu.txt");					
					// The file is read with one read of up to 1510 bytes; String.trim then strips
					// trailing zero bytes and whitespace.
					byte[] buff=new byte[1510];
					inStream.read(buff);
					inStream.close();					
					String stmp=new String(buff).trim();					
					java.util.Arrays.fill(m_data.tagText, (char)0);	//m_data is reused: clear an earlier comment
					// If the comment is longer than tagText, getChars throws and the catch leaves
					// tagText cleared by the fill above.
					stmp.getChars(0, stmp.length(), m_data.tagText, 0);
					
				} catch (Exception e) {
					e.printStackTrace();
				}
				
				m_data.sheng=m_qmin.sheng;
				m_data.shi=m_qmin.shi;				
				m_data.jingdu=m_qmin.jingdu;
				m_data.weidu=m_qmin.weidu;				
				m_data.tagL1=m_qmin.sel;
				// sel goes in the low byte and cusJu in the next byte. For example, sel 100 and
				// cusJu 5 give 100 | 1280 = 1380, and PaiData unpacks this as 1380 & 0xff = 100
				// and (1380 >> 8) & 0xff = 5.
				m_data.tagL1|=(m_qmin.cusJu<<8);
				m_data.tagL2=m_qmin.iSet;				
				m_openData.AddData(m_data);				
				Toast.makeText(this, "保存成功！",Toast.LENGTH_SHORT).show();
			}	
			else 
			{
				Toast.makeText(this, "请先点“新建事例”排一个正确的奇门盘才能保存！", Toast.LENGTH_LONG).show();
			}
			break;
		case 4:
			if(m_panFlag && m_qiMen!=null)
			{
				iet=new Intent(main.this, SelExportDlg.class); 			
				startActivityForResult(iet, Ret_Sel_Export); 
			}
			else
			{
				Toast.makeText(this, "请先排一个正确的盘，才能导出！", Toast.LENGTH_LONG).show();
			}
			break;
		case 7:			
			iet=new Intent(this, SoftRegDlg.class); 
			// The current registration state is passed in, and the Ret_RegOk result sends back the
			// new one.
			iet.putExtra("reg", m_regFlag);   
			startActivityForResult(iet, Ret_RegOk);
			break;
		case 8:
			iet=new Intent(this, SoftHelpDlg.class); 			
			startActivity(iet); 
			break;
		default:
			break;

		}
		return true;
	}

	/**
	 * Rebuilds m_qmin from a stored record, writes the record's comment into PingYu.txt and reruns
	 * the chart with the same registration rules as a new chart.
	 */
	private void PaiData(TDataStruct data)
	{       
		m_qmin.nlorgl=data.nlorgl;
		m_qmin.nlrun=data.nlrun;		
		int i;
		// One loop of 21 steps with length guards copies each array only up to its own size: 21,
		// 7, 6 and 5.
		for(i=0;i<21;i++)
		{
			m_qmin.diname[i]=data.diname[i];
			m_qmin.event[i]=data.event[i];
			if(i<7) m_qmin.className[i]=data.className[i];
			if(i<6) m_qmin.name[i]=data.name[i];
			if(i<5) m_qmin.date[i]=data.date[i];
		}
		
		m_qmin.sheng=data.sheng;
		m_qmin.shi=data.shi;
		
		m_qmin.jingdu=data.jingdu;
		m_qmin.weidu=data.weidu;
		i=data.tagL1;
		m_qmin.sel=(byte)(i&0xff);
		m_qmin.cusJu=(byte)((i>>8)&0xff);
		m_qmin.iSet=data.tagL2;
		
		// String.valueOf on the char array keeps the trailing zero characters, and trim removes
		// them.
		String stmp=String.valueOf(data.tagText).trim();
		m_text.isText=1;
        try {
      	  FileOutputStream outStream=this.openFileOutput("PingYu.txt", Activity.MODE_PRIVATE);
      	  byte[] buf=stmp.getBytes();
      	  outStream.write(buf); //写数据 
      	  outStream.flush();
      	  outStream.close(); 
	 		      
         }             
        catch (Exception e) {
         }
		
		if(m_chkSoft.ChkNumA()==false || m_chkSoft.ChkNumB()==false || m_chkSoft.ChkNumC()==false)   //未注册
		{
			m_qmin.date[0]=1999;
			if(m_qmin.sel==100)
			{
				Toast.makeText(this, "未注册，不能用“手工定局”起课！", Toast.LENGTH_LONG).show();
				return;
			}
		}
		
		m_panFlag=false;
		
		if(!this.m_qiMen.QiMenRun(m_qmin))
		{
			Toast.makeText(this, m_qiMen.G_errmsg, Toast.LENGTH_LONG).show();
		}
		else
		{
			m_panFlag=true;
			
			m_txtShow.setText(m_qiMen.GetDecStr());	
			m_view.invalidate();
						
		}		
		return;
	}
	private void UiSetTextSize()
	{
		SharedPreferences set=this.getSharedPreferences("xa_qimen",MODE_PRIVATE);
		int iSize=set.getInt("uisize", 5);
		// A stored value of 5 means the layout's own sizes are kept; any other value is applied as
		// the text size in sp.
		if(iSize==5)return;
		
		m_btoPan.setTextSize(iSize);
		m_btoExplain.setTextSize(iSize);
		m_txtShow.setTextSize(iSize);
		m_btoCopy.setTextSize(iSize);
		
	}
    private void ExportFile()
    {
    	String stmp,sPath, sPic, sTxt;
    	boolean bTxt,bPic;    	
    	int iCount=1;
    	// Bit 0 selects text and bit 1 selects the picture; for example, 3 exports both and 2
    	// exports only the PNG.
    	bTxt=(m_iExport&1)==1;
    	bPic=(m_iExport>>1&1)==1;
    	
    	sPath=g_sdPath+"MelteNex_Export"+"/";
   
    	// Numbers count up from 1 until a free name is found; if name_1.txt and name_2.txt exist,
    	// name_3.txt is chosen.
    	while(true)  //文本的文件，找一个不存在的文件名
    	{
            stmp=new String(m_qmin.name).trim();
    		stmp += String.format("_%d.txt", iCount++);
    		stmp=sPath+stmp;
    		File fi = new File(stmp);
            if (!fi.exists())
            {
            	break;
            }
    	}
    	sTxt=stmp;
    	iCount=1;
    	while(true)  //图片的文件
    	{
            stmp=new String(m_qmin.name).trim();
    		stmp += String.format("_%d.png", iCount++);
    		stmp=sPath+stmp;
    		File fi = new File(stmp);
            if (!fi.exists())
            {
            	break;
            }
    	}
    	sPic=stmp;
    	// iCount is reused here to count the files written successfully.
    	iCount=0;
    	if(bTxt)
    	{
    		// Line breaks are converted to \r\n before the text is written.
    		if(saveFile(m_txtShow.getText().toString().replace("\n", "\r\n"),sTxt))//换行保存为\r\n
    		{
    			iCount++;
    		} 
    	}
    	else
    	{
    		// An unselected type gets an empty path, so the message lists only the files that were
    		// attempted.
    		sTxt="";
    	}
    	
    	if(bPic)
    	{
	    	if(saveMyBitmap(m_qiMen.m_scBitmap,sPic))
	    	{
	    		iCount++;
	    	} 
    	}
    	else
    	{
    		sPic="";
    	}
    	
    	if(iCount>0)    		
    		stmp=sPic+"\n"+sTxt+"\n"+"以上文件已经成功保存";
    	else
    		stmp="文本或图片文件保存失败！";
		Toast.makeText(this, stmp, Toast.LENGTH_LONG).show();
    }
    
    public boolean saveFile(String toSaveString, String filePath) {
		boolean bRet=false;
		// try-with-resources closes the stream; the method returns true only if the write finished
		// without an exception.
		try (FileOutputStream outStream = new FileOutputStream(filePath)) {
			outStream.write(toSaveString.getBytes());
			bRet=true;
		} catch (Exception e) {
		}
		return bRet;
	}
    
    /**
     * Returns false when the file cannot be opened, or when flush or close throws; PNG is
     * lossless, so the quality value 70 has no effect on the output.
     */
    public boolean saveMyBitmap(Bitmap bmp, String bitName){
    	boolean bRet=true;
        File f=new File(bitName);
        FileOutputStream fOut=null;
        try {
            fOut=new FileOutputStream(f);            	
        } catch (Exception e) {
        	bRet=false;
        }
        if(fOut==null) return false;	//文件无法打开
        bmp.compress(Bitmap.CompressFormat.PNG, 70, fOut);
        try {
            fOut.flush();
        } catch (Exception e) {
        	bRet=false;
        }
        try {
            fOut.close();
        } catch (Exception e) {
           bRet=false;
        }
        return bRet;
    }
    
    
    
	@Override
	protected void onDestroy() {
		super.onDestroy();
        m_panFlag=false;
		
        SharedPreferences set=this.getSharedPreferences("xa_qimen",MODE_PRIVATE);
		// commit writes the values synchronously, and MyInit reads them back on the next start.
		SharedPreferences.Editor editor=set.edit();
		editor.putInt("sheng", m_qmin.sheng);
		editor.putInt("shi", m_qmin.shi);
		editor.commit();	
		
	}

	@Override
	public void onClick(View v) {
		Intent iet;
		// Views are compared by identity; the chart button puts m_view back as the content.
		if(v==m_btoPan)
		{
			setContentView(m_view);
		}
		if(v==m_btoExplain)
		{			
			if(m_panFlag)
			{
				iet=new Intent(main.this, ShowDecDlg.class); 
				iet.putExtra("selItem", this.m_selItem);
				startActivityForResult(iet,Ret_AutoDec);
			}
			else
			{
				Toast.makeText(this, "请先排一个正确的奇门盘！", Toast.LENGTH_SHORT).show();	
			}
		}
		if(v==m_btoCopy)
		{
			// This uses the older android.text.ClipboardManager and copies the shown analysis text
			// as plain text.
			ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE); 		    
		    cmb.setText(m_txtShow.getText().toString());  			
			Toast.makeText(this, "复制完成！", Toast.LENGTH_LONG).show();  	
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag;
		// A second back press within 3 seconds finishes the activity; otherwise a hint is shown
		// and the time is recorded. In both cases true is returned, so the system does not handle
		// the key.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			long delayTime = System.currentTimeMillis()- mExitTime ;
			if (delayTime > 3 * 1000) {
				Toast.makeText(this, "再按一次返回键退出", Toast.LENGTH_SHORT).show();

				mExitTime = System.currentTimeMillis();
				flag=true;
			}
			else {
				finish();
				flag=true;
			}
		} else {
			flag= super.onKeyDown(keyCode, event);
		}
		return flag;		
	}	
}
