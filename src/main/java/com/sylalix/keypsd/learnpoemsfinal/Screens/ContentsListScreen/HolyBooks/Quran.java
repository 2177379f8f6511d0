/*
 * Fetches Quran languages and editions from the API host over Volley and feeds them into the host
 * HolyBooksContentsListActivity. getQuranLanguages loads language codes into the activity's
 * languagesList and rebuilds the languages spinner. It then calls getQuranVersionsByLanguage for
 * the language that getFinalLanguage returns. That call refills the activity's versionList with
 * one language's editions and rebuilds the versions spinner. Both requests share one queue and one
 * retry policy, and on a network error they only show a toast. The activity is cast to
 * HolyBooksContentsListActivity throughout, so this class works only with that activity.
 */
package com.sylalix.keypsd.learnpoemsfinal.Screens.ContentsListScreen.HolyBooks;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.sylalix.keypsd.learnpoemsfinal.Helpers.LogHelper;
import com.sylalix.keypsd.learnpoemsfinal.Helpers.UIHelper;
import com.sylalix.keypsd.learnpoemsfinal.Models.BibleVersion;
import com.sylalix.keypsd.learnpoemsfinal.R;
import com.sylalix.keypsd.learnpoemsfinal.Utils.Constants.Constants;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Quran {

    private Activity activity;
    private Context context;
    RequestQueue queue;

    public Quran(Activity activity, Context context) {
        this.activity = activity;
        this.context = context;
        queue = Volley.newRequestQueue(context);
    }

    /**
     * Language codes are appended to the activity's languagesList, which is not cleared here.
     */
    public void getQuranLanguages() {
        String url = Constants.QURAN_API_HOST + "/v1/edition/language";

        StringRequest stringRequest = new StringRequest(Request.Method.GET, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // Expects a top-level "data" array in which each entry becomes one
                            // language-code string.
                            JSONArray dataArray = jsonObject.getJSONArray("data");
                            for (int i = 0; i < dataArray.length(); i++) {
                                ((HolyBooksContentsListActivity) activity).languagesList.add(dataArray.get(i).toString());
                            }
                            ((HolyBooksContentsListActivity) activity).setHolyBookLanguagesSpinner();
                            // Runs after the list is filled, because getFinalLanguage checks the
                            // stored code against it.
                            String finalLanguage = getFinalLanguage();
                            getQuranVersionsByLanguage(finalLanguage, false);
                        } catch (JSONException e) {
                            new LogHelper(activity).logError("QURAN_JSON_EXCEPTION", e.getMessage());
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                UIHelper.showToast(activity, context, activity.getString(R.string.content_cannot_be_loaded));
            }
        });
        setRetryPolicy(stringRequest);
        queue.add(stringRequest);
    }

    /**
     * Returns the stored language code if languagesList contains it, otherwise "en". Example: a
     * stored "fr" with languagesList ["ar", "en"] gives "en". An empty list, as before the
     * languages response arrives, always gives "en".
     */
    public String getFinalLanguage() {
        SharedPreferences mPrefs = activity.getSharedPreferences("SP_name", Context.MODE_PRIVATE);
        String centralLanguage = mPrefs.getString(HolyBooksContentsListActivity.SELECTED_LANGUAGE_ABR_TITLE, HolyBooksContentsListActivity.DEFAULT_LANG_ABBREVIATED_TITLE);
        Log.i("lango_deneme", "onResponse: " + centralLanguage);
        int i=0;
        for (String lang : ((HolyBooksContentsListActivity) activity).languagesList) {
            i++;
            Log.i("lango_deneme", i+" "+lang);
        }
        boolean isExisted = (((HolyBooksContentsListActivity) activity).languagesList.indexOf(centralLanguage))!=-1;
        String lang = isExisted  ? centralLanguage : "en";
        return lang;
    }

    /**
     * With selectFirstVersion (a language change) the first edition that arrives is saved as the
     * selected one, since the editions of the new language are only known here.
     */
    public void getQuranVersionsByLanguage(String language, boolean selectFirstVersion) {
        // With selectFirstVersion false, as when called after the languages load, the stored
        // edition is left as it is.
        Log.i("lango_deneme", "getQuranVersionsByLanguage: "+language);
        String url = Constants.QURAN_API_HOST + "/v1/edition/language/" + language;

        StringRequest stringRequest = new StringRequest(Request.Method.GET, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            ((HolyBooksContentsListActivity) activity).versionList.clear();
                            JSONObject jsonObject = new JSONObject(response);
                            JSONArray dataArray = jsonObject.getJSONArray("data");
                            for (int i = 0; i < dataArray.length(); i++) {
                                Log.i("respo_version", ((JSONObject) dataArray.get(i)).getString("name"));
                                ((HolyBooksContentsListActivity) activity).versionList.add(new BibleVersion(((JSONObject) dataArray.get(i)).getString("name"),
                                        ((JSONObject) dataArray.get(i)).getString("identifier"), ((JSONObject) dataArray.get(i)).getString("language")));
                            }
                            // The length check keeps get(0) from failing when a language has no
                            // editions, in which case nothing is saved.
                            if (selectFirstVersion && dataArray.length() > 0) {
                                BibleVersion first = ((HolyBooksContentsListActivity) activity).versionList.get(0);
                                activity.getSharedPreferences("SP_name", Context.MODE_PRIVATE).edit()
                                        .putString(HolyBooksContentsListActivity.SELECTED_BIBLE_VERSION_TITLE, first.getTitle())
                                        .putString(HolyBooksContentsListActivity.SELECTED_BIBLE_VERSION_ABR_TITLE, first.getAbbreviatedTitle())
                                        .commit();
                            }
                            ((HolyBooksContentsListActivity) activity).setBibleVersionsSpinner();
                        } catch (JSONException e) {
                            Log.i("json_str", e.toString());
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                UIHelper.showToast(activity, context, activity.getString(R.string.content_cannot_be_loaded));
            }
        });
        setRetryPolicy(stringRequest);
        queue.add(stringRequest);
    }

    /**
     * Applied to both requests before they are queued.
     */
    private void setRetryPolicy(StringRequest req) {
        RetryPolicy policy = new RetryPolicy() {
            @Override
            public int getCurrentTimeout() {
                // Volley timeouts are in milliseconds, so the request waits 30 seconds. A failed
                // attempt is not retried: it goes to the error listener.
                return 30000;
            }

            @Override
            public int getCurrentRetryCount() {
                return 30000;
            }

            @Override
            public void retry(VolleyError error) throws VolleyError {
                throw error;
            }
        };
        req.setRetryPolicy(policy);
    }

}
