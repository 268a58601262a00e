/*
 * Shows a list of strings as tappable tag views, built by the setTags methods, and places them
 * itself while it is measured, because onLayout is empty. In multi-line mode, getMultiTotalHeight
 * wraps tags onto new rows whenever the next one would pass the measured width. In single-line
 * mode, initSingleLineView first adds an optional right arrow and an end marker view, then
 * getSingleTotalHeight lays out tags until the next would collide with them. Measured sizes and
 * the extra views are kept in fields so these helpers can share them within one onMeasure pass.
 * Clicks are reported by index through OnTagClickListener.
 */
package com.sk.ui.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sk.cfw.pangzi.R;

import java.util.HashMap;
import java.util.List;

/**
 * TagCloud
 *
 */
public class SKTagCloudView extends ViewGroup {
    private static final String TAG = SKTagCloudView.class.getSimpleName();
    /**
     * 文字颜色
     */
    private static final int DEFAULT_TEXT_COLOR = Color.WHITE;
    /**
     * A colour resource id, not a colour value; the constructor resolves it with
     * getResources().getColor when no selected colour is given in XML.
     */
    private static final int SELCECT_TEXT_COLOR = com.sk.customize.R.color.color_picker_preview_selector;
    /**
     * 文字大小 sp
     */
    private static final int DEFAULT_TEXT_SIZE = 14;
    /**
     * 文字水平内边距 单位 px
     */
    private static final int DEFAULT_TEXT_BORDER_HORIZONTAL = 20;
    /**
     * 文字垂直内边距 单位 px
     */
    private static final int DEFAULT_TEXT_BORDER_VERTICAL = 20;
    /**
     * view内边距 单位 px
     */
    private static final int DEFAULT_VIEW_BORDER = 30;
    /**
     * 文字背景
     */
    private static final int DEFAULT_TEXT_BACKGROUND = R.drawable.tag_background;
    /**
     * 默认是否显示箭头
     */
    private static final boolean DEFAULT_SHOW_RIGHT_IMAGE = true;

    /**
     * 默认右箭头的Res id
     */
    private static final int DEFAULT_RIGHT_IMAGE = R.drawable.arrow_detail;
    /**
     * Right arrow built anew on every single-line measure pass; it stays null in multi-line mode
     * or when the arrow is turned off.
     */
    private ImageView imageView = null;
    /**
     * 标签是否可以点击
     */
    private static final boolean DEFAULT_CAN_TAG_CLICK = true;
    /**
     * 默认是否显示End...
     */
    private static final boolean DEFAULT_SHOW_END_TEXT = true;

    /**
     * 默认的end...text string
     */
    private static final String DEFAULT_END_TEXT_STRING = " … ";


    /**
     * 默认item resid
     */
    private static final int DEFAULT_TAG_RESID = R.layout.item_tag;
    /**
     * 默认是否单行显示
     */
    private static final boolean DEFAULT_SINGLE_LINE = false;
    /**
     * Marker stored with setTag on every tag view; children whose tag is null are the arrow or the
     * end text, which lets the single-line code tell them apart.
     */
    private static final int TYPE_TEXT_NORMAL = 1;
    private List<String> tags;
    /**
     * Width and height from the last measure specs, written by onMeasure and read by the layout
     * helpers during the same pass.
     */
    private int sizeWidth;
    private int sizeHeight;
    private int imageWidth;
    private int imageHeight;
    /**
     * Size of the end marker; getSingleTotalHeight resets the width to 0 when every tag fits, so
     * the fit test reserves no room for it.
     */
    private int endTextWidth = 0;
    private int endTextHeight = 0;
    private TextView endText = null;

    private TextView tagView = null;

    /* 属性 */
    private float mTagSize;             // 文字大小 px
    private int mBackground;            // 背景
    private int mViewBorder;            // view内边距
    private int mTagColor;               // 文字颜色
    private int mSeclectTagColor;
    private int mTagBorderHor;          // 文字水平内边距
    private int mTagBorderVer;          // 文字垂直内边距
    private boolean mCanTagClick;        // 标签是否可以点击
    private boolean mSingleLine;
    private boolean mShowRightImage;
    private boolean mShowEndText;
    private int mRightImageResId;
    private String endTextString;
    private int mTagResId;

    /**
     * 获取属性值
     *
     * @param context      context
     * @param attrs        attri
     * @param defStyleAttr def style
     */
    public SKTagCloudView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mInflater = LayoutInflater.from(context);
        // 属性按 TagCloudView styleable 中的下标读取
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, com.selsaria.skinfoplatformui.R.styleable.TagCloudView, defStyleAttr, defStyleAttr);
        // Each index selects one entry of the TagCloudView styleable; the default size is 14 sp
        // converted to pixels with the display metrics.
        mTagSize = a.getDimension(14, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, DEFAULT_TEXT_SIZE, getResources().getDisplayMetrics()));
        mTagColor = a.getColor(13, DEFAULT_TEXT_COLOR);
        mSeclectTagColor = a.getColor(8, getResources().getColor(SELCECT_TEXT_COLOR));
        mBackground = a.getResourceId(0, DEFAULT_TEXT_BACKGROUND);
        mViewBorder = a.getDimensionPixelSize(1, DEFAULT_VIEW_BORDER);
        mTagBorderHor = a.getDimensionPixelSize(5, DEFAULT_TEXT_BORDER_HORIZONTAL);
        mTagBorderVer = a.getDimensionPixelSize(6, DEFAULT_TEXT_BORDER_VERTICAL);
        mCanTagClick = a.getBoolean(3, DEFAULT_CAN_TAG_CLICK);
        mRightImageResId = a.getResourceId(7, DEFAULT_RIGHT_IMAGE);
        mSingleLine = a.getBoolean(11, DEFAULT_SINGLE_LINE);
        mShowRightImage = a.getBoolean(10, DEFAULT_SHOW_RIGHT_IMAGE);
        mShowEndText = a.getBoolean(9, DEFAULT_SHOW_END_TEXT);
        // May be null when the attribute is not set; the end text then falls back to
        // DEFAULT_END_TEXT_STRING.
        endTextString = a.getString(4);
        mTagResId = a.getResourceId(12,DEFAULT_TAG_RESID);

        // The TypedArray must be recycled only after every value has been read.
        a.recycle();
    }

    public SKTagCloudView(Context context) {
        // Chains down to the three-argument constructor with a default style attribute of 0.
        this(context, null);
    }

    public SKTagCloudView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private LayoutInflater mInflater = null;

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // When tags are not clickable in single-line mode, this group takes every touch, so no tag
        // or end text receives it.
        if (!mCanTagClick && mSingleLine) {
            return true;
        } else {
            return super.onInterceptTouchEvent(ev);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int modeWidth = MeasureSpec.getMode(widthMeasureSpec);
        int modeHeight = MeasureSpec.getMode(heightMeasureSpec);
        // Width is always taken from the spec; height is replaced by the spec size only when the
        // mode is EXACTLY.
        sizeWidth = MeasureSpec.getSize(widthMeasureSpec);
        sizeHeight = MeasureSpec.getSize(heightMeasureSpec);
        int h = 0;// 高度
        int l = 0;// 每一行的宽度和

        // Every child must be measured before the helpers read getMeasuredWidth and
        // getMeasuredHeight to place it.
        measureChildren(widthMeasureSpec, heightMeasureSpec);
        initSingleLineView(widthMeasureSpec, heightMeasureSpec);
        // The starting height is the vertical tag gap; with no children it is also the base of the
        // result, since neither helper loop then runs.
        h += mTagBorderVer;

        if (mSingleLine) {
            h = getSingleTotalHeight(l, h);
        } else {
            h = getMultiTotalHeight(l, h);
        }
        h = (modeHeight == MeasureSpec.EXACTLY) ? sizeHeight : h;
        setMeasuredDimension(sizeWidth, h);

    }

    /**
     * Runs on every measure pass, so it first removes the arrow and end text from the previous
     * pass and then adds fresh ones; it does nothing in multi-line mode.
     */
    private void initSingleLineView(int widthMeasureSpec, int heightMeasureSpec) {
        if (mSingleLine) {
            //移除上次测量加入的右箭头和结尾text
            for (int i = getChildCount() - 1; i >= 0; i--) {
                // Walking from the last child to the first keeps indexes valid while views are
                // removed; only views without a tag are removed, so tag views survive.
                if (getChildAt(i).getTag() == null) {
                    removeViewInLayout(getChildAt(i));
                }
            }
            //初始化右箭头
            if (mShowRightImage) {
                imageView = new ImageView(getContext());
                imageView.setImageResource(mRightImageResId);
                ViewGroup.LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                imageView.setLayoutParams(layoutParams);
                imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                //这边需要测量右箭头的宽和高
                measureChild(imageView, widthMeasureSpec, heightMeasureSpec);
                imageWidth = imageView.getMeasuredWidth();
                imageHeight = imageView.getMeasuredHeight();
                // addViewInLayout adds the view without requesting another layout, which avoids
                // starting a new pass from inside onMeasure.
                addViewInLayout(imageView, -1, layoutParams);
            }

            //初始化显示文字
            if (mShowEndText) {
                endText = (TextView) mInflater.inflate(mTagResId,null);
                // Background, size and colour are applied only for the default item layout; a
                // custom item layout keeps its own styling.
                if(mTagResId == R.layout.item_tag){
                    endText.setBackgroundResource(mBackground);
                    endText.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTagSize);
                    endText.setTextColor(mTagColor);
                }
                ViewGroup.LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                endText.setLayoutParams(layoutParams);
                endText.setText((endTextString != null && !endTextString.equals("")) ? endTextString : DEFAULT_END_TEXT_STRING);
                measureChild(endText, widthMeasureSpec, heightMeasureSpec);
                endTextHeight = endText.getMeasuredHeight();
                endTextWidth = endText.getMeasuredWidth();
                addViewInLayout(endText, -1, layoutParams);
                endText.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onTagClickListener != null) {
                            // The end marker is not a tag, so it reports position -1 to tell it
                            // apart from real indexes.
                            int position = -1;
                            onTagClickListener.onTagClick(position);
                        }
                    }
                });
            }

        }
    }

    /**
     * 单行总高
     *
     * @param l
     * @param childTotalHeight
     * @return
     */
    private int getSingleTotalHeight(int l, int childTotalHeight) {
        // Places tags left to right in a single row. For example, widths 100 and 80, mViewBorder
        // 30, mTagBorderHor 20, arrow 24 and sizeWidth 400 give a text total of 280, which is
        // under 376, so the end text is dropped.
        l += mViewBorder;
        int textTotalWidth = getTextTotalWidth();
        // getTextTotalWidth counts only tag views, so the arrow width is subtracted from the
        // available width here.
        if (textTotalWidth < sizeWidth - imageWidth) {
            //结尾text不需要
            endText = null;
            endTextWidth = 0;
        }
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int measuredWidth = child.getMeasuredWidth();
            int measuredHeight = child.getMeasuredHeight();
            if (i == 0) {
                // The row bottom is set from the first child's height plus mViewBorder; later
                // children are bottom-aligned to that value.
                childTotalHeight = measuredHeight + mViewBorder;
                l += measuredWidth;
            } else {
                l += (mTagBorderHor + measuredWidth);
            }
            if (child.getTag() != null && (int) child.getTag() == TYPE_TEXT_NORMAL) {
                // Stops before a tag that would leave no room for the gap, both borders, the end
                // marker and the arrow; l is rewound past that tag, so the end text starts after
                // the last tag that fit.
                if ((l + mTagBorderHor + mViewBorder + mViewBorder + endTextWidth + imageWidth) >= sizeWidth) {
                    l -= (measuredWidth + mViewBorder);
                    break;
                }
                // Left and right edges are shifted by mTagBorderVer here, while
                // getMultiTotalHeight shifts them by mTagBorderHor.
                child.layout(l - measuredWidth + mTagBorderVer, childTotalHeight - measuredHeight,
                        l + mTagBorderVer, childTotalHeight);
            }
        }

        if (endText != null) {
            endText.layout(l + mTagBorderVer + mViewBorder, childTotalHeight - endTextHeight,
                    mTagBorderVer + l + endTextWidth + mViewBorder, childTotalHeight);
        }

        childTotalHeight = childTotalHeight + mViewBorder;

        if (imageView != null) {
            // The arrow is centred vertically in the row and right-aligned, inset by mViewBorder.
            imageView.layout(sizeWidth - imageWidth - mViewBorder, (childTotalHeight - imageHeight) / 2
                    , sizeWidth - mViewBorder, (childTotalHeight - imageHeight) / 2 + imageHeight);
        }

        return childTotalHeight;
    }

    /**
     * get multi total height
     *
     * @param l
     * @param childTotalHeight
     * @return
     */
    private int getMultiTotalHeight(int l, int childTotalHeight) {
        // Places each child after the previous one, adding mViewBorder before it. For example,
        // with sizeWidth 300, borders 30 and 20 and tags 100 wide: the first ends at l = 130 and
        // is laid out from 50 to 150; the second would reach 260 + 50 = 310 > 300, so it moves to
        // a new row and is laid out from 50 to 150 again.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int measuredWidth = child.getMeasuredWidth();
            int measuredHeight = child.getMeasuredHeight();
            l += mViewBorder + measuredWidth;
            if (i == 0) {
                // The first row's bottom is mViewBorder plus the first child's height, which
                // replaces the starting value onMeasure passed in.
                childTotalHeight = (mViewBorder + measuredHeight);
            }
            if ((l + mTagBorderHor + mViewBorder) > sizeWidth) {
                l = mViewBorder;
                // Each wrap moves down by the vertical gap plus the wrapping child's height, so
                // rows can differ in height when children do.
                childTotalHeight = childTotalHeight + mTagBorderVer + measuredHeight;
                child.layout(l + mTagBorderHor, childTotalHeight - measuredHeight,
                        l + measuredWidth + mTagBorderHor, childTotalHeight);
                l += measuredWidth;
            } else {
                child.layout(l - measuredWidth + mTagBorderHor, childTotalHeight - measuredHeight,
                        l + mTagBorderHor, childTotalHeight);
            }

        }


        // Adds the bottom border to the last row's bottom to give the measured height.
        return (childTotalHeight += mViewBorder);
    }

    /**
     * 获取文字总宽度
     *
     * @return
     */
    private int getTextTotalWidth() {
        // Sums mViewBorder plus width for each tag view and adds 2 * mTagBorderHor; children
        // without a tag are skipped.
        int result = 0;
        if (getChildCount() == 0) {
            return result;
        }
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getTag() != null && (int) child.getTag() == TYPE_TEXT_NORMAL) {
                int measuredWidth = child.getMeasuredWidth();
                result += mViewBorder + measuredWidth;
            }

        }
        return result + (2 * mTagBorderHor);
    }


    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return super.generateLayoutParams(attrs);
    }

    /**
     * Empty because every child is already given its position by the measure helpers through
     * child.layout.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {

    }


    /**
     * Rebuilds all tag views; the selected colour is used where seclected maps the index to true.
     * Each index from 0 to tags.size() - 1 needs a key, since its Boolean is unboxed.
     */
    public void setTagsByPosition(HashMap<Integer, Boolean> seclected, List<String> tags) {
        this.tags = tags;
        removeAllViews();
        if (this.tags != null && this.tags.size() > 0) {
            for (int i = 0; i < this.tags.size(); i++) {
                // Inflating with a null parent means the layout params from the item root are not
                // used, so WRAP_CONTENT params are set just below.
                TextView view = (TextView) mInflater.inflate(mTagResId,null);
                if(mTagResId == R.layout.item_tag){
                    view.setBackgroundResource(mBackground);
                    view.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTagSize);
                    if (seclected.get(i)) {
                        view.setTextColor(mSeclectTagColor);
                    } else {
                        view.setTextColor(mTagColor);
                    }
                }
                ViewGroup.LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                view.setLayoutParams(layoutParams);
                view.setText(this.tags.get(i));
                // Marking the view as a tag keeps it from being removed by initSingleLineView and
                // lets it be counted by getTextTotalWidth.
                view.setTag(TYPE_TEXT_NORMAL);
                // The index is copied into a final local so each listener reports its own
                // position.
                final int finalI = i;
                view.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onTagClickListener != null) {
                            onTagClickListener.onTagClick(finalI);
                        }
                    }
                });
                addView(view);
            }
        }
        postInvalidate();
    }

    /**
     * Same rebuild as setTagsByPosition, but the first length tags get the selected colour; for
     * example, length 2 colours indexes 0 and 1, and a length of 0 or less selects none.
     */
    public void setTagsByLength(int length, List<String> tags) {
        this.tags = tags;
        removeAllViews();
        if (this.tags != null && this.tags.size() > 0) {
            for (int i = 0; i < this.tags.size(); i++) {
                TextView view = (TextView) mInflater.inflate(mTagResId,null);
                if(mTagResId == R.layout.item_tag){
                    view.setBackgroundResource(mBackground);
                    view.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTagSize);
                    if (i >= length) {
                        view.setTextColor(mTagColor);
                    } else {
                        view.setTextColor(mSeclectTagColor);
                    }
                }
                ViewGroup.LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                view.setLayoutParams(layoutParams);
                view.setText(this.tags.get(i));
                view.setTag(TYPE_TEXT_NORMAL);
                final int finalI = i;
                view.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onTagClickListener != null) {
                            onTagClickListener.onTagClick(finalI);
                        }
                    }
                });
                addView(view);
            }
        }
        postInvalidate();
    }

    /**
     * Rebuilds tag views with the normal colour only; a null or empty list leaves the view with no
     * children.
     */
    public void setTags(List<String> tags) {
        this.tags = tags;
        removeAllViews();
        if (this.tags != null && this.tags.size() > 0) {
            for (int i = 0; i < this.tags.size(); i++) {
                TextView view = (TextView) mInflater.inflate(mTagResId,null);
                if(mTagResId == R.layout.item_tag){
                    view.setBackgroundResource(mBackground);
                    view.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTagSize);
                    view.setTextColor(mTagColor);
                }
                ViewGroup.LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                view.setLayoutParams(layoutParams);
                view.setText(this.tags.get(i));
                view.setTag(TYPE_TEXT_NORMAL);
                final int finalI = i;
                view.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onTagClickListener != null) {
                            onTagClickListener.onTagClick(finalI);
                        }
                    }
                });
                addView(view);
            }
        }
        postInvalidate();
    }


    /**
     * 是否显示成单行
     *
     * @param singleLine
     */
    public void singleLine(boolean singleLine) {
        mSingleLine = singleLine;
        setTags(tags);
    }


    /**
     * Read when a click happens, so a listener set after the tags still receives their clicks; a
     * null value turns click reports off.
     */
    private OnTagClickListener onTagClickListener;//标签的点击事件

    /**
     * 点击事件
     *
     * @param onTagClickListener OnTagClickListener
     */
    public void setOnTagClickListener(OnTagClickListener onTagClickListener) {
        this.onTagClickListener = onTagClickListener;
    }

    /**
     * 点击回调方法
     */
    public interface OnTagClickListener {
        /**
         * Receives the index of the tag in the list last passed in, or -1 for the single-line end
         * marker.
         */
        void onTagClick(int position);
    }
}
