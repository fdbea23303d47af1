// Stand-in for the Reflection library: calls methods and reads fields by name; the types "java.lang.int/boolean/float" are primitives given as text.
package anywheresoftware.b4a.agraham.reflection;

import anywheresoftware.b4a.BA;

import java.lang.reflect.AccessibleObject;
import java.lang.reflect.Member;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

public class Reflection {
	public Object Target;

	public Object CreateObject(String className) throws Exception {
		return Class.forName(className).getConstructor().newInstance();
	}

	public Object GetContext(BA ba) {
		return ba.context;
	}

	/** The BA's activity, or the activity of the process's current activity BA. */
	public Object GetActivity(BA ba) {
		if (ba.activity != null)
			return ba.activity;
		BA a = ba.sharedProcessBA.activityBA == null ? null : ba.sharedProcessBA.activityBA.get();
		return a == null ? null : a.activity;
	}

	public Object RunMethod(String method) throws Exception {
		return RunMethod4(method, new Object[0], new String[0]);
	}

	public Object RunMethod2(String method, String arg, String type) throws Exception {
		return RunMethod4(method, new Object[] {arg}, new String[] {type});
	}

	public Object RunMethod3(String method, String arg1, String type1, String arg2, String type2) throws Exception {
		return RunMethod4(method, new Object[] {arg1, arg2}, new String[] {type1, type2});
	}

	public Object RunMethod4(String method, Object[] args, String[] types) throws Exception {
		return run(Target.getClass(), Target, method, args, types);
	}

	public Object RunStaticMethod(String className, String method, Object[] args, String[] types) throws Exception {
		return run(Class.forName(className), null, method, args == null ? new Object[0] : args, types == null ? new String[0] : types);
	}

	public Object GetField(String field) throws Exception {
		return open(Target.getClass().getField(field)).get(Target);
	}

	public Object GetStaticField(String className, String field) throws Exception {
		return open(Class.forName(className).getField(field)).get(null);
	}

	private static Object run(Class<?> c, Object target, String method, Object[] args, String[] types) throws Exception {
		Class<?>[] classes = new Class<?>[types.length];
		Object[] values = new Object[args.length];
		for (int i = 0; i < types.length; i++) {
			String v = String.valueOf(args[i]);
			if (types[i].equals("java.lang.int")) {
				classes[i] = int.class;
				values[i] = (int) Double.parseDouble(v);
			} else if (types[i].equals("java.lang.float")) {
				classes[i] = float.class;
				values[i] = Float.parseFloat(v);
			} else if (types[i].equals("java.lang.boolean")) {
				classes[i] = boolean.class;
				values[i] = Boolean.parseBoolean(v);
			} else {
				// Only int, float and boolean are read as primitive type names here; the
				// Reflection library also accepts names such as java.lang.long, java.lang.double,
				// java.lang.short, java.lang.byte and java.lang.char for primitives, but in this
				// stub those names reach Class.forName and throw ClassNotFoundException.
				classes[i] = Class.forName(types[i]);
				values[i] = args[i];
			}
		}
		Method m = open(c.getMethod(method, classes));
		return m.invoke(target, values);
	}

	/** Public members of classes that are not public (an Android implementation class) need to be made accessible. */
	static <M extends AccessibleObject & Member> M open(M m) {
		if (!Modifier.isPublic(m.getDeclaringClass().getModifiers()))
			m.setAccessible(true);
		return m;
	}
}
