// Stand-in for the B4A runtime's B4AClass: the base of class modules, holding the instance's BA.
package anywheresoftware.b4a;

public interface B4AClass {
	BA getBA();

	boolean IsInitialized();

	public abstract static class ImplB4AClass implements B4AClass {
		public BA ba;

		public BA getBA() {
			return ba;
		}

		/** The activity BA of the process the class lives in, else the class's own BA. */
		public BA getActivityBA() {
			if (ba == null)
				return null;
			BA a = ba.sharedProcessBA.activityBA == null ? null : ba.sharedProcessBA.activityBA.get();
			return a != null ? a : ba;
		}

		public boolean IsInitialized() {
			return ba != null;
		}
	}
}
