/*
 * Stores cases in qimen.dat under the given folder. The file is a 15-byte header followed by
 * 1192-byte records, and record id sits at HEAD_LEN+id*REC_LEN. Create must succeed before any
 * other call, because it opens m_file. Adding appends at rcount; deleting only sets the del byte
 * and raises delnum, so ids stay fixed and rcount includes deleted records. Each change rewrites
 * the header at once.
 */
package My.MelteNex.QiMen;

import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * 事例记录文件：TFileHeadData文件头，后接定长的TDataStruct记录，id为记录在文件中的序号。
 */
class MDataBase{
	/**
	 * Three bytes plus three ints, 3+12, as WriteHead writes them.
	 */
	private static final int HEAD_LEN=15;		//文件头长度
	/**
	 * Must equal the bytes WriteData writes for one record, or records would overlap or leave
	 * gaps.
	 */
	private static final int REC_LEN=1192;		//每条记录长度，字符占2字节
	
	private RandomAccessFile m_file;
	TFileHeadData m_head=new TFileHeadData();
	
	/******* 打开或建立记录文件 ********/
	public boolean Create(String sPath, byte style)
	{
		try {
			if(m_file!=null) m_file.close();
			m_file=new RandomAccessFile(sPath+"qimen.dat", "rw");
			// A file shorter than a header gets a fresh header; a longer one keeps its stored
			// counts.
			if(m_file.length()<HEAD_LEN)	//新文件
			{
				m_head=new TFileHeadData();
				m_head.style=style;
				m_head.fcount=22;
				WriteHead();
			}
			else
			{
				m_file.seek(0);
				m_head.addFlag=m_file.readByte();
				m_head.style=m_file.readByte();
				m_head.fcount=m_file.readByte();
				m_head.delnum=m_file.readInt();
				m_head.rcount=m_file.readInt();
				m_head.tag=m_file.readInt();
			}
			return true;
		} catch (IOException e) {
			m_file=null;
			return false;
		}
	}
	
	private void WriteHead() throws IOException
	{
		m_file.seek(0);
		m_file.writeByte(m_head.addFlag);
		m_file.writeByte(m_head.style);
		m_file.writeByte(m_head.fcount);
		m_file.writeInt(m_head.delnum);
		m_file.writeInt(m_head.rcount);
		m_file.writeInt(m_head.tag);
	}
	
	/******* 有效（未删除）的事例数 ********/
	public int GetRecordCount()
	{
		return m_head.rcount-m_head.delnum;
	}
	
	/******* 追加一条记录 ********/
	public boolean AddData(TDataStruct data)
	{
		// The new record's ind is its id. rcount is raised only after the record is written, so a
		// failed write leaves the count as it was.
		data.ind=m_head.rcount;
		data.del=0;
		if(!WriteData(m_head.rcount, data)) return false;
		m_head.rcount++;
		try {
			WriteHead();
		} catch (IOException e) {
			return false;
		}
		return true;
	}
	
	/******* 写回第id条记录 ********/
	public boolean WriteData(int id, TDataStruct d)
	{
		int i;
		try {
			m_file.seek(HEAD_LEN+(long)id*REC_LEN);
			m_file.writeInt(d.ind);
			// Each char array is written at full length, two bytes per char, so fields sit at
			// fixed offsets. ReadData must read the same fields in the same order.
			WriteChars(d.name);
			WriteChars(d.className);
			for(i=0;i<5;i++) m_file.writeShort(d.date[i]);
			m_file.writeBoolean(d.sex);
			WriteChars(d.tagText);
			m_file.writeByte(d.del);
			m_file.writeInt(d.tagL1);
			m_file.writeInt(d.tagL2);
			WriteChars(d.tagCh1);
			WriteChars(d.tagCh2);
			m_file.writeBoolean(d.nlorgl);
			m_file.writeBoolean(d.nlrun);
			m_file.writeShort(d.sheng);
			m_file.writeShort(d.shi);
			m_file.writeShort(d.shiqu);
			m_file.writeFloat(d.jingdu);
			m_file.writeFloat(d.weidu);
			WriteChars(d.event);
			WriteChars(d.diname);
			return true;
		} catch (IOException e) {
			return false;
		}
	}
	
	/******* 读取第id条记录 ********/
	public boolean ReadData(int id, TDataStruct d)
	{
		int i;
		if(id<0 || id>=m_head.rcount) return false;
		try {
			m_file.seek(HEAD_LEN+(long)id*REC_LEN);
			d.ind=m_file.readInt();
			ReadChars(d.name);
			ReadChars(d.className);
			for(i=0;i<5;i++) d.date[i]=m_file.readShort();
			d.sex=m_file.readBoolean();
			ReadChars(d.tagText);
			d.del=m_file.readByte();
			d.tagL1=m_file.readInt();
			d.tagL2=m_file.readInt();
			ReadChars(d.tagCh1);
			ReadChars(d.tagCh2);
			d.nlorgl=m_file.readBoolean();
			d.nlrun=m_file.readBoolean();
			d.sheng=m_file.readShort();
			d.shi=m_file.readShort();
			d.shiqu=m_file.readShort();
			d.jingdu=m_file.readFloat();
			d.weidu=m_file.readFloat();
			ReadChars(d.event);
			ReadChars(d.diname);
			return true;
		} catch (IOException e) {
			return false;
		}
	}
	
	private void WriteChars(char[] buf) throws IOException
	{
		for(int i=0;i<buf.length;i++) m_file.writeChar(buf[i]);
	}
	
	private void ReadChars(char[] buf) throws IOException
	{
		for(int i=0;i<buf.length;i++) buf[i]=m_file.readChar();
	}
	
	/******* 删除第id条记录（作删除标记） ********/
	public boolean DelData(int id)
	{
		TDataStruct d=new TDataStruct();
		// Already deleted or unreadable records return false, so delnum never counts one id twice.
		if(!ReadData(id, d) || d.del!=0) return false;
		d.del=1;
		if(!WriteData(id, d)) return false;
		m_head.delnum++;
		try {
			WriteHead();
		} catch (IOException e) {
			return false;
		}
		return true;
	}
	
	/******* 清空所有记录 ********/
	public boolean DelAll()
	{
		try {
			// Truncating to the header drops every record. style and fcount are kept.
			m_file.setLength(HEAD_LEN);
			m_head.delnum=0;
			m_head.rcount=0;
			WriteHead();
		} catch (IOException e) {
			return false;
		}
		return true;
	}
	
	/******* 按条件查找，ids中放找到的id，返回个数，最多500个 ********/
	public int SearchData(TSearchData s, int[] ids)
	{
		TDataStruct d=new TDataStruct();
		int id, count=0;
		// Stops after 500 matches, so the caller's ids array must hold 500.
		for(id=0;id<m_head.rcount && count<500;id++)
		{
			if(!ReadData(id, d) || d.del!=0) continue;
			// sheng -1 means any province; Bdate and Bsex switch on the year-range and sex tests.
			if(s.sheng!=-1 && d.sheng!=s.sheng) continue;
			if(s.Bdate && (d.date[0]<s.y1 || d.date[0]>s.y2)) continue;
			if(!Match(s.Iname, d.name, s.name)) continue;
			if(!Match(s.Icname, d.className, s.cname)) continue;
			if(s.Bsex && d.sex!=s.sex) continue;
			ids[count++]=id;
		}
		return count;
	}
	
	/******* 1为包含，2为相同，其它不比较 ********/
	private boolean Match(byte iFlag, char[] data, char[] key)
	{
		String s1=String.valueOf(data).trim();
		String s2=String.valueOf(key).trim();
		// Both sides were trimmed first, so padding in the fixed arrays does not affect the test.
		if(iFlag==1) return s1.contains(s2);
		if(iFlag==2) return s1.equals(s2);
		return true;
	}
}
