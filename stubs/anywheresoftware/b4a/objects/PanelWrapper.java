// Stand-in for the B4A runtime's PanelWrapper: a BALayout holding views at absolute places, and the layout loader.
package anywheresoftware.b4a.objects;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.keywords.LayoutBuilder;
import anywheresoftware.b4a.objects.collections.Map;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

public class PanelWrapper extends ViewWrapper<ViewGroup> {
	@Override
	protected ViewGroup newView(Context context) {
		return new BALayout(context);
	}

	public void AddView(View view, int left, int top, int width, int height) {
		getObject().addView(view, new BALayout.LayoutParams(left, top, width, height));
	}

	public void RemoveAllViews() {
		getObject().removeAllViews();
	}

	public int getSize() {
		return getObject().getChildCount();
	}

	public View Get(int index) {
		return getObject().getChildAt(index);
	}

	/**
	 * Loads assets/<name in lower case>.lay into this panel: one view a line, "type name parent left top width
	 * height [text]" (README, Stand-ins). The type may be followed by options: ":hidden" (the view starts invisible)
	 * and, for a text view, ":center" (centred text; a Label's is else left, centred vertically) and
	 * ":<text size>". Binds each view to the module field _<name>, raises its events through
	 * ba, runs the designer script LS_<name>, then creates the custom views on their placeholders.
	 */
	public void LoadLayout(String layoutName, BA ba) throws Exception {
		Context c = ba.context;
		float density = c.getResources().getDisplayMetrics().density;
		String lname = layoutName.toLowerCase(BA.cul);
		Object target = ba.eventsTarget;
		Class<?> cls = target != null ? target.getClass() : Class.forName(ba.className);
		HashMap<String, ViewGroup> parents = new HashMap<String, ViewGroup>();
		parents.put("-", getObject());
		LinkedHashMap<String, LayoutBuilder.ViewWrapperAndAnchor> views = new LinkedHashMap<String, LayoutBuilder.ViewWrapperAndAnchor>();
		ArrayList<Object[]> customs = new ArrayList<Object[]>();
		// This stub reads a plain-text <name>.lay asset, while B4A loads the designer's binary
		// .bal layout file.
		BufferedReader r = new BufferedReader(new InputStreamReader(c.getAssets().open(lname + ".lay"), "UTF-8"));
		for (String line; (line = r.readLine()) != null;) {
			line = line.trim();
			if (line.length() == 0 || line.startsWith("#"))
				continue;
			String[] f = line.split("\\s+", 8);
			String[] type = f[0].split(":");
			String name = f[1].toLowerCase(BA.cul), text = f.length > 7 ? f[7] : "";
			boolean custom = type[0].equals("Custom");
			ViewGroup parent = parents.get(f[2]);
			int pw = size(parent, true), ph = size(parent, false);
			// Only Label, Button, ImageView and ListView get their own wrappers, and every other
			// type, Custom included, becomes a panel, whereas B4A creates each designer view type,
			// such as EditText or CheckBox.
			ViewWrapper<?> vw = type[0].equals("Label") ? new LabelWrapper() : type[0].equals("Button") ? new ButtonWrapper()
					: type[0].equals("ImageView") ? new ImageViewWrapper()
					: type[0].equals("ListView") ? new ListViewWrapper() : new PanelWrapper();
			vw.innerInitialize(ba, custom ? "" : name, false);
			parent.addView(vw.getObject(), new BALayout.LayoutParams(dim(f[3], pw, ph, density), dim(f[4], pw, ph, density),
					f[5].equals("-1") ? BALayout.LayoutParams.MATCH_PARENT : dim(f[5], pw, ph, density), f[6].equals("-1") ? BALayout.LayoutParams.MATCH_PARENT : dim(f[6], pw, ph, density)));
			if (vw instanceof LabelWrapper)
				((LabelWrapper) vw).setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
			for (int i = custom ? 2 : 1; i < type.length; i++) {
				if (type[i].equals("hidden"))
					vw.setVisible(false);
				else if (type[i].equals("center"))
					((TextView) vw.getObject()).setGravity(Gravity.CENTER);
				else
					((TextView) vw.getObject()).setTextSize(Float.parseFloat(type[i]));
			}
			if (vw instanceof TextViewWrapper)
				((TextViewWrapper<?>) vw).setText(text);
			if (vw instanceof ImageViewWrapper && text.length() > 0)
				((ImageViewWrapper) vw).setBitmap(BitmapFactory.decodeStream(c.getAssets().open(text)));
			if (type[0].equals("Panel"))
				parents.put(f[1], (ViewGroup) vw.getObject());
			if (custom)
				customs.add(new Object[] {type[1], f[1], vw, text});
			else
				bind(cls, target, name, vw);
			views.put(name, new LayoutBuilder.ViewWrapperAndAnchor(vw));
		}
		r.close();
		try {
			Class<?> script = Class.forName(BA.packageName + ".designerscripts.LS_" + lname);
			int pw = size(getObject(), true), ph = size(getObject(), false);
			// Only LS_general and one variant chosen by orientation run here, whereas B4A picks
			// the designer variant that best fits the screen.
			for (String variant : new String[] {"LS_general", ph >= pw ? "LS_320x480_1" : "LS_480x320_1"}) {
				try {
					script.getMethod(variant, LinkedHashMap.class, int.class, int.class, float.class).invoke(null, views, pw, ph, density);
				} catch (NoSuchMethodException e) {
				}
			}
		} catch (ClassNotFoundException e) {
		}
		for (Object[] cv : customs) {
			Object view = Class.forName(BA.packageName + "." + cv[0]).getConstructor().newInstance();
			LabelWrapper label = new LabelWrapper();
			label.innerInitialize(ba, "", false);
			label.setText(cv[3]);
			// This Map stays empty, whereas B4A fills it with the custom view's designer
			// properties.
			Map props = new Map();
			props.Initialize();
			method(view, "_initialize").invoke(view, ba, target instanceof B4AClass ? target : cls, cv[1]);
			method(view, "_designercreateview").invoke(view, cv[2], label, props);
			bind(cls, target, ((String) cv[1]).toLowerCase(BA.cul), view);
		}
	}

	private static Method method(Object o, String name) {
		for (Method m : o.getClass().getMethods())
			if (m.getName().equals(name))
				return m;
		throw new RuntimeException("No " + name + " in " + o.getClass().getName());
	}

	private static int dim(String s, int pw, int ph, float density) {
		if (s.endsWith("%x"))
			return Math.round(Float.parseFloat(s.substring(0, s.length() - 2)) * pw / 100);
		if (s.endsWith("%y"))
			return Math.round(Float.parseFloat(s.substring(0, s.length() - 2)) * ph / 100);
		return Math.round(Float.parseFloat(s) * density);
	}

	/** Puts the view's wrapper (or the custom view) into the module's field _<name>, when there is one. */
	@SuppressWarnings("unchecked")
	private static void bind(Class<?> cls, Object target, String name, Object w) throws Exception {
		Field f;
		try {
			f = cls.getField("_" + name);
		} catch (NoSuchFieldException e) {
			return;
		}
		Object on = Modifier.isStatic(f.getModifiers()) ? null : target;
		if (f.getType().isInstance(w))
			f.set(on, w);
		else if (AbsObjectWrapper.class.isAssignableFrom(f.getType()))
			f.set(on, AbsObjectWrapper.ConvertToWrapper((AbsObjectWrapper<Object>) f.getType().getConstructor().newInstance(), ((AbsObjectWrapper<?>) w).getObject()));
	}
}
