/*
 * Queries mobile traffic usage through QueryFlowAsyncTask and lists one FlowView row per returned
 * item. Creation and the refresh button both run the same cycle: show the loading view and hide
 * the list and link, start the query, then hide the loading view and show the link again in
 * onFinsh or onError. Results that arrive while the fragment is not resumed are ignored, which
 * leaves the loading view up. The link row opens an external page through ACTION_VIEW.
 */
package com.galveza.android.app.fragments.setting;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.evberia.gx.oatos.R;
import com.selrolin.oatos.dto.client.enterprise.EnterpriseDTO;
import com.selrolin.oatos.dto.client.wocloud.TraficItemDTO;
import com.galveza.android.app.asynctask.QueryFlowAsyncTask;
import com.galveza.android.app.fragments.index.MainFragment;
import com.galveza.android.app.tool.ParamTool;
import com.galveza.android.tools.Tools;
import com.galveza.android.widget.FlowView;
import com.galveza.business.moudle.ATraficDTO;
import com.galveza.business.server.handler.BaseServerHandler;
import com.galveza.status.constant.Operation;
import com.galveza.util.FileUtil;

import java.text.DecimalFormat;
import java.util.List;

public class FlowInquiryFragment extends MainFragment implements
		BaseServerHandler.OnResponse<EnterpriseDTO>, View.OnClickListener, QueryFlowAsyncTask.QueryFlowListener {

	private LinearLayout flow_layout;
	private ScrollView flow_scrollview;
	private Button return_button;
	private Button refresh_button;
	private TextView get_free_flow_link;

	private View loading_view;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.flow_size, container, false);
		return view;
	}

	@Override
	protected void setCurMenuStatus() {
		bottomSelectMenuBar.setCurrentMenu(2);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initUI();
		startLoading();
		queryFlow();
	}

	private void initUI() {
		get_free_flow_link = (TextView) findViewById(R.id.get_free_flow_link);
		flow_scrollview = (ScrollView) findViewById(R.id.flow_scrollview);
		flow_layout = (LinearLayout) findViewById(R.id.flow_layout);
		return_button = (Button) findViewById(R.id.return_button);
		refresh_button = (Button) findViewById(R.id.refresh_button);

		return_button.setOnClickListener(this);
		refresh_button.setOnClickListener(this);
		get_free_flow_link.setOnClickListener(this);
		
		loading_view = findViewById(R.id.loading_view);
	}

	private void queryFlow() {
		new QueryFlowAsyncTask(this, Operation.queryTraffic).execute(ParamTool
				.getMobileParam());
	}
	
	/**
	 * 开始加载界面
	 */
	protected void startLoading() {
		loading_view.setVisibility(View.VISIBLE);
		// flow_layout stays hidden until showText makes it visible; stopLoading does not restore
		// it.
		flow_layout.setVisibility(View.GONE);
		get_free_flow_link.setVisibility(View.GONE);
	}
	
	/**
	 * 停止加载界面
	 */
	protected void stopLoading() {
		loading_view.setVisibility(View.GONE);
		get_free_flow_link.setVisibility(View.VISIBLE);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.return_button:
			backFragment();
			break;
		case R.id.refresh_button:
			// Old rows are removed before reloading so a refresh never stacks a second copy of the
			// list.
			flow_layout.removeAllViews();
			startLoading();
			queryFlow();
			break;
		case R.id.get_free_flow_link:
			Intent intent = new Intent();
			intent.setAction("android.intent.action.VIEW");
			Uri url = Uri.parse("http://203.0.113.10:8999/jf/index.action");
			intent.setData(url);
			startActivity(intent);
		default:
			break;
		}
	}

	@Override
	public void response(EnterpriseDTO t) {

	}
	
	private int conToInt(TraficItemDTO free) {
		// Percent used is taken from the raw useage and total fields and truncated: 30 of 120
		// gives 30*100/120 = 25.
		double per = Double.valueOf(free.getUseage()) * 100
				/ Double.valueOf(free.getTotal());
		return (int) per;
	}

	@Override
	public void onFinsh(ATraficDTO baseDTO, Operation operation,
			Long... folderIds) {
		if (isResumed()) {
			// The item list goes straight to showText, which also handles a null or empty list.
			List<TraficItemDTO> list = baseDTO.getData();
			showText(list);
		}
	}

	@Override
	public void onError(ATraficDTO baseDTO, Operation operation,
			Long... folderIds) {
		if (isResumed()) {
			stopLoading();
			flow_scrollview.setVisibility(View.GONE);
			Tools.toast(getContext(), R.string.flow_query_error);
		}
	}
	
	/**
	 * A null or empty list counts as a failed query, with an error toast and a hidden scroll view.
	 * Both paths end in stopLoading.
	 */
	private void showText(List<TraficItemDTO> dataList) {
		if (dataList == null || dataList.size() <= 0) {
			Tools.toast(getContext(), R.string.flow_query_error);
			flow_scrollview.setVisibility(View.GONE);
		} else {
			flow_scrollview.setVisibility(View.VISIBLE);
			flow_layout.setVisibility(View.VISIBLE);
			flow_layout.removeAllViews();
			
			for (TraficItemDTO itemDTO : dataList) {
				// Each row gets the truncated percent as progress out of 100, plus the item name
				// and its total, used and remaining amounts suffixed with the enum name M. It also
				// gets the two-decimal percent text.
				flow_layout.addView(new FlowView(getContext()).getView(R.layout.flow_view, conToInt(itemDTO), 100, itemDTO.getTraficname(), itemDTO.getTotalm() + FileUtil.FileUnit.M.name(), getPercent(itemDTO), itemDTO.getUseagem() + FileUtil.FileUnit.M.name(), itemDTO.getSurplusm() + FileUtil.FileUnit.M.name()));
			}
		}
		stopLoading();
	}
	
	private String getPercent(TraficItemDTO free) {
		// Uses the megabyte fields, unlike conToInt; 12.5 used of 50 formats as 25.00%.
		double use = Double.valueOf(free.getUseagem());
		double total = Double.valueOf(free.getTotalm());
		// #0.00 keeps at least one integer digit and two decimals, so 0.5 becomes 0.50.
		DecimalFormat df = new DecimalFormat("#0.00");
		String s = df.format(use * 100 / total) + "%";
		return "" + s;
	}
}
