// Stand-in for the B4A runtime's MediaPlayerWrapper: an android.media.MediaPlayer playing a file.
package anywheresoftware.b4a.objects;

import android.media.MediaPlayer;

public class MediaPlayerWrapper {
	private MediaPlayer player;

	public void Initialize() {
		player = new MediaPlayer();
	}

	public void Load(String dir, String file) throws java.io.IOException {
		player.reset();
		player.setDataSource(new java.io.File(dir, file).getPath());
		player.prepare();
	}

	public void Play() {
		player.start();
	}
}
