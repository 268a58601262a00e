/*
 * Image view with zero padding that drops to 60% opacity when marked deleted and returns to full
 * opacity otherwise.
 */
package com.sk.common;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;

public class SKImageView extends AppCompatImageView{
		
	public SKImageView(Context context){
		super(context);
		this.setPadding(0, 0, 0, 0);
	}
	
	public void setDelete(boolean isDeleted){
		if(isDeleted)
			this.setAlpha(0.6f);
		else
			this.setAlpha(1.0f);		
	}
}
