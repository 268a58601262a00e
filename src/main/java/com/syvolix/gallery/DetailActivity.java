/*
 * Shows the gallery pictures full screen in a ViewPager, starting at the intent's position, with a
 * caption bar at the bottom naming the current picture and its place in the list. It pages over
 * its own copy of the shared list taken in onCreate, so later changes to that list never reach the
 * adapter. Each page is an ImageView filled by Glide and cleared again when the pager drops it.
 */
package com.syvolix.gallery;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.sk.ui.activitys.BaseActivity;

import java.util.ArrayList;
import java.util.List;

// Full-screen pager over the gallery pictures, opened at the extra "pos"; a tap closes it.
public class DetailActivity extends BaseActivity {

    // Set by GalleryReviewActivity before starting this screen.
    public static ArrayList<ImageModel> data = new ArrayList<>();

    private List<ImageModel> images;
    private TextView titleView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A copy, because the gallery keeps adding to the shared list while it scans.
        images = data == null ? new ArrayList<ImageModel>() : new ArrayList<ImageModel>(data);

        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);

        ViewPager pager = new ViewPager(this);
        // A generated id lets the pager save and restore its state, since it is built in code
        // rather than from a layout.
        pager.setId(View.generateViewId());
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                // The count comes from the copy, which stays fixed while the screen lives, so
                // every position given to instantiateItem is valid.
                return images.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // Pages are matched by their view because instantiateItem returns the ImageView
                // itself as the key.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView imageView = new ImageView(container.getContext());
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
                // Glide loads the picture's file path, scaled to fit the page. Glide.with ties the
                // request to this activity's lifecycle.
                Glide.with(DetailActivity.this).load(images.get(position).getUrl()).fitCenter().into(imageView);
                container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                return imageView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // Cancels any pending load before the view leaves the pager, so a late result does
                // not land in a detached view.
                Glide.clear((View) object);
                container.removeView((View) object);
            }
        });
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Keeps the caption in step with swipes.
                showTitle(position);
            }
        });
        root.addView(pager, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));

        titleView = new TextView(this);
        titleView.setTextColor(Color.WHITE);
        titleView.setBackgroundColor(0x80000000);
        titleView.setGravity(Gravity.CENTER);
        titleView.setSingleLine(true);
        titleView.setEllipsize(TextUtils.TruncateAt.MIDDLE);
        // 12dp converted to pixels by hand and truncated to an int.
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        titleView.setPadding(padding, padding, padding, padding);
        root.addView(titleView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));

        setContentView(root);

        int pos = getIntent().getIntExtra(GalleryReviewActivity.BUNDLE_KEY_POS, 0);
        if (images.isEmpty()) {
            // With nothing to show, the caption is hidden, since showTitle would index an empty
            // list.
            titleView.setVisibility(View.GONE);
        } else {
            // Clamps the requested position into range: with 5 pictures, pos 9 becomes 4 and -2
            // becomes 0.
            pos = Math.max(0, Math.min(pos, images.size() - 1));
            pager.setCurrentItem(pos, false);
            // Called directly because selecting page 0, which is already current, fires no
            // onPageSelected.
            showTitle(pos);
        }
    }

    private void showTitle(int position) {
        // For example, the first of 12 pictures reads "name  (1/12)".
        titleView.setText(images.get(position).getName() + "  (" + (position + 1) + "/" + images.size() + ")");
    }
}
