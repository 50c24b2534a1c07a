package network;

import android.content.Context;

import org.json.JSONObject;

import gc.Constants;
import session.SessionManager;

/**
 * Asks the portal for the app settings and stores them in the session. The answer is not a
 * sign-in: only a failure reaches the view.
 */
public class SettingsManager extends RequestManager {
    public static SettingsManager instance;

    public SettingsManager(Context context) {
        super(context);
    }

    public static SettingsManager getInstance(Context context) {
        if (instance == null) {
            instance = new SettingsManager(context);
        }
        return instance;
    }

    @Override
    public void onResponse(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            // Any statuscode other than SUCCESS goes to the view with the portal's own status
            // text, and nothing is stored.
            if (!jsonObject.getString("statuscode").equals("SUCCESS")) {
                view.showMessage(jsonObject.getString("statuscode"), jsonObject.getString("status"));
                return;
            }
            // A missing key makes getString throw before anything is stored, so the catch shows
            // the default error instead.
            new SessionManager(context).setAppSettings(jsonObject.getString("idtypeflag"), jsonObject.getString("customflag"),
                    jsonObject.getString("verified"), jsonObject.getString("registered"), jsonObject.getString("suffix"));
        } catch (Exception exception) {
            view.showMessage("ERROR", Constants.ERROR_DEFAULT);
        }
    }
}
