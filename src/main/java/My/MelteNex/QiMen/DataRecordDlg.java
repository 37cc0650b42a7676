/*
 * Lists saved cases from main.m_openData, two text lines each, either every record or only the ids
 * sent back by the search screen. m_listId maps each row back to its record id, and a row tap sets
 * m_selId for the chart and delete buttons. Results go to the caller through setResult: the chosen
 * id with main.Ret_PaiData, or main.Ret_ClearFile after everything is deleted.
 */
package My.MelteNex.QiMen;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 事例列表：列出、查找、选取后排盘、删除、全删。
 */
public class DataRecordDlg extends Activity implements OnClickListener, AdapterView.OnItemClickListener {
	private Button BtoDelAll, BtoDel, BtoPaiData, BtoSearch, BtoRet;
	private ListView m_list;
	
	private TSearchData m_search=new TSearchData();
	private int m_iClass=0;
	private int m_ids[]=null;			//查找到的id，以-2结束；null表示列出全部
	private ArrayList<Integer> m_listId=new ArrayList<Integer>();	//列表各行的记录id
	private int m_selId=-1;				//选取的记录id
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.datarecord);
		
		BtoDelAll=(Button)findViewById(R.id.BtoDelAll);
		BtoDel=(Button)findViewById(R.id.BtoDel);
		BtoPaiData=(Button)findViewById(R.id.BtoPaiData);
		BtoSearch=(Button)findViewById(R.id.BtoSearch);
		BtoRet=(Button)findViewById(R.id.BtoRet);
		BtoDelAll.setOnClickListener(this);
		BtoDel.setOnClickListener(this);
		BtoPaiData.setOnClickListener(this);
		BtoSearch.setOnClickListener(this);
		BtoRet.setOnClickListener(this);
		
		m_list=(ListView)findViewById(R.id.list);
		m_list.setOnItemClickListener(this);
		
		m_search.ZeroData();
		m_search.sheng=-1;		//不按省份查找
		
		UiSetTextSize();
		ListData();
	}
	
	/******* 列出事例，每条两行 ********/
	private void ListData()
	{
		TDataStruct d=new TDataStruct();
		ArrayList<HashMap<String, String>> items=new ArrayList<HashMap<String, String>>();
		int i, id;
		
		m_listId.clear();
		// Rebuilding drops the selection, so a deleted or filtered-out row cannot stay selected.
		m_selId=-1;
		// Ends at rcount when listing all, or at the -2 sentinel for search results. Records that
		// are deleted or unreadable are skipped, so row positions and ids differ.
		for(i=0;;i++)
		{
			if(m_ids==null)
			{
				if(i>=main.m_openData.m_head.rcount) break;
				id=i;
			}
			else
			{
				if(m_ids[i]==-2) break;
				id=m_ids[i];
			}
			if(!main.m_openData.ReadData(id, d) || d.del!=0) continue;
			
			HashMap<String, String> map=new HashMap<String, String>();
			// trim strips the zero chars and spaces that pad the fixed-length char arrays.
			map.put("ItemTitle", String.format("%s  %s  %s%d年%d月%d日%d时%d分",
					String.valueOf(d.name).trim(), String.valueOf(d.className).trim(),
					d.nlorgl?"农历":"", d.date[0], d.date[1], d.date[2], d.date[3], d.date[4]));
			map.put("ItemText", String.valueOf(d.event).trim()+"  "+String.valueOf(d.diname).trim());
			items.add(map);
			m_listId.add(id);
		}
		m_list.setAdapter(new SimpleAdapter(this, items, R.layout.list_item,
				new String[]{"ItemTitle", "ItemText"}, new int[]{R.id.ItemTitle, R.id.ItemText}));
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// position indexes m_listId, which was filled in the same order as items.
		m_selId=m_listId.get(position);
	}
	
	@Override
	public void onClick(View v) {
		if(v==BtoRet)
		{
			finish();
		}
		if(v==BtoSearch)
		{
			Intent iet=new Intent(this, SearchDlg.class);
			Bundle bud=new Bundle();
			bud.putSerializable("TSearchData", m_search);
			bud.putInt("classInd", m_iClass);
			iet.putExtras(bud);
			// The reply is recognised by result code 1000 in onActivityResult, not by this request
			// code.
			startActivityForResult(iet, 1000);
		}
		if(v==BtoPaiData || v==BtoDel)
		{
			if(m_selId<0)
			{
				Toast.makeText(this, "请先选取一个事例！", Toast.LENGTH_LONG).show();
				return;
			}
			if(v==BtoPaiData)
			{
				Intent iet=new Intent();
				iet.putExtra("selId", m_selId);
				setResult(main.Ret_PaiData, iet);
				finish();
			}
			else
			{
				// The record is only marked deleted, and then the list is rebuilt without it.
				main.m_openData.DelData(m_selId);
				ListData();
			}
		}
		if(v==BtoDelAll)
		{
			main.m_openData.DelAll();
			setResult(main.Ret_ClearFile);
			finish();
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any other result, such as backing out of the search, keeps the current search and list.
		if(resultCode==1000)
		{
			m_search=(TSearchData)data.getSerializableExtra("TSearchData");
			m_iClass=data.getIntExtra("classInd", 0);
			// The ids end with -2; if no array was sent, it is null and every record is listed.
			m_ids=data.getIntArrayExtra("getId");
			ListData();
		}
	}
	
	private void UiSetTextSize()
	{
		SharedPreferences set=getSharedPreferences("xa_qimen", MODE_PRIVATE);
		int siz=set.getInt("uisize", 5);
		// 5 is the default, and only a different stored size is applied.
		if(siz!=5)
		{
			BtoDelAll.setTextSize(siz);
			BtoDel.setTextSize(siz);
			BtoPaiData.setTextSize(siz);
			BtoSearch.setTextSize(siz);
			BtoRet.setTextSize(siz);
		}
	}
}
