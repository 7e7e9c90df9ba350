package utilities;

/**
 * The positive codes equal the MIDP Canvas KEY_NUM0, KEY_NUM1, KEY_STAR and KEY_POUND values.
 */
public  interface KeyBoardLayout {
		//space button key
		public static final int SPACE=48;
		//shift right button key
		public static final int SHIFT_RIGHT=-4;
		//shift left button key
		public static final int SHIFT_LEFT=-3;
		//point (. ,) button key
		public static final int POINTS=49;
		/**star (*) button key*/
		public static final int T9NIMS=42;
		/**upper case key*/
		public static final int UPPERCASE=35;
}
