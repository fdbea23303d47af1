// Stand-in for the B4A TTS library over android.speech.tts.TextToSpeech; raises <event>_ready(success) once the engine is up.
package anywheresoftware.b4a.obejcts;

import android.speech.tts.TextToSpeech;
import anywheresoftware.b4a.BA;
import java.util.Locale;

public class TTS {
	private TextToSpeech tts;
	private int utterance;

	public void Initialize(final BA ba, String eventName) {
		final String ev = eventName.toLowerCase(BA.cul) + "_ready";
		tts = new TextToSpeech(BA.applicationContext, new TextToSpeech.OnInitListener() {
			public void onInit(int status) {
				ba.raiseEvent(TTS.this, ev, status == TextToSpeech.SUCCESS);
			}
		});
	}
	public void Speak(String text, boolean clearQueue) {
		tts.speak(text, clearQueue ? TextToSpeech.QUEUE_FLUSH : TextToSpeech.QUEUE_ADD, null, "tts" + (++utterance));
	}
	public boolean SetLanguage(String language, String country) {
		return tts.setLanguage(new Locale(language, country)) >= TextToSpeech.LANG_AVAILABLE;
	}
	public void setPitch(float pitch) {
		tts.setPitch(pitch);
	}
	public void Release() {
		if (tts != null)
			tts.shutdown();
		tts = null;
	}
}
