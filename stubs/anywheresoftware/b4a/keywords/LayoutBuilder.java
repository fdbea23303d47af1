// Stand-in for the B4A runtime's LayoutBuilder: the designer scripts' helpers (scale rate, scale all views).
package anywheresoftware.b4a.keywords;

import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import anywheresoftware.b4a.objects.ViewWrapper;

import java.util.LinkedHashMap;

public class LayoutBuilder {
	private static double scaleRate;

	public static void setScaleRate(double rate) {
		scaleRate = rate;
	}

	/** Scales each view's place and size (and a text's size) by 1 + rate * ((screen width + height in dip) / (320 + 480) - 1). */
	public static void scaleAll(LinkedHashMap<String, ViewWrapperAndAnchor> views) {
		for (ViewWrapperAndAnchor v : views.values()) {
			ViewWrapper<?> vw = v.vw;
			DisplayMetrics dm = vw.getObject().getResources().getDisplayMetrics();
			double f = 1 + scaleRate * ((dm.widthPixels + dm.heightPixels) / dm.density / (320 + 480) - 1);
			vw.setLeft((int) (vw.getLeft() * f));
			vw.setTop((int) (vw.getTop() * f));
			View o = vw.getObject();
			if (o.getLayoutParams().width >= 0)
				vw.setWidth((int) (vw.getWidth() * f));
			if (o.getLayoutParams().height >= 0)
				vw.setHeight((int) (vw.getHeight() * f));
			if (o instanceof TextView)
				((TextView) o).setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (((TextView) o).getTextSize() * f));
		}
	}

	public static class ViewWrapperAndAnchor {
		public ViewWrapper<?> vw;

		public ViewWrapperAndAnchor(ViewWrapper<?> vw) {
			this.vw = vw;
		}
	}
}
