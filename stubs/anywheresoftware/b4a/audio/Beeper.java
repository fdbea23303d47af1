// Stand-in for the B4A Audio library's Beeper: plays a sine tone of the given length and pitch through AudioTrack.
package anywheresoftware.b4a.audio;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

public class Beeper {
	private static final int RATE = 22050;
	private short[] samples;
	private AudioTrack track;

	public void Initialize(int durationMs, int frequency) {
		samples = new short[RATE * durationMs / 1000];
		for (int i = 0; i < samples.length; i++)
			samples[i] = (short) (Math.sin(2 * Math.PI * frequency * i / RATE) * Short.MAX_VALUE);
	}
	public void Beep() {
		if (track != null)
			track.release();
		// the buffer holds the whole tone, so the write does not wait for the playback
		int size = Math.max(samples.length * 2, AudioTrack.getMinBufferSize(RATE, AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT));
		track = new AudioTrack(AudioManager.STREAM_MUSIC, RATE, AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT, size, AudioTrack.MODE_STREAM);
		track.write(samples, 0, samples.length);
		track.play();
	}
}
