/*
 * Lets the user change or remove the share link of a single file or folder. The fragment arguments
 * supply the link record and the shared item. onCreateView reads them, and onActivityCreated binds
 * the views and fills in the current password and expiry date. Each button asks for confirmation
 * first, then starts a ShareLinksAsyncTask whose operation depends on whether the item is an
 * enterprise or a personal one. Results come back through onFinsh or onError, and a successful
 * delete returns the item, with its share link id cleared, to the previous screen.
 */
package com.galveza.android.app.fragments.links;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import com.evberia.gx.oatos.R;
import com.selrolin.oatos.dto.client.BaseDTO;
import com.selrolin.oatos.dto.client.FileDTO;
import com.selrolin.oatos.dto.client.FolderDTO;
import com.selrolin.oatos.dto.client.entdisk.EnterpriseFileDTO;
import com.selrolin.oatos.dto.client.entdisk.EnterpriseFolderDTO;
import com.selrolin.oatos.dto.client.personaldisk.PersonalFileDTO;
import com.selrolin.oatos.dto.client.personaldisk.PersonalFolderDTO;
import com.selrolin.oatos.dto.client.sharelink.LinkDTO;
import com.selrolin.oatos.dto.param.BaseParam;
import com.galveza.android.app.ErrorCenter;
import com.galveza.android.app.asynctask.ShareLinksAsyncTask;
import com.galveza.android.app.fragments.BaseFragment;
import com.galveza.android.app.listener.AsyncTaskListener;
import com.galveza.android.app.tool.ParamTool;
import com.galveza.android.app.ui.dialog.AlertButtonDialog;
import com.galveza.android.tools.Tools;
import com.galveza.status.constant.Operation;
import com.galveza.util.DateUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * 链接设置
 * 
 */
public class LinkSetting extends BaseFragment
		implements View.OnClickListener, DatePickerDialog.OnDateSetListener, AsyncTaskListener {
	/**
	 * Argument keys for reading the fragment's inputs; SHAREDTO is also the key under which the
	 * item is handed back after a delete.
	 */
	public static final String LINKDTO = "linkdto";
	public static final String SHAREDTO = "sharedto";

	private TextView linksetting_date;
	private EditText linksetting_pwd;
	private Button commit_setting, cancel_setting_button;
	/**
	 * 链接对象 包含链接的密码，过期时间
	 */
	private LinkDTO linkDTO;
	/**
	 * The shared item itself; its runtime type decides between enterprise and personal operations
	 * and which id list it goes into.
	 */
	private Serializable serializable;
	/**
	 * Starts as the link's stored expiry, is replaced by onDateSet, and is written into linkDTO
	 * only when the user commits.
	 */
	private Date dueDate;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// When no link record is passed, linkDTO is null and init leaves the password and date
		// fields empty.
		linkDTO = (LinkDTO) getArguments().get(LINKDTO);
		serializable = getArguments().getSerializable(SHAREDTO);
		return inflater.inflate(R.layout.linksetting, container, false);
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		linksetting_date = (TextView) findViewById(R.id.linksetting_date);
		linksetting_pwd = (EditText) findViewById(R.id.linksetting_pwd);
		commit_setting = (Button) findViewById(R.id.commit_setting_button);
		cancel_setting_button = (Button) findViewById(R.id.cancel_setting_button);
		linksetting_date.setOnClickListener(this);
		commit_setting.setOnClickListener(this);
		cancel_setting_button.setOnClickListener(this);
		findViewById(R.id.return_button).setOnClickListener(this);
		// Must run after the view lookups above, because it writes into those views.
		init();
	}
	
	private void init() {
		if (linkDTO != null) {
			linksetting_pwd.setText(linkDTO.getPassword());
			dueDate = linkDTO.getExpirationTime();
			linksetting_date.setText(DateUtil.dateSimpleFormart(dueDate));
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.return_button:
			backFragment();
			break;
		case R.id.linksetting_date:
			selectDate();
			break;
		case R.id.commit_setting_button:
			// The update is sent only after the user confirms in this dialog; the dialog is
			// dismissed once the request has been started.
			final AlertButtonDialog dialog = new AlertButtonDialog(getContext(),
					getString(R.string.commit_linksetting),
					getString(R.string.commit_setting_dialogcontent));
			dialog.setEnterClickListener(new AlertButtonDialog.OnEnterClickListener() {
				@Override
				public void onClick() {
					commitSetting();
					dialog.dismiss();
				}
			});
			dialog.show();
			break;
		case R.id.cancel_setting_button:
			final AlertButtonDialog dialog2 = new AlertButtonDialog(getContext(),
					getString(R.string.cancel_link), getString(R.string.cancel_setting_dialogcontent));
			dialog2.setEnterClickListener(new AlertButtonDialog.OnEnterClickListener() {
				@Override
				public void onClick() {
					cancelSetting();
					dialog2.dismiss();
				}
			});
			dialog2.show();
			break;
		}
	}

	protected void commitSetting() {
		// An empty field is sent as a null password rather than an empty string; any non-empty
		// text is kept as typed.
		if (!"".equals(String.valueOf(linksetting_pwd.getText())))
			linkDTO.setPassword(String.valueOf(linksetting_pwd.getText()));
		else
			linkDTO.setPassword(null);
		linkDTO.setExpirationTime(dueDate);
		// An enterprise item's link is updated as an enterprise link, any other as a personal
		// one. The reply arrives in onFinsh or onError.
		ShareLinksAsyncTask task = new ShareLinksAsyncTask(this, isEnterprise() ? Operation.updateShareLink
				: Operation.updatePersonalLink);
		task.execute(new BaseParam[] { ParamTool.getUpdateShareLinkParam(linkDTO) });
	}

	private boolean isEnterprise() {
		// Only the two enterprise types count here, so any other type, including null, takes the
		// personal path.
		return serializable instanceof EnterpriseFileDTO || serializable instanceof EnterpriseFolderDTO;
	}

	private void cancelSetting() {
		if (isEnterprise()) {
			ArrayList<EnterpriseFileDTO> entFiles = new ArrayList<EnterpriseFileDTO>();
			ArrayList<EnterpriseFolderDTO> entFolders = new ArrayList<EnterpriseFolderDTO>();
			// The id parameter takes separate file and folder lists; the item goes into the list
			// matching its type and the other list stays empty.
			if (serializable instanceof EnterpriseFileDTO) {
				entFiles.add((EnterpriseFileDTO) serializable);
			} else {
				entFolders.add((EnterpriseFolderDTO) serializable);
			}
			new ShareLinksAsyncTask(this, Operation.deleteShareLink).execute(new BaseParam[] { ParamTool
					.getShareLinkIdsParam(entFiles, entFolders) });
			return;
		}
		ArrayList<PersonalFileDTO> perFiles = new ArrayList<PersonalFileDTO>();
		ArrayList<PersonalFolderDTO> perFolders = new ArrayList<PersonalFolderDTO>();
		// If the item is neither personal type, both lists stay empty.
		if (serializable instanceof PersonalFileDTO) {
			perFiles.add((PersonalFileDTO) serializable);
		} else if (serializable instanceof PersonalFolderDTO) {
			perFolders.add((PersonalFolderDTO) serializable);
		}
		ShareLinksAsyncTask task = new ShareLinksAsyncTask(this, Operation.deletePersonalLink);
		task.execute(new BaseParam[] { ParamTool.getPersonalLinkIdsParam(perFiles, perFolders) });
	}

	private void selectDate() {
		Calendar calendar = Calendar.getInstance();
		// The picker opens on today's date, not on the link's current expiry.
		int mYear = calendar.get(Calendar.YEAR), mMonth = calendar.get(Calendar.MONTH), mDay = calendar
				.get(Calendar.DAY_OF_MONTH);
		DatePickerDialog pickerDialog = new DatePickerDialog(getContext(), this, mYear, mMonth, mDay);
		pickerDialog.show();
	}

	@Override
	public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
		StringBuffer buffer = new StringBuffer();
		// DatePicker months are zero-based, so one is added; for example, monthOfYear 11 and
		// dayOfMonth 3 produce the text ending "-12-3", with no zero padding.
		buffer.append(year).append("-").append(monthOfYear + 1).append("-").append(dayOfMonth);
		linksetting_date.setText(buffer);
		// The date is parsed from the same text that is shown, so the label and the value later
		// committed stay in step.
		dueDate = DateUtil.parseStringToDate(buffer.toString());
	}

	@Override
	public void onFinsh(BaseDTO baseDTO, Operation operation, Long... folderIds) {
		// After an update, the fragment shows a toast and stays on screen; after a delete, it also
		// leaves the screen.
		switch (operation) {
		case updateShareLink:
		case updatePersonalLink:
			Tools.toast(getContext(), R.string.success_commit_setting);
			break;
		case deleteShareLink:
		case deletePersonalLink:
			Tools.toast(getContext(), R.string.del_linkshare_success);
			// 取消分享后 清除 分享唯一id 回到之前页面
			Bundle bundle = new Bundle();
			// The checks are on the base FileDTO and FolderDTO types, so both the enterprise and
			// the personal variants match; the item is returned under SHAREDTO.
			if (serializable instanceof FileDTO) {
				FileDTO fileDTO = (FileDTO) serializable;
				fileDTO.setShareLinkId(null);
				bundle.putSerializable(SHAREDTO, fileDTO);
			} else if (serializable instanceof FolderDTO) {
				FolderDTO folderDTO = (FolderDTO) serializable;
				folderDTO.setShareLinkId(null);
				bundle.putSerializable(SHAREDTO, folderDTO);
			}
			backFragment(bundle);
			break;
		default:
			break;
		}
	}

	@Override
	public void onError(BaseDTO baseDTO, Operation operation, Long... folderIds) {
		// Every failed operation, whether update or delete, shows the toast mapped from the
		// reply's error and leaves the screen unchanged.
		Tools.toast(getContext(), ErrorCenter.OatosError.getErrorToast(baseDTO.getError()));
	}

}
