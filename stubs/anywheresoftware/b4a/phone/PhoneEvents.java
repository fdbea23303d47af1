// Stand-in for the B4A PhoneEvents library: phone state, TTS queue finished, incoming and outgoing SMS as B4A events.
package anywheresoftware.b4a.phone;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.Telephony;
import android.speech.tts.TextToSpeech;
import android.telephony.SmsMessage;
import android.telephony.TelephonyManager;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.IntentWrapper;

public class PhoneEvents {
	private BroadcastReceiver receiver;

	public void InitializeWithPhoneState(final BA ba, String eventName, Phone.PhoneId phoneId) {
		// a second Initialize replaces the receivers of the first
		if (receiver != null)
			BA.applicationContext.unregisterReceiver(receiver);
		final String ev = eventName.toLowerCase(BA.cul);
		receiver = new BroadcastReceiver() {
			public void onReceive(Context context, Intent intent) {
				IntentWrapper iw = new IntentWrapper();
				iw.setObject(intent);
				if (TelephonyManager.ACTION_PHONE_STATE_CHANGED.equals(intent.getAction())) {
					String number = intent.getStringExtra(TelephonyManager.EXTRA_INCOMING_NUMBER);
					ba.raiseEvent(PhoneEvents.this, ev + "_phonestatechanged", intent.getStringExtra(TelephonyManager.EXTRA_STATE), number == null ? "" : number, iw);
				} else
					ba.raiseEvent(PhoneEvents.this, ev + "_texttospeechfinish", iw);
			}
		};
		// This stub listens only for phone state changes and the TTS queue finishing, while the
		// library's PhoneEvents also raises events such as BatteryChanged, ScreenOn and
		// SmsSentStatus.
		IntentFilter f = new IntentFilter(TelephonyManager.ACTION_PHONE_STATE_CHANGED);
		f.addAction(TextToSpeech.ACTION_TTS_QUEUE_PROCESSING_COMPLETED);
		BA.applicationContext.registerReceiver(receiver, f, Context.RECEIVER_EXPORTED);
	}

	public void StopListening() {
		if (receiver != null)
			BA.applicationContext.unregisterReceiver(receiver);
		receiver = null;
	}

	public static class SMSInterceptor {
		private static final Uri SMS = Uri.parse("content://sms"), SENT = Uri.parse("content://sms/sent");
		private BA ba;
		private String ev;
		private BroadcastReceiver receiver;
		private ContentObserver observer;
		private long lastSentId;

		public void Initialize(String eventName, BA ba) {
			this.ba = ba;
			ev = eventName.toLowerCase(BA.cul);
			receiver = new BroadcastReceiver() {
				public void onReceive(Context context, Intent intent) {
					SmsMessage[] parts = Telephony.Sms.Intents.getMessagesFromIntent(intent);
					if (parts == null || parts.length == 0)
						return;
					StringBuilder body = new StringBuilder();
					for (SmsMessage m : parts)
						body.append(m.getMessageBody());
					Object handled = SMSInterceptor.this.ba.raiseEvent(SMSInterceptor.this, ev + "_messagereceived", parts[0].getOriginatingAddress(), body.toString());
					if (Boolean.TRUE.equals(handled) && isOrderedBroadcast())
						abortBroadcast();
				}
			};
			IntentFilter f = new IntentFilter(Telephony.Sms.Intents.SMS_RECEIVED_ACTION);
			f.setPriority(IntentFilter.SYSTEM_HIGH_PRIORITY - 1);
			BA.applicationContext.registerReceiver(receiver, f, Context.RECEIVER_EXPORTED);
		}

		// the highest _id in the sent box, or the last one seen when the box is empty or unreadable
		private long maxSentId() {
			Cursor c = BA.applicationContext.getContentResolver().query(SENT, new String[] {"_id"}, null, null, "_id DESC");
			if (c == null)
				return lastSentId;
			try {
				return c.moveToFirst() ? c.getLong(0) : lastSentId;
			} finally {
				c.close();
			}
		}

		public void ListenToOutgoingMessages() {
			lastSentId = maxSentId();
			observer = new ContentObserver(new Handler(Looper.getMainLooper())) {
				// a change in the sent box raises the new sent messages; one in the failed box, a send that failed (0)
				public void onChange(boolean selfChange, Uri uri) {
					String box = uri == null || uri.getPathSegments().isEmpty() ? "" : uri.getPathSegments().get(0);
					if (!box.equals("sent") && !box.equals("failed"))
						return;
					Cursor c = BA.applicationContext.getContentResolver().query(SENT, new String[] {"_id"}, "_id > ?", new String[] {String.valueOf(lastSentId)}, null);
					if (c == null)
						return;
					int count = c.getCount();
					c.close();
					lastSentId = maxSentId();
					// The event's argument here is the number of new rows in the sent box (0 when
					// only the failed box changed), where the library's SMSInterceptor passes the
					// sent message's id.
					if (count > 0 || box.equals("failed"))
						ba.raiseEvent(SMSInterceptor.this, ev + "_messagesent", count);
				}
			};
			BA.applicationContext.getContentResolver().registerContentObserver(SMS, true, observer);
		}

		public void StopListening() {
			if (receiver != null)
				BA.applicationContext.unregisterReceiver(receiver);
			if (observer != null)
				BA.applicationContext.getContentResolver().unregisterContentObserver(observer);
			receiver = null;
			observer = null;
		}
	}
}
