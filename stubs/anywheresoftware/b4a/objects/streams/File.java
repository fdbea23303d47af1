// Stand-in for the B4A runtime's File: folders (assets marker, internal and external storage) and file helpers on java.io.
package anywheresoftware.b4a.objects.streams;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.collections.Map;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.Properties;

public class File {
	/** Not a folder: files "in" it are read through the AssetManager. */
	public static String getDirAssets() {
		return "AssetsDir";
	}

	@SuppressWarnings("deprecation")
	public static String getDirRootExternal() {
		return android.os.Environment.getExternalStorageDirectory().getAbsolutePath();
	}

	public static String getDirInternal() {
		return BA.applicationContext.getFilesDir().getAbsolutePath();
	}

	public static String getDirDefaultExternal() {
		java.io.File f = BA.applicationContext.getExternalFilesDir(null);
		f.mkdirs();
		return f.getAbsolutePath();
	}

	public static String Combine(String dir, String fileName) {
		return new java.io.File(dir, fileName).toString();
	}

	public static boolean Exists(String dir, String fileName) throws IOException {
		if (dir.equals(getDirAssets())) {
			try {
				BA.applicationContext.getAssets().open(fileName).close();
				return true;
			} catch (IOException e) {
				return false;
			}
		}
		return new java.io.File(dir, fileName).exists();
	}

	public static void MakeDir(String parent, String dir) {
		new java.io.File(parent, dir).mkdirs();
	}

	public static boolean Delete(String dir, String fileName) {
		return new java.io.File(dir, fileName).delete();
	}

	/** Writes the map as a properties text file (keys and values as text). */
	public static void WriteMap(String dir, String fileName, Map map) throws IOException {
		Properties p = new Properties();
		for (java.util.Map.Entry<Object, Object> e : map.getObject().entrySet())
			p.setProperty(String.valueOf(e.getKey()), String.valueOf(e.getValue()));
		Writer w = new OutputStreamWriter(new FileOutputStream(new java.io.File(dir, fileName)), "UTF-8");
		try {
			p.store(w, null);
		} finally {
			w.close();
		}
	}
}
