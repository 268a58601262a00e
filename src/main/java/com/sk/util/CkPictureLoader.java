/*
 * Builds Picasso requests for a picture identified by a numeric id, preferring a PNG cached under
 * SKConstants.PicturePath plus a subfolder and otherwise loading the URL. For URL loads, a
 * Transformation writes each decoded bitmap to that same cache file and passes the bitmap on
 * unchanged. Load stores the context, id and subfolder in fields, then gives Picasso the
 * transformation of a fresh copy, so a later Load call on this instance cannot change where a
 * pending download is written.
 */
package com.sk.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.sk.cfw.pangzi.R;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.squareup.picasso.Transformation;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class CkPictureLoader
{
	private boolean m_isLoad = false;
	public Context mContext = null;
	
	public int nAtmID = 0;
	public String nPicPath = "";
	
	private Transformation transformation = new Transformation(){
		@Override
		public Bitmap transform(Bitmap source)
		{
			// Writing is skipped when m_isLoad is set; Load sets it once a cached file was found
			// on this instance, and copies it into the snapshot.
			if (mContext != null && m_isLoad == false)
			{
				File path = new File(SKConstants.PicturePath + nPicPath);
				if (!path.exists())
				{
					path.mkdir();
				}
				
				// For nAtmID 42 this gives avart_42.png, the same name Load checks before
				// downloading.
				String strPath = "avart"+ "_" + nAtmID + ".png";
				File f = new File(path, strPath);
				
				FileOutputStream out;
				try
				{
					out = new FileOutputStream(f);
					source.compress(Bitmap.CompressFormat.PNG, 60, out);
					out.flush();
					out.close();
				}
				catch (FileNotFoundException e)
				{	
					e.printStackTrace();
				}
				catch (IOException e)
				{
					e.printStackTrace();
				}	
			}
			
			return source;
		}

		@Override
		public String key()
		{
			return "cktransformation";
		}
	};
	
	public  RequestCreator Load(Context context, String url, int nAtid, String picPath)
	{
		mContext = context;
		RequestCreator rCreator = null;
		nAtmID = nAtid;
		nPicPath = picPath;
		
		// Returns null, not a request, for a null or empty URL.
		if (url == null || url.isEmpty())
		{
			return rCreator;
		}
		
		if (nAtmID > 0)
		{
			File path1 = new File(SKConstants.PicturePath + nPicPath + "/" + "avart"+ "_" + nAtmID + ".png");
			if (path1.exists())
			{
				//本地有直接读取本地
				m_isLoad = true;
				return Picasso.with(mContext).load(path1);
			}
		}

		Drawable drawable =  context.getResources().getDrawable(R.drawable.loading_frame_anm);
		drawable.setBounds(40, 40, 40, 40);
		CkPictureLoader snapshot = new CkPictureLoader();
		snapshot.mContext = mContext;
		snapshot.nAtmID = nAtmID;
		snapshot.nPicPath = nPicPath;
		snapshot.m_isLoad = m_isLoad;
		rCreator = Picasso.with(mContext).load(url).transform(snapshot.transformation);
		
		return rCreator;
	}
}
