// Stand-in for the B4A Phone library: volumes, ringer, calls, SMS, wake lock, sensors, voice recognition on Android's APIs.
package anywheresoftware.b4a.phone;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.net.Uri;
import android.os.PowerManager;
import android.speech.RecognizerIntent;
import android.telephony.SmsManager;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.collections.List;

public class Phone {
	private static AudioManager audio() {
		return (AudioManager) BA.applicationContext.getSystemService(Context.AUDIO_SERVICE);
	}
	public static int GetVolume(int channel) {
		return audio().getStreamVolume(channel);
	}
	public static void SetVolume(int channel, int volume, boolean showUI) {
		audio().setStreamVolume(channel, volume, showUI ? AudioManager.FLAG_SHOW_UI : 0);
	}
	public static int GetMaxVolume(int channel) {
		return audio().getStreamMaxVolume(channel);
	}
	public static int GetRingerMode() {
		return audio().getRingerMode();
	}
	public static void SetRingerMode(int mode) {
		audio().setRingerMode(mode);
	}
	public void SendBroadcastIntent(Intent intent) {
		BA.applicationContext.sendBroadcast(intent);
	}

	public static class PhoneCalls {
		public static Intent Call(String number) {
			return new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + number));
		}
	}

	/**
	 * This stub's PhoneId has no members, unlike the B4A Phone library's PhoneId, which offers
	 * GetDeviceId, GetLine1Number, GetSimSerialNumber and GetSubscriberId.
	 */
	public static class PhoneId {
	}

	public static class PhoneSms {
		public void Send2(String phoneNumber, String text, boolean receiveSentNotification, boolean receiveDeliveryNotification) {
			Context c = BA.applicationContext;
			PendingIntent sent = receiveSentNotification ? PendingIntent.getBroadcast(c, 0, new Intent(c.getPackageName() + ".SMS_SENT").setPackage(c.getPackageName()), PendingIntent.FLAG_IMMUTABLE) : null;
			PendingIntent delivered = receiveDeliveryNotification ? PendingIntent.getBroadcast(c, 1, new Intent(c.getPackageName() + ".SMS_DELIVERED").setPackage(c.getPackageName()), PendingIntent.FLAG_IMMUTABLE) : null;
			SmsManager.getDefault().sendTextMessage(phoneNumber, null, text, sent, delivered);
		}
	}

	public static class PhoneWakeState {
		private static PowerManager.WakeLock lock;
		public void KeepAlive(BA ba, boolean brightScreen) {
			ReleaseKeepAlive();
			PowerManager pm = (PowerManager) BA.applicationContext.getSystemService(Context.POWER_SERVICE);
			lock = pm.newWakeLock((brightScreen ? PowerManager.SCREEN_BRIGHT_WAKE_LOCK : PowerManager.SCREEN_DIM_WAKE_LOCK) | PowerManager.ACQUIRE_CAUSES_WAKEUP, "phone:keepalive");
			lock.acquire();
		}
		public static void ReleaseKeepAlive() {
			if (lock != null && lock.isHeld())
				lock.release();
			lock = null;
		}
	}

	public static class PhoneSensors {
		public static final int TYPE_PROXIMITY = Sensor.TYPE_PROXIMITY;
		private int type;
		private SensorEventListener listener;
		public void Initialize(int sensorType) {
			type = sensorType;
		}
		private static SensorManager manager() {
			return (SensorManager) BA.applicationContext.getSystemService(Context.SENSOR_SERVICE);
		}
		public boolean StartListening(final BA ba, String eventName) {
			final String event = eventName.toLowerCase(BA.cul) + "_sensorchanged";
			Sensor sensor = manager().getDefaultSensor(type);
			if (sensor == null)
				return false;
			listener = new SensorEventListener() {
				public void onSensorChanged(SensorEvent e) {
					ba.raiseEvent(PhoneSensors.this, event, e.values.clone());
				}
				public void onAccuracyChanged(Sensor s, int accuracy) {
				}
			};
			return manager().registerListener(listener, sensor, SensorManager.SENSOR_DELAY_NORMAL);
		}
		public void StopListening(BA ba) {
			if (listener != null)
				manager().unregisterListener(listener);
			listener = null;
		}
	}

	public static class VoiceRecognition {
		private String event, language = "", prompt = "";
		public void Initialize(String eventName) {
			event = eventName.toLowerCase(BA.cul) + "_result";
		}
		public void setLanguage(String language) {
			this.language = language;
		}
		public void setPrompt(String prompt) {
			this.prompt = prompt;
		}
		public boolean IsSupported() {
			return !BA.applicationContext.getPackageManager().queryIntentActivities(new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH), 0).isEmpty();
		}
		public void Listen(final BA ba) {
			Intent i = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
			i.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
			if (prompt.length() > 0)
				i.putExtra(RecognizerIntent.EXTRA_PROMPT, prompt);
			if (language.length() > 0)
				i.putExtra(RecognizerIntent.EXTRA_LANGUAGE, language);
			ba.startActivityForResult(new BA.IOnActivityResult() {
				public void ResultArrived(int resultCode, Intent data) {
					List texts = new List();
					texts.Initialize();
					java.util.ArrayList<String> r = resultCode == android.app.Activity.RESULT_OK && data != null ? data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS) : null;
					if (r != null)
						for (String s : r)
							texts.Add(s);
					ba.raiseEvent(VoiceRecognition.this, event, texts.getSize() > 0, texts);
				}
			}, i);
		}
	}
}
