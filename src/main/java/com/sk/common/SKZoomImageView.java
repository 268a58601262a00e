/*
 * Shows a bitmap in an ImageView driven by a Matrix, scaled to fit and centred in a given width
 * and height. One finger drags the image and two fingers pinch-zoom it. setImageBitmap must run
 * first: it builds the fit matrix and installs a touch listener that adopts that matrix as the
 * shared working matrix. On each finger-down the listener copies the view's matrix into
 * currentMaritx, rebuilds the working matrix from that copy on every move, and writes it back to
 * the view after every event. A tap, meaning a release within 10 px of the press on both axes,
 * dismisses the ImagePopupWindow given through SetParentWnd.
 */
package com.sk.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.sk.basectrl.ISKBaseProperty;

public class SKZoomImageView extends ImageView implements ISKBaseProperty {

    /**
     * imageView is set to this view itself, so calls through imageView and through this reach the
     * same object.
     */
    private ImageView imageView = null;
    private Bitmap imageBitMap = null;
    private Matrix main_matrix = null;
    private int window_width;
    private int window_height;
    /**
     * These hold the bitmap's pixel size; multiplying them by the matrix scale entries gives the
     * size actually drawn.
     */
    private float image_real_width;
    private float image_real_height;
    
    private PointF startPoint = new PointF();
    /**
     * The outer view and the listener share this working matrix; the listener constructor replaces
     * it with the fit matrix, so after setImageBitmap it is the same object as main_matrix.
     */
    private Matrix matrix = new Matrix();
    /**
     * This holds a copy of the view's image matrix taken when a drag or zoom starts. Each move
     * restarts from it, so changes do not build up across move events.
     */
    private Matrix currentMaritx = new Matrix();

    public SKZoomImageView(Context context) {
        super(context);
        this.imageView = this;
        // 自定义图像显示方式（使用Matrix类）
        this.setScaleType(ImageView.ScaleType.MATRIX);
    }

    /**
     * A null bitmap is ignored entirely, and the previous image, matrix and listener stay. width
     * and height give the target area and are not read from the view.
     */
    public void setImageBitmap(Bitmap bitMap,int width,int height) {
        // 判断图片是否存在
        if (bitMap!=null) {
            main_matrix = new Matrix();
            // 获取窗口的宽度，高度
            window_width = width;
            window_height = height;
            // 加载图像
            imageBitMap= bitMap;
            image_real_width = imageBitMap.getWidth();
            image_real_height = imageBitMap.getHeight();
            // 设置图像资源
            super.setImageBitmap(bitMap);
            // 把图片按比例缩放至窗口大小并居中
            RectF src = new RectF(0, 0, this.image_real_width, this.image_real_height);
            RectF dst = new RectF(0, 0, this.window_width, this.window_height);
            // Example: a 400x200 bitmap fitted into 800x800 is scaled by 2 to 800x400, then
            // shifted 200 down to centre it vertically.
            main_matrix.setRectToRect(src, dst, Matrix.ScaleToFit.CENTER);
            imageView.setImageMatrix(main_matrix);
            // 设置监听器
            this.setOnTouchListener(new TounchListener(main_matrix));
        }
    }
    
    /**
     * mode is 0 when idle. It becomes DRAG when one finger goes down, and ZOOM once a second
     * finger lands more than 10 px from the first.
     */
    private class TounchListener implements View.OnTouchListener{

        private final static int DRAG = 1;
        private final static int ZOOM = 2;
        
        private int mode = 0;
        private float startDis = 0;
        private PointF midPoint;
        
        public TounchListener(Matrix mat) {
            if (mat != null) {
                matrix = mat;
            } else {
                matrix = new Matrix();
            }
        }
        
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            float bitmapWidth;
            float bitmapHeight;

            float x;
            float y;
            
            float moveLengthX;
            float moveLengthY;
            
            // The view must have a parent that is a View, because this cast runs on every event.
            // Drag limits use the parent's size, which can differ from the width and height given
            // to setImageBitmap.
            float parent_width = ((View)imageView.getParent()).getWidth();
            float parent_height = ((View)imageView.getParent()).getHeight();
            float cur_width = imageView.getWidth();
            float cur_height = imageView.getHeight();
            
            switch (event.getAction() & (MotionEvent.ACTION_MASK)) {
                case MotionEvent.ACTION_DOWN:
                	_downY = event.getY();
                	_downX = event.getX();
                    
                    mode = DRAG;
                    // The press records the drag start point and the matrix copy. The hit test
                    // below reads the working matrix, which equals the view matrix after any
                    // earlier event.
                    currentMaritx.set(imageView.getImageMatrix());
                    startPoint.set(event.getX(), event.getY());
                    
                    float[] values1 = new float[9];
                    matrix.getValues(values1);
                    
                    x = values1[Matrix.MTRANS_X];
                    y = values1[Matrix.MTRANS_Y];
                    bitmapWidth = image_real_width * values1[Matrix.MSCALE_X];
                    bitmapHeight = image_real_height * values1[Matrix.MSCALE_Y];
                    // Example: an image drawn at x 0..800 and y 200..600 has its centre at (400,
                    // 400).
                    _imageCenterX = x + bitmapWidth / 2.0f;
                    _imageCenterY = y + bitmapHeight / 2.0f;
                    _xx = 0.0f;
                    _yy = 0.0f;
                    
                    // 触摸在图片区域外时，以图片中心作为缩放中心
                    if (_downX < x
                        || _downX > (x + bitmapWidth)
                        || _downY < y
                        || _downY > (y + bitmapHeight)) {
                    	// When the press lands outside the drawn image, later pinches scale around
                    	// the image centre instead of the finger midpoint. When the press is
                    	// inside, _xx and _yy stay 0 and the midpoint is used.
                    	_xx = _imageCenterX;
                    	_yy = _imageCenterY;
                    }
                  
                    break;
    
                case MotionEvent.ACTION_UP:
                	mode = 0;
                	
                	//判断是否为点击操作
                	//如果手指离开屏幕时，两点之间的距离小于指定的值，将此行为视作点击操作
                	moveLengthX = event.getX()-_downX;
                	// The four branches test for 10 px or more of movement in each direction. The
                	// release counts as a tap only when all four fail, and then it dismisses the
                	// parent window if one is set.
                	if(moveLengthX>= 10) {
                		//视为拖动
                	} else if (_downX-event.getX() >= 10) {
                		//视为拖动
                	} else if(event.getY()-_downY>= 10) {
                		//视为拖动
                	} else if (_downY-event.getY() >= 10) {
                		//视为拖动
                	} else {
                		//视为点击
                		if (_popupParent != null) {//通知退出
                			_popupParent.Dismiss();
                		}
                	}
                    break;
    
                case MotionEvent.ACTION_POINTER_UP:
                    // Lifting one of two fingers sets mode to 0 rather than DRAG, so the remaining
                    // finger cannot drag until the next ACTION_DOWN.
                    mode = 0;
                    break;
    
                case MotionEvent.ACTION_POINTER_DOWN:
                        startDis = distance(event); 
                        // Fingers closer than 10 px give no midpoint or snapshot, so they start no
                        // zoom and the mode stays as it was.
                        if (startDis > 10f) { 
                            mode = ZOOM ;
                            // The midpoint is fixed when the second finger lands, so the zoom
                            // centre does not follow the fingers as they move.
                            midPoint = mid(event); 
                            //记录当前的缩放 
                            currentMaritx.set(imageView.getImageMatrix());   
                        } 
                    
                    break;
    
                case MotionEvent.ACTION_MOVE:
                    if (mode == DRAG) {
                    	
                        // The working matrix is reset to the copy and then moved by the total
                        // distance from startPoint, so each move is absolute rather than added to
                        // the last one.
                        matrix.set(currentMaritx);                             
                        float[] values = new float[9];
                        matrix.getValues(values);
                        
                        x = values[Matrix.MTRANS_X];
                        y = values[Matrix.MTRANS_Y];
                        bitmapWidth = image_real_width * values[Matrix.MSCALE_X];
                        bitmapHeight = image_real_height * values[Matrix.MSCALE_Y];
                        
                        moveLengthX = event.getX() - startPoint.x ; // 移动的距离
                        moveLengthY = event.getY() - startPoint.y ; // 移动的距离
                        
                        // 横向边界处理
                        if (bitmapWidth > parent_width) {
                            // When the image is wider than the parent, its left edge may not pass
                            // 0 and its right edge may not pass the parent's right edge. Example:
                            // parent 800, image 1200 at x=-300; a move of -200 would reach -500,
                            // below the limit of -400, so the move becomes -400-(-300) = -100.
                            if (moveLengthX > 0 && x + moveLengthX > 0) {
                                moveLengthX = -x;
                            }
                
                            if (moveLengthX < 0
                                    && (x + moveLengthX) < (parent_width - bitmapWidth)) {
                                moveLengthX = (parent_width - bitmapWidth > 0 ? 0 : parent_width
                                        - bitmapWidth)
                                        - x;
                            }
                        }
                        
                        // 纵向边界处理
                        if (bitmapHeight > parent_height) {
                            // The vertical axis uses the same clamping against the parent height.
                            if (moveLengthY > 0 && y + moveLengthY > 0) {
                                moveLengthY = -y;
                            }
                
                            if (moveLengthY < 0
                                    && (y + moveLengthY) < (parent_height - bitmapHeight)) {
                                moveLengthY = (parent_height - bitmapHeight > 0 ? 0 : parent_height
                                        - bitmapHeight)
                                        - y;
                            }
                        }
                               
                        // When the image fits the parent width, it is kept fully inside instead.
                        // Example: parent 800, image 600 at x=150; a move of +100 would put the
                        // right edge at 850, so the move becomes 800-150-600 = 50.
                        if (bitmapWidth <= parent_width) {
                            if (moveLengthX > 0 && (x + moveLengthX + bitmapWidth) > parent_width) {
                                moveLengthX = parent_width - x - bitmapWidth;
                            }
                
                            if (moveLengthX < 0 && x + moveLengthX < 0) {
                                moveLengthX = -x;
                            }
                        }
                                                
                        if (bitmapHeight <= parent_height) {
                            if (moveLengthY > 0 && y + moveLengthY + bitmapHeight > parent_height) {
                                moveLengthY = parent_height - y - bitmapHeight;
                            }
                
                            if (moveLengthY < 0 && y + moveLengthY < 0) {
                                moveLengthY = -y;
                            }
                        }
                        
                        // Only translation is added here; the scale comes unchanged from the copy.
                        matrix.postTranslate(moveLengthX, moveLengthY);
                    }else if(mode == ZOOM) {
                    	
                        float[] values3 = new float[9];
                        matrix.getValues(values3);
                        // dw and dh are the drawn size under the working matrix as the previous
                        // event left it, and they decide whether shrinking is allowed.
                        float dw = values3[Matrix.MSCALE_X] * image_real_width;
                        float dh = values3[Matrix.MSCALE_Y] * image_real_height;
                        
                        float endDis = distance(event);// 结束距离 
                        if (endDis > 10f) {// 两个手指并拢在一起的时候像素大于10 
                            // The ratio is measured against the finger distance at
                            // ACTION_POINTER_DOWN, which is always over 10 in ZOOM mode. Example:
                            // fingers moving from 100 px to 150 px apart give 1.5 times the copied
                            // scale.
                            float cur_scale = endDis / startDis;// 得到缩放倍数 
                            
                            // Shrinking is refused only while the image fits the parent and its x
                            // scale is at most 1. When refused, the working matrix keeps the value
                            // from the previous move rather than returning to the copy.
                            if ((dw <= parent_width && dh <= parent_height) && cur_scale < 1.0f
                                    && values3[Matrix.MSCALE_X] <= 1.0f) {
                            	//图片小于窗口且未放大，手势为缩小效果的话，不作处理
                            } else {
	                            matrix.set(currentMaritx);//在当前的位置基础上进行缩放 
	                            
	                            float transX = values3[Matrix.MTRANS_X]; 
	                            float transY = values3[Matrix.MTRANS_Y];
	                            
	                            float cx = midPoint.x; 
	                            float cy = midPoint.y;
	                            // A nonzero _xx/_yy pair, set at ACTION_DOWN, means the press
	                            // missed the image, so the image centre replaces the finger
	                            // midpoint as the pivot.
	                            if (!(_xx == 0.0f && _yy == 0.0f)) {
	                            	cx = _xx;
	                            	cy = _yy;
	                            }
	                            matrix.postScale(cur_scale, cur_scale, cx, cy);
                            }
                        } 
                    }
                    break;

            }
            // The working matrix is pushed to the view after every event, presses and releases
            // included. Returning true claims the whole gesture for this listener.
            imageView.setImageMatrix(matrix);
            
            return true;            
        }
    }
    
    /**
     * A tap dismisses this window; while it is null, taps do nothing.
     */
    ImagePopupWindow _popupParent=null;
    public void SetParentWnd(ImagePopupWindow wnd){
    	_popupParent = wnd;
    }
    
    /**
     * These hold the press position and image centre recorded at ACTION_DOWN. _xx and _yy hold the
     * pinch pivot only when the press missed the image; otherwise they are 0.
     */
    float _downX=0;
    float _downY=0;
    float _imageCenterX=0;
    float _imageCenterY=0;
    
    float _xx=0;
    float _yy=0;
  
    /**多点触摸 计算两点距离 
     */  
    private static float distance(MotionEvent event){  
        // It reads pointer indexes 0 and 1, so the event must hold at least two pointers. Example:
        // fingers at (0,0) and (30,40) give 50.
        float dx = event.getX(1) - event.getX(0);  
        float dy = event.getY(1) - event.getY(0);  
        return (float)Math.sqrt(dx * dx + dy * dy);//两点的勾股定理  
    }  
  
    /** 
     * 取多点的终点中点坐标 
     */  
    private static PointF mid(MotionEvent event){  
        // It averages the first two pointers, e.g. (100,200) and (300,400) give (200,300).
        float midx = event.getX(1) + event.getX(0);  
        float midy = event.getY(1) + event.getY(0);  
        return new PointF(midx / 2, midy / 2);    
    }

    //-------------------------ISKBaseProperty-----------------------------
    @Override
    public void RecycleRes() {
        // The touch listener's drag and zoom steps read matrix and currentMaritx, so call this
        // only once the view takes no more touches.
        imageBitMap = null;
        main_matrix = null;
        startPoint = null;
        matrix = null;
        currentMaritx = null;
    }
  //-------------------------ISKBaseProperty-----------------------------
}
