// Stand-in for the AHViewPager library's tab strip: a row of page titles; a click shows that page, a line marks the current one.
package de.amberhome.viewpager;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;

public class AHViewPagerTabs extends AbsObjectWrapper<LinearLayout> {
	private AHViewPager pager;
	private final Paint line = new Paint();
	private int lineHeight, textColor = Color.BLACK;
	private boolean upperCase;

	public void Initialize(BA ba, AHViewPager pager) {
		this.pager = pager;
		pager.tabs = this;
		line.setColor(Color.GRAY);
		LinearLayout row = new LinearLayout(ba.context) {
			protected void dispatchDraw(Canvas canvas) {
				super.dispatchDraw(canvas);
				View tab = getChildAt(AHViewPagerTabs.this.pager.current);
				if (tab != null)
					canvas.drawRect(tab.getLeft(), tab.getBottom() - lineHeight, tab.getRight(), tab.getBottom(), line);
			}
		};
		for (int i = 0; i < pager.container.titles.size(); i++) {
			final int position = i;
			TextView tab = new TextView(ba.context);
			tab.setGravity(Gravity.CENTER);
			tab.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					AHViewPagerTabs.this.pager.show(position);
				}
			});
			row.addView(tab, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		}
		setObject(row);
		update();
	}
	void update() {
		LinearLayout row = getObject();
		for (int i = 0; i < row.getChildCount(); i++) {
			TextView tab = (TextView) row.getChildAt(i);
			String title = pager.container.titles.get(i);
			tab.setPadding(0, 0, 0, lineHeight);
			tab.setText(upperCase ? title.toUpperCase(BA.cul) : title);
			// the current title in full colour, the others faded
			tab.setTextColor(i == pager.current ? textColor : (textColor & 0x00ffffff) | 0x80000000);
		}
		row.invalidate();
	}
	public void setLineHeight(int height) {
		lineHeight = height;
		update();
	}
	public void setUpperCaseTitle(boolean upperCase) {
		this.upperCase = upperCase;
		update();
	}
	public void setColor(int color) {
		getObject().setBackgroundColor(color);
	}
	public void setLineColorCenter(int color) {
		line.setColor(color);
		update();
	}
	public void setTextColorCenter(int color) {
		textColor = color;
		update();
	}
}
