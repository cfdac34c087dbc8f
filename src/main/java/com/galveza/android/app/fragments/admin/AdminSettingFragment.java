/*
 * Shows the enterprise name, the used and maximum account counts, and the shared disk usage as a
 * percentage bar with a size label. The create-account row opens CreateAccountFragment.
 * onActivityCreated draws from the EnterpriseDTO cached in UserPreferences and then starts
 * GetEnterpriseInfoAsyncTask. onFinsh saves the fetched DTO back to preferences and redraws at
 * once if the fragment is resumed; otherwise it parks the result in baseDTO, and onResume redraws
 * and clears it. Task errors are shown as a toast.
 */
package com.galveza.android.app.fragments.admin;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evberia.gx.oatos.R;
import com.selrolin.oatos.dto.client.BaseDTO;
import com.selrolin.oatos.dto.client.enterprise.EnterpriseDTO;
import com.galveza.android.app.ErrorCenter;
import com.galveza.android.app.asynctask.GetEnterpriseInfoAsyncTask;
import com.galveza.android.app.fragments.BaseFragment;
import com.galveza.android.app.listener.AsyncTaskListener;
import com.galveza.android.preferences.UserPreferences;
import com.galveza.android.tools.Tools;
import com.galveza.status.constant.Operation;
import com.galveza.util.FileUtil;

public class AdminSettingFragment extends BaseFragment implements View.OnClickListener,AsyncTaskListener{
	public static final short ADD_DISK_SIZE = 0;
	public static final short BUY_ACCOUNT = 1;
	private TextView enterprise_name_textView, disc_size_textview,account_num_textview;
	private ProgressBar disc_size_progressbar;
	private EnterpriseDTO enterpriseDTO;
	/**
	 * Non-null only while a fetched result is waiting for onResume to redraw.
	 */
	private BaseDTO baseDTO;
	private RelativeLayout create_account_layout;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		return inflater.inflate(R.layout.admin_setting, container, false);

	}

	@Override
	protected View getOperatingSlidingMenuView() {
		return findViewById(R.id.operating_button);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		enterpriseDTO = UserPreferences.getEnterpriseDTO();
		// findUI must run before initUI, because initUI writes into the views that findUI looks
		// up.
		findUI();
		initUI();
		new GetEnterpriseInfoAsyncTask(this).execute();
	}

	@Override
	public void onResume() {
		if (baseDTO != null) {
			initUI();
			baseDTO = null;
		}
		super.onResume();
	}
	
	private void initUI() {
		int userNums = 0;
		int totalNums = 0;
		// With no cached enterprise, both counts are formatted as 0, and the name and disk bar are
		// left untouched.
		if (enterpriseDTO != null) {
			enterprise_name_textView.setText(enterpriseDTO.getEntName());
			// A saved account count takes precedence over the DTO's user count, and it must parse
			// as an int.
			if (UserPreferences.getEntAccouts() != null) {
				userNums = Integer.parseInt(UserPreferences.getEntAccouts());
			} else {
				userNums = enterpriseDTO.getUserCount();
			}
			totalNums = enterpriseDTO.getMaxUser();
			String useSize = String.valueOf(enterpriseDTO.getShareDiskUsed());
			setProgress(useSize);
		}
		String accoutNums = String.format(
				getString(R.string.accoutNums), userNums,
				totalNums);
		account_num_textview.setText(accoutNums);
		// The row listener is attached on every path, even when no enterprise is cached.
		create_account_layout.setOnClickListener(this);
	}

	private void findUI(){
		enterprise_name_textView = (TextView) findViewById(R.id.enterprise_name);
		disc_size_textview = (TextView) findViewById(R.id.disc_size_textview);
		account_num_textview = (TextView) findViewById(R.id.account_num_textview);
		disc_size_progressbar = (ProgressBar) findViewById(R.id.disc_size_progressbar);
		create_account_layout = (RelativeLayout) findViewById(R.id.create_account_layout);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.create_account_layout:
			loadFragment(CreateAccountFragment.class);
			break;
		default:
			break;
		}
	}
	
	/**
	 * 设置网盘空间的进度
	 * 
	 * @param usedSize
	 */
	private void setProgress(String usedSize) {
		disc_size_progressbar.setMax(100);
		long en_size = enterpriseDTO.getShareDiskSize();
		long use_en_size = 0;
		// A used size that is not numeric counts as 0.
		if (Tools.isNumeric(usedSize)) {
			use_en_size = Long.parseLong(usedSize);
		}
		// The value is multiplied by 100 before dividing so integer division keeps the percentage.
		// For example, 250 used of 1000 gives 100*250/1000 = 25. A total of 0 or less shows 0
		// instead of dividing by zero.
		disc_size_progressbar.setProgress(en_size > 0 ? (int) (100 * use_en_size / en_size) : 0);
		StringBuffer text = new StringBuffer();
		text.append(" (").append(FileUtil.byteToMG(use_en_size,FileUtil.FileUnit.KB))
				.append("/").append(FileUtil.byteToMG(en_size,FileUtil.FileUnit.KB)).append(")");
		disc_size_textview.setText(text);
	}

	@Override
	public void onFinsh(BaseDTO baseDTO, Operation operation, Long... folderIds) {
		switch (operation) {
		case getEntInfoByEntId:
			// A null result also replaces enterpriseDTO, but it is not saved to preferences.
			enterpriseDTO = (EnterpriseDTO) baseDTO;
			if (enterpriseDTO != null) {
				UserPreferences.saveEnterpriseInfo(enterpriseDTO);
			}
			if (isResumed()) {
				initUI();
			}else {
				// A null result leaves baseDTO null, so onResume then skips the redraw.
				this.baseDTO=baseDTO;
			}
			break;
		}
	}
	@Override
	public void onError(BaseDTO baseDTO, Operation operation, Long... folderIds) {
		if (isResumed()&&isResumed()) {
			// The toast text is chosen from the error code, and it is shown only while the
			// fragment is resumed.
			Tools.toast(getContext(), ErrorCenter.OatosError.getErrorToast(baseDTO.getError()));
		}
	}

}
