/*
 * A picture cell that shows one attachment image and switches between an add-placeholder, empty,
 * background-drawable, server thumbnail and local not-yet-uploaded picture according to its
 * PictureType. Clicks either open the camera or gallery chooser, open the signature dialog, show
 * the full picture, or start a download, depending on the current type. A chosen or signed file
 * goes through onPictureChoiced into pictureItem and the engine. Server pictures come from
 * SKControl (loadSeverPictureFromBE) or a grid item (loadSeverPictureFromGridItem). Thumbnails
 * that failed once are remembered per path so they are not requested again.
 */
package com.sk.ui.views;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.cynodex.SKCynoDex;
import com.cynodex.SKControl;
import com.cynodex.SKCtrlItem;
import com.cynodex.data.GlobalData;
import com.cynodex.data.SKJControl;
import com.sk.cfw.pangzi.R;
import com.sk.common.CellCtrl;
import com.sk.common.CommonViewType;
import com.sk.common.ImagePopupWindow;
import com.sk.ui.activitys.PreviewPicturesActivity;
import com.sk.ui.views.common.PictureBroadcastReceiver;
import com.sk.ui.views.common.PictureChoiceListener;
import com.sk.ui.views.phone.signatureInputView.SigtureInputConstants;
import com.sk.ui.views.signatureInputView.ESignatureDialog;
import com.sk.util.CkPictureLoader;
import com.sk.util.FileUtil;
import com.sk.util.SKConstants;
import com.sk.util.SKLogger;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;

/**
 * Also acts as its own PictureChoiceListener, so the chooser started from onClick reports back
 * through onPictureChoiced or onPictureCancelled.
 */
public class SKPictureView extends SKCellView implements PictureChoiceListener {
	private ImageView imageView;
	private PictureBroadcastReceiver pictureReceiver;
	/**
	 * Static holder for the delete listener registered in showOriginPicture. Because the field is
	 * static, only the most recently registered view is reachable through it.
	 */
	public static class FunctionEntity {
		public static View.OnClickListener mDelClickListener = null;
		public static OnClickListener getDelClickListener() {
			return mDelClickListener;
		}
		public static void setDelClickListener(OnClickListener delClickListener) {
			mDelClickListener = delClickListener;
		}
	}
	
	public enum PictureType {
		Unkown_Picture,
		None_Picture,
		Content_Picture,
		Server_Picture,
		Clicked_Add_Picture,
		Waiting_Upload_Picture
	}
	private  static FunctionEntity entity = null;
	/**
	 * Thumbnail paths whose download reported an error. Only the keys are consulted, and
	 * loadSeverPictureFromGridItem skips any grid item listed here.
	 */
	private HashMap<String,Boolean> thumbErrorList=new HashMap<String, Boolean>();
	private PictureType pictureType;

	public PictureType getPictureType(){
		return pictureType;
	}
	/**
	 * Stores the type, then applies its look: an upload placeholder with 2px padding, no bitmap,
	 * the cell's background drawable, or the configured scale type. Waiting_Upload_Picture and
	 * Unkown_Picture change nothing visual here, so callers set the bitmap themselves.
	 */
	public void setPictureType(PictureType type){
		pictureType = type;
		if(type == PictureType.Clicked_Add_Picture){
			setImageDrawable(context.getResources().getDrawable(R.drawable.picupload));
			imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
			imageView.setPadding(2, 2, 2, 2);
		}else if(type == PictureType.None_Picture){
			setImageBitmap(null);
		}else if(type == PictureType.Content_Picture){
			setImageDrawable(_cellctrl.getDrawableCtrlBgState());
		}else if(type == PictureType.Server_Picture){
			adjustPicShowType();
		}
	}
	
	private SKCtrlItem pictureItem = null;
	 private String mAvartPrefixUrl = GlobalData.getInstance().GetAvartPrefixUrl();
	private boolean isAvart;
	public SKPictureView(Context context, CellCtrl cellCtrl) {
		super(context);
		nStyle=cellCtrl.getStyle();//风格类型
	}
	public SKPictureView(Context context) {
		super(context);
	}
	@Override
	protected void init(Context context) {
		super.init(context);
		LayoutInflater.from(context).inflate(R.layout.sk_picture, this, true);
		imageView = (ImageView)findViewById(R.id.skview_picture);
		imageView.setOnClickListener(this);
		this.setOnClickListener(this);
	}
	 
	public void setScaleType(ImageView.ScaleType type){
		imageView.setScaleType(type);
	}
	public void setImageBitmap(Bitmap bmp){
		imageView.setImageBitmap(bmp);
	}
	

	
	@Override
	public void onClick(final View onlyusedelview) {
		// While the grid is in edit mode, clicks are ignored entirely, including the delete
		// buttons below.
		if(isGridEditable()){
			return;
		}
		
		// Delete from the image popup. deleteAnyway is true, so the picture is removed whatever
		// the current type is.
		if(onlyusedelview.getTag()!=null&&onlyusedelview.getTag().equals(ImagePopupWindow.DEL_TAG)){
			deleteWaitingUpload(true);
			return;
		}
		
		// Delete from the preview screen also closes the dialog and broadcasts the exit action so
		// that screen finishes.
		if (onlyusedelview.getTag()!=null&&onlyusedelview.getTag().equals(PreviewPicturesActivity.DEL_TAG)) {
			deleteWaitingUpload(true);
			SKDialogView.dismiss();
			ExitPreviewPicturesActivity();
			return;
		}
		
		if(_cellctrl.getoCellTag().getnCtrlType() == CommonViewType.CELL_PICTURE){
            notifyTableViewEditSelectTool(false);
          }

		if(getPictureType() == PictureType.Clicked_Add_Picture){
			
			if(_cellctrl.isEnable()){
				if(_cellctrl.isSignatureInput()){
					String path=SKConstants.getPicturePath()+_cellctrl.GetID()+"/";
					showDialog(path);
				}else{
					// A non-null receiver means a chooser is already open. It is cleared in
					// onPictureChoiced or onPictureCancelled, which stops a second tap from
					// starting another chooser.
					if(pictureReceiver==null){
						pictureReceiver = new PictureBroadcastReceiver(context,this);
						pictureReceiver.showChoiceActivity(isPicFromCamera());
					}
				}
			}
		}else if(getPictureType() == PictureType.Waiting_Upload_Picture){
			showOriginPicture(pictureItem.getAtmFilePath());
		}else if(getPictureType() == PictureType.Server_Picture){
			String originfilepath = null;
			// Avatars are looked for under the "_avart" folder as avart_<atmID>.png; other
			// pictures use the full-size path from the item.
			if (isAvart) {
				originfilepath = SKConstants.PicturePath+"_avart/"+"avart_"+ pictureItem.getAtmID()+ ".png";
			}else{
				originfilepath =  pictureItem.getPictureFilePath(false);
			}
			if(FileUtil.isFileExist(originfilepath)){
				showOriginPicture(originfilepath);
			}else{
				// The full picture is not on disk yet, so it is downloaded to originfilepath
				// rather than shown on this click.
				SKControl.downloadAtmToLocal(getId(), pictureItem.getItemIndex(), originfilepath);
			}
		}
	}
	
	/**
	 * 显示签名的对话框
	 */
	private void showDialog(final String path){
		final ESignatureDialog dialog=new ESignatureDialog(context);
		dialog.setCanceledOnTouchOutside(false);//设置点击外部时，dialog不关闭
		dialog.setTitle("签名");
		dialog.show();
		dialog.setConfirmButtonClickListener(new View.OnClickListener() {
			//签名保存操作
			@Override
			public void onClick(View v) {
				try {
					// save receives the folder path. The file added below is that folder plus the
					// fixed signature file name, e.g. <picturePath><cellId>/ + signatureInputName.
					boolean isSaveSuccess=dialog.getESignatureView().save(path);
					if(isSaveSuccess){
						String path=SKConstants.getPicturePath()+_cellctrl.GetID()+"/"+SigtureInputConstants.signatureInputName;
						onPictureChoiced(path);
						//向图片库发送图片已添加的消息，使手机图库扫描到该图片
						galleryAddPic(context,path);
					}else{
						Toast.makeText(context, "签名失败，文件写入异常", Toast.LENGTH_SHORT).show();
					}
					// The dialog closes only after a completed save call. If save throws, the
					// dialog stays open so the user can try again.
					dialog.dismiss();
				} catch (IOException e) {
					Toast.makeText(context, "签名失败，文件写入异常", Toast.LENGTH_SHORT).show();
					e.printStackTrace();
				}
			}
		});
	}
	
	/**
	 * 向图片库发送图片已添加的消息，使手机图库扫描到该图片
	 */
	public static void galleryAddPic(Context context,String path) {
	    Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
	    File f = new File(path);
	    Uri contentUri = Uri.fromFile(f);
	    mediaScanIntent.setData(contentUri);
	    context.sendBroadcast(mediaScanIntent);
	}
	
	/**
	 * With deleteAnyway false, only a local picture that has not been uploaded is removed; a
	 * server picture is kept. The cell returns to the add placeholder, the cached bitmap and local
	 * file are deleted, and item 0 is removed from the engine.
	 */
	protected void deleteWaitingUpload(boolean deleteAnyway) {
		if(deleteAnyway || getPictureType() == PictureType.Waiting_Upload_Picture){
			setPictureType(PictureType.Clicked_Add_Picture);
			destoryImageWindows();
			if(pictureItem != null){
			   String originfilepath = pictureItem.getAtmFilePath();
			   removeAndRecycleBitmap(originfilepath);
			   FileUtil.deleteFile(originfilepath);
  			   pictureItem = null;
				 SKControl.RemoveItem(getId(), 0);
			}
		}
	}
	@Override
	public void onPictureChoiced(String path) {
		// Clearing the receiver lets the next click open a new chooser.
		pictureReceiver = null;
		setPictureType(PictureType.Waiting_Upload_Picture);
		if(pictureItem == null){
			pictureItem = new SKCtrlItem();
		}
		// An atmID of -1 is what both loaders treat as "no server attachment", so this item is not
		// shown as a server picture.
		pictureItem.setAtmID(-1); 
		pictureItem.setAtmFilePath(path);
		pictureItem.setIsUpLoaded(true);
		pictureItem.setAtmFileName(new File(path).getName());
		// The bitmap is decoded to the cell's rectangle size before display.
		setImageBitmap(getImage(path,_cellctrl.GetRect().width,_cellctrl.GetRect().height));
		 SKCynoDex.ImageSourceChangeDeal(getId(),path);
	}

	@Override
	public void onPictureCancelled() {
		pictureReceiver = null;
	}
	

	private boolean picFromCamera;
	public boolean isPicFromCamera() {
		return picFromCamera;
	}

	public void setPicFromCamera(boolean picFromCamera) {
		this.picFromCamera = picFromCamera;
	}



	/**
	 * The type is set in a fixed order, and each later step overrides the earlier one. An enabled
	 * picture cell first gets the add placeholder; a disabled cell becomes None_Picture; a cell
	 * with a background drawable always ends as Content_Picture. Non-picture cell types are forced
	 * disabled. For example, a disabled picture cell with a background ends as Content_Picture.
	 */
	@Override
	public void initWithCellCtrl(CellCtrl clCtrl) {
		super.initWithCellCtrl(clCtrl);
		if(clCtrl.getoCellTag().getnCtrlType() == CommonViewType.CELL_PICTURE){
			if(clCtrl.isEnable()){
				setPictureType(PictureType.Clicked_Add_Picture);	
			}
		}else{
			clCtrl.setEnable(false);
		}
		
		if(!clCtrl.isEnable()){
			setPictureType(PictureType.None_Picture);
		}

		if(clCtrl.getDrawableCtrlBgState()!= null){
			setPictureType(PictureType.Content_Picture);
		}
		isAvart=clCtrl.isAvart();
	    // A getPicFromCamera value of 0 means the gallery; any other value means the camera.
	    setPicFromCamera(clCtrl.getPicFromCamera() == 0 ? false : true);
	}
  /**
   * When enabled, only a waiting-upload picture is removed, so a server picture stays. When
   * disabled, the view is simply blanked.
   */
  public void clearImageFromBE() {
		if(_cellctrl.isEnable()){
			deleteWaitingUpload(false) ;
		}else{
			setPictureType(PictureType.None_Picture);
		}
	}
	public void loadPictureFromBE(int ot, boolean isNotifyData) {
		// An ot of 10 clears the picture. A Content_Picture cell redraws its background;
		// everything else reloads from the engine's item list.
		if(ot == 10){
			clearImageFromBE();
		}else if(getPictureType() == PictureType.Content_Picture){
				setImageDrawable(_cellctrl.getDrawableCtrlBgState());
				adjustPicShowType();
		}else{
			loadSeverPictureFromBE(isNotifyData);
		}
	}

	/**
	 * Returns true only when no error is reported and the file exists, after the bitmap is shown
	 * as a server picture. On error the path is remembered and the view is blanked.
	 */
	public boolean onThumbAtmCompelete(String filepath,boolean isError) {
		if(isError){
			thumbErrorList.put(filepath, isError);
			SKLogger.i(this, "onThumbAtmCompelete,pictureItem:"+pictureItem+" iserror!!!");
			setPictureType(PictureType.None_Picture);
		}else{
			if(FileUtil.isFileExist(filepath)){
				Bitmap bmp = getImage(filepath,_cellctrl.GetRect().width,_cellctrl.GetRect().height);
				setImageBitmap(bmp);
				setPictureType(PictureType.Server_Picture);
				return true;
			}
		}
		return false;
	}
	public void loadSeverPictureFromGridItem(SKCtrlItem gridItem) {
		// The thumbnail path, getPictureFilePath(true), is the key checked against thumbErrorList,
		// matching what onThumbAtmCompelete records.
		boolean isErrorPicture = gridItem != null && thumbErrorList.containsKey(gridItem.getPictureFilePath(true));
		SKLogger.i(this, "loadSeverPictureFromGridItem,pictureItem:"+gridItem+" iserror:"+isErrorPicture);
		if(gridItem != null && gridItem.getAtmID() != -1 && !isErrorPicture){
			this.pictureItem = gridItem;
			pictureItem.setIsRemote(true);
			if(isAvart){
				setAvartToView(GlobalData.getInstance().GetDomain().dwId,pictureItem.getAtmID());
				setPictureType(PictureType.Server_Picture);
			}else{
                boolean onThumbAtmCompelete = onThumbAtmCompelete(gridItem.getPictureFilePath(true), false);
                if(!onThumbAtmCompelete){
                    // 本地缩略图不存在时先清空，再下载
                    setImageBitmap(null);
                    // The old bitmap is cleared first, so a recycled grid cell does not show
                    // another row's picture while this one downloads.
                    SKCynoDex.DownloadPictureToLocal(gridItem, getId(), gridItem.getItemIndex(), 1);
                }
			}
		}else{
			pictureItem = null;
			setPictureType(PictureType.None_Picture);
		}
	}
	 private void loadSeverPictureFromBE(boolean isNotifyData) {
			SKJControl skjControl = SKControl.SynchSKJControl(getId());
			if(skjControl != null){
				SKLogger.d(this, "loadPictureFromBE,skjControl itemcount:"+skjControl.getItemCount()+",ctrlText:"+skjControl.getCtrlText()+",getId():"+getId());
				
				// Only the first item (index 0) is used; any further items are ignored.
				if(skjControl.getItemCount() > 0 ){
					 pictureItem = skjControl.items.get(0);
					 if(pictureItem.getAtmID() != -1){
						 if(isAvart){
							 setAvartToView(GlobalData.getInstance().GetDomain().dwId,pictureItem.getAtmID());
							 setPictureType(PictureType.Server_Picture);
						 }else{
								String thumbPath = pictureItem.getPictureFilePath(true);
								boolean isExist = FileUtil.isFileExist(thumbPath);
			                                    SKLogger.i(this, "loadPictureFromBE,skjControl item id:"+pictureItem.getAtmID()+",isNotifyData:"+isNotifyData+",item.datalen:"+pictureItem.getDataLength());
								// The thumbnail is drawn only on a data notification when the file
								// already exists. Otherwise the thumbnail path is stored on the
								// item and written back to the engine at index 0.
								if(isNotifyData && isExist){
									setPictureType(PictureType.Server_Picture);
									setImageBitmap(getImage(thumbPath,_cellctrl.GetRect().width,_cellctrl.GetRect().height));
								}else{
									pictureItem.setAtmFilePath(thumbPath);
									SKControl.SetItem(getId(), 0, pictureItem);
								}
						 }
					 }
				}else {
					// An empty item list clears the view only for data notifications.
					if(isNotifyData){
						clearImageFromBE();
					}
				}
			}
	}
	private void setAvartToView(int domainId,int atmid) {
		// The avatar URL is built from the prefix, domain id and atmid. The loader fits it inside
		// 100x100, and the "_avart" sub-folder name matches the folder onClick checks.
		String mAvartUrl = mAvartPrefixUrl + "/SK_CFW_Servlet.do?method=downAvatar&domainid="+domainId+"&filename="+atmid+".png";
		CkPictureLoader loader = new CkPictureLoader();
		String nSubDir = "_avart";
		loader.Load(getContext(),mAvartUrl,atmid,nSubDir).resize(100, 100).centerInside().into(imageView);
	}
	
  public void setImageDrawable(Drawable drawable) {
		imageView.setImageDrawable(drawable);
	}

	private void adjustPicShowType() {
		// A show style of 1 crops the picture to fill the cell; any other value fits the whole
		// picture inside it.
		if(_cellctrl.GetShowPicStyle() == 1){
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		}else{
			imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		}
	}

	@Override
	public void setEnabled(boolean isEnable) {
		SKLogger.i(this, "setEnable:"+isEnable +",_cellctrl.isEnable():"+_cellctrl.isEnable()+",_cellctrl.ID:"+getId()+",type:"+_cellctrl.getoCellTag().getnCtrlType());
	}
	@Override
	public void showOriginPicture(String pictureFilePath) {
		// Only an enabled cell lets the popup delete the image, with this view as the delete
		// handler, and publishes it through the static FunctionEntity.
		if(_cellctrl.isEnable()){
			getImagePopupWindow().setCouldDeleteImage(true);
			getImagePopupWindow().setDeleteOnClickListener(this);
			entity = new FunctionEntity();
			entity.setDelClickListener(SKPictureView.this);
		}
		super.showOriginPicture(pictureFilePath);
	}
	
	protected void ExitPreviewPicturesActivity() {
		// Broadcasts a plain action string; the preview screen is expected to finish when it
		// receives it.
		Intent intent = new Intent();
		intent.setAction("ExitPreviewPicturesActivity");	
		getContext().sendBroadcast(intent);
	}
}
