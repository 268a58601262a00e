/*
 * Lets the user pick up to six images from shared storage and returns their absolute paths.
 * onCreate sets up a three-column grid whose adapter holds the same data list instance, then
 * starts a background scan of the Pictures and DCIM folders. The scan posts each image it finds,
 * and a redraw, to the UI thread, and a handler hides the loading view once both folders are done.
 * The title bar's right button collects the adapter's checked paths and the left one cancels.
 * Either result goes to the static choiceListener when one is set, or otherwise through setResult,
 * before the activity finishes.
 */
package com.syvolix.gallery;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;

import com.selsaria.skinfoplatformui.R;
import com.sk.constants.SK_CONST;
import com.sk.ui.activitys.BaseActivity;
import com.sk.ui.views.phone.SKTitleBar;
import com.sk.util.SKLogger;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;

public class GalleryReviewActivity extends BaseActivity {

    /**
     * Intent extra key for the tapped position passed to DetailActivity.
     */
    public static final String BUNDLE_KEY_POS = "pos";
    RecyclerView mRecyclerView;
    GalleryAdapter mAdapter;
    ArrayList<ImageModel> data = new ArrayList<>();
    View loadingView;

    Handler loadcompleteHandler;
    private boolean isreadingfiles = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallery_review);

        SKTitleBar titleBar = (SKTitleBar) findViewById(R.id.title_bar);
        titleBar.setRightButtonText(getString(R.string.grid_select));
        titleBar.setTitle(R.string.attach_title);
        titleBar.setLeftBackgroundResource(R.drawable.btn_back);
        titleBar.setOnLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back button: when a static listener is registered it is told, instead of a
                // cancelled result being set.
                if (choiceListener != null) {
                    choiceListener.OnNothingChoiced();
                } else {
                    Intent resultIntent = new Intent();
                    resultIntent.setClass(GalleryReviewActivity.this, getClass());
                    GalleryReviewActivity.this.setResult(RESULT_CANCELED, resultIntent);
                }
                finish();
            }
        });
        titleBar.setTextRigtButtonOnClickListner(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Paths in the order the pictures were checked; with nothing checked, an empty
                // list is still returned as a successful choice.
                final ArrayList<String> checkedlist = new ArrayList<String>();
                if (mAdapter != null) {
                    for (int i = 0; i < mAdapter.getCheckeddata().size(); i++) {
                        ImageModel model = mAdapter.getCheckeddata().get(i);
                        checkedlist.add(model.getUrl());
                    }
                }

                if (choiceListener != null) {
                    choiceListener.OnItemsChoiced(checkedlist);
                } else {
                    Intent resultIntent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putStringArrayList(SK_CONST.SK_GALLERY_SELECTED_PATH, checkedlist);
                    resultIntent.putExtras(bundle);
                    GalleryReviewActivity.this.setResult(RESULT_OK, resultIntent);
                }

                finish();
            }
        });

        mRecyclerView = (RecyclerView) findViewById(R.id.list);
        mRecyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        mRecyclerView.setHasFixedSize(true);
        loadingView = findViewById(R.id.loadingView);
        mAdapter = new GalleryAdapter(this, data);
        mAdapter.setItemOnClickListener(new GalleryItemOnClickListener() {
            @Override
            public void onItemClick(View view, final int position) {
                // The list reaches DetailActivity through a static field, not the intent, so it
                // sees the same instance the scan may still be adding to.
                DetailActivity.data = data;
                Intent intent = new Intent(GalleryReviewActivity.this, DetailActivity.class);
                intent.putExtra(BUNDLE_KEY_POS, position);
                GalleryReviewActivity.this.startActivity(intent);
            }

            @Override
            public void onItemCheckBoxClick(CheckBox view, int position, boolean isChecked) {

            }

            @Override
            public void nomorePicturesChecked() {
                // Raised by the adapter when a seventh picture is checked; shows a one-button
                // dialog.
                showMessageOKCancel("最多选择6张图片");
            }
        });
        mRecyclerView.setAdapter(mAdapter);

        // Created on the UI thread, so the loading view is hidden there when readAllFiles signals
        // from the worker thread.
        loadcompleteHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                loadingView.setVisibility(View.GONE);
            }
        };
        // Started last because the scan uses loadcompleteHandler and mAdapter, both set up above.
        readAllFilesOnThread();
    }


    private void readAllFilesOnThread() {
        new Thread() {
            @Override
            public void run() {
                // Skips the scan if another one has set the flag and not yet cleared it.
                if (!isreadingfiles) {
                    readAllFiles();
                }
            }
        }.start();

    }

    private void readAllFiles() {

        isreadingfiles = true;

        File dir = Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_PICTURES);
        // Pictures is scanned before DCIM, so its images come first in the grid; the loading view
        // is hidden only after both walks return.
        loadFileList(dir);
        File dcim = Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_DCIM);
        loadFileList(dcim);
        loadcompleteHandler.sendEmptyMessage(0);
        isreadingfiles = false;
    }

    public static boolean isImageFile(String fName) {
        boolean isImage = false;
        // Takes the text after the last dot, lowercased: "IMG_01.JPG" gives "jpg" and passes,
        // "a.jpeg.txt" gives "txt" and fails. A name with no dot yields the whole name, since
        // lastIndexOf returns -1 and substring starts at 0.
        String end = new String(
                fName.substring(fName.lastIndexOf(".") + 1, fName.length()))
                .toLowerCase();

        if (end.equals("jpg") || end.equals("gif") || end.equals("png")
                || end.equals("jpeg") || end.equals("bmp")) {
            isImage = true;
        }
        return isImage;
    }

    // 刷新展现列表
    private void loadFileList(File parentf) {
        boolean isRefreshData = false;
        if (parentf.exists()) {
            // Accepts visible image files and visible folders holding at least one accepted entry,
            // checked recursively with this same filter, so folders with no images anywhere below
            // them are never descended into.
            FilenameFilter filter = new FilenameFilter() {
                @Override
                public boolean accept(File dir, String filename) {
                    File sel = new File(dir, filename);
                    return !sel.isHidden()
                            && (sel.isDirectory() ? sel.list(this) != null
                            && sel.list(this).length > 0
                            : isImageFile(filename));
                }
            };

            // File.list returns null when the path is not a directory or cannot be read; then
            // nothing is added.
            String[] list = parentf.list(filter);

            if (list != null) {
                for (int i = 0; i < list.length; i++) {
                    final File file = new File(parentf, list[i]);
                    if (file.isDirectory()) {
                        // Each accepted folder is walked by a nested call before the next entry,
                        // so images are added depth first.
                        loadFileList(new File(parentf, list[i] + "/"));
                    } else {
                        isRefreshData = true;
                        final ImageModel imageModel = new ImageModel();
                        imageModel.setName(list[i]);
                        // The absolute path is both the source Glide loads and the value handed
                        // back as the choice.
                        imageModel.setUrl(file.getAbsolutePath());
                        // The list the adapter shows is changed only on the UI thread.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                data.add(imageModel);
                            }
                        });
                    }
                }
            }
            // The adapter already holds this list, so it is only redrawn, on the UI thread after
            // the adds above; pictures checked while later folders are scanned stay selected.
            if (isRefreshData)
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mAdapter.notifyDataSetChanged();
                    }
                });
        } else {
            SKLogger.e(this, "path does not exist or is a file:" + parentf.getAbsolutePath());
        }
    }

    private void showMessageOKCancel(String message) {
        new AlertDialog.Builder(this)
                .setMessage(message)
                .setPositiveButton("OK", null)
                .create()
                .show();
    }

    protected void dismissLoadingView() {

    }

    /**
     * Static, so one registration serves every later instance of this activity until it is
     * replaced.
     */
    static GalleryReviewChoiceListener choiceListener;

    public static void setChoiceListener(GalleryReviewChoiceListener choiceListener) {
        GalleryReviewActivity.choiceListener = choiceListener;
    }

}
