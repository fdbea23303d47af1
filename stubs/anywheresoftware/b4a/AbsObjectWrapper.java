// Stand-in for the B4A runtime's AbsObjectWrapper: a wrapper holding one Android object.
package anywheresoftware.b4a;

public abstract class AbsObjectWrapper<T> {
	private T object;

	public T getObject() {
		if (object == null)
			throw new RuntimeException("Object should first be initialized (" + getClass().getSimpleName() + ").");
		return object;
	}

	public T getObjectOrNull() {
		return object;
	}

	public void setObject(T object) {
		this.object = object;
	}

	public boolean IsInitialized() {
		return object != null;
	}

	@SuppressWarnings("unchecked")
	public static <W extends AbsObjectWrapper<?>> W ConvertToWrapper(W wrapper, Object obj) {
		((AbsObjectWrapper<Object>) wrapper).setObject(obj);
		return wrapper;
	}

	@Override
	public boolean equals(Object o) {
		if (o instanceof AbsObjectWrapper)
			return object == null ? ((AbsObjectWrapper<?>) o).object == null : object.equals(((AbsObjectWrapper<?>) o).object);
		return object != null && object.equals(o);
	}

	@Override
	public int hashCode() {
		return object == null ? 0 : object.hashCode();
	}

	@Override
	public String toString() {
		return String.valueOf(object);
	}
}
