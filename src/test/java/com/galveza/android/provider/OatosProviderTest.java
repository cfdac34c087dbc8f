/*
 * Robolectric tests read and write the app's databases, once through a ContentResolver against the
 * preference URI and once through the two disk providers' insert and query methods directly. The
 * value helper queries one preference by key and closes its cursor even when reading fails. A
 * fresh database must already hold a client id before anything is inserted.
 */
package com.galveza.android.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.galveza.android.business.provider.EntDiskProvider;
import com.galveza.android.business.provider.PersonDiskProvider;
import com.galveza.util.JSON;
import com.selrolin.oatos.dto.client.entdisk.EnterpriseFileDTO;
import com.selrolin.oatos.dto.client.entdisk.EnterpriseFolderDTO;
import com.selrolin.oatos.dto.client.personaldisk.PersonalFileDTO;

/**
 * The app's own provider, installed from the manifest under its "app" authority: a preference row
 * stored through it comes back, and a new database starts with the client id the login sends.
 */
@RunWith(RobolectricTestRunner.class)
public class OatosProviderTest {

	/**
	 * This must equal OatosPad.Preference.CONTENT_URI, which the first test asserts, so the query
	 * and the insert reach the same table.
	 */
	private static final Uri PREFERENCE = Uri.parse("content://com.evberia.gx.oatos/preference");

	private String value(ContentResolver resolver, String key) {
		Cursor cursor = resolver.query(PREFERENCE, new String[] { OatosPad.Preference.VALUE },
				OatosPad.Preference.KEY + "=?", new String[] { key }, null);
		try {
			// Returns null when no row has the key, and reads only the first matching row's value.
			return cursor.moveToFirst() ? cursor.getString(0) : null;
		} finally {
			cursor.close();
		}
	}

	@Test
	public void storesAPreferenceAndSeedsTheClientId() {
		ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
		String clientId = value(resolver, "key_clientid");
		// Thirty-six characters of lower-case hex and hyphens, the length of a UUID string.
		assertTrue(clientId, clientId.matches("[0-9a-f-]{36}"));

		ContentValues values = new ContentValues();
		values.put(OatosPad.Preference.KEY, "key_username");
		values.put(OatosPad.Preference.VALUE, "alice");
		values.put(OatosPad.Preference.TYPE, "SysPreferences");
		resolver.insert(OatosPad.Preference.CONTENT_URI, values);
		assertEquals(PREFERENCE, OatosPad.Preference.CONTENT_URI);
		assertEquals("alice", value(resolver, "key_username"));
	}

	/** Both disks' folder-or-file tables: a folder is found by its id, not the file inside it. */
	@Test
	public void storesDiskFoldersAndFiles() {
		EntDiskProvider ent = new EntDiskProvider(RuntimeEnvironment.getApplication());
		// A shared tail for each JSON object that sets both timestamps to 0 and closes the brace.
		String times = ",\"createTime\":0,\"updateTime\":0}";
		// The file carries folder id 300 and is inserted before its folder, so the lookup by 300
		// must return the folder "Plans", not the file.
		ent.insertEnterpriseFile(JSON.fromJsonAsObject("{\"fileId\":7,\"folderId\":300,\"name\":\"plan.txt\"" + times,
				EnterpriseFileDTO.class));
		ent.insertEnterpriseFolder(JSON.fromJsonAsObject("{\"folderId\":300,\"name\":\"Plans\"" + times,
				EnterpriseFolderDTO.class));
		assertEquals("Plans", ent.queryByFolderId(300L).getName());

		PersonDiskProvider personal = new PersonDiskProvider(RuntimeEnvironment.getApplication());
		personal.insertPersonalFile(JSON.fromJsonAsObject("{\"fileId\":8,\"name\":\"notes.txt\"" + times,
				PersonalFileDTO.class));
		// The personal file is found again by its file id, 8.
		assertEquals("notes.txt", personal.qyeryByFileId(8L).getName());
	}
}
