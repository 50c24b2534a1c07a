/*
 * Runs the login screen: it collects a username and password, checks them on the device, sends
 * them to the server, and sends the user to the next screen based on the reply. onCreate() wires
 * every button to onClick(), clears the global access token and stores default credentials. It
 * then loads remote config, with the buttons disabled until activateRemoteConfig() finishes, or
 * fetches app settings directly, and starts the location permission and settings checks. Replies
 * from the login, password-reset and settings requests all come back through showMessage() via
 * responseListener. The location service is bound in onStart() and unbound in onStop();
 * locationService is set only once the connection arrives, and the login tap and
 * onActivityResult() depend on it.
 */
package com.dradafen.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.provider.Settings;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.android.gms.location.SettingsClient;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.installations.FirebaseInstallations;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

import com.google.android.gms.location.LocationRequest;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.messaging.FirebaseMessaging;
import com.dradafen.R;
import com.dradafen.service.LocationUpdatesService;

import app.auth.LoginManager;

import data.AppData;

import java.util.HashMap;
import java.util.Map;

import model.UserModel;

import network.RequestManager;
import network.SettingsManager;

import session.SessionManager;

import utils.GlobalConstants;
import utils.LocationHelper;
import utils.NetworkUtils;

import zc.ResponseView;

/**
 * Serves as the click listener for every button wired in onCreate(). It is also the ResponseView
 * handed to LoginManager, RequestManager and SettingsManager, so their replies are delivered to
 * showMessage() on this instance.
 */
public class LoginActivity extends AppCompatActivity implements View.OnClickListener, ResponseView {

  /**
   * Used as the tag for debug logs and as the message that each catch block logs to Crashlytics
   * before recording the exception.
   */
  public static final String TAG = LoginActivity.class.getSimpleName();
  // Time of the last back press, used for the press-back-twice-to-exit check
  public static long lastBackPressTime = 0;
  /**
   * Assigned this in onCreate() and used for dialogs, intents and the location settings client, so
   * it is null until onCreate() runs.
   */
  public Context context;
  public CoordinatorLayout coordinatorLayout;
  public EditText usernameInput;
  public EditText passwordInput;
  public TextView usernameError;
  public TextView passwordError;
  public ImageView logo;
  /**
   * Nothing in this class changes it, so each login passes its initial value to
   * LoginManager.sendRequest().
   */
  public boolean rememberMe = true;
  public UserModel userModel;
  public SessionManager sessionManager;
  public LocationHelper locationHelper;
  public ProgressDialog progressDialog;
  /**
   * Set to this in onCreate() so that request managers can report results back to showMessage().
   */
  public ResponseView responseListener;
  public String addressKey = "address";
  public String showLabel = "Show";
  public String hideLabel = "Hide";
  public TextView showHideText;
  public TextView eyeIcon;
  /**
   * Decides which branch the show_hide_pw tap runs next; each tap flips it.
   */
  public boolean passwordHidden = true;
  public Button loginButton;
  public FirebaseRemoteConfig remoteConfig;
  /**
   * Written only by serviceConnection: null until onServiceConnected() and again after
   * onServiceDisconnected().
   */
  public LocationUpdatesService locationService = null;
  /**
   * Guards unbindService() in onStop(), because unbinding a connection that is not bound throws.
   */
  public boolean serviceBound = false;
  /**
   * Both are built fresh on each requestLocationUpdates() call.
   */
  public SettingsClient settingsClient;
  public LocationSettingsRequest locationSettingsRequest;
  /**
   * The cast to LocalBinder works only when LocationUpdatesService returns that binder from
   * onBind, as a local, same-process service does.
   */
  public final ServiceConnection serviceConnection = new ServiceConnection() {
    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
      LocationUpdatesService.LocalBinder binder = (LocationUpdatesService.LocalBinder) service;
      locationService = binder.getService();
      serviceBound = true;
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
      // Android calls this when the service's process dies, not on a normal unbindService().
      // Clearing the field makes onClick() skip startUpdates() instead of calling into a dead
      // service.
      locationService = null;
      serviceBound = false;
    }
  };

  /**
   * R.id values are matched in a switch, which needs them to be compile-time constants.
   */
  @SuppressLint ("NonConstantResourceId")
  @Override public void onClick(View view) {
    // Exceptions thrown in any branch are logged and recorded, so a tap never crashes the
    // activity.
    try {
      switch (view.getId()) {
        case R.id.btn_login:
          // Because of &&, the password is validated, and its error shown, only after the username
          // passes.
          if (validateUsername() && validatePassword()) {
            // Location updates start before the login request is sent, once onServiceConnected()
            // has set locationService; a tap before that still sends the login.
            if (locationService != null) locationService.startUpdates();
            // The session key is the trimmed username followed by the session suffix; for example,
            // " 9876543210 " becomes "9876543210" plus the suffix. It is stored before loginUser()
            // sends the request.
            sessionManager.setSessionKey(usernameInput.getText().toString().trim() + sessionManager.getSuffix());
            loginUser();
            // The keyboard is closed after the request goes out. The always-hidden input mode
            // keeps it closed when the window regains focus, for instance after the progress
            // dialog is dismissed.
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(passwordInput.getWindowToken(), 0);
            this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
          }
          break;
        case R.id.show_hide_pw:
          if (passwordHidden) {
            // setInputType() resets the typeface and moves the cursor, so bold and the
            // cursor-at-end position are set again after each type change.
            passwordInput.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            passwordInput.setTypeface(null, Typeface.BOLD);
            passwordInput.setSelection(passwordInput.getText().length());
            passwordHidden = false;
            showHideText.setText(showLabel);
            showHideText.setTextColor(Color.BLACK);
            eyeIcon.setTextColor(Color.BLACK);
          } else {
            passwordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            passwordInput.setTypeface(null, Typeface.BOLD);
            passwordInput.setSelection(passwordInput.getText().length());
            passwordHidden = true;
            showHideText.setText(hideLabel);
            showHideText.setTextColor(Color.parseColor("#40000000"));
            eyeIcon.setTextColor(Color.parseColor("#40000000"));
          }
          break;
        case R.id.btn_forgot:
          // A reset needs only the username, so the password field is not checked here.
          if (validateUsername()) {
            requestPasswordReset();
          }
          break;
        case R.id.btn_reg:
          // finish() is not called, so Back on the register screen returns here.
          startActivity(new Intent(context, RegisterActivity.class));
          overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
          break;
        case R.id.btn_tc:
          Intent policy = new Intent(context, PolicyActivity.class);
          policy.putExtra(GlobalConstants.EXTRA_TITLE, getString(R.string.title_nav_privacy_policy));
          // The path is appended directly to the base URL; a base ending in a slash gives a double
          // slash.
          policy.putExtra(GlobalConstants.EXTRA_URL, sessionManager.getBaseUrl() + "/privacy-policy");
          startActivity(policy);
          overridePendingTransition(R.anim.abc_anim_android_rl, R.anim.abc_anim);
          break;
        case R.id.fb:
          // ACTION_VIEW hands the URL to whichever app can open it. If none can, startActivity()
          // throws ActivityNotFoundException, which the catch below records.
          Intent fb = new Intent(Intent.ACTION_VIEW);
          fb.setData(Uri.parse(GlobalConstants.URL_FACEBOOK));
          startActivity(fb);
          break;
        case R.id.twitter:
          // The twitter and insta buttons only show a toast.
          Toast.makeText(context, getString(R.string.coming_soon), Toast.LENGTH_SHORT).show();
          break;
        case R.id.insta:
          Toast.makeText(context, getString(R.string.coming_soon), Toast.LENGTH_SHORT).show();
          break;
        case R.id.help_tab:
          startActivity(new Intent(context, ContactUsActivity.class));
          overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
          break;
        case R.id.youtube:
          Intent intent = new Intent(Intent.ACTION_VIEW);
          intent.setData(Uri.parse(GlobalConstants.URL_YOUTUBE));
          startActivity(intent);
          break;
      }
    } catch (Exception e) {
      e.printStackTrace();
      FirebaseCrashlytics.getInstance().log(TAG);
      FirebaseCrashlytics.getInstance().recordException(e);
    }
  }

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    setContentView(R.layout.activity_login);
    context = this;
    responseListener = this;
    // Each time the login screen is created, any token left in the global is dropped and the
    // splash flag is set again.
    GlobalConstants.ACCESS_TOKEN = null;
    GlobalConstants.SHOW_SPLASH = true;
    sessionManager = new SessionManager(getApplicationContext());
    locationHelper = new LocationHelper(getApplicationContext());
    // Overwrites the stored credentials with the defaults on every onCreate(); the password
    // constant fills the last two arguments.
    sessionManager.setCredentials(GlobalConstants.DEFAULT_USER, GlobalConstants.DEFAULT_PASSWORD, GlobalConstants.DEFAULT_PASSWORD);
    // A fresh UserModel replaces the shared static one in AppData, so data from a previous login
    // is not kept there.
    userModel = AppData.userModel = new UserModel();
    progressDialog = new ProgressDialog(context);
    // The dialog can't be cancelled, so it closes only through hideProgress(), which this class
    // calls only from showMessage() when a reply arrives.
    progressDialog.setCancelable(false);
    coordinatorLayout = findViewById(R.id.coordinator2);
    usernameInput = findViewById(R.id.input_username);
    usernameError = findViewById(R.id.errorinputUserName);
    passwordInput = findViewById(R.id.input_password);
    passwordError = findViewById(R.id.errorinputPassword);
    logo = findViewById(R.id.logo);
    loginButton = findViewById(R.id.btn_login);
    showHideText = findViewById(R.id.show_hide);
    eyeIcon = findViewById(R.id.eye);
    // Every listed view routes to the one onClick() switch.
    findViewById(R.id.btn_login).setOnClickListener(this);
    findViewById(R.id.show_hide_pw).setOnClickListener(this);
    findViewById(R.id.btn_forgot).setOnClickListener(this);
    findViewById(R.id.btn_reg).setOnClickListener(this);
    findViewById(R.id.btn_tc).setOnClickListener(this);
    findViewById(R.id.help_tab).setOnClickListener(this);
    findViewById(R.id.fb).setOnClickListener(this);
    findViewById(R.id.insta).setOnClickListener(this);
    findViewById(R.id.twitter).setOnClickListener(this);
    findViewById(R.id.youtube).setOnClickListener(this);
    try {
      // Until config is loaded, login, forgot and register are disabled and the login button shows
      // the fetching text; activateRemoteConfig() re-enables them. The disabling must come after
      // setOnClickListener() above, which makes a view clickable again.
      if (!sessionManager.isConfigLoaded()) {
        loginButton.setText(getResources().getString(R.string.fetching));
        loginButton.setClickable(false);
        findViewById(R.id.btn_forgot).setClickable(false);
        findViewById(R.id.btn_reg).setClickable(false);
        setupRemoteConfig();
      } else {
        fetchAppSettings();
      }
      // The messaging token is only logged, and only in debug builds; it is not stored.
      FirebaseMessaging.getInstance().getToken().addOnCompleteListener(new OnCompleteListener<String>() {
        @Override public void onComplete(Task<String> task) {
          if (!task.isSuccessful()) {
            if (GlobalConstants.DEBUG) {
              Log.w("TOKEN Failed", task.getException());
            }
            return;
          }
          String token = task.getResult();
          if (GlobalConstants.DEBUG) {Log.e("TOKEN", token);}
        }
      });
      // The installation ID is stored as the session user ID. It arrives asynchronously, so it may
      // be set after the user has already tapped login.
      FirebaseInstallations.getInstance().getId().addOnCompleteListener(new OnCompleteListener<String>() {
        @Override public void onComplete(Task<String> task) {
          if (!task.isSuccessful()) {
            if (GlobalConstants.DEBUG) { Log.w("ID Failed", task.getException());
            }
            return;
          }
          String id = task.getResult();
          if (GlobalConstants.DEBUG) { Log.e("ID", id);}
          sessionManager.setUserId(id);
        }
      });
      // Without fine location permission the user is asked for it, and
      // onRequestPermissionsResult() continues the flow. With it, the device location settings are
      // checked unless LocationHelper reports that updates are already being requested.
      if (!hasLocationPermission()) { requestLocationPermission();
      } else {
        if (!LocationHelper.requestingLocationUpdates(context)) {
          requestLocationUpdates();
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
      FirebaseCrashlytics.getInstance().log(TAG);
      FirebaseCrashlytics.getInstance().recordException(e);
    }
    // The watchers are added after the try block, so they attach even when setup inside it throws.
    usernameInput.addTextChangedListener(new UsernamePasswordWatcher(usernameInput));
    passwordInput.addTextChangedListener(new UsernamePasswordWatcher(passwordInput));
  }

  /**
   * Checks only that the device's location settings meet the request; the success listener is
   * empty. Actual updates start through locationService.startUpdates() on a login tap or in
   * onActivityResult().
   */
  public final void requestLocationUpdates() {
    settingsClient = LocationServices.getSettingsClient(context);
    // High accuracy updates every 10 s, at most every 5 s
    LocationRequest mLocationRequest = new LocationRequest();
    mLocationRequest.setInterval(10000L);
    mLocationRequest.setFastestInterval(5000L);
    mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
    LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder();
    builder.addLocationRequest(mLocationRequest);
    locationSettingsRequest = builder.build();
    try {
      // Listeners registered with the activity are scoped to its lifecycle, so they are removed
      // when it stops.
      settingsClient.checkLocationSettings(locationSettingsRequest).addOnSuccessListener(this, new OnSuccessListener<LocationSettingsResponse>() {
        @SuppressLint ("MissingPermission")
        @Override public void onSuccess(LocationSettingsResponse locationSettingsResponse) {
        }
      }).addOnFailureListener(this, new OnFailureListener() {
        @Override public void onFailure(Exception e) {
          int statusCode = ((ApiException) e).getStatusCode();
          // Only RESOLUTION_REQUIRED is handled; any other status code is ignored.
          switch (statusCode) {
            // Settings can be fixed by the user through a resolution dialog
            case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
              try {
                ((ResolvableApiException) e).startResolutionForResult(LoginActivity.this, 100);
              } catch (IntentSender.SendIntentException sendEx) {
                // Ignore the error.
              }
              break;
          }
        }
      });
    } catch (Exception e) {
      e.printStackTrace();
      FirebaseCrashlytics.getInstance().log(TAG);
      FirebaseCrashlytics.getInstance().recordException(e);
    }
  }

  public final void requestLocationPermission() {
    // True when the user has denied the permission before without choosing not to be asked again.
    boolean shouldProvideRationale = ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_FINE_LOCATION);
    if (shouldProvideRationale) {
      // LENGTH_INDEFINITE keeps the snackbar on screen until the user acts on it, so the rationale
      // is shown before the permission dialog.
      Snackbar.make(findViewById(R.id.coordinator2), R.string.permission_rationale, Snackbar.LENGTH_INDEFINITE).setAction(R.string.ok, new View.OnClickListener() {
        @Override public void onClick(View view) {
          // Request code 34 is what onRequestPermissionsResult() matches.
          ActivityCompat.requestPermissions(LoginActivity.this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 34);
        }
      }).show();
    } else {
      ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 34);
    }
  }

  public final boolean hasLocationPermission() {
    return ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
  }

  @Override public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    if (GlobalConstants.DEBUG) {
      Log.e(TAG, "onRequestPermissionResult");
    }
    // Only one permission is requested with code 34, so grantResults[0] is the result for
    // ACCESS_FINE_LOCATION.
    if (requestCode == 34) {
      if (grantResults.length <= 0) {
        // If user interaction was interrupted, the permission request is cancelled and you
        // receive empty arrays.
        if (GlobalConstants.DEBUG) {Log.e(TAG, "User interaction was cancelled.");}
      } else if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
        if (!LocationHelper.requestingLocationUpdates(context)) {
          requestLocationUpdates();
        }
      } else {
        // Permission denied.
        Snackbar.make(findViewById(R.id.coordinator2), R.string.permission_denied_explanation, Snackbar.LENGTH_INDEFINITE).setAction(R.string.settings, new View.OnClickListener() {
          @Override public void onClick(View view) {
            // Build intent that displays the App settings screen.
            Intent intent = new Intent();
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            // The settings screen is opened for the package name given here. NEW_TASK is set so
            // the settings screen starts in its own task.
            Uri uri = Uri.fromParts("package", "com.dradafen", null);
            intent.setData(uri);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
          }
        }).show();
      }
    }
  }

  @Override public void onStart() {
    super.onStart();
    // Bound on every start, since onStop() unbinds. BIND_AUTO_CREATE creates the service if it is
    // not running. locationService stays null until onServiceConnected() runs, which happens
    // asynchronously.
    bindService(new Intent(this, LocationUpdatesService.class), serviceConnection, Context.BIND_AUTO_CREATE);
  }

  @Override public void onStop() {
    if (serviceBound) {
      // Unbind from the service.
      unbindService(serviceConnection);
      // Reset here because onServiceDisconnected() is not called on a normal unbind.
      serviceBound = false;
    }
    super.onStop();
  }

  /**
   * There is one instance per input field; view decides which branch afterTextChanged() runs, so
   * the same class validates both fields as the user types.
   */
  public class UsernamePasswordWatcher implements TextWatcher {
    public View view;
    public UsernamePasswordWatcher(View view) {
      this.view = view;
    }
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable editable) {
      try {
        switch (view.getId()) {
          case R.id.input_username:
            // An emptied field hides its error rather than showing one, so clearing the text
            // doesn't flash a message. Any non-empty text is validated on each keystroke.
            if (!usernameInput.getText().toString().trim().isEmpty()) {
              validateUsername();
              // A 10 digit entry is complete, so move on to the password
              if (usernameInput.getText().toString().trim().length() == 10) {
                // For example, "9876543210" has length 10, so focus moves to the password. An 11th
                // character keeps focus on the username.
                focusView(passwordInput);
              } else {
                focusView(usernameInput);
              }
            } else {
              usernameError.setVisibility(View.GONE);
            }
            break;
          case R.id.input_password:
            if (!passwordInput.getText().toString().trim().isEmpty()) {
              validatePassword();
            } else {
              passwordError.setVisibility(View.GONE);
            }
            break;
        }
      } catch (Exception e) {
        e.printStackTrace();
        FirebaseCrashlytics.getInstance().recordException(e);
      }
    }
  }

  /**
   * The keyboard is forced visible only when the view actually takes focus.
   */
  public final void focusView(View view) {
    if (view.requestFocus()) {
      this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    }
  }

  /**
   * The first check rejects empty or all-space input. If the session ID-type flag is "true", at
   * least 10 characters are required; "123456789" has length 9 and fails. With "false", null or
   * any other value, any non-empty text passes. Each failure shows the error and focuses the
   * field; an exception returns false, so login does not proceed.
   */
  public final boolean validateUsername() {
    try {
      if (usernameInput.getText().toString().trim().length() < 1) {
        usernameError.setText("Please enter the Customer ID / Mobile Number");
        usernameError.setVisibility(View.VISIBLE);
        focusView(usernameInput);
        return false;
      } else if (sessionManager.isIdTypeFlagTrue() != null && sessionManager.isIdTypeFlagTrue().equals("true")) {
        if (usernameInput.getText().toString().trim().length() <= 9) {
          usernameError.setText("Please enter the Customer ID / Mobile Number");
          usernameError.setVisibility(View.VISIBLE);
          focusView(usernameInput);
          return false;
        } else {
          usernameError.setVisibility(View.GONE);
          return true;
        }
      } else if (sessionManager.isIdTypeFlagTrue() != null && sessionManager.isIdTypeFlagTrue().equals("false")) {
        if (usernameInput.getText().toString().trim().length() < 1) {
          usernameError.setText(getString(R.string.err_v_msg_name));
          usernameError.setVisibility(View.VISIBLE);
          focusView(usernameInput);
          return false;
        } else {
          usernameError.setVisibility(View.GONE);
          return true;
        }
      } else {
        usernameError.setVisibility(View.GONE);
        return true;
      }
    } catch (Exception e) {
      e.printStackTrace();
      FirebaseCrashlytics.getInstance().log(TAG);
      FirebaseCrashlytics.getInstance().recordException(e);
      return false;
    }
  }

  /**
   * trim() makes all-space input count as empty. This method only shows the error; the watcher
   * hides it when the field is emptied.
   */
  public final boolean validatePassword() {
    try {
      if (passwordInput.getText().toString().trim().length() < 1) {
        passwordError.setText(getString(R.string.err_msg_password));
        passwordError.setVisibility(View.VISIBLE);
        focusView(passwordInput);
        return false;
      }
      return true;
    } catch (Exception e) {
      FirebaseCrashlytics.getInstance().log(TAG);
      FirebaseCrashlytics.getInstance().recordException(e);
      e.printStackTrace();
      return false;
    }
  }

  /**
   * Displaying progress dialog
   */
  public final void showProgress() {
    // The check stops a second show() while a request is already in progress.
    if (progressDialog.isShowing()) {return;}
    progressDialog.show();
  }

  /**
   * Hiding progress dialog
   */
  public final void hideProgress() {
    if (progressDialog.isShowing()) {
      progressDialog.dismiss();
    }
  }

  /**
   * Offline, an error dialog is shown and no progress dialog appears. Online, the progress dialog
   * opens and the request goes out with the trimmed username and password, both as arguments and
   * in params, plus device details; the reply arrives in showMessage(), which closes the dialog.
   */
  public final void loginUser() {
    try {
      if (NetworkUtils.checker.isConnected(getApplicationContext())) {
        progressDialog.setMessage(GlobalConstants.MSG_LOADING);
        showProgress();
        Map<String, String> params = new HashMap<>();
        params.put(GlobalConstants.KEY_USERNAME, usernameInput.getText().toString().trim());
        params.put(GlobalConstants.KEY_PASSWORD, passwordInput.getText().toString().trim());
        params.put(GlobalConstants.KEY_APP_VERSION, sessionManager.getAppVersion());
        params.put(GlobalConstants.KEY_OS_VERSION, sessionManager.getOsVersion());
        params.put(GlobalConstants.KEY_DEVICE_NAME, sessionManager.getDeviceName());
        params.put(GlobalConstants.KEY_PLATFORM, GlobalConstants.VALUE_ANDROID);
        /* Adding request to request queue */
        LoginManager.getInstance(getApplicationContext()).sendRequest(responseListener, usernameInput.getText().toString().trim(), passwordInput.getText().toString().trim(), rememberMe, GlobalConstants.URL_LOGIN, params);
      } else {
        // The error dialog style; password reset and settings use the warning style for the same
        // message.
        new SweetAlertDialog(context, SweetAlertDialog.ERROR_TYPE).setTitleText(getString(R.string.oops)).setContentText(getString(R.string.network_conn)).show();
      }
    } catch (Exception e) {
      FirebaseCrashlytics.getInstance().log(TAG);
      FirebaseCrashlytics.getInstance().recordException(e);
      e.printStackTrace();
    }
  }

  /**
   * Status strings are matched exactly. SUCCESS picks the next screen from session flags. LOGINOTP
   * opens OTPActivity. SEND, FAILED and ERROR show a success, error or warning dialog with the
   * server message, and any other status shows the generic server text.
   */
  @Override public void showMessage(String status, String message) {
    try {
      hideProgress();
      if (status.equals("SUCCESS")) {
        // An unverified or unregistered account goes to CustomActivity regardless of profile data.
        if (!sessionManager.isVerified().equals("true") || !sessionManager.isRegistered().equals("true")) {
          Intent intent = new Intent(context, CustomActivity.class);
          startActivity(intent);
        } else if (sessionManager.isCustomFlag().equals("true")) {
          // With the custom flag set, both the profile name and the address must be non-empty to
          // go to CustomActivity; otherwise the user must complete the profile first.
          if (!sessionManager.getProfileName().equals("") && sessionManager.getProfileName().length() >= 1 && sessionManager.getProfileAddress().length() >= 1 && !sessionManager.getProfileAddress().equals("")) {
            Intent intent = new Intent(this, CustomActivity.class);
            startActivity(intent);
          } else {
            Intent intent = new Intent(context, ProfileActivity.class);
            intent.putExtra(GlobalConstants.EXTRA_PROFILE_REQUIRED, true);
            startActivity(intent);
            finish();
            overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
            // Returns early so the transition is applied after finish(), and the shared finish()
            // below is not called a second time.
            return;
          }
        } else {
          // Without the custom flag, a non-empty name or a non-empty address is enough to go to
          // CustomActivity.
          if (!sessionManager.getProfileName().equals("") || sessionManager.getProfileName().length() >= 1 || sessionManager.getProfileAddress().length() >= 1 || !sessionManager.getProfileAddress().equals("")) {
            Intent intent = new Intent(this, CustomActivity.class);
            startActivity(intent);
          } else {
            Intent intent = new Intent(context, ProfileActivity.class);
            intent.putExtra(GlobalConstants.EXTRA_PROFILE_REQUIRED, true);
            startActivity(intent);
            finish();
            overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
            return;
          }
        }
        // Removes the login screen from the back stack once a CustomActivity route has started.
        finish();
      } else if (status.equals("LOGINOTP")) {
        startActivity(new Intent(this, OTPActivity.class));
        finish();
        overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
      } else {
        SweetAlertDialog pDialog = null;
        if (status.equals("SEND")) {
          pDialog = new SweetAlertDialog(context, SweetAlertDialog.SUCCESS_TYPE).setTitleText(getString(R.string.success)).setContentText(message);
        } else if (status.equals("FAILED")) {
          pDialog = new SweetAlertDialog(context, SweetAlertDialog.ERROR_TYPE).setTitleText(getString(R.string.oops)).setContentText(message);
        } else if (status.equals("ERROR")) {
          pDialog = new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE).setTitleText(getString(R.string.oops)).setContentText(message);
        } else {
          pDialog = new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE).setTitleText(getString(R.string.oops)).setContentText(getString(R.string.server));
        }
        pDialog.show();
      }
    } catch (Exception e) {
      FirebaseCrashlytics.getInstance().log(TAG);
      FirebaseCrashlytics.getInstance().recordException(e);
      e.printStackTrace();
    }
  }

  /**
   * Sends only the username and platform; the reply comes back through showMessage(), where SEND
   * shows the success dialog.
   */
  public final void requestPasswordReset() {
    try {
      if (NetworkUtils.checker.isConnected(getApplicationContext())) {
        progressDialog.setMessage(GlobalConstants.MSG_LOADING);
        showProgress();
        Map<String, String> params = new HashMap<>();
        params.put(GlobalConstants.KEY_USERNAME, usernameInput.getText().toString().trim());
        params.put(GlobalConstants.KEY_PLATFORM, GlobalConstants.VALUE_ANDROID);
        RequestManager.getInstance(getApplicationContext()).sendRequest(responseListener, GlobalConstants.URL_FORGOT_PASSWORD, params);
      } else {
        new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE).setTitleText(getString(R.string.oops)).setContentText(getString(R.string.network_conn)).show();
      }
    } catch (Exception e) {
      e.printStackTrace();
      FirebaseCrashlytics.getInstance().log(TAG);
      FirebaseCrashlytics.getInstance().recordException(e);
    }
  }

  /**
   * No progress dialog is shown, so this request runs in the background. Its reply goes to the
   * same responseListener.
   */
  public final void fetchAppSettings() {
    try {
      if (NetworkUtils.checker.isConnected(context)) {
        Map<String, String> params = new HashMap<>();
        params.put(GlobalConstants.KEY_PLATFORM, GlobalConstants.VALUE_ANDROID);
        /* Adding request to request queue */
        SettingsManager.getInstance(context).sendRequest(responseListener, GlobalConstants.URL_SETTINGS, params);
      } else {
        new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE).setTitleText(getString(R.string.oops)).setContentText(getString(R.string.network_conn)).show();
      }
    } catch (Exception e) {
      FirebaseCrashlytics.getInstance().log(TAG);
      FirebaseCrashlytics.getInstance().recordException(e);
      e.printStackTrace();
    }
  }

  @Override public void onBackPressed() {
    try {
      // Example: a press at t=1000 shows the snackbar. A second press at t=2500 exits, since
      // 1000+2000 > 2500; a press at t=3500 shows the snackbar again. The field is static, so the
      // timing carries across new instances of this activity.
      if (lastBackPressTime + 2000L > System.currentTimeMillis()) {
        super.onBackPressed();
      } else {
        Snackbar.make(coordinatorLayout, getString(R.string.exit), Snackbar.LENGTH_LONG).show();
      }
      lastBackPressTime = System.currentTimeMillis();
    } catch (Exception e) {
      FirebaseCrashlytics.getInstance().log(TAG);
      FirebaseCrashlytics.getInstance().recordException(e);
      e.printStackTrace();
    }
  }

  /**
   * The address, city, state and pincode defaults come from the session, so keys missing remotely
   * keep their stored values. The names default to empty. When offline only a toast is shown, and
   * nothing on this path re-enables the buttons that onCreate() disabled.
   */
  public final void setupRemoteConfig() {
    try {
      remoteConfig = FirebaseRemoteConfig.getInstance();
      // Fetch at most once an hour
      FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder().setMinimumFetchIntervalInSeconds(3600L).build();
      remoteConfig.setConfigSettingsAsync(configSettings);

      Map<String, Object> remoteConfigDefaults = new HashMap<>();

      remoteConfigDefaults.put(GlobalConstants.KEY_FIRST_NAME, "");
      remoteConfigDefaults.put(GlobalConstants.KEY_LAST_NAME, "");
      remoteConfigDefaults.put(GlobalConstants.KEY_ADDRESS, sessionManager.getAddress());
      remoteConfigDefaults.put(GlobalConstants.KEY_CITY, sessionManager.getCity());
      remoteConfigDefaults.put(GlobalConstants.KEY_STATE, sessionManager.getState());
      remoteConfigDefaults.put(GlobalConstants.KEY_PINCODE, sessionManager.getPincode());
      remoteConfig.setDefaultsAsync(remoteConfigDefaults);
      if (NetworkUtils.checker.isConnected(context)) {
        activateRemoteConfig();
      } else {
        Toast.makeText(getApplicationContext(), getApplicationContext().getResources().getString(R.string.network_conn), Toast.LENGTH_LONG).show();
      }
    } catch (Exception e) {
      e.printStackTrace();
      FirebaseCrashlytics.getInstance().log(TAG);
      FirebaseCrashlytics.getInstance().recordException(e);
    }
  }

  public final void activateRemoteConfig() {
    try {
      // The listener is tied to the activity, so it does not run after the activity stops. Only a
      // successful task does anything; on failure the buttons stay as onCreate() left them.
      remoteConfig.fetchAndActivate().addOnCompleteListener(this, new OnCompleteListener<Boolean>() {
        @Override public void onComplete(Task<Boolean> task) {
          if (task.isSuccessful()) {
            // All six values are copied into the session before isConfigLoaded() is checked again,
            // so that check sees the fetched data.
            sessionManager.setFirstName(remoteConfig.getString(GlobalConstants.KEY_FIRST_NAME));
            sessionManager.setLastName(remoteConfig.getString(GlobalConstants.KEY_LAST_NAME));
            sessionManager.setAddress(remoteConfig.getString(GlobalConstants.KEY_ADDRESS));
            sessionManager.setCity(remoteConfig.getString(GlobalConstants.KEY_CITY));
            sessionManager.setState(remoteConfig.getString(GlobalConstants.KEY_STATE));
            sessionManager.setPincode(remoteConfig.getString(GlobalConstants.KEY_PINCODE));
            if (sessionManager.isConfigLoaded()) {
              loginButton.setText(getResources().getString(R.string.btn_login));
              loginButton.setClickable(true);
              findViewById(R.id.btn_forgot).setClickable(true);
              findViewById(R.id.btn_reg).setClickable(true);
              // App settings are fetched only once config is in place, the same order onCreate()
              // uses when config was already loaded.
              fetchAppSettings();
            } else {
              // If config still isn't loaded after a successful fetch, the login, forgot and
              // register buttons stay disabled and the login button shows the retry text.
              loginButton.setText(getResources().getString(R.string.something_try));
              loginButton.setClickable(false);
              findViewById(R.id.btn_forgot).setClickable(false);
              findViewById(R.id.btn_reg).setClickable(false);
            }
          }
        }
      });
    } catch (Exception e) {
      e.printStackTrace();
      FirebaseCrashlytics.getInstance().log(TAG);
      FirebaseCrashlytics.getInstance().recordException(e);
    }
  }

  @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Code 100 comes from startResolutionForResult() in requestLocationUpdates(); RESULT_OK means
    // the user accepted the settings change.
    if (requestCode == 100) {
      switch (resultCode) {
        case Activity.RESULT_OK:
          //success
          try {
            // The call is inside a try because locationService stays null until the service
            // connection arrives.
            locationService.startUpdates();
          } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
          }
          break;
      }
    }
  }

  @Override public void onPause() {
    super.onPause();
  }

  @Override public void onResume() {
    super.onResume();
  }
}
