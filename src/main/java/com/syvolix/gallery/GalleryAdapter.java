/*
 * Shows image files as thumbnails in a RecyclerView, each with a checkbox, and keeps a list of the
 * checked models, capped at six. Each holder records the position it was last bound to. Its
 * checkbox and image listeners read that field to find the model and to report to the single
 * GalleryItemOnClickListener. A checkbox change updates both the model's checked flag and the
 * shared checked list, so getCheckeddata matches the grid without a separate pass.
 */
package com.syvolix.gallery;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.selsaria.skinfoplatformui.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class GalleryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    List<ImageModel> data = new ArrayList<>();
    /**
     * Models in the order they were checked; contains and remove compare them through ImageModel's
     * equals.
     */
    List<ImageModel> checkeddata = new ArrayList<>();
    GalleryItemOnClickListener listener;
    Context context;
    Handler uirefreshhandler;
    private int checked_max_images = 6;

    public GalleryAdapter(Context context, List<ImageModel> data) {
        this.context = context;
        this.data = data;
        // Handler() binds to the looper of the thread running this constructor, so the redraw that
        // setData posts runs on that thread.
        uirefreshhandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                notifyDataSetChanged();
            }
        };
    }

    public List<ImageModel> getCheckeddata() {
        return checkeddata;
    }

    private File rootPath = new File(Environment.getExternalStorageDirectory() + "");


    public void setItemOnClickListener(GalleryItemOnClickListener listener) {
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.gallery_list_item, parent, false);
        RecyclerView.ViewHolder viewHolder = new MyItemHolder(v);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {

        ((MyItemHolder) holder).position = position;
        ((MyItemHolder) holder).mCheckbox.setChecked(data.get(position).isChecked());
        // The setChecked call above fires the checkbox listener attached in the holder, which
        // reads position, so the position field must be set first. Glide then shows a half-size
        // thumbnail first, decodes at 200 by 200 pixels and caches both source and result on disk.
        Glide.with(context).load(data.get(position).getUrl()).thumbnail(0.5f).
                override(200, 200).crossFade().diskCacheStrategy(DiskCacheStrategy.ALL).into(((MyItemHolder) holder).mImg);

    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public class MyItemHolder extends RecyclerView.ViewHolder {
        ImageView mImg;
        /**
         * Last bound adapter position; the listeners below read it rather than capturing one,
         * because holders are reused for other rows.
         */
        public int position;
        CheckBox mCheckbox;


        public MyItemHolder(View itemView) {
            super(itemView);
            mImg = (ImageView) itemView.findViewById(R.id.item_img);
            mCheckbox = (CheckBox) itemView.findViewById(R.id.item_checkbox);

            mCheckbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // only a newly checked item counts against the limit; rebinding an already checked one does not
                    if (isChecked && !checkeddata.contains(data.get(position))
                            && checkeddata.size() >= checked_max_images)
                    {
                        // With six already checked, a seventh check is undone here. This
                        // setChecked(false) re-enters this listener with false, which takes the
                        // else branch, leaves the list at six and reports an unchecked click
                        // before nomorePicturesChecked runs.
                        buttonView.setChecked(false);
                        if (listener != null) {
                            listener.nomorePicturesChecked();
                        }
                    }
                    else
                    {
                        ImageModel model = data.get(position);
                        model.setChecked(isChecked);
                        if (!isChecked && checkeddata.contains(model)) {
                            checkeddata.remove(model);
                        } else if (isChecked && !checkeddata.contains(model)) {
                            checkeddata.add(model);
                        }
                        if (listener != null) {
                            listener.onItemCheckBoxClick(mCheckbox, position, isChecked);
                        }
                    }
                }
            });
            mImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onItemClick(mImg, position);
                    }
                }
            });
        }
    }

    /**
     * Drops the whole selection before swapping lists, since checked models belong to the old
     * list; the redraw is posted to the handler rather than called directly.
     */
    public void setData(List<ImageModel> data) {
        checkeddata.clear();
        this.data = data;
        uirefreshhandler.sendEmptyMessage(0);
    }
}
