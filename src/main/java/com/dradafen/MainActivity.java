/*
 * Shows this process's own log lines in a TextView, coloured by log level. onCreate inflates the
 * layout, reads the level colours from resources and then calls loadLogcat. loadLogcat starts a
 * worker thread that dumps the log in threadtime format and keeps only lines whose process id
 * equals this process's id. Each kept line is HTML-escaped, wrapped in a font tag with its level
 * colour, and the assembled HTML is posted back to the UI thread for logView. Any exception is
 * sent to Crashlytics, and logView is left as it was.
 */
package com.dradafen;

import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.InputStreamReader;

import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

public class MainActivity extends AppCompatActivity {

  public TextView logView;

  public int verboseColor;
  public int debugColor;
  public int errorColor;
  public int infoColor;
  public int warningColor;
  public int consoleColor;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.activity_main);
    logView = findViewById(R.id.logcat);

    // load log level colors
    verboseColor = getResources().getColor(R.color.defaultVerboseColor);
    debugColor = getResources().getColor(R.color.defaultDebugColor);
    errorColor = getResources().getColor(R.color.defaultErrorColor);
    infoColor = getResources().getColor(R.color.defaultInfoColor);
    warningColor = getResources().getColor(R.color.defaultWarningColor);
    consoleColor = getResources().getColor(R.color.defaultConsoleColor);

    loadLogcat();
  }

  public final void loadLogcat() {
    // logcat is run and read off the main thread; only the finished text is set on it.
    new Thread(new Runnable() {

      @Override
      public void run() {
        try {
          String myPid = Integer.toString(android.os.Process.myPid());
          // The -d flag dumps the current buffer and exits, so readLine reaches end of stream and
          // the loop ends.
          String[] cmd = { "logcat", "-d", "-v", "threadtime" };
          Process process = Runtime.getRuntime().exec(cmd);
          BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(process.getInputStream()));
          String logString = "";
          StringBuilder log = new StringBuilder();
          while ((logString = bufferedReader.readLine()) != null) {
            // threadtime fields: date, time, process id, thread id, level letter, then tag and
            // message.
            String[] fields = logString.trim().split("\\s+", 6);
            // Lines with fewer than five fields cannot carry a process id and level letter, so
            // they are skipped.
            if (fields.length > 4 && fields[2].equals(myPid)) {
              int logColor = verboseColor;
              // V, F or other levels keep verboseColor.
              if (fields[4].equals("I")) {
                logColor = infoColor;
              } else if (fields[4].equals("E")) {
                logColor = errorColor;
              } else if (fields[4].equals("D")) {
                logColor = debugColor;
              } else if (fields[4].equals("W")) {
                logColor = warningColor;
              }
              // For an opaque colour, toHexString yields eight digits with alpha first, so
              // dropping two leaves RRGGBB: 0xFF00FF00 becomes "FF00FF00" and then "00FF00".
              String hexColor = Integer.toHexString(logColor).toUpperCase().substring(2);
              // htmlEncode escapes characters such as <, > and &, so log text is shown literally
              // instead of being read as markup.
              log.append("<font color=\"#" + hexColor + "\">" + TextUtils.htmlEncode(logString) + "</font><br><br>");
            }
          }
          bufferedReader.close();
          process.destroy();
          runOnUiThread(() -> logView.setText(Html.fromHtml(log.toString())));
        } catch (Exception exception) {
          FirebaseCrashlytics.getInstance().log("Logcat");
          FirebaseCrashlytics.getInstance().recordException(exception);
        }
      }
    }).start();
  }
}
