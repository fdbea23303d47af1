// Stand-in for the AHTranslator library: texts from "<baseName>_<language>.lng" (UTF-8 lines "original=translated", # comments); no file = texts unchanged.
package de.amberhome.locale;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.streams.File;
import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;

public class AHTranslator {
	private final HashMap<String, String> texts = new HashMap<String, String>();

	public void Initialize2(String dir, String baseName, String language) throws IOException {
		texts.clear();
		String name = baseName + "_" + language + ".lng";
		InputStream in;
		try {
			in = dir.equals(File.getDirAssets()) ? BA.applicationContext.getAssets().open(name) : new FileInputStream(new java.io.File(dir, name));
		} catch (java.io.FileNotFoundException e) {
			return;
		}
		BufferedReader r = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
		try {
			for (String line; (line = r.readLine()) != null;) {
				int eq = line.indexOf('=');
				if (eq > 0 && !line.startsWith("#"))
					texts.put(line.substring(0, eq), line.substring(eq + 1));
			}
		} finally {
			r.close();
		}
	}
	public String GetText(String text) {
		String t = texts.get(text);
		return t == null ? text : t;
	}
	public String GetText2(String text, List args) {
		String t = GetText(text);
		for (int i = 0; i < args.getSize(); i++)
			t = t.replace("{" + (i + 1) + "}", String.valueOf(args.Get(i)));
		return t;
	}
}
