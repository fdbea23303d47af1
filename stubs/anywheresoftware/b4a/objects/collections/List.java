// Stand-in for the B4A runtime's List: a wrapper around java.util.List.
package anywheresoftware.b4a.objects.collections;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

@SuppressWarnings({"rawtypes", "unchecked"})
public class List extends AbsObjectWrapper<java.util.List> implements BA.IterableList {
	public void Initialize() {
		setObject(new ArrayList());
	}

	public void Initialize2(List list) {
		setObject(list.getObject());
	}

	public void Add(Object item) {
		getObject().add(item);
	}

	public Object Get(int index) {
		return getObject().get(index);
	}

	public int getSize() {
		return getObject().size();
	}

	public void Clear() {
		getObject().clear();
	}

	/** Sorts objects by the value of their public field named field. */
	public void SortType(String field, final boolean ascending) throws Exception {
		java.util.List l = getObject();
		if (l.isEmpty())
			return;
		final Field f = l.get(0).getClass().getField(field);
		Collections.sort(l, new Comparator() {
			public int compare(Object a, Object b) {
				try {
					Object x = f.get(a), y = f.get(b);
					int c;
					if (x instanceof String)
						c = ((String) x).compareTo((String) y);
					else
						c = Double.compare(((Number) x).doubleValue(), ((Number) y).doubleValue());
					return ascending ? c : -c;
				} catch (IllegalAccessException e) {
					throw new RuntimeException(e);
				}
			}
		});
	}
}
