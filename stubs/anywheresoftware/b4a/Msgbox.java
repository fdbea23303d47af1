// Stand-in for the B4A runtime's Msgbox: keeps the open modal dialogs so a pausing activity can dismiss them.
package anywheresoftware.b4a;

import android.app.Dialog;

import java.util.ArrayList;

public class Msgbox {
	public static boolean isDismissing;
	private static final ArrayList<Dialog> open = new ArrayList<Dialog>();

	public static void opened(Dialog d) {
		open.add(d);
	}

	public static void closed(Dialog d) {
		open.remove(d);
	}

	/** Dismisses the open dialogs (their modal calls return DialogResponse.CANCEL). */
	public static void dismiss(boolean addToDismissing) {
		for (Dialog d : new ArrayList<Dialog>(open))
			d.dismiss();
	}
}
