// Stand-in for the JavaObject library: creates objects, calls methods and reads fields by name, matching the arguments' types.
package anywheresoftware.b4j.object;

import anywheresoftware.b4a.AbsObjectWrapper;

import java.lang.reflect.AccessibleObject;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Member;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

public class JavaObject extends AbsObjectWrapper<Object> {
	public void InitializeNewInstance(String className, Object[] args) throws Exception {
		Object[] a = args == null ? new Object[0] : args;
		for (Constructor<?> c : Class.forName(className).getConstructors())
			if (matches(c.getParameterTypes(), a)) {
				setObject(c.newInstance(a));
				return;
			}
		throw new NoSuchMethodException(className + " constructor");
	}

	/** Runs the first method of that name whose parameters take the arguments, looking in the object's class and its superclasses. */
	public Object RunMethod(String method, Object[] args) throws Exception {
		Object[] a = args == null ? new Object[0] : args;
		for (Class<?> c = getObject().getClass(); c != null; c = c.getSuperclass())
			for (Method m : c.getDeclaredMethods())
				if (m.getName().equals(method) && matches(m.getParameterTypes(), a))
					return open(m).invoke(getObject(), a);
		throw new NoSuchMethodException(getObject().getClass().getName() + "." + method);
	}

	public JavaObject RunMethodJO(String method, Object[] args) throws Exception {
		JavaObject jo = new JavaObject();
		jo.setObject(RunMethod(method, args));
		return jo;
	}

	public Object GetField(String field) throws Exception {
		for (Class<?> c = getObject().getClass(); c != null; c = c.getSuperclass())
			for (Field f : c.getDeclaredFields())
				if (f.getName().equals(field))
					return open(f).get(getObject());
		throw new NoSuchFieldException(getObject().getClass().getName() + "." + field);
	}

	private static boolean matches(Class<?>[] types, Object[] args) {
		if (types.length != args.length)
			return false;
		for (int i = 0; i < types.length; i++)
			if (args[i] == null ? types[i].isPrimitive() : !box(types[i]).isInstance(args[i]))
				return false;
		return true;
	}

	private static Class<?> box(Class<?> c) {
		if (!c.isPrimitive())
			return c;
		return c == boolean.class ? Boolean.class : c == int.class ? Integer.class : c == float.class ? Float.class : c == long.class ? Long.class
				: c == double.class ? Double.class : c == char.class ? Character.class : c == short.class ? Short.class : c == byte.class ? Byte.class : Void.class;
	}

	private static <M extends AccessibleObject & Member> M open(M m) {
		if (!Modifier.isPublic(m.getModifiers()) || !Modifier.isPublic(m.getDeclaringClass().getModifiers()))
			m.setAccessible(true);
		return m;
	}
}
