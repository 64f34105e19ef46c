/*
 * Shows a six-cell menu grid in which each cell starts another activity for a result. Request
 * codes 1001–1005 are used for the scanner and 2006 for the last cell. When a scan comes back with
 * result code 1101, a "-1" code is reported as inactive. Any other code is logged by a background
 * HTTP call together with the device line number, then opened in WapActivity, whose pageId is
 * recovered from the request code. While no network is connected, taps only show a toast.
 */
package com.example.cc;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import com.melvatra.net.HttpHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class OtherActivity extends Activity {

	private GridView mGridView;
	/**
	 * imageRes and itemName are parallel arrays: index i gives the icon and label of grid cell i,
	 * and that same position selects the action in GridViewItemOnClick.
	 */
	private int[] imageRes = { R.drawable.sycx, R.drawable.fwcx,
			R.drawable.spxq, R.drawable.qyxq, R.drawable.pjts, R.drawable.xwgg };
	private String[] itemName = { "溯源查询", "防伪查询", "商品详情", "企业详情", "评价投诉",
			"新闻公告" };
	/**
	 * Starts empty so it still has a value if reading the line number throws, and is sent as-is
	 * with each scan-frequency report.
	 */
	private String mPhoneNum= "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setTitle(R.string.other_title);
		this.setContentView(R.layout.activity_other);
		mGridView = (GridView) this.findViewById(R.id.MyGridView);
		List<HashMap<String, Object>> data = new ArrayList<HashMap<String, Object>>();
		for (int i = 0, len = itemName.length; i < len; i++) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("ItemImageView", imageRes[i]);
			map.put("ItemTextView", itemName[i]);
			data.add(map);
		}
		SimpleAdapter simpleAdapter = new SimpleAdapter(this, data,
				R.layout.layout_gridview_item, new String[] { "ItemImageView",
						"ItemTextView" }, new int[] { R.id.ItemImageView,
						R.id.ItemTextView });
		mGridView.setAdapter(simpleAdapter);
		mGridView.setOnItemClickListener(new GridViewItemOnClick());
		
		
		 // Reading the line number can throw, for example a SecurityException without the
		 // phone-state permission. The failure is ignored, and mPhoneNum keeps its previous value.
		 try{
			TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE); 	
			mPhoneNum = telephonyManager.getLine1Number();
		}catch(Exception e){
		}
		
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only results from the five scan cells that carry the scanner's success code 1101 are
		// handled. A cancel from ScanActivity (1100) and any result from WapActivity are ignored.
		if(requestCode>=1001&&requestCode<=1006&&resultCode==1101)
		{
			
			final String codeValue = data.getStringExtra("ccode");
			if(codeValue.equals("-1")){
				Toast.makeText(getApplicationContext(), "该彩码未激活！ ", Toast.LENGTH_SHORT).show();
			}else{
				
				// The HTTP report runs on its own thread so the UI thread is not blocked. Its
				// failure is swallowed and does not stop the page from opening.
				new Thread(new Runnable() {
					@Override
					public void run() {
						try{
							HttpHelper.InsertScanFrequency(codeValue,mPhoneNum);
						}catch(Exception e){
							
						}
					}
				}).start();
				
				Intent intent = new Intent();
				intent.putExtra("ccode", data.getStringExtra("ccode"));
				// Subtracting 1000 from the request code recovers the cell's pageId; for example,
				// 1003 becomes "3", which WapActivity maps to a URL.
				intent.putExtra("pageId", (requestCode-1000)+"");
				intent.setClass(OtherActivity.this, WapActivity.class);
				startActivityForResult(intent, 2001);
			}
		}
		
	}
	
	/**
	 * Returns true only when an active network exists and reports itself connected, and false when
	 * there is no active network.
	 */
	private boolean  checkStatus(){
		boolean isConnect = false;
		ConnectivityManager conn=(ConnectivityManager)
				this.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo infor = conn.getActiveNetworkInfo();
		if(infor != null){
			isConnect = infor.isConnected();
		}
		return isConnect;
	}

	public class GridViewItemOnClick implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View v, int position,
				long id) {
			if(checkStatus()){
			// Positions 0–4 open the scanner with pageId "1"–"5" and request codes 1001–1005.
			// Position 5 skips scanning and opens the news page directly with an empty code.
			if (position == 0) {
				Intent intent = new Intent();
				intent.putExtra("pageId", "1");
				intent.setClass(OtherActivity.this, ScanActivity.class);
				startActivityForResult(intent, 1001);
			} else if (position == 1) {
				Intent intent = new Intent();
				intent.putExtra("pageId", "2");
				intent.setClass(OtherActivity.this, ScanActivity.class);
				startActivityForResult(intent, 1002);
			} else if (position == 2) {
				Intent intent = new Intent();
				intent.putExtra("pageId", "3");
				intent.setClass(OtherActivity.this, ScanActivity.class);
				startActivityForResult(intent, 1003);
			} else if (position == 3) {
				Intent intent = new Intent();
				intent.putExtra("pageId", "4");
				intent.setClass(OtherActivity.this, ScanActivity.class);
				startActivityForResult(intent, 1004);
			} else if (position == 4) {
				Intent intent = new Intent();
				intent.putExtra("pageId", "5");
				intent.setClass(OtherActivity.this, ScanActivity.class);
				startActivityForResult(intent, 1005);
			} else if (position == 5) {
				Intent intent = new Intent();
				intent.putExtra("ccode", "");
				intent.putExtra("pageId", "6");
				intent.setClass(OtherActivity.this, WapActivity.class);
				startActivityForResult(intent, 2006);
			}
		}else{
			Toast.makeText(getApplicationContext(), "请检查网络是否已连接", Toast.LENGTH_SHORT).show();
		}
		}
	}

}
