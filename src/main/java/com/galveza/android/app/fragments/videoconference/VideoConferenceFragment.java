/*
 * Loads the video conference list through VideoConferenceAsyncTask, showing a loading view until
 * the result arrives. It then sorts the list newest first and binds it to a pull-to-refresh list.
 * Pulling to refresh reruns the same task. A result that arrives while the fragment is not resumed
 * is parked in a field and shown in onResume. Tapping a row launches the conference unless its
 * status is "ended".
 */
package com.galveza.android.app.fragments.videoconference;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.evberia.gx.oatos.R;
import com.selrolin.oatos.dto.client.conference.ConferenceDTO;
import com.pulltorefresh.lib.PullToRefreshBase;
import com.pulltorefresh.lib.PullToRefreshListView;
import com.galveza.android.app.ErrorCenter;
import com.galveza.android.app.asynctask.VideoConferenceAsyncTask;
import com.galveza.android.app.fragments.BaseFragment;
import com.galveza.android.app.listener.VideoConferenceListener;
import com.galveza.android.tools.Tools;
import com.galveza.business.moudle.ListDTOContainer;
import com.galveza.status.constant.Operation;

import java.util.Collections;
import java.util.Comparator;

public class VideoConferenceFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener,
	PullToRefreshBase.OnRefreshListener, VideoConferenceListener {
    
    private PullToRefreshListView mPullRefreshListView;
    
    private VideoConferenceAdapter adapter;
    
    /**
     * Pending result delivered while the fragment was not resumed; null means nothing is waiting.
     */
    private ListDTOContainer<ConferenceDTO> conferenceDTOs;
    
    private View loading_view;
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
	return inflater.inflate(R.layout.videoconference, null);
    }
    
    @Override
    public void onDestroyView() {
	super.onDestroyView();
    }
    
    @Override
    protected View getOperatingSlidingMenuView() {
	return findViewById(R.id.operating_button);
    }
    
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
	// initUI must run before setAapter, because startLoading uses the views that initUI looks up.
	initUI();
	setAapter();
	super.onActivityCreated(savedInstanceState);
    }
    
    @Override
    public void onResume() {
	// show a result that arrived while the fragment was not resumed
	if (conferenceDTOs != null) {
	    loadList(conferenceDTOs);
	    // Cleared so a later resume does not rebuild the adapter from the same list again.
	    conferenceDTOs = null;
	}
	super.onResume();
    }
    
    private void initUI() {
	mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.pulltorefreshlistview);
	mPullRefreshListView.setOnRefreshListener(this);
	loading_view = findViewById(R.id.loading_view);
    }
    
    private void startLoading() {
	loading_view.setVisibility(View.VISIBLE);
	mPullRefreshListView.setVisibility(View.GONE);
    }
    
    private void stopLoading() {
	loading_view.setVisibility(View.GONE);
	mPullRefreshListView.setVisibility(View.VISIBLE);
    }
    
    private void setAapter() {
	startLoading();
	// The task reports back through onFinsh or onError on this fragment, which end the loading
	// state.
	new VideoConferenceAsyncTask(this).execute();
    }
    
    @Override
    public void onClick(View v) {
	switch (v.getId()) {
	case R.id.search_button:
		enabledSearch(true);
	    break;
	case R.id.cancel_search_button:
	    enabledSearch(false);
	    break;

	default:
	    break;
	}
    }
    
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	// The clicked position is shifted down by one before indexing the adapter, so list position 1
	// reads adapter item 0.
	ConferenceDTO conferenceDTO =  (ConferenceDTO) adapter.getItem(position - 1);
	if(conferenceDTO != null){
	    // A conference whose status is "ended" only shows a toast; any other status launches it by
	    // id and theme.
	    if ("ended".equals(conferenceDTO.getStatus())) {
 			Tools.toast(getContext(), R.string.ended);
 		} else {
 		    RunVideoConference runVideoConference = new RunVideoConference();
 		    runVideoConference.runAir(getActivity(), String.valueOf(conferenceDTO.getId()), conferenceDTO.getTheme());
 		}
	}
    }
    
    protected void enabledSearch(boolean con) {

    }
    
    @Override
    public void onRefresh() {
	// Unlike the first load, no loading view is shown, so the list stays visible until loadList or
	// onError calls onRefreshComplete.
	new VideoConferenceAsyncTask(this).execute();
    }
    
    // newest conferences first
    private Comparator<ConferenceDTO> timeComparator = new Comparator<ConferenceDTO>() {
	
	@Override
	public int compare(ConferenceDTO object1, ConferenceDTO object2) {
 		// Returns 1 when the first item is older, so later create times sort ahead; with times 100
 		// and 200 the result is 1, and the item at 200 comes first.
 		if (object1.getCreateTime().getTime() < object2.getCreateTime().getTime()) {
		    return 1;
 		} else if (object1.getCreateTime().getTime() > object2.getCreateTime().getTime()) {
		    return -1;
 		} else {
		    return 0;
		} 
	}
    };
    
    private void loadList(ListDTOContainer<ConferenceDTO> conferenceDTOs) {
	// The loading view is hidden even for a null result, so the screen never stays stuck on it.
	stopLoading();
	if (conferenceDTOs != null) {
 	    // Sorts the container's own list in place before it is handed to the new adapter.
 	    Collections.sort(conferenceDTOs.getListDTO(), timeComparator);
	    adapter = new VideoConferenceAdapter(getContext(), conferenceDTOs.getListDTO());
	    mPullRefreshListView.getRefreshableView().setAdapter(adapter);
	    // The click listener is only attached once data has been bound.
	    mPullRefreshListView.getRefreshableView().setOnItemClickListener(this);
	}
	// Ends the pull-to-refresh indicator in every case, whether or not a list was delivered.
	mPullRefreshListView.onRefreshComplete();
    }

    @Override
    public void onFinsh(ListDTOContainer<ConferenceDTO> conferenceDTOs, Operation operation) {
	// Results for any other operation are ignored.
	if(Operation.getConferenceList == operation){
	    if (isResumed()) {
		loadList(conferenceDTOs);
	    } else {
		// Kept for onResume; a second result arriving before resume overwrites the first.
		this.conferenceDTOs = conferenceDTOs;
	    }
	}
    }

    @Override
    public void onError(ListDTOContainer<ConferenceDTO> conferenceDTOs, Operation operation) {
	if(Operation.getConferenceList == operation){
	    if (isResumed()) {
		// The toast is only shown while resumed, but the loading state is cleared either way; the
		// error is read from the container, so a null container would fail here.
		Tools.toast(getContext(), ErrorCenter.OatosError.getErrorToast(conferenceDTOs.getError()));
	    }
	    stopLoading();
	    mPullRefreshListView.onRefreshComplete();
	}
    }
}
