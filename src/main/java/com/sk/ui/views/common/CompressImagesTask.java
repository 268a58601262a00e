package com.sk.ui.views.common;

import android.os.AsyncTask;

import com.sk.util.FileUtil;

import java.util.ArrayList;

/**
 * Copies each image path to an upload path off the UI thread and hands the new paths back on the
 * UI thread.
 */
public class CompressImagesTask extends
		AsyncTask<String, Void, String[]> {
	
	public static interface ICompressImageTaskHandler {
		void onImageCompressedDone(String[] imgs);
	}

	private ArrayList<String> paths;
	private ICompressImageTaskHandler handler = null;
	
	public void setHandler(ICompressImageTaskHandler handler) {
		this.handler = handler;
	}
	public CompressImagesTask(ArrayList<String> pths){
		this.paths = pths;
	}
	@Override
	protected String[] doInBackground(String... urls) {
		
		// Slots for paths that are not image files stay null, so the result keeps the input's
		// length and order.
		String[] _bmps = new String[paths.size()];
		for (int i=0;i<paths.size();i++) {
			String imgpath = paths.get(i); 
			
			if (FileUtil.isImageFile(imgpath)) {
				// The target name is the part after the last '/'; one that an earlier slot already
				// took gets the slot index in front, so two sources with the same file name map to
				// different upload paths.
				String name = imgpath.substring(imgpath.lastIndexOf('/') + 1);
				_bmps[i] = FileUtil.getUploadPath(name);
				for (int j = 0; j < i; j++) {
					if (_bmps[i].equals(_bmps[j])) {
						_bmps[i] = FileUtil.getUploadPath(i + "_" + name);
						break;
					}
				}
				
				FileUtil.saveNewBitmap(imgpath, _bmps[i]);
			}
		}
		return _bmps;
		
	}

	@Override
	protected void onPostExecute(String[] bmps) {
		if (handler!=null){
			handler.onImageCompressedDone(bmps);
		}
	}

}
