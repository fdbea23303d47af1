// Stand-in for the Technis library: a contact's display name by phone number through ContactsContract.PhoneLookup.
package com.omnicorp.library;

import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import anywheresoftware.b4a.BA;

public class Technis {
	public String GetContactNamebyPhone(String number) {
		Uri uri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(number));
		Cursor c = BA.applicationContext.getContentResolver().query(uri, new String[] {ContactsContract.PhoneLookup.DISPLAY_NAME}, null, null, null);
		if (c == null)
			return "";
		try {
			return c.moveToFirst() ? c.getString(0) : "";
		} finally {
			c.close();
		}
	}
}
