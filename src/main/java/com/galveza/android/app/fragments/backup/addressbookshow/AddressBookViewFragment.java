/*
 * Shows the contacts of one address-book backup, grouped by letter and narrowed live by a search
 * box. onActivityCreated wires the views and starts a UserAsyncTask for the backup id; its result
 * comes back through onFinsh or onError. onFinsh turns the DTOs into sorted SortModels and keeps
 * them in contacts. It then sets the title count and reapplies the current search text through
 * filter. filter replaces adapter.list with either contacts itself or a new filtered list. A null
 * adapter, set in onDestroyView, makes filter and both callbacks do nothing, so a result that
 * arrives after the view is gone is dropped.
 */
package com.galveza.android.app.fragments.backup.addressbookshow;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.evberia.gx.oatos.R;
import com.selrolin.oatos.dto.client.BaseDTO;
import com.selrolin.oatos.dto.client.tel.TelContactDTO;
import com.selrolin.oatos.dto.client.tel.TelContactsDTO;
import com.selrolin.oatos.dto.param.BaseParam;
import com.galveza.android.app.ErrorCenter;
import com.galveza.android.app.asynctask.UserAsyncTask;
import com.galveza.android.app.fragments.BaseFragment;
import com.galveza.android.app.listener.AsyncTaskListener;
import com.galveza.android.app.tool.ParamTool;
import com.galveza.android.tools.Tools;
import com.galveza.status.constant.Operation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/**
 * The contacts of one address-book backup on the server, filed by the first letter of their
 * names, with a search box that keeps the contacts whose name or number holds the text.
 * <p>
 * Argument: "keybackupid" long, the backup (AddressBookHistoryFragment).
 */
public class AddressBookViewFragment extends BaseFragment implements View.OnClickListener, AsyncTaskListener {
	public static final String KEYBACKUPID = "keybackupid";

	/**
	 * Set in onCreateView, which runs before onActivityCreated. Only Adapter.getView uses it, to
	 * inflate rows.
	 */
	private LayoutInflater mInflater;
	private ListView listView;
	private View loading_view;
	private ClearEditText search_edit;
	/**
	 * Null until onActivityCreated and again after onDestroyView. filter, onFinsh and onError
	 * treat null as "no view to update".
	 */
	private Adapter adapter;

	/** Every contact of the backup, sorted. */
	private List<SortModel> contacts = new ArrayList<SortModel>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mInflater = inflater;
		return inflater.inflate(R.layout.address_book_view, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		findViewById(R.id.return_button).setOnClickListener(this);
		loading_view = findViewById(R.id.loading_view);
		listView = (ListView) findViewById(R.id.country_lvcountry);
		// The ListView shows empty_title whenever the adapter count is 0, either before any
		// contacts load or when the search matches nothing.
		listView.setEmptyView(findViewById(R.id.empty_title));
		adapter = new Adapter();
		listView.setAdapter(adapter);
		search_edit = (ClearEditText) findViewById(R.id.search_edit);
		search_edit.addTextChangedListener(new TextWatcher() {

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Runs on every edit. Before the list loads, contacts is empty, so typing shows
				// nothing; onFinsh reapplies the text once the contacts arrive.
				filter(s.toString());
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		// With no arguments, or no value under the key, the id is 0.
		long backupId = getArguments() != null ? getArguments().getLong(KEYBACKUPID) : 0;
		// The spinner replaces the list until onFinsh or onError calls stopLoading.
		loading_view.setVisibility(View.VISIBLE);
		listView.setVisibility(View.GONE);
		new UserAsyncTask(this, Operation.getTelContactList).execute(new BaseParam[] { ParamTool
				.getBackupParam(backupId) });
	}

	@Override
	public void onDestroyView() {
		// Cleared before super so later callbacks and text changes see null and skip all view
		// work.
		adapter = null;
		super.onDestroyView();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.return_button:
			backFragment();
			break;
		default:
			break;
		}
	}

	/**
	 * Files a contact under the upper-case first letter of its name, "#" when that is not A to Z.
	 */
	private static String getSortLetter(String name) {
		// Trimming first files "  ann" under "A" rather than under "#".
		if (name != null && name.trim().length() > 0) {
			// Locale.ENGLISH keeps upper-casing independent of the device locale; under a Turkish
			// locale "i" would become a dotted capital that fails [A-Z].
			String letter = name.trim().substring(0, 1).toUpperCase(Locale.ENGLISH);
			// A name that starts with a digit, a sign or a non-Latin letter fails this test and
			// falls through to "#".
			if (letter.matches("[A-Z]")) {
				return letter;
			}
		}
		return "#";
	}

	/**
	 * Sorts by name, then files by letter with PinyinComparator, which puts the "#" contacts last,
	 * after Z.
	 */
	private static List<SortModel> sortContacts(List<TelContactDTO> contactList) {
		List<SortModel> letters = new ArrayList<SortModel>();
		if (contactList != null) {
			for (TelContactDTO dto : contactList) {
				// Null entries are dropped, so the title count includes only real contacts.
				if (dto == null) {
					continue;
				}
				// A null name becomes "", which keeps compareToIgnoreCase away from null and files
				// the contact under "#".
				String name = dto.getContactName() != null ? dto.getContactName() : "";
				// The phone number may stay null; filter and getView both check for it.
				letters.add(new SortModel(name, dto.getPhoneNumber(), getSortLetter(name)));
			}
		}
		Comparator<SortModel> byName = new Comparator<SortModel>() {

			@Override
			public int compare(SortModel o1, SortModel o2) {
				return o1.getName().compareToIgnoreCase(o2.getName());
			}
		};
		// Names are sorted first and letters second. If the two sorts were swapped, the list would
		// end ordered by name alone, so neighbouring rows could change letter back and forth and
		// getView would show the same letter head more than once.
		Collections.sort(letters, byName);
		// A stable sort: the names stay in order within each letter.
		Collections.sort(letters, new PinyinComparator());
		// Never null: a null input list gives an empty one.
		return letters;
	}

	/**
	 * Shows the contacts whose name or number holds text (case ignored); all of them for no text.
	 */
	private void filter(String text) {
		// Text changes that come before the adapter exists, or after the view is destroyed, are
		// ignored.
		if (adapter == null) {
			return;
		}
		// Example: " Ann " becomes "ann" and matches "Ann Lee"; "555" matches the number
		// "5550101".
		String key = text.trim().toLowerCase(Locale.ENGLISH);
		List<SortModel> shown;
		if (key.length() == 0) {
			// With no text, the adapter shares the contacts list itself and no copy is made.
			shown = contacts;
		} else {
			shown = new ArrayList<SortModel>();
			for (SortModel model : contacts) {
				// Names match case-insensitively. Numbers are matched as stored, so a key such as
				// "+1" must match exactly as written.
				if (model.getName().toLowerCase(Locale.ENGLISH).contains(key)
						|| (model.getPhoneNumber() != null && model.getPhoneNumber().contains(key))) {
					shown.add(model);
				}
			}
		}
		// The letter heads in getView compare with the previous row of this list. A filtered
		// result therefore gets its own heads; for example, a single match still shows its letter.
		adapter.list = shown;
		adapter.notifyDataSetChanged();
	}

	private void stopLoading() {
		loading_view.setVisibility(View.GONE);
		listView.setVisibility(View.VISIBLE);
	}

	@Override
	public void onFinsh(BaseDTO baseDTO, Operation operation, Long... ids) {
		// Results for other operations are ignored, as are results that arrive once the view is
		// destroyed.
		if (operation != Operation.getTelContactList || adapter == null) {
			return;
		}
		List<TelContactDTO> contactList = null;
		// A DTO of any other type leaves contactList null, so the list is empty and the title
		// shows 0.
		if (baseDTO instanceof TelContactsDTO) {
			contactList = ((TelContactsDTO) baseDTO).getContactList();
		}
		contacts = sortContacts(contactList);
		// The title counts every loaded contact, not just the ones the search currently shows.
		setTitle(String.format(getString(R.string.contacts_num), contacts.size()));
		// Applies any text typed while the list was loading; this also hands the new contacts to
		// the adapter.
		filter(search_edit.getText() != null ? search_edit.getText().toString() : "");
		// Runs last, so the list becomes visible only once it holds the new rows.
		stopLoading();
	}

	@Override
	public void onError(BaseDTO baseDTO, Operation operation, Long... ids) {
		if (operation != Operation.getTelContactList || adapter == null) {
			return;
		}
		// The toast text comes from the error carried by the DTO. contacts is left as it was, so
		// the list or the empty view shows after stopLoading.
		Tools.toast(getContext(), ErrorCenter.OatosError.getErrorToast(baseDTO.getError()));
		stopLoading();
	}

	private class Adapter extends BaseAdapter {
		/**
		 * Starts empty so getCount is 0 before anything loads; filter replaces it with each new
		 * result.
		 */
		private List<SortModel> list = new ArrayList<SortModel>();

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The position doubles as the id, so ids change as the filter changes.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Rows are recycled: the ViewHolder stored in the tag avoids repeated findViewById
			// calls on reused rows.
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.address_book_view_item, parent, false);
				holder = new ViewHolder();
				holder.catalog = (TextView) convertView.findViewById(R.id.catalog);
				holder.title = (TextView) convertView.findViewById(R.id.title);
				holder.phone = (TextView) convertView.findViewById(R.id.phone);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			SortModel model = list.get(position);
			// The letter heads the first contact filed under it.
			if (position == 0 || !model.getSortLetters().equals(list.get(position - 1).getSortLetters())) {
				holder.catalog.setVisibility(View.VISIBLE);
				holder.catalog.setText(model.getSortLetters());
			} else {
				// The head must be hidden explicitly, because a recycled row may still have it
				// visible from an earlier position.
				holder.catalog.setVisibility(View.GONE);
			}
			holder.title.setText(model.getName());
			// Clearing a null number stops a recycled row from keeping the previous contact's
			// number.
			holder.phone.setText(model.getPhoneNumber() != null ? model.getPhoneNumber() : "");
			return convertView;
		}
	}

	/**
	 * Attached to each row through setTag when the row is inflated, and read back in getView when
	 * the row is reused.
	 */
	private class ViewHolder {
		private TextView catalog;
		private TextView title;
		private TextView phone;
	}
}
