/*
 * Shows help text in a WebView with a transparent background. Five paragraphs, each a bold heading
 * string followed by its body string from resources, are joined into one HTML page. Back returns
 * to the Contact screen, and helpcontext is true only while this screen is started.
 */
package com.bp.screen;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.TextView;

import com.bp.support.Fontstyle;

public class Help extends Activity {
	WebView mWebView;
	public static boolean helpcontext = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.help);

		TextView heading = (TextView) findViewById(R.id.ed2);
		heading.setTypeface(Fontstyle.getfonttype());

		mWebView = (WebView) findViewById(R.id.webview);
		mWebView.setBackgroundColor(Color.TRANSPARENT);

		// Resource strings are inserted into the markup unescaped, so any HTML inside them is
		// rendered as markup.
		String customHtml = "<html><body><font color='#000000' size='3' face='Arial'>"
				+ "<p align=\"justify\"><b>"
				+ getString(R.string.hel)
				+ "</b>"
				+ getString(R.string.help)
				+ "</p>"
				+ "<p align=\"justify\"><b>"
				+ getString(R.string.hel3)
				+ "</b>"
				+ getString(R.string.help3)
				+ "</p>"
				+ "<p align=\"justify\"><b>"
				+ getString(R.string.hel4)
				+ "</b>"
				+ getString(R.string.help4)
				+ "</p>"
				+ "<p align=\"justify\"><b>"
				+ getString(R.string.hel5)
				+ "</b>"
				+ getString(R.string.help5)
				+ "</p>"
				+ "<p align=\"justify\"><b>"
				+ getString(R.string.hel6)
				+ "</b>"
				+ getString(R.string.help6)
				+ "</p>"


				+ "</font></body></html>";

		mWebView.loadDataWithBaseURL(null, customHtml, "text/html", "utf-8", null);
	}

	//goes back to the contact page
	@Override
	public void onBackPressed() {
		// Back resets SimpleCalendarViewActivity.pos to 0, then replaces this screen with Contact
		// using CLEAR_TOP.
		SimpleCalendarViewActivity.pos=0;
		finish();
		Intent i =new Intent(Help.this,Contact.class);
		i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(i);
		
	}
	
	@Override
	protected void onStart() {
		helpcontext = true;
		super.onStart();
	}

	@Override
	protected void onStop() {
		helpcontext = false;
		super.onStop();
	}

	public Help appcontext() {
		return this;
	}

}
