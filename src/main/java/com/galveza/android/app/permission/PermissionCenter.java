/*
 * Maps a PermissionDTO to disabled UI actions and to warning toasts. A manage permission or a null
 * DTO overrides every check, so nothing is disabled and no toast is shown. The toolbar methods
 * report each blocked action to a PermissionListener by its int id. The toast methods return true
 * when they block the action, so callers can stop early. One shared instance is reached through
 * getInstance.
 */
package com.galveza.android.app.permission;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.selrolin.oatos.dto.client.permission.PermissionDTO;
import com.galveza.android.fundation.R;
import com.galveza.android.tools.Tools;

public class PermissionCenter {
	
	/**
	 * Receives the id of each action that should be drawn as unavailable; it may be called several
	 * times per check.
	 */
	public interface PermissionListener{
		public void setNoPermissionBg(int id);
	}
	
	private PermissionCenter(){
		
	}
	
	private volatile static PermissionCenter instance;
	
	/**
	 * Double-checked locking; the volatile field makes other threads see a fully built instance.
	 */
	public static PermissionCenter getInstance(){
		if(instance == null){
			synchronized (PermissionCenter.class) {
				if(instance == null){
					instance = new PermissionCenter();
				}
			}
		}
		return instance;
	}
	
	/**
	 * Action ids passed to setNoPermissionBg.
	 */
	public static final int FAVORITE =1;
	public static final int SHARE = 2;
	public static final int REMIND = 3;
	public static final int DELETE = 4;
	public static final int MOVE = 5;
	public static final int RENAME = 6;
	public static final int OPEN_WAY = 7;
	public static final int UPLOAD= 8;
	public static final int NEW_FOLDER = 9;
	public static final int JUMP_TO = 10;
	public static final int LINK_SET = 11;
	public static final int MORE = 12;
	public static final int DOWN = 13;
	public static final int TRANSLIST = 14;
	
	/**
	 * Example: with manage false, write false, read true, share true and delete true, the calls
	 * made are MOVE then RENAME.
	 */
	public void setBottomToolsBarNoPermissionBg(PermissionDTO permissionDTO, PermissionListener permissionListener){
		if(permissionDTO != null){
			if(!permissionDTO.isManage()){
				if(!permissionDTO.isShare()){
					permissionListener.setNoPermissionBg(SHARE);
				}
				if(!permissionDTO.isDelete()){
					permissionListener.setNoPermissionBg(DELETE);
				}
				if(!permissionDTO.isWrite()){
					permissionListener.setNoPermissionBg(MOVE);
					permissionListener.setNoPermissionBg(RENAME);
					// Favorite, remind and open-with are only disabled when write, read and local
					// are all missing, the same test makeNoReadPermissionToast uses.
					if(!permissionDTO.isRead() && !permissionDTO.isLocal()){
						permissionListener.setNoPermissionBg(FAVORITE);
						permissionListener.setNoPermissionBg(REMIND);
						permissionListener.setNoPermissionBg(OPEN_WAY);
					}
				}
			}
		}
	}
	
	public void setBottomBarNoPermissionBg(PermissionDTO permissionDTO, PermissionListener permissionListener){
		if(permissionDTO != null){
			if(!permissionDTO.isManage()){
				// NEW_FOLDER is only checked when upload is missing, so a DTO that has upload but
				// lacks write leaves new folder enabled.
				if(!permissionDTO.isUpload()){
					permissionListener.setNoPermissionBg(UPLOAD);
					if(!permissionDTO.isWrite()){
						permissionListener.setNoPermissionBg(NEW_FOLDER);
					}
				}
			}
		}
	}
	
	/**
	 * Returns true after showing the toast so the caller can abort; a null DTO or a manage
	 * permission returns false.
	 */
	public boolean makeNoReadPermissionToast(Context context, PermissionDTO permissionDTO){
		if(permissionDTO!= null && !permissionDTO.isManage() ){
			if(!permissionDTO.isWrite() && !permissionDTO.isRead() && !permissionDTO.isLocal()){
				Tools.toast(context, R.string.no_read_permission);
				return true;
			}
		}
		return false;
	}
	
	/**
	 * The same no-access test as the read check; isFavorite only chooses which message to show.
	 */
	public boolean makeNoFavoriteRemindPermissionToast(Context context, PermissionDTO permissionDTO , boolean isFavorite){
		if(permissionDTO!= null && !permissionDTO.isManage() ){
			if(!permissionDTO.isWrite() && !permissionDTO.isRead() && !permissionDTO.isLocal()){
				if(isFavorite){
					Tools.toast(context, R.string.no_favorite_permission);
				}else{
					Tools.toast(context, R.string.no_remind_permission);
				}
				return true;
			}
		}
		return false;
	}
	
	public boolean makeNoSharePermissionToast(Context context, PermissionDTO permissionDTO){
		if(permissionDTO!= null && !permissionDTO.isManage()){
			if(!permissionDTO.isShare()){
				Tools.toast(context, R.string.no_link_permission);
				return true;
			}
		}
		return false;
	}
	
	public boolean makeNoDeletePermissionToast(Context context, PermissionDTO permissionDTO){
		if(permissionDTO!= null && !permissionDTO.isManage()){
			if(!permissionDTO.isDelete()){
				Tools.toast(context, R.string.no_delete_permission);
				return true;
			}
		}
		return false;
	}
	
	/**
	 * isMove picks the move or rename message; both depend only on write.
	 */
	public boolean makeNoMoveRenamePermissionToast(Context context, PermissionDTO permissionDTO, boolean isMove){
		if(permissionDTO!= null && !permissionDTO.isManage()){
			if(!permissionDTO.isWrite()){
				if(isMove){
					Tools.toast(context, R.string.no_move_permission);
				}else{
					Tools.toast(context, R.string.no_rename_permission);	
				}
				return true;
			}
		}
		return false;
	}
	
	/**
	 * textColorid is a colour resource id resolved through the context; a null view is a no-op,
	 * and a missing text or icon child is skipped on its own.
	 */
	public void setTextAndImage(Context context,View view, int textColorid ,int iconid){
		
		if(view != null){
			TextView textView = (TextView) view.findViewById(R.id.text);
			if(textView != null){
				int color = context.getResources().getColor(textColorid);
				textView.setTextColor(color);
			}
			ImageView imageView = (ImageView) view.findViewById(R.id.icon);
			if(imageView != null){
				imageView.setImageResource(iconid);
			}
		}
	}
}
