/*
 * Shows a bitmap full screen in a popup, as either a spinner or a zoomable image with an optional
 * delete button. Every show call only queues a message. The Handler then builds the views on its
 * own thread, places _root inside _rootParentAbsoluteLayout and shows the popup centered. The
 * image view and the current bitmap are shared state: each new image replaces and recycles the
 * previous view, and Dismiss releases both. RecycleRes tears down every view and the Handler,
 * after which the show methods can no longer post.
 */
package com.sk.common;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.sk.cfw.pangzi.R;
import com.sk.util.FileUtil;
import com.sk.util.SKLogger;
import com.sk.util.SKUIUtil;

import java.util.HashMap;
import java.util.Map;

public class ImagePopupWindow extends PopupWindow {

    public static final int SHOW_WAIT = 0x1;
    public static final int SHOW_IMAGE = 0x2;
    /**
     * The delete button carries this tag so a shared click listener can tell it apart from other
     * views.
     */
    public static final String DEL_TAG = ImagePopupWindow.class.getSimpleName() + "_DELETEVIEW";

    /**
     * Static, so it is filled once by the first window constructed and shared by all later ones.
     */
    public static String skSysCard = null;

    public static HashMap<String, String> _mFileTypes = null;

    /**
     * The no-argument Handler binds to the Looper of the thread that creates this window, so
     * construction must happen on a thread with a Looper, normally the main thread.
     */
    @SuppressLint("HandlerLeak")
	private Handler handler = new Handler(){
		
		public void handleMessage(Message msg) {
			
			switch(msg.what){
				case SHOW_WAIT:{
				    RelativeLayout.LayoutParams lpView = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				    lpView.addRule(RelativeLayout.CENTER_IN_PARENT);
				    _root.removeAllViews();
				    _root.addView(proBar, lpView);
					break;
				}
				case SHOW_IMAGE:{
					@SuppressWarnings("unchecked")
					Map<String, Object> obj = (Map<String, Object>) msg.obj;
					bitmap = (Bitmap) obj.get("bitmap");

                    // A null or already recycled bitmap dismisses the popup and returns before the
                    // re-parenting and showAtLocation below, so nothing is shown.
                    if(bitmap == null || bitmap.isRecycled()){
                        SKLogger.e(this, "SHOW_IMAGE bitmap is null:" + (bitmap == null) + " or was recyceld");
                        Dismiss();
                        return;
                    }
					
					// The old zoom view, including the one made in the constructor, is released
					// before a new one takes its place.
					if(_view != null){
                        _view.RecycleRes();
						_view = null;
					}
					_view = new SKZoomImageView(context);
					_view.setDrawingCacheEnabled(true);
					_view.setImageBitmap(bitmap, bitmap.getWidth(), bitmap.getHeight());
					_view.setFocusable(true);
					_view.SetParentWnd(ImagePopupWindow.this);
					
				    RelativeLayout.LayoutParams lpView = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
				    lpView.addRule(RelativeLayout.CENTER_IN_PARENT);
				    _root.removeAllViews();
				    _root.addView(_view, lpView);
					
					// The button is added only if deletion was enabled before this message is
					// handled, and the listener is read at the same moment, so
					// setDeleteOnClickListener must be called before show.
					if(isCouldDeleteImage()){
						ImageButton imageView = new ImageButton(context);
				        imageView.setTag(DEL_TAG);
				        if(deleteOnClickListener != null){
				        	imageView.setOnClickListener(deleteOnClickListener);
				        }
				        imageView.setImageDrawable(context.getResources().getDrawable(R.drawable.skpicture_deletebtn));
				        imageView.setBackground(context.getResources().getDrawable(com.sk.customize.R.drawable.selector_imagebutton_background));
				        RelativeLayout.LayoutParams delView = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				        delView.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                        delView.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                        // Margins are in pixels, keeping the button 50 px from the right and
                        // bottom edges.
                        delView.setMargins(0, 0, 50, 50);
				        _root.addView(imageView, delView);
					}
				}
			}
			// Both message kinds reach this point, and _root is re-attached each time, so a switch
			// from spinner to image reuses the same popup content.
			RelativeLayout.LayoutParams lpRootLayoutParams = new RelativeLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
			_rootParentAbsoluteLayout.removeAllViews();
			_rootParentAbsoluteLayout.addView(_root, lpRootLayoutParams);
			
			setFocusable(true);
			setOutsideTouchable(true);
			setBackgroundDrawable(new ColorDrawable(Color.argb(1000, 0, 0, 0)));
			update();
			showAtLocation(_rootParentAbsoluteLayout, Gravity.CENTER, 0, 0);
		}
	};

	private int window_width, window_height;// 控件宽度
    private Context context = null;
	
	private RelativeLayout _root = null;
    private RelativeLayout _rootParentAbsoluteLayout = null;
	private SKZoomImageView _view = null;
	private ProgressBar proBar = null;
    private Bitmap bitmap;
	
	private View.OnClickListener deleteOnClickListener = null;
	private boolean couldDeleteImage = false;

	public boolean isCouldDeleteImage() {
		return couldDeleteImage;
	}
	public void setCouldDeleteImage(boolean couldDeleteImage) {
		this.couldDeleteImage = couldDeleteImage;
	}
	public void setDeleteOnClickListener(View.OnClickListener deleteOnClickListener) {
		this.deleteOnClickListener = deleteOnClickListener;
	}


    public ImagePopupWindow(Context context) {
        _rootParentAbsoluteLayout = new RelativeLayout(context);
        _rootParentAbsoluteLayout.setLayoutParams(new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        WindowManager dm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		window_width = dm.getDefaultDisplay().getWidth();
		window_height = dm.getDefaultDisplay().getHeight();
        // Computed only while the static is unset; the result is the external storage path
        // followed by /DCIM/Camera/.
        if (skSysCard == null) {
            skSysCard = Environment.getExternalStorageDirectory().getPath();
            skSysCard = skSysCard + "/DCIM/Camera/";
        }
		
		this.context = context;		
		this.setWidth(window_width);
		this.setHeight(window_height);
		_root = new RelativeLayout(context);
		_view = new SKZoomImageView(context);
		proBar = new ProgressBar(context);
		proBar.setIndeterminateDrawable(context.getResources().getDrawable(R.drawable.progress_style));
		
		this.setContentView(_rootParentAbsoluteLayout);
        // A tap on the outer layout that no inner view consumes dismisses the popup and releases
        // the image.
        _rootParentAbsoluteLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)  {
                Dismiss();
            }
        });
    }

    /**
     * After this call handler is null, so a later show or showWait call throws a
     * NullPointerException; call it only when the window is no longer needed.
     */
    public void RecycleRes(){
        if(handler != null){
            handler.removeCallbacksAndMessages(null);
        }
        handler = null;
        this.context = null;
        proBar = null;
        if(_view != null){
            _view.RecycleRes();
        }
        _view = null;
        SKUIUtil.safeRecycleBitmap(bitmap);
        bitmap = null;
        if(_root != null){
            _root.removeAllViews();
        }
        _root = null;
        if(_rootParentAbsoluteLayout != null){
            _rootParentAbsoluteLayout.removeAllViews();
        }
        _rootParentAbsoluteLayout = null;
    }
	
	/**
	 * Unlike plain dismiss, this also recycles the zoom view and passes the displayed bitmap to
	 * SKUIUtil.safeRecycleBitmap, so callers must not reuse a bitmap they handed to show.
	 */
	public void Dismiss(){
		if (isShowing())
			dismiss();
		if(_view != null){
            _view.RecycleRes();
		}
		_view = null;
        SKUIUtil.safeRecycleBitmap(bitmap);
        bitmap = null;
    }
	
	/**
	 * Decodes the file synchronously on the calling thread. It falls back to bmpDefault when the
	 * path is null or decoding yields null, and dismisses the window if both are null.
	 */
	public void show(String strBmpURL, Bitmap bmpDefault){
		Bitmap bmpBitmap = null;
		if(strBmpURL != null){
			// Queued before SHOW_IMAGE, so the Handler handles the spinner first and then replaces
			// it with the image.
			showWait();
			bmpBitmap = FileUtil.safeDecodeFile(strBmpURL);
			if(bmpBitmap == null){
				bmpBitmap = bmpDefault;
			}

		}else{
			bmpBitmap = bmpDefault;
		}

		if(bmpBitmap == null){
			Dismiss();
		}else{
			Message msg = new Message();
			msg.what = SHOW_IMAGE;
			
			Map<String, Object> obj = new HashMap<String, Object>();
			obj.put("bitmap", bmpBitmap);
			msg.obj = obj;
			handler.sendMessage(msg);
		}
	}

    /**
     * Same as the path overload without decoding; the bitmap is passed by reference and later
     * recycled by Dismiss.
     */
    public void show(Bitmap bitmap){
        if(bitmap == null){
            Dismiss();
            SKLogger.e(this, "show bitmap is null");
        }else{
            Message msg = new Message();
            msg.what = SHOW_IMAGE;

            Map<String, Object> obj = new HashMap<String, Object>();
            obj.put("bitmap", bitmap);
            msg.obj = obj;
            handler.sendMessage(msg);
        }
    }
	
	public void showWait(){
		Message msg = new Message();
		msg.what = SHOW_WAIT;
		handler.sendMessage(msg);	
	}
}
