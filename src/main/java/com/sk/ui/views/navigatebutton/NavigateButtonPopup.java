/*
 * Shows a focusable popup that lists NavigateButtonActionItem entries as text rows below an anchor
 * view, and it closes when the user touches outside it. addAction and cleanAction change the item
 * list and set a dirty flag. show rebuilds the list adapter only when that flag is set, then
 * places the window using the anchor's position on screen. Tapping a row passes the item and its
 * index to the registered OnItemOnClickListener and then dismisses the popup. EnableAction changes
 * an item's enabled flag in place without setting the dirty flag, so the change appears only when
 * the rows are next drawn.
 */
package com.sk.ui.views.navigatebutton;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cynodex.data.GlobalData;
import com.netease.nim.uikit.common.ui.popupmenu.PopupMenuListView;
import com.sk.cfw.pangzi.R;

import java.util.ArrayList;

public class NavigateButtonPopup extends PopupWindow {
    private Context mContext;
    private PopupMenuListView mListView;

    /**
     * Set whenever the item list changes, telling show to build a fresh adapter first. It starts
     * false, so if no item is ever added, the list never gets an adapter.
     */
    private boolean mIsDirty;
    /**
     * 列表 Padding
     */
    protected final int LIST_PADDING = 0;

    /**
     * Anchor view bounds on screen
     */
    private Rect mRect = new Rect();

    /**
     * Our window location
     */
    private final int[] mLocation = new int[2];

    /**
     * This is passed to showAtLocation. With NO_GRAVITY, the x and y offsets are measured from the
     * screen's top-left corner.
     */
    private int popupGravity = Gravity.NO_GRAVITY;

    /**
     * Turns true once any row with a drawable is drawn and is never reset. From then on, rows
     * without a drawable get a 74-pixel left pad, which is the 64-pixel icon plus the 10-pixel
     * drawable padding, so their text lines up with rows that have icons. Rows drawn before the
     * first icon row get no such indent.
     */
    private boolean mIsHadImage = false;

    /**
     * 动作列表
     */
    private ArrayList<NavigateButtonActionItem> mActionItems = new ArrayList<NavigateButtonActionItem>();

    private OnItemOnClickListener mItemOnClickListener;

    /**
     * Width in pixels, used both for the popup window and for each row's TextView. The height
     * comes from the constructor argument.
     */
    private int windowWidth = 240;

    private int mScreenWidth;

    public NavigateButtonPopup(Context context, int width, int height) {
        mContext = context;
        setFocusable(true);
        setTouchable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // The screen width is read once, at construction, and is used only for horizontal
        // placement in show.
        mScreenWidth = GlobalData.getInstance().getScreenWidth();
        this.setWidth(windowWidth);
        this.setHeight(height);
        // The layout must hold a PopupMenuListView with id title_list. initUI looks that view up,
        // so the content view has to be set before initUI runs.
        this.setContentView(LayoutInflater.from(mContext).inflate(R.layout.navigate_popup_listview, null));
        initUI();
    }

    private void initUI() {
        mListView = (PopupMenuListView) getContentView().findViewById(R.id.title_list);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int index, long arg3) {
                if (mItemOnClickListener != null) {
                    // The row position is used directly as the index into mActionItems, because
                    // the adapter maps positions to items one to one.
                    mItemOnClickListener.onItemClick(mActionItems.get(index), index);
                }
                dismiss();
            }
        });
    }

    public void show(View anchor) {
        anchor.getLocationOnScreen(mLocation);
        // The rectangle's bottom is the anchor's bottom edge on screen plus 5 pixels. Only
        // mRect.bottom is read later.
        mRect.set(mLocation[0], mLocation[1], anchor.getWidth(), mLocation[1] + anchor.getHeight() + 5);
        if (mIsDirty) {
            populateActions();
        }
        // Example: with a 1080-pixel screen and the 240-pixel window, x = 1080 + 0 - 120 = 960. y
        // is the anchor's bottom plus 5 from mRect plus 4 more, which puts it 9 pixels below the
        // anchor.
        showAtLocation(anchor, popupGravity, mScreenWidth + LIST_PADDING
                - getWidth() / 2, mRect.bottom + 4);
    }

    private void populateActions() {
        // The flag is cleared and a new adapter is installed, so the list reflects every add and
        // clear made since the last show.
        mIsDirty = false;

        // set list adapter
        mListView.setAdapter(new BaseAdapter() {
            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public Object getItem(int position) {
                return mActionItems.get(position);
            }

            @SuppressWarnings("deprecation")
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {

                // A new TextView is created on every call and convertView is ignored, so each row
                // is styled from scratch with the item's current state.
                TextView tvView = new TextView(mContext);

                tvView.setTextColor(mContext.getResources().getColor(android.R.color.black));
                tvView.setTextSize(16);
                tvView.setGravity(Gravity.CENTER_VERTICAL);
                tvView.setSingleLine(true);
                tvView.setWidth(windowWidth);

                NavigateButtonActionItem ai = (NavigateButtonActionItem) mActionItems.get(position);
                // A disabled item gets gray text, and its view is marked disabled as well.
                if (ai.mIsEnable) {
                    tvView.setTextColor(mContext.getResources().getColor(android.R.color.black));
                } else {
                    tvView.setTextColor(mContext.getResources().getColor(android.R.color.darker_gray));
                    tvView.setEnabled(false);
                }

                tvView.setText(ai.mTitle);
                tvView.setPadding(0, 10, 0, 10);
                tvView.setCompoundDrawablePadding(10);

                if (ai.mDrawable != null) {
                    mIsHadImage = true;
                    // Bounds are fixed at 64x64 because setCompoundDrawables uses the drawable's
                    // own bounds rather than its intrinsic size. getCurrent gives the frame
                    // currently shown by a state-based drawable.
                    ai.mDrawable.setBounds(0, 0, 64, 64);

                    tvView.setCompoundDrawables(ai.mDrawable.getCurrent(), null, null, null);
                } else {
                    if (mIsHadImage) {
                        tvView.setPadding(74, 10, 0, 10);
                    }
                }

                return tvView;
            }

            @Override
            public int getCount() {
                return mActionItems.size();
            }
        });
    }

    public void addAction(NavigateButtonActionItem action) {
        if (action != null) {
            mActionItems.add(action);
            mIsDirty = true;
        }
    }

    /**
     * Updates every item whose mCtrlID equals nID, not just the first one found. Null entries are
     * skipped.
     */
    public void EnableAction(int nID, Boolean bEnable) {
        for (int i = 0; i < mActionItems.size(); i++) {
            NavigateButtonActionItem ac = mActionItems.get(i);
            if (ac != null && ac.mCtrlID == nID) {
                ac.mIsEnable = bEnable;
            }
        }
    }

    /**
     * Marks the list dirty only if it actually held items.
     */
    public void cleanAction() {
        if (!mActionItems.isEmpty()) {
            mActionItems.clear();
            mIsDirty = true;
        }
    }

    /**
     * Returns null for an index out of range instead of throwing.
     */
    public NavigateButtonActionItem getAction(int position) {
        if (position >= 0 && position < mActionItems.size())
            return mActionItems.get(position);
        else
            return null;
    }

    public void setItemOnClickListener(OnItemOnClickListener onItemOnClickListener) {
        this.mItemOnClickListener = onItemOnClickListener;
    }

    public interface OnItemOnClickListener {
        public void onItemClick(NavigateButtonActionItem item, int index);
    }
}
