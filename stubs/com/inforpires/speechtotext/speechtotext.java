// Stand-in for the speechtotext library: android.speech.SpeechRecognizer with its RecognitionListener callbacks raised as B4A events.
package com.inforpires.speechtotext;

import android.content.Intent;
import android.os.Bundle;
import android.speech.RecognitionListener;
import android.speech.SpeechRecognizer;
import anywheresoftware.b4a.BA;
import java.util.ArrayList;

public class speechtotext {
	private BA ba;
	private String ev;
	private SpeechRecognizer recognizer;

	public void initialize(BA ba, String eventName) {
		this.ba = ba;
		ev = eventName.toLowerCase(BA.cul);
	}
	private void raise(String event, Object... args) {
		ba.raiseEvent(this, ev + event, args);
	}
	public void createSpeechRecognizer() {
		recognizer = SpeechRecognizer.createSpeechRecognizer(ba.context);
		recognizer.setRecognitionListener(new RecognitionListener() {
			public void onReadyForSpeech(Bundle params) {
				raise("_onreadyforspeech");
			}
			public void onBeginningOfSpeech() {
				raise("_onbeginningofspeech");
			}
			public void onRmsChanged(float rmsdB) {
				raise("_onrmschanged", rmsdB);
			}
			public void onBufferReceived(byte[] buffer) {
			}
			public void onEndOfSpeech() {
				raise("_onendofspeech");
			}
			public void onError(int error) {
				raise("_onerror", error);
			}
			public void onResults(Bundle results) {
				ArrayList<String> texts = results.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);
				raise("_onresults", texts == null ? new ArrayList<String>() : texts);
			}
			public void onPartialResults(Bundle partialResults) {
				raise("_onpartialresults");
			}
			public void onEvent(int eventType, Bundle params) {
				raise("_onevent", eventType);
			}
		});
	}
	public void startListening(Intent intent) {
		recognizer.startListening(intent);
	}
	public void stopListening() {
		recognizer.stopListening();
	}
	public void cancel() {
		recognizer.cancel();
	}
	public void destroy() {
		recognizer.destroy();
	}
}
