/*
 * Fetches a list of promoted apps from a remote service with Volley and passes it to a listener.
 * Construction resolves the service root through LoadMakSekure, takes the activity as the listener
 * if it implements AdsLoadListener, and calls start when a network is available. start reports a
 * download only on the run that first sets a flag in the app's SharedPreferences, then always
 * posts the ad request. The ad reply is parsed into AdItem objects kept in adList and passed to
 * AdItem.setItems. notifyListener hands them over when the service reported success and at least
 * one item was read.
 */
package five.star.collection.camera.dslr.MitUtils.AdsGridServiceUtils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import five.star.collection.camera.dslr.MitUtils.LoadMakSekure;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GridAdsLoader {
    private static String installPrefName = "install_pref";
    Activity activity;
    public AdsLoadListener listener;
    /**
     * Last success value read from the ad reply; it stays 0 until a reply parses, and
     * notifyListener treats only 1 as success.
     */
    private int adsStatus = 0;
    private ArrayList<AdItem> adList;
    private String updateResponse = "";
    private String pendingResponse = "";
    private String baseUrl = "";
    private LoadMakSekure secureLoader;
    public GridAdsLoader(Activity activity) {
        this.activity = activity;
        secureLoader = new LoadMakSekure(this.activity);
        baseUrl=secureLoader.MitAdsService();
        this.adList = new ArrayList<>();
        setListener(this.listener);
        // An activity that implements AdsLoadListener becomes the listener; otherwise the field
        // keeps whatever setListener assigns later.
        if (this.activity instanceof AdsLoadListener) {
            this.listener = (AdsLoadListener) this.activity;
        }
        if (NetworkUtils.isNetworkAvailable()) {
            start();
        }
    }

    /**
     * Only a success value of 1 leads to reading the data array; a JSON error ends parsing but
     * keeps any items already appended, and notifyListener runs in every case.
     */
    private void parseAdsResponse(String res) {
        try {
            JSONObject jObject = new JSONObject(res);
            adsStatus = jObject.getInt("success");
            if (adsStatus == 1) {
                JSONArray jArray = jObject.getJSONArray("data");
                for (int i = 0; i < jArray.length(); i++) {
                    JSONObject adObject = jArray.getJSONObject(i);
                    String title, iconUrl, pkgName;
                    title = adObject.getString("app_name");
                    pkgName = adObject.getString("package_name");
                    iconUrl = adObject.getString("app_icon");
                    AdItem adItem = new AdItem();
                    adItem.setTitle(title);
                    adItem.setPackageName(pkgName);
                    adItem.setIconUrl(iconUrl);
                    // adList is never cleared, so each further reply that is parsed appends its
                    // entries after the earlier ones.
                    adList.add(adItem);
                    AdItem.setItems(this.adList);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        notifyListener();
    }

    // returns whether the app had already been started before, and marks it as started
    private boolean checkFirstRun() {
        // The flag lives in a preferences file named after the package and is written with apply,
        // which saves it in the background.
        final SharedPreferences preferences = activity.getSharedPreferences(activity.getPackageName(), Context.MODE_PRIVATE);
        final boolean ranBefore = preferences.getBoolean(installPrefName, false);
        if (!ranBefore) {
            preferences.edit().putBoolean(installPrefName, true).apply();
        }
        return ranBefore;
    }

    private void notifyListener() {
        // An empty data array, a success value other than 1, or a reply that failed to parse calls
        // nothing.
        boolean adsAvailable = (adsStatus == 1 && adList.size() > 0);
        if (adsAvailable && adList != null)
            listener.onAdsLoaded(adList);
    }

    private void fetchAds() {
        try {
            String url = this.baseUrl + "getad.php";
            // POSTs packagename and adtype 1 as form fields; replies go to parseAdsResponse, and
            // errors are only logged, so the listener is not called.
            StringRequest request = new StringRequest(Request.Method.POST, url,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            parseAdsResponse(response);
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Log.e("Error Grid Ads", "==>" + error.getMessage());
                }
            }) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<>();
                    params.put("packagename", activity.getPackageName());
                    params.put("adtype", "1");
                    return params;
                }

                @Override
                public String getBodyContentType() {
                    return "application/x-www-form-urlencoded; charset=UTF-8";
                }

            };
            // The shared queue sends the request asynchronously, so this returns before any reply
            // is parsed.
            AppController.getInstance().addToRequestQueue(request);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void updateDownloadCount() {
        try {
            String url = this.baseUrl + "updatedownloadcount.php";
            // Same form POST to the download-count endpoint with only the package name; the reply
            // is kept in updateResponse and errors are dropped.
            StringRequest request = new StringRequest(Request.Method.POST, url,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            updateResponse = response;
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                }
            }) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<>();
                    params.put("packagename", activity.getPackageName());
                    return params;
                }

                @Override
                public String getBodyContentType() {
                    return "application/x-www-form-urlencoded; charset=UTF-8";
                }

            };
            AppController.getInstance().addToRequestQueue(request);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * checkFirstRun returns false only when the flag was unset, so the count update goes out on
     * that run alone; both requests are queued independently and may complete in either order.
     */
    public void start() {
        if (!checkFirstRun())
            updateDownloadCount();
        fetchAds();
    }

    public void setListener(AdsLoadListener adsLoadListener) {
        this.listener = adsLoadListener;
    }

    public interface AdsLoadListener {
        void onAdsLoaded(ArrayList<AdItem> adItems);
    }
}
