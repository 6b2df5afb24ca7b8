/*
 * Posts a JSON log for a layout and treats the reply as a possible newer ad configuration. The log
 * is encoded, signed and sent as form fields zdata and t, with gzip accepted. A 200 reply is read,
 * unzipped when marked gzip, and its extra.currentVersion is compared with the layout's
 * configVersion. A newer config is cached in preferences and reloaded through ConfigLoadTask, and
 * the post state is set to 2 whatever the outcome.
 */
package com.selrorio;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.mj.net.HttpUtils;
import com.mj.report.AdReporter;
import com.mj.util.AdConstants;
import com.mj.util.AdUtils;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

final class PostLogTask implements Runnable {
    private MjLayout adLayout;
    private WeakReference<MjLayout> layoutRef;
    private JSONObject requestData;
    private Context context;
    private int reportId;

    public PostLogTask(MjLayout adlayout, MjLayout layout, JSONObject data, Context context, int id) {
        adLayout = adlayout;
        layoutRef = new WeakReference<MjLayout>(layout);
        requestData = data;
        this.context = context;
        reportId = id;
    }

    @Override
    public final void run() {
        try {
            InputStream is = null;
            MjLayout layout = layoutRef.get();
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            String zdata = HttpUtils.encode(requestData.toString());
            // t is computed from the encoded text, so both fields come from the same zdata.
            String t = AdUtils.sign(zdata);
            params.add(new BasicNameValuePair("zdata", zdata));
            params.add(new BasicNameValuePair("t", t));
            HttpEntity entity = new UrlEncodedFormEntity(params);
            HttpPost httpPost = new HttpPost(AdConstants.SST_URL);
            httpPost.addHeader("Accept-Encoding", "gzip");
            httpPost.setEntity(entity);
            HttpClient httpclient = HttpUtils.getHttpClient();
            HttpResponse resp = httpclient.execute(httpPost);
            StatusLine statusLine = resp.getStatusLine();
            int statusCode = statusLine.getStatusCode();
            // Any other status reads nothing and leaves the report unmarked.
            if (statusCode == 200) {
                String result = "";
                Log.d(AdConstants.TAG, "Send sst log succefully");

                HttpEntity et = resp.getEntity();
                if (et.getContentEncoding() != null
                        && et.getContentEncoding().getValue() != null
                        && et.getContentEncoding().getValue().contains("gzip")) {
                    is = et.getContent();
                    result = HttpUtils.readGzip(is);
                } else {
                    result = EntityUtils.toString(et);
                }
                if (result.length() > 0) { //update config cache when newer is found
                    JSONObject json = new JSONObject(result);
                    // A reply without extra.currentVersion throws JSONException, which is caught
                    // below and also skips markSent.
                    int respVersion = json.getJSONObject("extra").getInt("currentVersion");
                    // For example, cached version 3 and reply 4 store and reload the reply, while
                    // equal versions change nothing.
                    if (layout.configVersion < respVersion) {
                        layout.adRequest.configJson = result;
                        SharedPreferences sp = context.getSharedPreferences(layout.appKey, 0);
                        final SharedPreferences.Editor editor = sp.edit();
                        // Cached in the preferences file named by appKey, under appKey plus
                        // "config".
                        editor.putString(layout.appKey + "config", result);
                        editor.commit();
                        layout.adRequest.configJson = result;
                        // Uses a one-second delay, with adRequest.configJson already set so
                        // ConfigLoadTask loads this JSON instead of the local config.
                        MjLayout.scheduler.schedule(new ConfigLoadTask(adLayout, result, layout), 1L, TimeUnit.SECONDS);
                    }
                    // Zero marks nothing; other ids are marked sent only after a non-empty reply.
                    if (reportId != 0) {
                        AdReporter.getInstance().markSent(reportId);
                    }
                } else {
                    // Reached for an empty 200 body, not for other statuses.
                    Log.i(AdConstants.TAG, "postRunnable HttpStatus:" + resp.getStatusLine().getStatusCode());
                }
            }
        } catch (IOException e) {
            Log.w(AdConstants.TAG, "连接服务器异常，发送SST失败，稍后重试。。。");
        } catch (JSONException e) {
            e.printStackTrace();
        } finally {
            MjLayout.setPostState(adLayout, 2);
        }
        // Runs after a caught IOException or JSONException too, shutting down the connection
        // manager of the client from HttpUtils.
        HttpUtils.getHttpClient().getConnectionManager().shutdown();
    }
}
