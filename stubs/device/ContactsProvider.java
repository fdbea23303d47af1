// Stand-in for the device's contacts database: a provider for com.android.contacts backed by an in-memory SQLite (contacts, phones, phone lookup).
package device;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.ContactsContract;
import android.telephony.PhoneNumberUtils;

import java.util.ArrayList;

public class ContactsProvider extends ContentProvider {
    private static final int CONTACTS = 1, CONTACT = 2, PHONES = 3, LOOKUP = 4;
    private static final UriMatcher MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        MATCHER.addURI(ContactsContract.AUTHORITY, "contacts", CONTACTS);
        MATCHER.addURI(ContactsContract.AUTHORITY, "contacts/#", CONTACT);
        // The data URI returns only phone rows here, while Android's contacts provider also keeps
        // names, emails and other kinds of data in its data table.
        MATCHER.addURI(ContactsContract.AUTHORITY, "data", PHONES);
        MATCHER.addURI(ContactsContract.AUTHORITY, "data/phones", PHONES);
        MATCHER.addURI(ContactsContract.AUTHORITY, "phone_lookup/*", LOOKUP);
    }

    private SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        // Unlike the device's contacts provider, which keeps its rows on disk, this database lives
        // in memory, so contacts last only while the provider's process runs.
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE contacts (_id INTEGER PRIMARY KEY AUTOINCREMENT, display_name TEXT, times_contacted INTEGER DEFAULT 0, last_time_contacted INTEGER DEFAULT 0, starred INTEGER DEFAULT 0)");
        db.execSQL("CREATE TABLE phones (_id INTEGER PRIMARY KEY AUTOINCREMENT, contact_id INTEGER, data1 TEXT, data2 INTEGER, data3 TEXT)");
        db.execSQL("CREATE VIEW v_contacts AS SELECT _id, display_name, display_name AS display_name_alt, display_name AS sort_key, times_contacted, last_time_contacted, starred,"
                + " EXISTS (SELECT 1 FROM phones p WHERE p.contact_id = c._id) AS has_phone_number, 1 AS in_visible_group, CAST(_id AS TEXT) AS lookup,"
                + " NULL AS photo_id, NULL AS photo_uri, NULL AS photo_thumb_uri FROM contacts c");
        db.execSQL("CREATE VIEW v_phones AS SELECT p._id, p.contact_id, p.contact_id AS raw_contact_id, c.display_name, c.times_contacted, c.last_time_contacted, c.starred,"
                + " 1 AS has_phone_number, CAST(c._id AS TEXT) AS lookup, NULL AS photo_id, NULL AS photo_uri, NULL AS photo_thumb_uri,"
                + " '" + ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE + "' AS mimetype, p.data1, p.data2, p.data3, p.data1 AS data4, 0 AS is_primary, 0 AS is_super_primary"
                + " FROM phones p JOIN contacts c ON c._id = p.contact_id");
        db.execSQL("CREATE VIEW v_lookup AS SELECT c._id, c._id AS contact_id, p._id AS data_id, c.display_name, p.data1 AS number, p.data1 AS normalized_number, p.data2 AS type,"
                + " p.data3 AS label, c.times_contacted, c.last_time_contacted, c.starred, 1 AS has_phone_number, CAST(c._id AS TEXT) AS lookup,"
                + " NULL AS photo_id, NULL AS photo_uri, NULL AS photo_thumb_uri FROM phones p JOIN contacts c ON c._id = p.contact_id");
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        switch (MATCHER.match(uri)) {
            case CONTACTS:
                return db.query("v_contacts", projection, selection, selectionArgs, null, null, sortOrder);
            case CONTACT:
                return db.query("v_contacts", projection, and("_id = ?", selection), args(new String[]{uri.getLastPathSegment()}, selectionArgs), null, null, sortOrder);
            case PHONES:
                return db.query("v_phones", projection, selection, selectionArgs, null, null, sortOrder);
            case LOOKUP:
                String number = uri.getLastPathSegment();
                ArrayList<String> ids = new ArrayList<String>();
                StringBuilder in = new StringBuilder("data_id IN (");
                try (Cursor c = db.rawQuery("SELECT _id, data1 FROM phones", null)) {
                    while (c.moveToNext()) {
                        if (PhoneNumberUtils.compare(number, c.getString(1))) {
                            in.append(ids.isEmpty() ? "?" : ",?");
                            ids.add(c.getString(0));
                        }
                    }
                }
                return db.query("v_lookup", projection, and(in.append(")").toString(), selection), args(ids.toArray(new String[0]), selectionArgs), null, null, sortOrder);
            default:
                // Unknown URIs give null here, whereas Android's contacts provider throws
                // IllegalArgumentException for them.
                return null;
        }
    }

    private static String and(String own, String selection) {
        return selection == null || selection.isEmpty() ? own : own + " AND (" + selection + ")";
    }

    private static String[] args(String[] own, String[] selectionArgs) {
        if (selectionArgs == null) return own;
        String[] all = new String[own.length + selectionArgs.length];
        System.arraycopy(own, 0, all, 0, own.length);
        System.arraycopy(selectionArgs, 0, all, own.length, selectionArgs.length);
        return all;
    }

    /** Phone.CONTENT_URI with display_name, data1 (number), data2 (type): adds the phone, creating the contact when no contact has that name. */
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        String name = values.getAsString(ContactsContract.Contacts.DISPLAY_NAME);
        long contactId;
        try (Cursor c = db.rawQuery("SELECT _id FROM contacts WHERE display_name = ?", new String[]{name})) {
            if (c.moveToFirst()) {
                contactId = c.getLong(0);
            } else {
                ContentValues cv = new ContentValues();
                cv.put("display_name", name);
                contactId = db.insert("contacts", null, cv);
            }
        }
        ContentValues pv = new ContentValues();
        pv.put("contact_id", contactId);
        pv.put("data1", values.getAsString(ContactsContract.CommonDataKinds.Phone.NUMBER));
        pv.put("data2", values.getAsInteger(ContactsContract.CommonDataKinds.Phone.TYPE));
        return ContentUris.withAppendedId(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, db.insert("phones", null, pv));
    }

    @Override
    public String getType(Uri uri) {
        // Every URI gets a null type here, while Android's contacts provider reports a MIME type
        // for each URI it serves.
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // Nothing is removed here, unlike Android's contacts provider, which deletes the matching
        // rows and returns their count.
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        // Likewise, no row changes here.
        return 0;
    }
}
