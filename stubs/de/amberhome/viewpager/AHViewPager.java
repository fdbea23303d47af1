// Stand-in for the AHViewPager library's pager: a plain frame showing one page of the container at a time.
package de.amberhome.viewpager;

import android.view.View;
import android.widget.FrameLayout;
import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;

/**
 * Pages change here only through a tab click, with no swiping, whereas the library's pager builds
 * on Android's swipeable ViewPager.
 */
public class AHViewPager extends AbsObjectWrapper<FrameLayout> {
	private BA ba;
	private String ev;
	AHPageContainer container;
	int current = -1;
	private boolean[] created;
	AHViewPagerTabs tabs;

	public void Initialize(BA ba, AHPageContainer container, String eventName) {
		this.ba = ba;
		this.container = container;
		ev = eventName.toLowerCase(BA.cul);
		created = new boolean[container.pages.size()];
		FrameLayout frame = new FrameLayout(ba.context);
		for (View page : container.pages) {
			page.setVisibility(View.GONE);
			frame.addView(page, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
		}
		setObject(frame);
		if (created.length > 0)
			show(0);
	}
	void show(int position) {
		if (position == current)
			return;
		if (current >= 0)
			container.pages.get(current).setVisibility(View.GONE);
		boolean first = current < 0;
		current = position;
		View page = container.pages.get(position);
		page.setVisibility(View.VISIBLE);
		if (tabs != null)
			tabs.update();
		if (!created[position]) {
			created[position] = true;
			ba.raiseEvent(this, ev + "_pagecreated", position, page);
		}
		if (!first)
			ba.raiseEvent(this, ev + "_pagechanged", position);
	}
}
