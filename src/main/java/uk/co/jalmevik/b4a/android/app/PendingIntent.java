package uk.co.jalmevik.b4a.android.app;

import android.content.Intent;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;

/**
 * Wraps android.app.PendingIntent. Each Initialize method replaces the wrapped object, so Cancel
 * acts on whichever intent was created last.
 */
@BA.ShortName("PendingIntent")
public class PendingIntent extends AbsObjectWrapper<android.app.PendingIntent> {

    /**
     * If set, if an existing PendingIntent matching the one to be created exists, it will be cancelled before generating a new one.
     */
    public static final int FLAG_CANCEL_CURRENT = android.app.PendingIntent.FLAG_CANCEL_CURRENT;
    /**
     * If set, if the described PendingIntent does not already exist, then the call to getActivity(), getBroadcast(), or getService() will fail by
     * returning null. Note that the returned PendingIntent may still be a different Intent than the one you are requesting if there is an existing PendingIntent
     * matching other arguments.
     */
    public static final int FLAG_NO_CREATE = android.app.PendingIntent.FLAG_NO_CREATE;
    /**
     * If set, this PendingIntent may only be used once.
     */
    public static final int FLAG_ONE_SHOT = android.app.PendingIntent.FLAG_ONE_SHOT;
    /**
     * If set, if an existing PendingIntent matching the one to be created exists, it is kept and its extra data is replaced with that of the new Intent.
     */
    public static final int FLAG_UPDATE_CURRENT = android.app.PendingIntent.FLAG_UPDATE_CURRENT;

    public void Cancel() {
        // Cancelling affects every holder of this intent, including alarms or location requests
        // that were given it. Later attempts to send it fail.
        getObject().cancel();
    }

    /**
     * Standard Android call Flags: one or more of PendingIntent.FLAG_ONE_SHOT, FLAG_NO_CREATE, FLAG_CANCEL_CURRENT, FLAG_UPDATE_CURRENT.
     */
    public void InitializeActivity(BA pBA, int RequestCode, Intent Intent1, int Flags) {
        // With FLAG_NO_CREATE and no matching intent, the system returns null, so the wrapper ends
        // up holding null. This applies equally to InitializeBroadcast and InitializeService.
        setObject(android.app.PendingIntent.getActivity(pBA.context, RequestCode, Intent1, Flags));
    }

    /**
     * Standard Android call Flags: one or more of PendingIntent.FLAG_ONE_SHOT, FLAG_NO_CREATE, FLAG_CANCEL_CURRENT, FLAG_UPDATE_CURRENT.
     */
    public void InitializeBroadcast(BA pBA, int RequestCode, Intent Intent1, int Flags) {
        setObject(android.app.PendingIntent.getBroadcast(pBA.context, RequestCode, Intent1, Flags));
    }

    /**
     * Standard Android call Flags: one or more of PendingIntent.FLAG_ONE_SHOT, FLAG_NO_CREATE, FLAG_CANCEL_CURRENT, FLAG_UPDATE_CURRENT.
     */
    public void InitializeService(BA pBA, int RequestCode, Intent Intent1, int Flags) {
        setObject(android.app.PendingIntent.getService(pBA.context, RequestCode, Intent1, Flags));
    }

}
