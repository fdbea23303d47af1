// Stand-in for the B4A runtime's Map: a wrapper around an insertion-ordered java.util.LinkedHashMap.
package anywheresoftware.b4a.objects.collections;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class Map extends AbsObjectWrapper<LinkedHashMap<Object, Object>> {
	public void Initialize() {
		setObject(new LinkedHashMap<Object, Object>());
	}

	public Object Put(Object key, Object value) {
		return getObject().put(key, value);
	}

	public Object Get(Object key) {
		return getObject().get(key);
	}

	public Object Remove(Object key) {
		return getObject().remove(key);
	}

	public void Clear() {
		getObject().clear();
	}

	public int getSize() {
		return getObject().size();
	}

	public Object GetValueAt(int index) {
		return new ArrayList<Object>(getObject().values()).get(index);
	}

	public BA.IterableList Values() {
		final ArrayList<Object> v = new ArrayList<Object>(getObject().values());
		return new BA.IterableList() {
			public int getSize() {
				return v.size();
			}

			public Object Get(int index) {
				return v.get(index);
			}
		};
	}
}
