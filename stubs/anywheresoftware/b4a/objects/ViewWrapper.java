// Stand-in for the B4A runtime's ViewWrapper: the base of the view wrappers (place, size, colour, tag, click events).
package anywheresoftware.b4a.objects;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;

public class ViewWrapper<T extends View> extends AbsObjectWrapper<T> {
	public static int lastId;
	protected BA ba;
	protected String eventName;

	public void Initialize(BA ba, String eventName) {
		innerInitialize(ba, eventName.toLowerCase(BA.cul), false);
	}

	/** Creates the view (unless keepOldObject) and raises <event>_click through ba when the module has that sub. */
	public void innerInitialize(final BA ba, final String eventName, boolean keepOldObject) {
		this.ba = ba;
		this.eventName = eventName;
		if (!keepOldObject)
			setObject(newView(ba.context));
		// Only the Click event is wired up in this stub, while the B4A ViewWrapper also raises
		// LongClick when the module has an <event>_longclick sub.
		if (ba.subExists(eventName + "_click"))
			getObject().setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					ba.raiseEvent(ViewWrapper.this, eventName + "_click");
				}
			});
	}

	/** The view a wrapper of this kind creates on Initialize. */
	@SuppressWarnings("unchecked")
	protected T newView(Context context) {
		return (T) new View(context);
	}

	private BALayout.LayoutParams lp() {
		ViewGroup.LayoutParams p = getObject().getLayoutParams();
		if (p instanceof BALayout.LayoutParams)
			return (BALayout.LayoutParams) p;
		BALayout.LayoutParams n = p == null ? new BALayout.LayoutParams(0, 0, 0, 0) : new BALayout.LayoutParams(0, 0, p.width, p.height);
		getObject().setLayoutParams(n);
		return n;
	}

	/** A view's size in px from its layout params; -1 (fill) is the parent's size less the view's place. */
	static int size(View v, boolean width) {
		ViewGroup.LayoutParams p = v.getLayoutParams();
		int s = p == null ? ViewGroup.LayoutParams.WRAP_CONTENT : width ? p.width : p.height;
		if (s >= 0)
			return s;
		if (s == ViewGroup.LayoutParams.MATCH_PARENT && v.getParent() instanceof View) {
			int at = p instanceof BALayout.LayoutParams ? (width ? ((BALayout.LayoutParams) p).left : ((BALayout.LayoutParams) p).top) : 0;
			return size((View) v.getParent(), width) - at;
		}
		return width ? v.getWidth() : v.getHeight();
	}

	public int getLeft() {
		return lp().left;
	}

	public void setLeft(int left) {
		lp().left = left;
		getObject().requestLayout();
	}

	public int getTop() {
		return lp().top;
	}

	public void setTop(int top) {
		lp().top = top;
		getObject().requestLayout();
	}

	public int getWidth() {
		return size(getObject(), true);
	}

	public void setWidth(int width) {
		lp().width = width;
		getObject().requestLayout();
	}

	public int getHeight() {
		return size(getObject(), false);
	}

	public void setHeight(int height) {
		lp().height = height;
		getObject().requestLayout();
	}


	public void setVisible(boolean visible) {
		getObject().setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
	}

	public Object getTag() {
		return getObject().getTag();
	}

	public void setTag(Object tag) {
		getObject().setTag(tag);
	}

	public void setColor(int color) {
		getObject().setBackgroundColor(color);
	}

	public void setBackground(Drawable drawable) {
		getObject().setBackground(drawable);
	}

	public void RemoveView() {
		if (getObject().getParent() instanceof ViewGroup)
			((ViewGroup) getObject().getParent()).removeView(getObject());
	}
}
