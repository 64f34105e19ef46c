/*
 * Builds a list screen from the fragment's arguments: the "arg" string becomes the heading, and
 * the "items" string list, read as consecutive id/text pairs, becomes the rows of a ListView
 * through a SimpleAdapter.
 */
package com.example.cc;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ItemFragment extends Fragment {

	

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {

		// Passing false for attachToRoot is required here because the fragment manager adds the
		// returned view to the container itself.
		View contentView = inflater.inflate(R.layout.fragment_item, container,false);

		
		TextView mTextView = (TextView) contentView.findViewById(R.id.textview);
		ListView mListView = (ListView) contentView.findViewById(R.id.listView1);	
		
		Bundle mBundle = getArguments();
		String title = mBundle.getString("arg");
		mTextView.setText(title);
		
		ArrayList items = mBundle.getStringArrayList("items");
		List<HashMap<String, Object>> data = new ArrayList<HashMap<String, Object>>();
		
		// items holds alternating id/text pairs
		for(int j=0;j<items.size();j=j+2){
			// Example: items [a, x, b, y] yields two rows, {id=a, text=x} and {id=b, text=y}.
			HashMap<String, Object> mHashMap = new HashMap<String, Object>();
			mHashMap.put("id", items.get(j));
			mHashMap.put("text", items.get(j+1));
			data.add(mHashMap);
		}
		
		// SimpleAdapter binds each key to the view at the same array index, so "id" goes to
		// R.id.list_id and "text" goes to R.id.list_text.
		SimpleAdapter simpleAdapter = new SimpleAdapter(getActivity(),
				data, R.layout.list_row, new String[] { "id", "text" },
				new int[] { R.id.list_id, R.id.list_text});

		mListView.setAdapter(simpleAdapter);
		return contentView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {

		super.onActivityCreated(savedInstanceState);
	}

}
