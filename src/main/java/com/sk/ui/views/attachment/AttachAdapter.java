/*
 * Binds an attachment list to rows built from the listitem_attachment layout, reading the item
 * count and items through the AttachAdapterDataSource interface. When the source has no items it
 * still reports one row, and that row shows the "no data" text because the lookup for it returns
 * null. An edit flag, switched with showEditIcon or resetState, decides whether each row shows its
 * delete icon column. The font size is applied to the row text each time a row is bound.
 */
package com.sk.ui.views.attachment;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cynodex.SKCtrlItem;
import com.sk.cfw.pangzi.R;
import com.sk.util.FileUtil;

import java.util.HashMap;

public class AttachAdapter extends BaseAdapter {

    /**
     * Size in sp, applied only when a row is bound, so changing it through setFontSize does not
     * redraw rows that are already on screen.
     */
    private int fontSize = 12;

    /**
     * Cached in each row's tag so recycled rows skip the findViewById lookups; SKAttachmentView
     * also reads delete from this tag to refresh one row.
     */
    public class ViewHolder {
        Context context;

        View dataContainer;

        TextView nodata;

        TextView title;

        TextView size;

        ImageView delete;

    }

    private final AttachAdapterDataSource dataSource;

    private final HashMap<Integer, Integer> selectedItems;

    private boolean editable;

    public AttachAdapter(AttachAdapterDataSource _dataSource) {
        this.dataSource = _dataSource;
        this.selectedItems = new HashMap<Integer, Integer>();
    }

    /**
     * Leaves edit mode and clears the selection map; showEditIcon triggers the list refresh.
     */
    public void resetState() {
        showEditIcon(false);
        clearSelectItem();
    }

    public boolean isEmptyView() {

        return dataSource.getItemCount() == 0;
    }

    /**
     * Refreshes the whole list so every visible row re-runs handleDeleteIcon with the new flag.
     */
    public void showEditIcon(boolean bool) {
        editable = bool;
        notifyDataSetChanged();
    }

    public void clearSelectItem() {
        selectedItems.clear();
    }

    /**************************************************************/
    // Content adapter
    /**************************************************************/

    @Override
    public int getCount() {
        // An empty source still yields one row for the placeholder, e.g. 0 items gives 1 and 3
        // items gives 3.
        return this.isEmptyView() ? 1 : dataSource.getItemCount();
    }

    @Override
    public SKCtrlItem getItem(int position) {
        return dataSource.getItem(position);
    }

    @Override
    public long getItemId(int i) {
        // Row ids are simply the positions.
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) parent.getContext()
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.listitem_attachment, null);

            viewHolder = new ViewHolder();
            viewHolder.context = parent.getContext();
            viewHolder.nodata = (TextView) convertView
                    .findViewById(R.id.tv_attachment_nodata);
            viewHolder.dataContainer = convertView
                    .findViewById(R.id.view_attachment_data);
            viewHolder.title = (TextView) convertView
                    .findViewById(R.id.tv_attachment_title);

            viewHolder.size = (TextView) convertView
                    .findViewById(R.id.tv_attachment_size);
            viewHolder.delete = (ImageView) convertView
                    .findViewById(R.id.attach_img_delete);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Both steps run on every bind, new or recycled, so each row is fully reset from the
        // current item and flags.
        handleTitleText(viewHolder, position);
        handleDeleteIcon(viewHolder.delete, position);

        return convertView;
    }

    /**
     * A null item, which is the case for the placeholder row, hides the data container and shows
     * the "no data" text instead. Remote items show their size in KB; local items waiting for
     * upload show the pending-upload string.
     */
    private void handleTitleText(ViewHolder viewHolder, int position) {
        SKCtrlItem info = getItem(position);
        if (info != null) {
            String str_title = info.getAtmFileName();
            String str_size = FileUtil.getFileSizeKBString(info.getDataLength());

            viewHolder.title.setText(str_title);
            viewHolder.title.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);

            if (info.isIsRemote()) {
                viewHolder.size.setText(str_size);
            } else {
                viewHolder.size.setText(viewHolder.context
                        .getString(R.string.attach_to_be_upload));
            }
            viewHolder.size.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);

            viewHolder.nodata.setVisibility(View.GONE);
            viewHolder.dataContainer.setVisibility(View.VISIBLE);
        } else {
            viewHolder.nodata.setVisibility(View.VISIBLE);
            viewHolder.nodata.setTextSize(TypedValue.COMPLEX_UNIT_SP,
                    fontSize);
            viewHolder.dataContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Public so the click handler can update just the tapped row's icon without refreshing the
     * list.
     */
    public void handleDeleteIcon(ImageView editImg, int position) {
        if (editable) {
            editImg.setVisibility(View.VISIBLE);

            SKCtrlItem item = getItem(position);
            // The icon image appears only on items marked for deletion; other rows keep the icon
            // slot visible but empty.
            if (item != null && item.isIsDelete()) {
                editImg.setImageResource(com.sk.customize.R.drawable.list_bg_delete_circle);
            } else {
                // Clears the image so a recycled row does not keep an earlier row's delete mark.
                editImg.setImageDrawable(null);
            }
        } else {
            editImg.setVisibility(View.GONE);
        }
    }

    /**************************************************************/
    // Data Source
    /**************************************************************/

    public static interface AttachAdapterDataSource {

        int getItemCount();

        /**
         * May return null for an out-of-range index, which the adapter renders as the placeholder
         * row.
         */
        SKCtrlItem getItem(int itemIndex);

    }

    public void setFontSize(int fontsize) {
        fontSize = fontsize;
    }

}
