package com.galveza.android.app.fragments.backup.addressbookshow;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.evberia.gx.oatos.R;
import com.galveza.android.app.AppHost;
import com.galveza.android.app.fragments.backup.BackupScreens;
import com.galveza.android.app.fragments.backup.PhoneContacts;
import com.galveza.android.app.ui.MainActivity;

/** A backup's contacts, filed by letter and searched by name or number. */
@RunWith(RobolectricTestRunner.class)
public class AddressBookViewFragmentTest {

	private MainActivity main;

	@Before
	public void setUp() {
		BackupScreens.forgetProcess();
		PhoneContacts.install();
	}

	@After
	public void tearDown() {
		BackupScreens.forgetProcess();
	}

	/** The rows shown: "letter name number", the letter only where it heads its group. */
	private List<String> shown() {
		ListView list = (ListView) main.findViewById(R.id.country_lvcountry);
		shadowOf(list).populateItems();
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < list.getChildCount(); i++) {
			View v = list.getChildAt(i);
			TextView catalog = (TextView) v.findViewById(R.id.catalog);
			rows.add((catalog.getVisibility() == View.VISIBLE ? catalog.getText() + " " : "")
					+ ((TextView) v.findViewById(R.id.title)).getText() + " " + ((TextView) v.findViewById(R.id.phone)).getText());
		}
		return rows;
	}

	@Test
	public void showsABackupSortedAndSearchable() throws Exception {
		PhoneContacts.add("zoe Quinn", "5550501");
		PhoneContacts.add("Bob Cole", "5550502");
		PhoneContacts.add("9 Lives Cafe", "5550503");
		PhoneContacts.add("amy Dell", "5550504");
		PhoneContacts.add("Adam Blake", "5550505");
		main = BackupScreens.openBackup("alice", "alice123");
		BackupScreens.backUp(main, 5);
		BackupScreens.chooseRow(BackupScreens.openHistory(main), 0, false);
		AppHost.waitUntil("the contacts", () -> BackupScreens.page(main) instanceof AddressBookViewFragment
				&& main.findViewById(R.id.loading_view).getVisibility() == View.GONE);

		assertEquals("5 contacts", BackupScreens.text(main, R.id.titlebar_title));
		assertEquals(Arrays.asList("A Adam Blake 5550505", "amy Dell 5550504", "B Bob Cole 5550502", "Z zoe Quinn 5550501",
				"# 9 Lives Cafe 5550503"), shown());

		EditText search = (EditText) main.findViewById(R.id.search_edit);
		search.setText("O");
		assertEquals(Arrays.asList("B Bob Cole 5550502", "Z zoe Quinn 5550501"), shown());
		search.setText("0504");
		assertEquals(Arrays.asList("A amy Dell 5550504"), shown());
		search.setText("Yves");
		assertEquals(Arrays.asList(), shown());
		assertEquals(View.VISIBLE, main.findViewById(R.id.empty_title).getVisibility());
		// the clear icon at the box's right end empties it
		search.requestFocus();
		float x = search.getWidth() - search.getPaddingRight() - 1;
		search.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, 5, 0));
		search.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, 5, 0));
		assertEquals("", search.getText().toString());
		assertEquals(5, shown().size());
	}
}
