/*
 * Adapts a list of conference records to list rows, each showing the conference theme and its
 * member count formatted through the people_num string. Rows are recycled through a holder cached
 * in the view tag, and a null list is shown as empty.
 */
package com.galveza.android.app.fragments.videoconference;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evberia.gx.oatos.R;
import com.selrolin.oatos.dto.client.conference.ConferenceDTO;

import java.util.List;

/*
 * Used to control data in a view
 * */
public class VideoConferenceAdapter extends BaseAdapter {
	private Context mContext;

	// list of conferences to show
	private List<ConferenceDTO> dataList;
	private LayoutInflater inflater;

	public final static String NEW = "new";
	public final static String HELD = "held";
	public final static String ENDED = "ended";

	public VideoConferenceAdapter(Context context, List<ConferenceDTO> data) {
		this.mContext = context;
		this.dataList = data;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// A null list gives zero rows instead of failing, and getItem likewise returns null for
		// it.
		return dataList != null ? dataList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return dataList != null ? dataList.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		VideoHolder viewHolder;
		// New rows are inflated and their two text views looked up once; recycled rows take the
		// holder back from their tag.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.videoconference_item, null);
			viewHolder = new VideoHolder();

			viewHolder.videoNameText = (TextView) convertView
					.findViewById(R.id.videoname);
			viewHolder.videoNumText = (TextView) convertView
					.findViewById(R.id.videonum);
			
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (VideoHolder) convertView.getTag();
		}
		ConferenceDTO conferenceDTO = (ConferenceDTO) getItem(position);
		if (conferenceDTO != null) {
			viewHolder.videoNameText.setText(conferenceDTO.getTheme());
			// The member count is the size of the member list; for example, three members fill the
			// string's placeholder with 3.
			String peopleNum =  String
					.format(mContext.getString(R.string.people_num),conferenceDTO.getMembers().size());
			viewHolder.videoNumText
					.setText(peopleNum);
		}
		return convertView;
	}

	private class VideoHolder {
		private TextView videoNameText, videoNumText;
	}

}
