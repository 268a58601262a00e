/*
 * Shows a drop-down list under a given view, with one row per string in datas. Each row shows its
 * title, and the rows at the two named positions also get an icon. Each showPopupMenu call
 * inflates a fresh layout, adapter and PopupWindow, and no reference to the window is kept. Taps
 * go straight to the listener passed to the constructor, which receives the row position to
 * compare against the position constants.
 */
package com.sk.ui.views.pad;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.sk.cfw.pangzi.R;

/**
 * 自定义弹窗
 *
 */

public class PopupMenu {

    /**
     * Position constants that getView uses to choose icons. The order of datas must match them:
     * the edit-password entry at 0 and logout at 1.
     */
    public static final int POSITION_EDIT_PAS = 0;

    public static final int POSITION_LOGOUT = POSITION_EDIT_PAS + 1;

    private Context context;

    private String[] datas;


    private PopupMenuAdapter mPopupMenuAdapter;

    /**
     * 初始化并获得菜单项点击监听
     *
     * @param context
     * @param datas
     * @param mOnItemClickListener
     */
    public PopupMenu(Context context, String[] datas, AdapterView.OnItemClickListener mOnItemClickListener) {
        this.context = context;
        this.datas = datas;
        this.mOnItemClickListener = mOnItemClickListener;
    }

    private AdapterView.OnItemClickListener mOnItemClickListener;

    public void showPopupMenu(View v) {
        View contentView = LayoutInflater.from(context).inflate(R.layout.popup_menu, null);
        ListView lv_popup_menu = (ListView) contentView.findViewById(R.id.lv_popup_menu);
        mPopupMenuAdapter = new PopupMenuAdapter();
        lv_popup_menu.setAdapter(mPopupMenuAdapter);
        lv_popup_menu.setOnItemClickListener(mOnItemClickListener);


        // The popup is as wide as the anchor view, and its height is fixed at 200 pixels.
        PopupWindow popupWindow = new PopupWindow(contentView,v.getWidth(),200);

        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#F8F8F8")));
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);

        // 0x000000 has an alpha of zero, so this drawable is fully transparent. It replaces the
        // #F8F8F8 background set above.
        ColorDrawable dw = new ColorDrawable(0x000000);
        popupWindow.setBackgroundDrawable(dw);

        popupWindow.update();

        // Zero offsets put the popup's top-left corner at the anchor's bottom-left corner.
        popupWindow.showAsDropDown(v, 0, 0);
    }

    class PopupMenuAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return datas.length;
        }

        @Override
        public Object getItem(int position) {
            return datas[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row is reused; a new one is inflated only when none is supplied.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_popup_menu, null);
            }
            ImageView img = (ImageView) convertView.findViewById(R.id.iv_menu_icon);
            TextView tv = (TextView) convertView.findViewById(R.id.tv_menu_title);
            tv.setText(datas[position]);
            // The icon is chosen by row position, not by the title text.
            if (position == POSITION_EDIT_PAS) {
                img.setImageDrawable(context.getResources().getDrawable(R.drawable.edit_psw));
            }
            else if (position == POSITION_LOGOUT) {
                img.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_out));
            }
            return convertView;
        }
    }
}
