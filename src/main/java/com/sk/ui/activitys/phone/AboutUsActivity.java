/*
 * Shows a fixed about screen: it inflates its layout, turns the title bar's left image into a back
 * button, sets the title text, and finishes itself when that button is tapped.
 */
package com.sk.ui.activitys.phone;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sk.customize.R;
import com.sk.ui.activitys.SKBaseActivity;

public class AboutUsActivity extends SKBaseActivity implements View.OnClickListener{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.aboutus);
		initview();	
	}

	private void initview() {
		ImageView titlebackbtn = (ImageView) findViewById(R.id.title_bar_btn_left);
		titlebackbtn.setOnClickListener(this);
		titlebackbtn.setImageResource(R.drawable.btn_back);
		TextView title = (TextView) findViewById(R.id.title_bar_title);
		// The title string comes from the com.sk.cfw.pangzi R class, while the layout, view ids
		// and drawable come from com.sk.customize.R.
		title.setText(com.sk.cfw.pangzi.R.string.about);
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.title_bar_btn_left:
			finish();
			break;
		}		
	}

}
