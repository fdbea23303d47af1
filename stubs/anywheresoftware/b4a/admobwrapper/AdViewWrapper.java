// Stand-in for the AdMob banner library: a plain coloured view with the text "Ad"; loading raises <event>_receivead.
package anywheresoftware.b4a.admobwrapper;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.ViewWrapper;

public class AdViewWrapper extends ViewWrapper<View> {
	public static final Object SIZE_SMART_BANNER = "SMART_BANNER";

	public void Initialize2(BA ba, String eventName, String adUnitId, Object adSize) {
		Initialize(ba, eventName);
	}

	@Override
	protected View newView(Context context) {
		TextView v = new TextView(context);
		v.setText("Ad");
		v.setGravity(Gravity.CENTER);
		v.setTextColor(Color.DKGRAY);
		v.setBackgroundColor(Color.rgb(255, 236, 179));
		return v;
	}

	/**
	 * Always raises receivead from a posted message; the real banner fetches an ad and may fail
	 * instead.
	 */
	public void LoadAd() {
		BA.handler.post(new Runnable() {
			public void run() {
				ba.raiseEvent(AdViewWrapper.this, eventName + "_receivead");
			}
		});
	}

	public void Pause() {
	}

	public void Resume() {
	}
}
