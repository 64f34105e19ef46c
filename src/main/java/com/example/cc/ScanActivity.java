/*
 * Full-screen camera scanner that passes the incoming pageId on to CameraView. When the view
 * reports a code through OnColorStatusChange, the activity finishes with result 1101 and the code
 * under "ccode". The return button finishes with result 1100 and an empty code, which the caller
 * ignores. The flash button toggles the camera flash and swaps its icon to match.
 */
package com.example.cc;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;

import com.melvatra.widget.ViewfinderView;

public class ScanActivity extends Activity{
	
	private CameraView mSelfView;
	private ViewfinderView viewfinderView;
	private ImageButton mButton;
	private ImageButton mbtnFlash;
	/**
	 * Holds the value passed on the next call to setFlashChanged; it starts at 1 and flips between
	 * 1 and 0 on each press.
	 */
	private int flashmode = 1;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Must be called before setContentView, because Android rejects window feature requests
		// once content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.scan_main);
		
		String pageId =this.getIntent().getStringExtra("pageId");

		mSelfView = (CameraView) findViewById(R.id.self_view);
		mSelfView.setPageId(pageId);
		mSelfView.setOnColorStatusChange(new OnColorStatusChange() {

			@Override
			public void onColorCode(String code) {
				Intent intent = new Intent();
				intent.putExtra("ccode", code);
				ScanActivity.this.setResult(1101, intent);
				ScanActivity.this.finish();
			
			}
		});

		viewfinderView = (ViewfinderView) findViewById(R.id.viewfinder_view);
		
		mButton = (ImageButton) findViewById(R.id.btnReturn);
		mButton.setOnClickListener(new ImageButton.OnClickListener() {
			@Override
			public void onClick(View v) {

				Intent intent = new Intent();
				intent.putExtra("ccode", "");
				ScanActivity.this.setResult(1100, intent);
				ScanActivity.this.finish();
			}
		});
		
		mbtnFlash = (ImageButton) findViewById(R.id.btnFlash);
		mbtnFlash.setOnClickListener(new ImageButton.OnClickListener() {
			@Override
			public void onClick(View v) {

				// The current mode is sent before it is flipped, so the first press sends 1 and
				// shows flash_off, and the second press sends 0 and shows flash_on.
				mSelfView.setFlashChanged(flashmode);
				if(flashmode == 0){
					mbtnFlash.setImageDrawable(getResources().getDrawable(
							R.drawable.flash_on));
					flashmode = 1;
				}else{
					mbtnFlash.setImageDrawable(getResources().getDrawable(
							R.drawable.flash_off));
					flashmode = 0;
				}
				
			}
		});
	}
}
