package com.dradafen.activity;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

/** A screen the login screen opens; it shows its title. */
public class CustomActivity extends AppCompatActivity {
  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    TextView title = new TextView(this);
    // getTitle gives the activity's manifest label, or the app's label when the activity has none.
    title.setText(getTitle());
    setContentView(title);
  }
}
