/*
 * Background task that decodes the image file at the path given as its first parameter, bounded by
 * the requested width and height. It hands the result to the optional ImageView on the main
 * thread. A flag set by pause and cleared by continued holds the work in 500 ms sleeps before and
 * after decoding.
 */
package com.sk.common;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.ImageView;

import com.sk.util.FileUtil;
import com.sk.util.SKLogger;

public class SKLoadImageTask extends AsyncTask<String, Void, Bitmap> {

	private static final String TAG = SKLoadImageTask.class.getSimpleName();
	private String _strImageID = null;
	private ImageView _imgViewDes = null;
	private boolean _bPause = false;
	private int _bmpW = 2048;
	private int _bmpH = 2048;
	private boolean _bFinished = false;
	
	public SKLoadImageTask(int bmpW, int bmpH){
		_bmpW = bmpW;
		_bmpH = bmpH;
	}
	
	public SKLoadImageTask(ImageView imgViewDes, int bmpW, int bmpH) {
		_imgViewDes = imgViewDes;
		_bmpW = bmpW ;
		_bmpH = bmpH;
	}
	
	public void pause(){
		_bPause = true;
	}
	
	public void continued(){
		_bPause = false;
	}

	/**
	 * Becomes true in onPostExecute or onCancelled, so SKImageLoader skips cancelling tasks that
	 * have already ended.
	 */
	public boolean isfinished(){
		return _bFinished;
	}

	@Override
	protected Bitmap doInBackground(String... params) {
        Log.d(TAG, "doInBackground: " + params[0]);
		String strTmp = params[0];
		_strImageID = strTmp;

		boolean bMemCache = false;

		if ((_bmpW == 2048) || (_bmpH == 2048)) {
			strTmp = strTmp + "_screen";
			bMemCache = true;
		}

		Bitmap bmp= null;
		// cancel(true) interrupts a sleeping thread; the resulting exception is caught, and the
		// bitmap decoded so far, possibly null, is returned.
		try{
			if (_strImageID != null) {
				// 暂停时等待继续
				while( _bPause ){
					Thread.sleep(500);
				}
				if (false == bMemCache || null == bmp) {
					bmp = FileUtil.safeDecodeFile(_strImageID, _bmpW, _bmpH);
					while( _bPause ){
						Thread.sleep(500);
					}
				}
			}
            return bmp;
		}catch (Exception e)  {

            return bmp;
		}
	}

	@Override
	protected void onCancelled() {
		_bFinished = true;
		super.onCancelled();
	}

	@Override
	protected void onPostExecute(final Bitmap result) {
        Log.d(TAG, "onPostExecute: " + _strImageID);
		if (result != null) {
            Log.d(TAG, "onPostExecute: " + _strImageID + "; " + result.getByteCount());
			if (_imgViewDes != null){
				_imgViewDes.setImageBitmap(result);
			}else{
                SKLogger.e(this, "Can't find the image: _strImageID= " + _strImageID);
			}
		}
		// The task unregisters itself whether or not decoding succeeded.
		SKImageLoader.getInstance().removeImageLoadTask(this);
		_bPause = false;
		_bFinished = true;
	} 

}
