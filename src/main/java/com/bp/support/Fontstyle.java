package com.bp.support;

import android.graphics.Typeface;

/**
 * The typeface of the app's English texts. It is a built-in one, so it needs no Context.
 */
public class Fontstyle {
	public static Typeface getfonttype() {
		return Typeface.SANS_SERIF;
	}
}
