/*
 * Short-lived activity that asks, through an ActionSheet, whether to take a photo or pick one from
 * the gallery, then reports the result by broadcast. The camera path creates an empty JPEG in DCIM
 * and hands the camera a FileProvider URI for it. The gallery path turns the returned URI into a
 * file path. Either path goes through CellCtrlLoadData.compressImages, which calls back
 * onImageCompressedDone; the first compressed file is broadcast as CHOICED. Every cancel or
 * failure broadcasts CANCELLED instead, and both outcomes finish the activity. The control id and
 * pending photo path are saved in instance state so they survive recreation while the camera is
 * open.
 */
package com.sk.ui.activitys;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import com.sk.cellctrl.business.CellCtrlLoadData;
import com.sk.customize.R;
import com.sk.ui.views.common.ActionSheet;
import com.sk.ui.views.common.CompressImagesTask;
import com.sk.util.FileUtil;
import com.sk.util.SKLogger;
import com.sk.util.SKUIUtil;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * 弹出Menu选择界面，来选择拍照还是从相册选择图片进行sending
 *
 */
public class SKPictureChoiceActivity extends BaseActivity implements ActionSheet.MenuItemClickListener, DialogInterface.OnCancelListener, CompressImagesTask.ICompressImageTaskHandler {

	/**
	 * Broadcast actions for success and cancel. Both carry KEY_VIEW_CTRLID so a receiver can tell
	 * which control asked for the picture.
	 */
	public static final String INTENTFILTER_PICTURE_CHOICED = "skinfo.provider.PICTURE.CHOICED";
	public static final String INTENTFILTER_PICTURE_CANCELLED = "skinfo.provider.PICTURE.CANCELLED";
	public static final String KEY_PICTURE_PATH = "PICTURE_PATH";
	public static final String KEY_PICTURE_NAME = "PICTURE_NAME";
	public static final String KEY_VIEW_CTRLID = "VIEW_CTRLID";
	public static final String KEY_VIEW_FROMCAMERA = "VIEW_FROMCAMERA"; //false代表关联照片库
	private int viewCtrlID;
	private boolean isFromCamera = false;
	String mCurrentPhotoName;
	String mCurrentPhotoPath;
	/**
	 * Request codes that tell the camera result from the gallery result in onActivityResult.
	 */
	static final int REQUEST_CAMERA_PHOTO = 1;
	static final int REQUEST_GALLY_PHOTO = 2;


	@Override
	public void onItemClick(int itemPosition) {

		// Position 0 is always the camera. Position 1 exists only when isFromCamera is false,
		// because only then is the album item added.
		if(itemPosition == 0){
			dispatchTakePictureIntent();
			SKLogger.d(this, "onItemClick,Image path: " + mCurrentPhotoPath + ",name:" + mCurrentPhotoName + ",this:" + this);
		}
		else if(itemPosition == 1){
            Intent i = new Intent(
                    Intent.ACTION_PICK,
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

            startActivityForResult(i, REQUEST_GALLY_PHOTO);
		}

	}


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            ArrayList<String> picturelist = new ArrayList<String>();
            if (requestCode == REQUEST_CAMERA_PHOTO) {
                // The camera writes into the file prepared by createImageFile. The stored path
                // ends with a separator, so it joins directly with the name, e.g. ".../DCIM/" +
                // "picture_yyMMdd_HHmmss.jpg".
                if (mCurrentPhotoPath != null && mCurrentPhotoName != null) {
                    String filepath = mCurrentPhotoPath
                            + mCurrentPhotoName;
                    picturelist.add(filepath);
                }
            } else if (REQUEST_GALLY_PHOTO == requestCode && data != null) {
                Uri selectedImageUri = data.getData();
                picturelist.add(FileUtil.getPathByUri(this, selectedImageUri));
            }

            // An empty list, for example after a camera return with no saved path or name, falls
            // through to a cancel.
            if (picturelist.size() > 0) {
                CellCtrlLoadData.compressImages(picturelist,this);
                return;
            }
        }

        // Reached for any result other than RESULT_OK and whenever there is nothing to compress.
        onCancel(null);
    }




	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The sheet is shown only on a fresh start. On recreation the fields come from
		// onRestoreInstanceState, and the pending camera or gallery result is delivered to
		// onActivityResult instead.
		if (savedInstanceState == null) {
			SKLogger.i(this, "SKPictureChoiceActivity onCreate,savedInstanceState:"+savedInstanceState);
			// 0 means no control id was given.
			viewCtrlID = getIntent().getIntExtra(KEY_VIEW_CTRLID, 0);//0:invalid value
			isFromCamera = getIntent().getBooleanExtra(KEY_VIEW_FROMCAMERA, false);
			showActionSheet();
		}
	}


	public void showActionSheet() {

		ActionSheet menuView = new ActionSheet(this);
		menuView.setCancelButtonTitle(getString(R.string.cancel));// before add
		// items

		if(isFromCamera)
			menuView.addItems(getString(com.sk.cfw.pangzi.R.string.skpicture_choice_camera));
		else
			menuView.addItems(getString(com.sk.cfw.pangzi.R.string.skpicture_choice_camera), getString(com.sk.cfw.pangzi.R.string.skpicture_choice_album));
		
		menuView.setItemClickListener(this);
		// Touching outside the menu cancels it, which reaches onCancel and sends the cancel
		// broadcast.
		menuView.setCancelableOnTouchMenuOutside(true);
		menuView.setOnCancelListener(this);
		menuView.showMenu();
	}
	
	@Override
	public void onCancel(DialogInterface dialogmaybeisnull) {
		
		SKLogger.i(this, "SKPictureChoiceActivity onCancel");
		Intent intent = new Intent(INTENTFILTER_PICTURE_CANCELLED);
		intent.putExtra(KEY_VIEW_CTRLID, viewCtrlID);
		intent.putExtra(KEY_VIEW_FROMCAMERA, isFromCamera);
		sendBroadcast(intent);
		// The broadcast goes out before finish, so listeners hear about the cancel even though
		// this activity then closes.
		finish();
	}


	@Override
	public void onDismiss() {
		SKLogger.i(this, "SKPictureChoiceActivity onDismiss");
		
	}
	
    
    private File createImageFile() throws IOException {
        // Create an image file name
    	String timeStamp = new SimpleDateFormat("yyMMdd_HHmmss",Locale.US).format(new Date());
        String imageFileName = "picture_" + timeStamp + ".jpg";
        File image = null;
        
        File storageDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        // When the DCIM directory is unavailable the method returns null and leaves the path
        // fields as they were; the caller then toasts and cancels.
        if(!(storageDir == null)) {
        	
        	mCurrentPhotoPath = storageDir.getAbsolutePath()+ File.separator;
        	image = new File(mCurrentPhotoPath+imageFileName);
        	if (!image.exists()) {
        		image.createNewFile();
        	}
        	mCurrentPhotoName = image.getName();
        }
             
        return image;
    }

    
	private void dispatchTakePictureIntent() 
	{
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Ensure that there's a camera activity to handle the intent
        if (takePictureIntent.resolveActivity(getPackageManager()) != null) {

			File photoFile = null;
            try {
                photoFile = createImageFile();
            } catch (IOException ex) {
            }
            // Continue only if the File was successfully created
            if (photoFile != null) {
                // The authority, package name plus ".provider", must match the FileProvider
                // declared for the app or getUriForFile throws.
                Uri image_Uri = FileProvider.getUriForFile(this, getPackageName() + ".provider", photoFile);
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, image_Uri);
                startActivityForResult(takePictureIntent, REQUEST_CAMERA_PHOTO);
            }
            // With no file the camera is not started and the activity closes with a cancel
            // broadcast.
            if(photoFile ==null){
            	SKUIUtil.showToast(this,"Can't createImageFile");
            	onCancel(null);
            }
        } else {
            onCancel(null);
        }
    }

    
	/**
	 * Sends only the compressed file path and control id; the name and camera flag are not
	 * included.
	 */
	public void sendBroadcastChioceResult(String filepath){
		SKLogger.d(this, "SKPictureChoiceActivity sendBroadcastChioceResult: "+ filepath + ",viewCtrlID:"+ viewCtrlID);
		
		Intent intent= new Intent(INTENTFILTER_PICTURE_CHOICED);
		intent.putExtra(KEY_PICTURE_PATH, filepath); //string
		intent.putExtra(KEY_VIEW_CTRLID, viewCtrlID);//int
		sendBroadcast(intent);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		  super.onSaveInstanceState(outState);
		  outState.putInt(KEY_VIEW_CTRLID, viewCtrlID);
		  outState.putBoolean(KEY_VIEW_FROMCAMERA, isFromCamera);
		  // Path and name are kept so onActivityResult can rebuild the camera file path after the
		  // activity is recreated.
		  outState.putString(KEY_PICTURE_PATH, mCurrentPhotoPath);
		  outState.putString(KEY_PICTURE_NAME, mCurrentPhotoName);
		  SKLogger.d(this, "SKPictureChoiceActivity onSaveInstanceState"+ " viewCtrlID: "+ viewCtrlID);
		  
    }
    
	 @Override
	 protected void onRestoreInstanceState(Bundle savedInstanceState) {
	  // Fields are restored before super, reading back the keys written in onSaveInstanceState.
	  viewCtrlID = savedInstanceState.getInt(KEY_VIEW_CTRLID);
	  isFromCamera = savedInstanceState.getBoolean(KEY_VIEW_FROMCAMERA);
	  mCurrentPhotoPath = savedInstanceState.getString(KEY_PICTURE_PATH);
	  mCurrentPhotoName = savedInstanceState.getString(KEY_PICTURE_NAME);
	  super.onRestoreInstanceState(savedInstanceState);
	  SKLogger.d(this, "SKPictureChoiceActivity onRestoreInstanceState"+ " viewCtrlID: "+ viewCtrlID);
	 }

    @Override
    public void onImageCompressedDone(String[] newfiles) {
        // Only the first compressed file is reported; a null or empty result counts as a cancel.
        if(newfiles != null && newfiles.length != 0) {
            sendBroadcastChioceResult(newfiles[0]);
            finish();
        } else {
            onCancel(null);
        }
    }
}
