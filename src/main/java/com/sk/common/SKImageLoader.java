/*
 * Keeps one process-wide image cache and tracks running SKLoadImageTask instances per screen,
 * keyed by the id GlobalData reports as currently active. Start calls register a new task under
 * that id and run it. Pause, continue and remove calls act only on the list for the id active at
 * the moment of the call. Tasks unregister themselves on completion, and destroyInstance cancels
 * all tracked tasks and empties both the cache and the registry.
 */
package com.sk.common;

import android.graphics.Bitmap;
import android.util.Log;
import android.util.LruCache;
import android.widget.ImageView;

import com.cynodex.data.GlobalData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

public class SKImageLoader {

	private static final String TAG = SKImageLoader.class.getSimpleName();
	/**
	 * Static, so it outlives any single instance until destroyInstance clears it.
	 */
	private static LruCache<String, Bitmap> _mMemoryCache = null;//内存中图片的Cache
	private static SKImageLoader _mImageLoader = null;
	private static Map<Integer, List<SKLoadImageTask>> _mMapTaskCollection = null; // 保存每一个子界面中正在进行的图片的load任务
	
    private SKImageLoader(){
        if(_mMemoryCache == null){
			// The cache budget is one eighth of the heap limit in bytes; with a 256 MB limit the
			// cache holds about 32 MB of bitmaps.
			final int maxMemory = (int) Runtime.getRuntime().maxMemory(); //获取最大的运行内存  
			final int cacheSize = maxMemory / 8;  
			_mMemoryCache = new LruCache<String, Bitmap>(cacheSize) {  
			  
				// Entries are weighed by their pixel bytes rather than counted, matching the byte
				// budget above.
				@Override  
			    protected int sizeOf(String key, Bitmap bitmap) {  
			     // 重写此方法来衡量每张图片的大小，默认返回图片数量。  
                    return bitmap.getByteCount();
			    }  
			};
        }
    }
    
    /**
     * Created lazily on the first call; after destroyInstance the next call builds a fresh
     * instance and cache.
     */
    public static SKImageLoader getInstance(){ 
    	if(_mImageLoader == null){
    		_mImageLoader = new SKImageLoader();
    	}
    	return _mImageLoader;
    }
    
    public static void destroyInstance(){
        if(_mMemoryCache != null){
            _mMemoryCache.evictAll();
        }
    	_mMemoryCache = null;
    	_mImageLoader = null;
    	if( _mMapTaskCollection != null ){
    		for( Integer key : _mMapTaskCollection.keySet() ){
    			List<SKLoadImageTask> arrTasks =  _mMapTaskCollection.get(key);
    			for( SKLoadImageTask oTask : arrTasks ){
    				try{
                        // Finished tasks are skipped, and any exception from cancel is swallowed
                        // so the loop goes on to the remaining tasks.
                        if(oTask.isfinished() == false)
                              oTask.cancel(true);
                    }
                    catch(Exception e){

                    }
    			}
    			arrTasks.clear();
    		}
    		_mMapTaskCollection.clear();
    	}
        _mMapTaskCollection = null;
    }
    
    /**
     * image loader 异步加载图片
     * @param oImageView
     * @param strParam1
     * @param bmpW
     * @param bmpH
     */
    public void StartImageLoadTask(ImageView oImageView, String strParam1, int bmpW, int bmpH ){
    	if( oImageView == null ){
			// Without a target view the task still decodes the image but has nowhere to put it.
			SKLoadImageTask  oTask = new SKLoadImageTask(bmpW, bmpH);
			addImageLoadTask(oTask);
			// Each call creates its own cached thread pool, so tasks do not wait for one another.
			oTask.executeOnExecutor(Executors.newCachedThreadPool(), new String[]{strParam1});
    	}else{
			SKLoadImageTask  oTask = new SKLoadImageTask(oImageView, bmpW, bmpH);
			addImageLoadTask(oTask);
            Log.d(TAG, "oTask.executeOnExecutor, try to download: " + strParam1);
			oTask.executeOnExecutor(Executors.newCachedThreadPool(), new String[]{strParam1});
    	}
    }
    
    /**
     * 向manager中添加一个image loader
     * @param oTask
     */
	public void addImageLoadTask(SKLoadImageTask oTask){
		int nCurCellBUID = GlobalData.getInstance().getCurActiveBUID();
		// When no screen is active (id -1) the task is not recorded, so this class cannot pause or
		// cancel it.
		if( nCurCellBUID != -1 ){
			//找到当前的子窗口
			if( _mMapTaskCollection == null){
				_mMapTaskCollection = new HashMap<Integer, List<SKLoadImageTask>>();
				List<SKLoadImageTask> arrTasks = new ArrayList<SKLoadImageTask>();
				arrTasks.add(oTask);
				_mMapTaskCollection.put(nCurCellBUID, arrTasks);
			}else{
				if( _mMapTaskCollection.containsKey(nCurCellBUID) ){
					List<SKLoadImageTask> arrTasks = _mMapTaskCollection.get(nCurCellBUID);					
					arrTasks.add(oTask);
				}else{
					List<SKLoadImageTask> arrTasks = new ArrayList<SKLoadImageTask>();
					arrTasks.add(oTask);
					_mMapTaskCollection.put(nCurCellBUID, arrTasks);
				}
			}
		}
	}

	public void pauseAllImageLoadTask(){
		int nCurCellBUID = GlobalData.getInstance().getCurActiveBUID();
		if( nCurCellBUID != -1 && _mMapTaskCollection != null){
			if( _mMapTaskCollection.containsKey(nCurCellBUID) ){
				List<SKLoadImageTask> arrTasks = _mMapTaskCollection.get(nCurCellBUID);
				for( SKLoadImageTask oTask : arrTasks ){
					oTask.pause();
				}
			}
		}
	}

	public void continuedAllImageLoadTask(){
		int nCurCellBUID = GlobalData.getInstance().getCurActiveBUID();
		if( nCurCellBUID != -1 && _mMapTaskCollection != null ){
			if( _mMapTaskCollection.containsKey(nCurCellBUID) ){
				List<SKLoadImageTask> arrTasks = _mMapTaskCollection.get(nCurCellBUID); 
				for( SKLoadImageTask oTask : arrTasks ){
					oTask.continued();
				}
			}
		}
	}
	/**
	 * 删除一个存在task里面的image loader
	 * @param oTask
	 */
    public void removeImageLoadTask(SKLoadImageTask oTask){
        // Cancelling an unfinished task interrupts its background thread. The task's own
        // onPostExecute also calls this method after it finishes, and the cancel step is then
        // skipped.
        try{
            if(oTask != null && oTask.isfinished() == false){
                oTask.cancel(true);
            }
        }
        catch(Exception e){

        }

        int nCurCellBUID = GlobalData.getInstance().getCurActiveBUID();
        // Only the list of the currently active id is searched, so a task registered under another
        // id stays in that list.
        if( nCurCellBUID != -1 && _mMapTaskCollection != null ){
            if( _mMapTaskCollection.containsKey(nCurCellBUID) && oTask != null)
            {
                List<SKLoadImageTask> arrTasks = _mMapTaskCollection.get(nCurCellBUID);;
                arrTasks.remove(oTask);
            }
        }
    }

	/**
	 * 删除当前子窗口内的所有image loader
	 */
	public void removeAllImageLoadTask(){
        int nCurCellBUID = GlobalData.getInstance().getCurActiveBUID();
        if( nCurCellBUID != -1 && _mMapTaskCollection != null
				&& _mMapTaskCollection.containsKey(nCurCellBUID) )
        {
            List<SKLoadImageTask> arrTasks = _mMapTaskCollection.get(nCurCellBUID);;
            for( SKLoadImageTask oTask : arrTasks ){
                try{
                    if(oTask.isfinished() == false)
                        oTask.cancel(true);
                }
                catch(Exception e){

                }
            }
            arrTasks.clear();
            // The emptied list is also dropped from the map, so a later add for this id starts a
            // new list.
            _mMapTaskCollection.remove(nCurCellBUID);
        }
	}

    /**
     * 加入_mMemoryCache缓存，内存缓存
     * @param key
     * @param bitmap
     */
    public void addBitmapToMemoryCache(String key, Bitmap bitmap) {
    	if(key != null && bitmap != null){
	        // An existing entry for the key is kept, so a second bitmap under the same key is
	        // ignored.
	        if (getBitmapFromMemoryCache(key) == null) {
	            _mMemoryCache.put(key, bitmap);
	        }
    	}
    }

    /**
     * 从_mMemoryCache缓存中删除，内存缓存
     * @param key
     */
    public void delBitmapToMemoryCache(String key) {
    	if(getBitmapFromMemoryCache(key) != null){
	        _mMemoryCache.remove(key);
    	}
    }

    /**
     * 从_mMemoryCache中获取一张图片，内存缓存
     * @param key
     * @return
     */
    public Bitmap getBitmapFromMemoryCache(String key) {
        // A null key returns null without touching the cache.
        return key != null ? _mMemoryCache.get(key) : null;
    }
}
