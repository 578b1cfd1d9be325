/*
 * Fetches a JSON list of apps with Volley and saves the raw reply in preferences. It sets the
 * privacy and account links in Globals, then hands the parsed list back to the calling context.
 * SelectAllApps builds the URL and queues a GET, and the reply arrives in either the response
 * listener or the error listener. Failures report a null list with the same isExit flag the caller
 * passed. SetAppListPropertiesFromJSONArray turns the data array into AppList objects. The context
 * passed in must implement AppListListener, because results are delivered by casting the context
 * to it.
 */
package best.app.tool.videovoicechanger.SplashExit.parser;

import android.content.Context;
import android.util.Log;

import best.app.tool.videovoicechanger.SplashExit.Global.Globals;
import best.app.tool.videovoicechanger.SplashExit.modal.AppList;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class AppListJSONParser {
    /** One queue, and its dispatcher threads, serves every call. */
    private static RequestQueue queue;
    AppListListener objAppListListener;

    /**
     * isExit chooses the preference key and is passed back unchanged, so the listener can tell an
     * exit request from a splash request.
     */
    public void SelectAllApps(final Context context, String appid, final boolean isExit) {
        try {
            // The queue is created lazily from the application context, so it keeps no reference
            // to an activity passed in as the context.
            if (queue == null) {
                queue = Volley.newRequestQueue(context.getApplicationContext());
            }
            Response.Listener<JSONObject> response = new Response.Listener<JSONObject>() {
                public void onResponse(JSONObject jsonObject) {
                    try {
                        Log.e("reponse v splash", jsonObject.toString());
                        if (jsonObject != null) {
                            // For example, with isExit true the whole reply is saved under
                            // exit_json, otherwise under splash_json, before any key is read, so
                            // the raw text is stored even if a later key turns out to be missing.
                            if (isExit) {
                                Globals.setPrefString(context, "exit_json", jsonObject.toString());
                            } else {
                                Globals.setPrefString(context, "splash_json", jsonObject.toString());
                            }
                            // getString throws when privacy_link or ac_link is absent; the catch
                            // below then reports null, even though the reply has already been
                            // saved.
                            Globals.privacyPolicy = jsonObject.getString("privacy_link");
                            Globals.accountLink = jsonObject.getString("ac_link");
                            JSONArray jsonArray = jsonObject.getJSONArray("data");
                            if (jsonArray != null) {
                                // If any entry is malformed, the converter returns null and that
                                // null is passed on as the list.
                                objAppListListener = (AppListListener) context;
                                objAppListListener.OnAppListReceived(SetAppListPropertiesFromJSONArray(jsonArray), isExit);
                                return;
                            }
                            return;
                        }
                        objAppListListener = (AppListListener) context;
                        objAppListListener.OnAppListReceived(null, isExit);
                    } catch (Exception e) {
                        e.printStackTrace();
                        objAppListListener = (AppListListener) context;
                        objAppListListener.OnAppListReceived(null, isExit);
                    }
                }
            };
            // The URL is the base, then appid, then Globals.APP_ID, in that order.
            queue.add(new JsonObjectRequest(Request.Method.GET, Globals.strURL + appid + Globals.APP_ID, new JSONObject(), response, new Response.ErrorListener() {
                // Network and HTTP failures arrive here and also report null with the caller's
                // isExit.
                public void onErrorResponse(VolleyError error) {
                    Log.e("Error", "Error: " + error.getMessage());
                    objAppListListener = (AppListListener) context;
                    objAppListListener.OnAppListReceived(null, isExit);
                }
            }));
        } catch (Exception e) {
            // Covers failures while setting up the request, including creating the queue, by
            // reporting null in the same way.
            e.printStackTrace();
            objAppListListener = (AppListListener) context;
            objAppListListener.OnAppListReceived(null, isExit);
        }
    }

    /**
     * Reads application_name, application_link and icon_link from each object in array order. If
     * any entry is not an object or lacks one of those keys, the whole result is null rather than
     * a partial list. An empty array gives an empty list.
     */
    public ArrayList<AppList> SetAppListPropertiesFromJSONArray(JSONArray jsonArray) {
        ArrayList<AppList> appLists = new ArrayList<>();
        try {
            for (int i = 0; i < jsonArray.length(); i++) {
                AppList objAppList = new AppList();
                objAppList.setAppName(jsonArray.getJSONObject(i).getString("application_name"));
                objAppList.setAppUrl(jsonArray.getJSONObject(i).getString("application_link"));
                objAppList.setAppImage(jsonArray.getJSONObject(i).getString("icon_link"));
                appLists.add(objAppList);
            }
            return appLists;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Implemented by the context passed to SelectAllApps; arrayList is null when the request or
     * parsing fails.
     */
    public interface AppListListener {
        void OnAppListReceived(ArrayList<AppList> arrayList, boolean isExit);
    }
}
