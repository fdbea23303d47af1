// Stand-in for the B4A runtime's CanvasWrapper: only its nested BitmapWrapper, a Bitmap decoded from the assets or a file.
package anywheresoftware.b4a.objects.drawable;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.streams.File;

import java.io.FileInputStream;
import java.io.InputStream;

public class CanvasWrapper {
	public static class BitmapWrapper extends AbsObjectWrapper<Bitmap> {
		public void Initialize(String dir, String file) throws java.io.IOException {
			InputStream in = dir.equals(File.getDirAssets()) ? BA.applicationContext.getAssets().open(file) : new FileInputStream(new java.io.File(dir, file));
			try {
				setObject(BitmapFactory.decodeStream(in));
			} finally {
				in.close();
			}
		}
	}
}
