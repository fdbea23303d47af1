// Stand-in for the B4A runtime's CompoundButtonWrapper: a CompoundButton raising <event>_checkedchange(checked).
package anywheresoftware.b4a.objects;

import android.widget.CompoundButton;

import anywheresoftware.b4a.BA;

public class CompoundButtonWrapper extends ViewWrapper<CompoundButton> {
	@Override
	public void innerInitialize(final BA ba, final String eventName, boolean keepOldObject) {
		super.innerInitialize(ba, eventName, keepOldObject);
		getObject().setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				ba.raiseEvent(CompoundButtonWrapper.this, eventName + "_checkedchange", isChecked);
			}
		});
	}
}
