/*
 * getInstance keeps one manager that posts form requests on the app-wide Volley queue and is both
 * their success and error listener. Every outcome ends in one showMessage call. A parsed answer
 * passes on its JSON statuscode and status. Unparsable JSON, a missing field or a network error
 * gives "ERROR" with the default message instead.
 */
package network;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import org.json.JSONObject;

import java.util.Map;

import cd.FormRequest;
import cd.NetworkManager;
import gc.Constants;
import zc.ResponseView;

/**
 * Sends a portal request (the password reset) and hands its status and message to the view.
 */
public class RequestManager implements Response.Listener<String>, Response.ErrorListener {
    public static RequestManager instance;
    public RequestQueue requestQueue;
    public ResponseView view;
    public Context context;

    public RequestManager(Context context) {
        this.context = context;
        requestQueue = NetworkManager.getInstance(context).getRequestQueue();
    }

    public static RequestManager getInstance(Context context) {
        if (instance == null) {
            instance = new RequestManager(context);
        }
        return instance;
    }

    public void sendRequest(ResponseView view, String url, Map<String, String> params) {
        // Only the last view passed in gets answers; a request still pending when another is sent
        // reports to the newer view.
        this.view = view;
        Request<String> request = new FormRequest(url, params, this, this);
        requestQueue.add(request);
    }

    @Override
    public void onResponse(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            view.showMessage(jsonObject.getString("statuscode"), jsonObject.getString("status"));
        } catch (Exception exception) {
            view.showMessage("ERROR", Constants.ERROR_DEFAULT);
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        view.showMessage("ERROR", Constants.ERROR_DEFAULT);
    }
}
