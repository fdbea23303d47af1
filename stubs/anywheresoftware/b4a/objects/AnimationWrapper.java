// Stand-in for the B4A runtime's AnimationWrapper: an android Animation raising <event>_animationend when it ends.
package anywheresoftware.b4a.objects;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;

public class AnimationWrapper extends AbsObjectWrapper<Animation> {
	public void InitializeAlpha(BA ba, String eventName, float fromAlpha, float toAlpha) {
		init(ba, eventName, new AlphaAnimation(fromAlpha, toAlpha));
	}

	/** Moves the view by (fromDX, fromDY) .. (toDX, toDY) px from its place. */
	public void InitializeTranslate(BA ba, String eventName, float fromDX, float fromDY, float toDX, float toDY) {
		init(ba, eventName, new TranslateAnimation(fromDX, toDX, fromDY, toDY));
	}

	private void init(final BA ba, String eventName, final Animation a) {
		final String event = eventName.toLowerCase(BA.cul) + "_animationend";
		a.setAnimationListener(new Animation.AnimationListener() {
			public void onAnimationStart(Animation animation) {
			}

			public void onAnimationRepeat(Animation animation) {
			}

			public void onAnimationEnd(Animation animation) {
				ba.raiseEvent(a, event);
			}
		});
		setObject(a);
	}

	public void setDuration(long duration) {
		getObject().setDuration(duration);
	}

	/** When it ends, the view is drawn at its own place again: the end handlers move it (main, activityhelp). */
	public void Start(View view) {
		view.startAnimation(getObject());
	}
}
