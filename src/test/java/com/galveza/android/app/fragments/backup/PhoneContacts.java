package com.galveza.android.app.fragments.backup;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;

import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;

import com.galveza.android.app.AppHost;

/**
 * The phone's contacts provider, which Robolectric lacks: raw contacts and their data rows
 * (names, phone numbers, organizations) in memory, each raw contact its own contact, served at
 * the contacts, raw_contacts, data and data/phones URIs with the columns a device gives
 * (display_name made from the name row, has_phone_number, contact_id).
 */
public class PhoneContacts extends ContentProvider {

	private static PhoneContacts current;
	private SQLiteDatabase db;

	/** Gives the app's device an empty address book (in place of the one it had). */
	public static void install() {
		if (current != null) {
			current.db.close();
		}
		current = Robolectric.setupContentProvider(PhoneContacts.class, ContactsContract.AUTHORITY);
	}

	/** Adds a contact as a device holds it: a raw contact with a name row and a mobile number row. */
	public static void add(String name, String number) {
		ContentResolver resolver = AppHost.app().getContentResolver();
		long id = ContentUris.parseId(resolver.insert(ContactsContract.RawContacts.CONTENT_URI, new ContentValues()));
		ContentValues v = new ContentValues();
		v.put(ContactsContract.Data.RAW_CONTACT_ID, id);
		v.put(ContactsContract.Data.MIMETYPE, StructuredName.CONTENT_ITEM_TYPE);
		v.put(StructuredName.DISPLAY_NAME, name);
		resolver.insert(ContactsContract.Data.CONTENT_URI, v);
		v.clear();
		v.put(ContactsContract.Data.RAW_CONTACT_ID, id);
		v.put(ContactsContract.Data.MIMETYPE, Phone.CONTENT_ITEM_TYPE);
		v.put(Phone.NUMBER, number);
		v.put(Phone.TYPE, Phone.TYPE_MOBILE);
		resolver.insert(ContactsContract.Data.CONTENT_URI, v);
	}

	/** "name number" of each contact on the phone (its first number), in the order added. */
	public static List<String> all() {
		List<String> list = new ArrayList<String>();
		ContentResolver resolver = AppHost.app().getContentResolver();
		try (Cursor c = resolver.query(ContactsContract.Contacts.CONTENT_URI, null, null, null, ContactsContract.Contacts._ID)) {
			while (c.moveToNext()) {
				String number = null;
				try (Cursor p = resolver.query(Phone.CONTENT_URI, null, Phone.CONTACT_ID + "=?",
						new String[] { c.getString(c.getColumnIndex(ContactsContract.Contacts._ID)) }, null)) {
					if (p.moveToNext()) {
						number = p.getString(p.getColumnIndex(Phone.NUMBER));
					}
				}
				list.add(c.getString(c.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME)) + " " + number);
			}
		}
		return list;
	}

	@Override
	public boolean onCreate() {
		db = SQLiteDatabase.create(null);
		StringBuilder cols = new StringBuilder();
		for (int i = 1; i <= 15; i++) {
			cols.append(", data").append(i).append(" TEXT");
		}
		db.execSQL("CREATE TABLE raw_contacts (_id INTEGER PRIMARY KEY AUTOINCREMENT, account_name TEXT, account_type TEXT)");
		db.execSQL("CREATE TABLE data (_id INTEGER PRIMARY KEY AUTOINCREMENT, raw_contact_id INTEGER NOT NULL, mimetype TEXT NOT NULL"
				+ cols + ")");
		db.execSQL("CREATE VIEW view_data AS SELECT data.*, raw_contact_id AS contact_id FROM data");
		db.execSQL("CREATE VIEW view_contacts AS SELECT r._id AS _id,"
				+ " (SELECT data1 FROM data d WHERE d.raw_contact_id = r._id AND d.mimetype = '" + StructuredName.CONTENT_ITEM_TYPE
				+ "' ORDER BY d._id LIMIT 1) AS display_name,"
				+ " EXISTS (SELECT 1 FROM data d WHERE d.raw_contact_id = r._id AND d.mimetype = '" + Phone.CONTENT_ITEM_TYPE
				+ "') AS has_phone_number FROM raw_contacts r");
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
		String path = uri.getPath();
		if (path.equals("/contacts")) {
			qb.setTables("view_contacts");
		} else if (path.equals("/raw_contacts")) {
			qb.setTables("raw_contacts");
		} else if (path.equals("/data")) {
			qb.setTables("view_data");
		} else if (path.equals("/data/phones")) {
			qb.setTables("view_data");
			qb.appendWhere("mimetype = '" + Phone.CONTENT_ITEM_TYPE + "'");
		} else {
			throw new IllegalArgumentException("Unknown URL " + uri);
		}
		return qb.query(db, projection, selection, selectionArgs, null, null, sortOrder);
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		String path = uri.getPath();
		if (path.equals("/raw_contacts")) {
			return ContentUris.withAppendedId(uri, db.insertOrThrow("raw_contacts", "account_name", values));
		}
		if (path.equals("/data")) {
			ContentValues v = new ContentValues(values);
			// a name row given in parts gets its display name as a device makes it
			if (StructuredName.CONTENT_ITEM_TYPE.equals(v.getAsString(ContactsContract.Data.MIMETYPE))
					&& v.getAsString(StructuredName.DISPLAY_NAME) == null) {
				StringBuilder name = new StringBuilder();
				for (String part : new String[] { StructuredName.GIVEN_NAME, StructuredName.MIDDLE_NAME, StructuredName.FAMILY_NAME }) {
					if (v.getAsString(part) != null) {
						name.append(name.length() > 0 ? " " : "").append(v.getAsString(part));
					}
				}
				v.put(StructuredName.DISPLAY_NAME, name.length() > 0 ? name.toString() : null);
			}
			return ContentUris.withAppendedId(uri, db.insertOrThrow("data", null, v));
		}
		throw new IllegalArgumentException("Unknown URL " + uri);
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		throw new UnsupportedOperationException("update " + uri);
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		throw new UnsupportedOperationException("delete " + uri);
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}
}
