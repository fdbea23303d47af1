// Stand-in for the B4A runtime's BALayout: an absolute layout placing each child at its left/top.
package anywheresoftware.b4a;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public class BALayout extends ViewGroup {
	public BALayout(Context context) {
		super(context);
	}

	public static void setDeviceScale(float s) {
		anywheresoftware.b4a.keywords.Common.Density = s;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int w = MeasureSpec.getSize(widthMeasureSpec), h = MeasureSpec.getSize(heightMeasureSpec);
		for (int i = 0; i < getChildCount(); i++) {
			View c = getChildAt(i);
			ViewGroup.LayoutParams lp = c.getLayoutParams();
			int l = 0, t = 0;
			if (lp instanceof LayoutParams) {
				l = ((LayoutParams) lp).left;
				t = ((LayoutParams) lp).top;
			}
			c.measure(spec(lp == null ? LayoutParams.MATCH_PARENT : lp.width, w - l), spec(lp == null ? LayoutParams.MATCH_PARENT : lp.height, h - t));
		}
		setMeasuredDimension(resolveSize(w, widthMeasureSpec), resolveSize(h, heightMeasureSpec));
	}

	private static int spec(int size, int rest) {
		if (size == LayoutParams.MATCH_PARENT)
			return MeasureSpec.makeMeasureSpec(Math.max(0, rest), MeasureSpec.EXACTLY);
		if (size == LayoutParams.WRAP_CONTENT)
			return MeasureSpec.makeMeasureSpec(Math.max(0, rest), MeasureSpec.AT_MOST);
		return MeasureSpec.makeMeasureSpec(Math.max(0, size), MeasureSpec.EXACTLY);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		for (int i = 0; i < getChildCount(); i++) {
			View c = getChildAt(i);
			ViewGroup.LayoutParams lp = c.getLayoutParams();
			int left = 0, top = 0;
			if (lp instanceof LayoutParams) {
				left = ((LayoutParams) lp).left;
				top = ((LayoutParams) lp).top;
			}
			c.layout(left, top, left + c.getMeasuredWidth(), top + c.getMeasuredHeight());
		}
	}

	@Override
	protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
		return p instanceof LayoutParams;
	}

	@Override
	protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
		return new LayoutParams(0, 0, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
	}

	@Override
	protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
		return new LayoutParams(0, 0, p.width, p.height);
	}

	public static class LayoutParams extends ViewGroup.LayoutParams {
		public int left, top;

		public LayoutParams(int left, int top, int width, int height) {
			super(width, height);
			this.left = left;
			this.top = top;
		}
	}
}
