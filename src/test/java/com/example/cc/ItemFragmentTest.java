/*
 * Attaches an ItemFragment to a bare FragmentActivity, with a title in "arg" and a flat "items"
 * list of alternating id and text strings. It then checks the header text and that the four
 * strings become two list rows.
 */
package com.example.cc;

import static org.junit.Assert.assertEquals;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ItemFragmentTest {

	@Test
	public void showsTheTitleAndOneRowPerIdTextPair() {
		Bundle arguments = new Bundle();
		arguments.putString("arg", "溯源记录");
		// "1","采摘" form row 0 and "2","出厂" form row 1, so the adapter should count 4 / 2 = 2 rows.
		arguments.putStringArrayList("items", new ArrayList<String>(Arrays.asList("1", "采摘", "2", "出厂")));
		ItemFragment fragment = new ItemFragment();
		fragment.setArguments(arguments);
		FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
		// Commits run asynchronously, and running them now makes getView non-null for the checks
		// below.
		activity.getSupportFragmentManager().executePendingTransactions();

		View view = fragment.getView();
		assertEquals("溯源记录", ((TextView) view.findViewById(R.id.textview)).getText().toString());
		ListView list = (ListView) view.findViewById(R.id.listView1);
		assertEquals(2, list.getAdapter().getCount());
		View row = list.getAdapter().getView(1, null, list);
		assertEquals("2", ((TextView) row.findViewById(R.id.list_id)).getText().toString());
		assertEquals("出厂", ((TextView) row.findViewById(R.id.list_text)).getText().toString());
	}
}
