package org.cocos2dx.lib;

public final class R {

	private R() {
	}

	public static final class string {
		private string() {
		}

		public static final int done;
		public static final int go;
		public static final int next;
		public static final int search;
		public static final int send;

		static {
			done = 2131296258;
			go = 2131296259;
			next = 2131296260;
			search = 2131296263;
			send = 2131296264;
		}
	}
}
