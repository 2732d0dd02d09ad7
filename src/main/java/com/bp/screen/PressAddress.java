/*
 * Shows the contact addresses. The header uses the app's font, and a transparent WebView renders
 * justified black HTML built from string resources, with each address block under a bold heading.
 * addresscontext is set true in onStart and false in onStop, so other code can see whether this
 * screen is showing. Back resets SimpleCalendarViewActivity.pos to 0 and returns to Contact.
 */
package com.bp.screen;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.TextView;

import com.bp.support.Fontstyle;

public class PressAddress extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pressaddress);
		header = (TextView) findViewById(R.id.ed2);
		Typeface tf = Fontstyle.getfonttype();
		header.setTypeface(tf);
		mWebView = (WebView) findViewById(R.id.webview);
		mWebView.setBackgroundColor(Color.TRANSPARENT);
		String text = "<html><body><font color='#000000' size='3' face='Arial'><p align=\"justify\">"
				+ "<b>" + getString(R.string.address_header) + "</b></br>" + getString(R.string.address_content)
				+ "</br>" + getString(R.string.address_content1) + "</br>" + "</br><b>"
				+ getString(R.string.address1_header) + "</b></br>" + getString(R.string.address1_content) + "</br>"
				+ "</br><b>" + getString(R.string.address2_header) + "</b></br>"
				+ getString(R.string.address2_cotent) + "</br>" + "</br><b>"
				+ getString(R.string.address3_header) + "</b></br>" + getString(R.string.address3_content) + "</br>"
				+ "</br><b>" + getString(R.string.address4_header) + "</b></br>"
				+ "support@mail.example</p></font></body></html>";
		mWebView.loadDataWithBaseURL(null, text, "text/html", "utf-8", null);
	}

	WebView mWebView;
	private TextView header;

	@Override
	public void onBackPressed() {
		SimpleCalendarViewActivity.pos = 0;
		finish();
		Intent i = new Intent(PressAddress.this, Contact.class);
		// CLEAR_TOP removes any screens above an existing Contact in the back stack.
		i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(i);
	}

	public PressAddress appcontext() {
		return PressAddress.this;
	}

	public static boolean addresscontext = false;

	@Override
	protected void onStart() {
		addresscontext = true;
		super.onStart();
	}

	@Override
	protected void onStop() {
		addresscontext = false;
		super.onStop();
	}
}
