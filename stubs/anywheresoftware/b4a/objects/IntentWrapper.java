// Stand-in for the B4A runtime's IntentWrapper: a wrapper around android.content.Intent.
package anywheresoftware.b4a.objects;

import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;

import anywheresoftware.b4a.AbsObjectWrapper;

import java.io.Serializable;

public class IntentWrapper extends AbsObjectWrapper<Intent> {
	public void Initialize(String action, String uri) {
		setObject(new Intent(action, uri == null || uri.length() == 0 ? null : Uri.parse(uri)));
	}

	public String getAction() {
		String a = getObject().getAction();
		return a == null ? "" : a;
	}

	public void setAction(String action) {
		getObject().setAction(action);
	}

	/** "package/class" (a string without "/" names no component). */
	public void SetComponent(String component) {
		getObject().setComponent(ComponentName.unflattenFromString(component));
	}

	public void PutExtra(String name, Object value) {
		Intent i = getObject();
		if (value instanceof String)
			i.putExtra(name, (String) value);
		else if (value instanceof Integer)
			i.putExtra(name, (Integer) value);
		else if (value instanceof Long)
			i.putExtra(name, (Long) value);
		else if (value instanceof Boolean)
			i.putExtra(name, (Boolean) value);
		else if (value instanceof Float)
			i.putExtra(name, (Float) value);
		else if (value instanceof Double)
			i.putExtra(name, (Double) value);
		else if (value instanceof String[])
			i.putExtra(name, (String[]) value);
		else if (value instanceof Parcelable)
			i.putExtra(name, (Parcelable) value);
		else if (value instanceof Serializable)
			i.putExtra(name, (Serializable) value);
		else
			i.putExtra(name, String.valueOf(value));
	}

	@SuppressWarnings("deprecation")
	public Object GetExtra(String name) {
		Bundle b = getObject().getExtras();
		return b == null ? null : b.get(name);
	}
}
