/*
 * Shows a cell's attachments as a list with an edit, add and cancel tool bar, using itself as the
 * adapter's data source over the attaches list. Items come from SKControl through loadDataFromBE,
 * or from the gallery: the choice is compressed and each resulting file is registered with
 * SKControl.InsertUploadItem and appended. In edit mode a tap toggles an item's delete flag and
 * writes it back through SKControl.SetItem; outside edit mode a tap opens the local file or starts
 * a download. After each change to the list, resetLayoutParams resizes the view to fit its rows
 * inside its AbsoluteLayout parent. initWithCellCtrl must run after init, because it attaches the
 * adapter and listener that init creates.
 */
package com.sk.ui.views.attachment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewParent;
import android.widget.AbsoluteLayout;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;

import com.cynodex.SKControl;
import com.cynodex.SKCtrlItem;
import com.cynodex.data.SKJControl;
import com.syvolix.gallery.GalleryReviewActivity;
import com.syvolix.gallery.GalleryReviewChoiceListener;
import com.sk.cellctrl.business.CellCtrlLoadData;
import com.sk.cfw.pangzi.R;
import com.sk.common.CellCtrl;
import com.sk.ui.views.SKCellView;
import com.sk.ui.views.common.AutoAdjustHeightHander;
import com.sk.ui.views.common.CompressImagesTask;
import com.sk.util.FileUtil;
import com.sk.util.SKLogger;
import com.sk.util.SKUIUtil;

import java.util.ArrayList;

public class SKAttachmentView extends SKCellView implements
        GalleryReviewChoiceListener,
        CompressImagesTask.ICompressImageTaskHandler,
        AttachAdapter.AttachAdapterDataSource {

    private ListView attachList;

    private View attachTool;

    private AttachAdapter attachAdapter;

    private ArrayList<SKCtrlItem> attaches;

    private ImageButton btnImgEdit;

    private ImageButton btnImgAdd;

    private ImageButton btnImgCancel;

    /**
     * True while taps should toggle delete flags instead of opening files; cleared by handleCancel
     * and by handleToolButtonsVisibile(false).
     */
    private boolean beEditable;

    /**
     * Receives the layout message posted from onLayout.
     */
    private AutoAdjustHeightHander handler = new AutoAdjustHeightHander();

    /**
     * Pixel sizes read from dimension resources in initViews and truncated to int; they feed the
     * height calculation in resetLayoutParams.
     */
    private int ITEM_HEIGHT;

    private int TOOL_HEIGHT;

    private int PADDING;

    private class AttachItemClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // On an empty list position 0 is the placeholder row, so the tap is ignored, as is any
            // tap while the view is disabled.
            if (attachAdapter.isEmptyView() || !isEnabled()) {
                SKLogger.d(this, "onItemClick Empty click!");
                return;
            }

            SKCtrlItem item = getItem(position);
            if (item != null) {
                if (beEditable) {
                    // Flips the flag on the shared item and writes the item back to SKControl at
                    // the same position.
                    item.setIsDelete(!item.isIsDelete());

                    SKControl.SetItem(getId(), position, item);

                    // Redraws only the tapped row's icon through its cached holder rather than
                    // notifying the whole list.
                    if (view.getTag() instanceof AttachAdapter.ViewHolder) {
                        AttachAdapter.ViewHolder holder = (AttachAdapter.ViewHolder) view.getTag();
                        attachAdapter.handleDeleteIcon(holder.delete, position);
                    }
                } else {
                    startDownloadAttach(item, position);
                }
            }
        }
    }

    public SKAttachmentView(Context context) {
        super(context);
    }

    public SKAttachmentView(Context context, CellCtrl cellCtrl) {
        super(context);
        // Copies the style from the cell control; this constructor reads nothing else from it.
        this.nStyle = cellCtrl.getStyle();
    }

    @Override
    protected void init(Context c) {
        super.init(c);
        initViews(c);
    }

    private void initViews(Context c) {
        // Inflates into this view itself, which the following findViewById calls need; the button
        // setup therefore has to come after this line.
        LayoutInflater.from(c).inflate(R.layout.attach_view, this, true);

        initBtnEditAdd();

        initSelectTool();

        attachList = (ListView) findViewById(R.id.attach_list);

        attachTool = findViewById(R.id.attach_tool);

        attaches = new ArrayList<SKCtrlItem>();

        // Created here but attached to the ListView only in initWithCellCtrl.
        attachAdapter = new AttachAdapter(this);
        ITEM_HEIGHT = (int) c.getResources()
                .getDimension(R.dimen.attachment_item_height);

        TOOL_HEIGHT = (int) c.getResources()
                .getDimension(R.dimen.list_tool_height);

        PADDING = (int) c.getResources()
                .getDimension(R.dimen.skcellview_padding);

    }

    @Override
    public void initWithCellCtrl(CellCtrl clCtrl) {
        super.initWithCellCtrl(clCtrl);
        SKLogger.i(this, "initWithCellCtrl() ID:" + clCtrl.GetID());

        attachList.setAdapter(attachAdapter);
        attachList.setOnItemClickListener(new AttachItemClickListener());

        setFontSize(textSize);

        // Starts with an empty list and only the add button visible.
        addEmptyData();
    }

    private void initBtnEditAdd() {

        btnImgEdit = (ImageButton) findViewById(R.id.id_attach_select);

        btnImgAdd = (ImageButton) findViewById(R.id.id_attach_add);

        btnImgEdit.setImageDrawable(SKUIUtil.changeDrawableColor(context,
                R.drawable.list_delete_button, com.sk.customize.R.color.skmaincolor));

        btnImgAdd.setImageDrawable(SKUIUtil.changeDrawableColor(context,
                R.drawable.list_add_button, com.sk.customize.R.color.skmaincolor));

        btnImgEdit.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Edit mode can only be entered when there are items; the tool bar then shows only
                // the cancel button.
                if (!attachAdapter.isEmptyView()) {
                    beEditable = true;
                    handleAdapterSelectStatus(beEditable);

                    btnImgCancel.setVisibility(View.VISIBLE);
                    btnImgAdd.setVisibility(View.GONE);
                    btnImgEdit.setVisibility(View.GONE);
                }
            }
        });

        btnImgAdd.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                handleBtnAdd();
            }
        });

    }

    private void initSelectTool() {

        btnImgCancel = (ImageButton) findViewById(R.id.id_tool_cancel);

        btnImgCancel.setImageDrawable(SKUIUtil.changeDrawableColor(context,
                R.drawable.list_cancel_button, com.sk.customize.R.color.skmaincolor));

        btnImgCancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                handleCancel();
            }
        });

    }

    /**
     * Leaves edit mode, then resetAllItems drops local upload entries and clears delete flags.
     */
    private void handleCancel() {
        handleToolButtonsVisibile(false);

        beEditable = false;

        attachAdapter.resetState();

        resetAllItems();
    }

    private void resetAllItems() {
        SKLogger.i(this, "resetAllItems : " + getId());
        int counts = getItemCount();
        boolean needToDelete = false;
        // Walks backwards so removing index i does not shift items not yet visited, e.g. with 3
        // items removing index 2 leaves indices 0 and 1 in place.
        for (int i = counts - 1; i >= 0; i--) {
            SKCtrlItem info = getItem(i);
            if (info.isIsUpLoaded()) {
                attaches.remove(i);
                needToDelete = true;
            } else {
                if (info.isIsDelete()) {
                    info.setIsDelete(false);
                    needToDelete = true;
                }
            }
        }

        // And clear
        SKControl.DeleteUploadItem(getId());

        // Refreshes and resizes only if an item was removed or a flag was cleared.
        if (needToDelete) {
            attachAdapter.notifyDataSetChanged();
            if (attachAdapter.isEmptyView())
                showEmptyPage();
            else
                resetLayoutParams();
        }
    }

    private void updateEditAddButtonState() {
        SKLogger.i(this, "updateEditAddButtonState: isAttachEnableDelete ="
                + _cellctrl.isAttachEnableDelete() + "; isAttachEnableUpload ="
                + _cellctrl.isAttachEnableUpload());

        //disabled
        if (!isEnabled()) {
            // A disabled view disables both buttons whatever the cell control allows.
            btnImgEdit.setEnabled(false);
            btnImgAdd.setEnabled(false);
        } else {
            setViewEnable(btnImgEdit, _cellctrl.isAttachEnableDelete());
            setViewEnable(btnImgAdd, _cellctrl.isAttachEnableUpload());
        }
        // The whole tool bar is hidden when neither delete nor upload is allowed;
        // resetLayoutParams leaves out TOOL_HEIGHT in that same case.
        attachTool.setVisibility((_cellctrl.isAttachEnableDelete() || _cellctrl
                .isAttachEnableUpload()) ? View.VISIBLE : View.GONE);
    }

    /**
     * Passing false also clears the adapter's selection through resetState.
     */
    private void handleAdapterSelectStatus(boolean bool) {
        attachAdapter.showEditIcon(bool);

        if (!bool) {
            attachAdapter.resetState();
        }
    }

    private void handleBtnAdd() {
        SKLogger.i(this, "handleBtnAdd()");
        if (_cellctrl.isAttachEnableUpload()) {
            Intent intent = new Intent(context, GalleryReviewActivity.class);
            // The listener is stored on the gallery activity before it starts, and both choice
            // callbacks set it back to null.
            GalleryReviewActivity.setChoiceListener(this);
            context.startActivity(intent);

            // After the gallery is opened, only the cancel button is shown
            btnImgCancel.setVisibility(View.VISIBLE);
            btnImgAdd.setVisibility(View.GONE);
            btnImgEdit.setVisibility(View.GONE);
        }

    }

    @Override
    public void RecycleRes() {
        // Only empties the list; the adapter is not notified here.
        attaches.clear();
    }

    /**
     * Shows only the add button and empties the list; the adapter then reports its single
     * placeholder row.
     */
    public void addEmptyData() {
        btnImgCancel.setVisibility(View.GONE);
        btnImgEdit.setVisibility(View.GONE);
        btnImgAdd.setVisibility(View.VISIBLE);

        attaches.clear();
        attachAdapter.notifyDataSetChanged();
    }

    /**************************************************************/
    // Data Source
    /**************************************************************/

    public void setFontSize(int fontsize) {
        attachAdapter.setFontSize(fontsize);
    }

    /**
     * Replaces the list with the items synced from SKControl for this view's id. If any item is
     * not remote, so it is still waiting for upload, the tool bar shows only cancel; an empty
     * result shows the empty page instead.
     */
    public void loadDataFromBE() {

        SKJControl skjControl = SKControl.SynchSKJControl(getId());

        SKLogger.i(this, "notify the data set is changed: " + skjControl.items.size());

        if (!skjControl.items.isEmpty()) {
            attaches.clear();
            attaches.addAll(skjControl.items);

            // Check upload is existed
            boolean hasUploadFile = false;
            for (SKCtrlItem info : attaches) {
                if (!info.isIsRemote()) {
                    hasUploadFile = true;
                    break;
                }
            }
            handleToolButtonsVisibile(hasUploadFile);

            attachAdapter.notifyDataSetChanged();
            handleAdapterSelectStatus(false);
            resetLayoutParams();

        } else {
            showEmptyPage();
        }

    }

    /**
     * True shows only the cancel button. False shows add, shows edit only when there are items,
     * and leaves edit mode.
     */
    private void handleToolButtonsVisibile(boolean hasUploadFile) {
        if (hasUploadFile) {
            btnImgCancel.setVisibility(View.VISIBLE);
            btnImgEdit.setVisibility(View.GONE);
            btnImgAdd.setVisibility(View.GONE);
        } else {
            btnImgCancel.setVisibility(View.GONE);
            if (attachAdapter.isEmptyView()) {
                btnImgEdit.setVisibility(View.GONE);
            } else {
                btnImgEdit.setVisibility(View.VISIBLE);
            }
            btnImgAdd.setVisibility(View.VISIBLE);
            beEditable = false;
        }
    }

    public void showEmptyPage() {
        attaches.clear();

        // Leaves edit mode before the list is reset, so no delete icons remain.
        handleAdapterSelectStatus(false);

        addEmptyData();
        resetLayoutParams();
    }

    @Override
    public int getItemCount() {

        return attaches.size();
    }

    @Override
    public SKCtrlItem getItem(int position) {
        // Out-of-range positions give null, which the adapter uses for its placeholder row, e.g.
        // position 0 on an empty list.
        return position >= 0 && position < getItemCount() ? attaches
                .get(position) : null;
    }

    private void startDownloadAttach(SKCtrlItem info, int position) {
        // Without a stored path, remote items use the attachment path built from atmID and file
        // name, and local items use the upload path; the result is saved on the item so later taps
        // reuse it.
        String filedir = info.getAtmFilePath();
        if (filedir == null || filedir.length() == 0) {
            if (info.isIsRemote()) {
                filedir = FileUtil.getATMPath(info.getAtmID() + "", info.getAtmFileName());

            } else {
                filedir = FileUtil.getUploadPath(info.getAtmFileName());
            }

            // Store the resolved path on the item
            info.setAtmFilePath(filedir);
        }

        SKLogger.i(this, "startDownloadAttach,The file path is: " + filedir + ",name:" + info.getAtmFileName() + ",size:" + info.getDataLength());

        // File is existed on dir, then get data from local, not from server.
        if (info.isIsUpLoaded() || FileUtil.isFileExist(filedir, info.getDataLength())) {
            SKLogger.i(this, "startDownloadAttach,Read the file from local!IsUpLoaded:" + info.isIsUpLoaded());
            showOriginFile(filedir);
        } else {
            if (info.isIsRemote()) {
                SKLogger.i(this, "startDownloadAttach,Download the file:" + filedir + ",size:" + info.getDataLength() + " from server!");

                String hint = getContext().getString(R.string.the_attachment_is_upload);
                SKUIUtil.showCustomToast(getContext(), hint);
                SKControl.downloadAtmToLocal(getId(), position, filedir);
            } else {
                SKLogger.e(this, "startDownloadAttach DO NOTHING file:" + filedir + ",size:" + info.getDataLength());
            }
        }

    }

    /**
     * Height is the list height, plus TOOL_HEIGHT when delete or upload is allowed, plus PADDING
     * on both sides. For example, ITEM_HEIGHT 100, 3 rows, divider 2, TOOL_HEIGHT 80 and PADDING
     * 10 give 306 + 80 + 20 = 406.
     */
    private void resetLayoutParams() {
        int listViewHeight = getListViewHeight();
        int listTitleHeight = 0;
        // Attach disable upload and delete; Title will not visible!
        if (_cellctrl.isAttachEnableDelete()
                || _cellctrl.isAttachEnableUpload()) {
            listTitleHeight = TOOL_HEIGHT;
        }
        int totalHeight = listViewHeight + listTitleHeight + PADDING * 2;
        SKLogger.d(this, "notifyParentRelayout1: listViewHeight="
                + listViewHeight + "; listTitleHeight" + listTitleHeight
                + "; totalHeight= " + totalHeight + ",getHeight():" + getHeight());
        // The cast requires this view's layout params to be AbsoluteLayout.LayoutParams.
        AbsoluteLayout.LayoutParams layoutParams = (AbsoluteLayout.LayoutParams) getLayoutParams();
        SKLogger.d(this, "notifyParentRelayout1: x=" + layoutParams.x
                + ";y=" + layoutParams.y
                + ";w=" + layoutParams.width
                + ";h=" + layoutParams.height);

        // Layout params are only set again when the height differs, so an unchanged list causes no
        // new layout request.
        if (layoutParams.height != totalHeight){
            layoutParams.height = totalHeight;
            setLayoutParams(layoutParams);
        }
    }

    private int getListViewHeight() {
        int listviewHeight = 0;

        int itemHeight = ITEM_HEIGHT;
        // Uses the adapter count, so an empty list still reserves one row for the placeholder.
        int counts = attachAdapter.getCount();
        int dividerHeight = attachList.getDividerHeight();
        SKLogger.d(this, "notifyParentRelayout1: itemHeight="
                + itemHeight + "; counts" + counts
                + "; dividerHeight= " + dividerHeight);

        // Counts one divider per row, e.g. 3 rows of 100 with divider 2 give 300 + 6 = 306.
        listviewHeight = itemHeight * counts + counts * dividerHeight;
        return listviewHeight;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Only a changed layout inside an AbsoluteLayout posts message 1999 with the new bounds to
        // the handler.
        if (changed) {
            ViewParent parentLayout = this.getParent(); // Absolute Layout

            if (parentLayout instanceof AbsoluteLayout) {
                //Adjust layout
                handler.setSkview(this);
                Message msg = handler.obtainMessage(1999,
                        0, 0, new Rect(l, t, r, b));
                handler.sendMessage(msg);
            }
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        SKLogger.i(
                this,
                "updateEditAddButtonState: setEnable ="
                        + isEnabled());
        // Button states depend on isEnabled, so they are refreshed after every enable change.
        updateEditAddButtonState(); //need to be update;
    }

    @Override
    public void OnNothingChoiced() {
        SKLogger.i(this, "OnNothingChoiced()" );
        GalleryReviewActivity.setChoiceListener(null);
        // Returns the tool bar to its normal state when the gallery closes without a choice.
        this.handleToolButtonsVisibile(false);
    }

    @Override
    public void OnItemsChoiced(ArrayList<String> checkedlist) {
        SKLogger.i(this, "OnItemsChoiced() checkedlist:" + checkedlist);

        GalleryReviewActivity.setChoiceListener(null);

        // The compression result comes back in onImageCompressedDone.
        CellCtrlLoadData.compressImages(checkedlist, this);
    }

    @Override
    public void onImageCompressedDone(String[] newfiles) {
        SKLogger.i(this, "onImageCompressedDone: newfiles =" + newfiles);

        // No compressed files means nothing is added and the tool bar returns to its normal state.
        if (newfiles == null || newfiles.length == 0) {
            handleToolButtonsVisibile(false);
        } else {
            int size = newfiles.length;
            SKCtrlItem skctrlItem = null;

            for (int i = 0; i < size; i++) {
                // Each file is registered as an upload item with SKControl, and the returned item
                // is appended at the end of the list.
                skctrlItem = SKControl.InsertUploadItem(getId(), newfiles[i]);
                attaches.add(skctrlItem);
            }

            attachAdapter.notifyDataSetChanged();
            resetLayoutParams();
            // New uploads leave only the cancel button visible, which is how they can be
            // discarded.
            handleToolButtonsVisibile(true);
        }
    }
}
