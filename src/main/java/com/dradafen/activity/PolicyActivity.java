/*
 * Builds its screen in code. A vertical layout holds a title from the EXTRA_TITLE intent extra
 * above a WebView that loads the EXTRA_URL extra.
 */
package com.dradafen.activity;

import android.os.Bundle;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import utils.GlobalConstants;

/** Shows the title it is given and loads the URL it is given. */
public class PolicyActivity extends AppCompatActivity {
  public WebView webView;

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    LinearLayout layout = new LinearLayout(this);
    layout.setOrientation(LinearLayout.VERTICAL);
    TextView title = new TextView(this);
    title.setText(getIntent().getStringExtra(GlobalConstants.EXTRA_TITLE));
    layout.addView(title);
    webView = new WebView(this);
    layout.addView(webView);
    setContentView(layout);
    // Loading starts after setContentView, once the WebView is part of the shown layout.
    webView.loadUrl(getIntent().getStringExtra(GlobalConstants.EXTRA_URL));
  }
}
