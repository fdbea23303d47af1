// Stand-in for the B4A runtime's Regex: regular-expression helpers.
package anywheresoftware.b4a.keywords;

public class Regex {
	public static String[] Split(String pattern, String text) {
		return text.split(pattern);
	}
}
