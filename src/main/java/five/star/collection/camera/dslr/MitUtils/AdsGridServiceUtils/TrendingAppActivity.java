/*
 * Screen that fetches a list of promoted apps from a remote service and shows them in a grid.
 * onCreate reads the service base URL from the native loader, and if the network check passes,
 * loadAds reports a download once per install and then posts an ad request. The Volley response
 * goes to parseAds, which fills the ads list and calls showAds to bind the grid. Tapping a cell
 * reports the click to the service and opens that package in the store.
 */
package five.star.collection.camera.dslr.MitUtils.AdsGridServiceUtils;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.VolleyError;

import five.star.collection.camera.dslr.MitUtils.AppLauncher;
import five.star.collection.camera.dslr.MitUtils.LoadMakSekure;
import five.star.collection.camera.dslr.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TrendingAppActivity extends android.support.v7.app.AppCompatActivity {

    private Activity activity;
    /**
     * Used as the boolean key inside the package-named preference file, not as a file name; true
     * means the install has already been reported.
     */
    private static String prefsName = "install_pref";
    /**
     * Filled by parseAds and handed as-is to the grid adapter and AdItem.items, so click positions
     * index the same list the grid shows.
     */
    private ArrayList<AdItem> ads;
    private GridView adsGrid;
    LinearLayout adsTextLayout;
    /**
     * Success flag read from the ad response; it stays 0 until a response carrying success is
     * parsed, which keeps showAds from revealing the grid.
     */
    private int success = 0;
    private String lastResponse = "";
    private TextView privacyText;

    private String clickedPackage = "";

    /**
     * Set in onCreate from the native loader; each endpoint URL is this value with a script name
     * appended.
     */
    private String baseUrl = "";
    private LoadMakSekure loader;

    private void parseAds(String response) {
        try {
            // Runs on the main thread through the Volley listener. A JSONException from a
            // malformed body or a missing key stops the loop, but items parsed before it stay in
            // ads and showAds still runs; for example, with success 1 and a data array whose
            // second entry lacks app_icon, only the first app is shown.
            JSONObject jsonObject = new JSONObject(response);
            // If success itself is missing or not a number, the flag keeps its previous value.
            success = jsonObject.getInt("success");
            if (success == 1) {
                JSONArray itemsArray = jsonObject.getJSONArray("data");
                for (int i = 0; i < itemsArray.length(); i++) {
                    JSONObject item = itemsArray.getJSONObject(i);
                    String title = item.getString("app_name");
                    String packageName = item.getString("package_name");
                    String iconUrl = item.getString("app_icon");
                    AdItem adItem = new AdItem();
                    adItem.setTitle(title);
                    adItem.setPackageName(packageName);
                    adItem.setIconUrl(iconUrl);
                    ads.add(adItem);
                    // Publishes the same list object on every pass, so AdItem.items ends up
                    // referring to ads itself, not a snapshot.
                    AdItem.setItems(ads);
                }
            }
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        showAds();
    }

    private void loadAds() {
        // checkFirstLaunch returns false only on the first run and has already saved true by then,
        // so the download count is posted at most once per stored flag, while the ad fetch happens
        // every time.
        boolean installed = checkFirstLaunch();
        if (!installed) {
            updateDownloadCount();
        }
        fetchAds();
    }

    // Returns whether the install was already recorded, and records it on the first call.
    private boolean checkFirstLaunch() {
        // apply updates the in-memory value at once and writes to disk in the background, so a
        // later call in this process already sees true.
        final SharedPreferences installPref = activity.getSharedPreferences(activity.getPackageName(), MODE_PRIVATE);
        boolean installed = installPref.getBoolean(prefsName, false);
        if (!installed) {
            installPref.edit().putBoolean(prefsName, true).apply();
        }
        return installed;
    }

    private void fetchAds() {
        try {
            String url = baseUrl + "getad.php";
            StringRequest stringRequest = new StringRequest(
                    Request.Method.POST,
                    url,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            parseAds(response);
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            Log.e("Error Grid Ads", "==>"
                                    + error.getMessage());
                        }
                    }) {
                @Override
                protected Map<String, String> getParams() {
                    // Volley calls getParams when it builds the request body, and the form-encoded
                    // content type below matches how these params are sent; adtype is always the
                    // fixed value 4.
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("packagename",
                            activity.getPackageName());
                    params.put("adtype", "4");
                    return params;
                }

                @Override
                public String getBodyContentType() {
                    return "application/x-www-form-urlencoded; charset=UTF-8";
                }
            };
            // Queued through the application singleton, so AppController must be the running
            // Application; otherwise getInstance returns null and the resulting
            // NullPointerException is caught below.
            AppController.getInstance().addToRequestQueue(stringRequest);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void showAds() {
        // Both conditions must hold: success 1 with an empty data array leaves the grid and
        // heading at their layout-defined visibility.
        boolean adsAvailable = success == 1 && ads.size() > 0;
        if (adsAvailable && adsGrid != null) {
            adsGrid.setVisibility(View.VISIBLE);
            adsTextLayout.setVisibility(View.VISIBLE);
            AdItemAdapter adsGridAdapter = new AdItemAdapter(activity, R.layout.ads_griditem, ads);
            adsGrid.setAdapter(adsGridAdapter);

            adsGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The tap is reported to the service first, then the store is opened; the
                    // report is only queued, so opening the store does not wait for it.
                    String appPackage = ads.get(position).getPackageName();
                    updateClickCount(appPackage);
                    AppLauncher.openAppInStore(activity, appPackage);
                }
            });
        }
    }

    /**
     * Posts only this app's package name; the response text is kept in lastResponse and no action
     * is taken on failure.
     */
    private void updateDownloadCount() {
        try {
            String url = baseUrl + "updatedownloadcount.php";
            StringRequest stringRequest = new StringRequest(
                    Request.Method.POST,
                    url,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            lastResponse = response;
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {

                        }
                    }) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("packagename",
                            activity.getPackageName());
                    return params;
                }

                @Override
                public String getBodyContentType() {
                    return "application/x-www-form-urlencoded; charset=UTF-8";
                }
            };
            AppController.getInstance().addToRequestQueue(stringRequest);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Posts both this app's package and the tapped package; packageName is final so the anonymous
     * request can read it when Volley later calls getParams.
     */
    public void updateClickCount(final String packageName) {
        clickedPackage = packageName;
        try {
            String url = baseUrl + "updatecount.php";
            StringRequest stringRequest = new StringRequest(
                    Request.Method.POST,
                    url,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            lastResponse = response;
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {

                        }
                    }) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("frompackagename",
                            activity.getPackageName());
                    params.put("clickedpackagename",
                            packageName);
                    return params;
                }

                @Override
                public String getBodyContentType() {
                    return "application/x-www-form-urlencoded; charset=UTF-8";
                }
            };
            AppController.getInstance().addToRequestQueue(stringRequest);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trendind_app);
        activity = this;
        // Creating LoadMakSekure runs its static initializer, which loads the native library that
        // the MitAdsService call on the next line needs.
        loader = new LoadMakSekure(activity);
        baseUrl = loader.MitAdsService();
        ImageView closeButton = (ImageView) findViewById(R.id.btn_Adsback);
        RelativeLayout noInternetLayout = (RelativeLayout) findViewById(R.id.no_internet_layout);
        adsTextLayout = (LinearLayout) findViewById(R.id.layout_adstext);
        adsGrid = (GridView) findViewById(R.id.ads_gridview);
        privacyText = (TextView) findViewById(R.id.text_privacy);
        privacyText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppLauncher.openPrivacyPolicy(activity);
            }
        });
        // ads must exist before loadAds, since parseAds and showAds use it without a null check.
        ads = new ArrayList<AdItem>();
        // Without a connection the no-internet layout is shown and no request is made.
        boolean isConnected = NetworkUtils.isNetworkAvailable();
        if (isConnected) {
            noInternetLayout.setVisibility(View.GONE);
            loadAds();
        } else {
            noInternetLayout.setVisibility(View.VISIBLE);
        }
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
