package com.selrorio;

import android.content.Context;
import android.util.Log;

import com.mj.net.HttpUtils;
import com.mj.report.AdReporter;
import com.mj.util.AdConstants;
import com.mj.util.AdUtils;

import java.util.ArrayList;

import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

final class PostLogTask implements java.lang.Runnable {
    private MjLayout adLayout;
    private java.lang.ref.WeakReference layoutRef;
    private org.json.JSONObject requestData;
    private Context context;
    private int adId;

    public PostLogTask(MjLayout adlayout, MjLayout layout, org.json.JSONObject jb, Context context, int i) {
        adLayout = adlayout;
        layoutRef = new java.lang.ref.WeakReference(layout);
        requestData = jb;
        this.context = context;
        adId = i;
    }

    @Override
    public final void run() {
        try {
            java.io.InputStream is = null;
            MjLayout layout = (MjLayout) layoutRef.get();
            java.util.List<NameValuePair> params = new ArrayList();
            // The encoded payload is signed and both go as form fields "zdata" and "t".
            String zdata = HttpUtils.encode(requestData.toString());
            String t = AdUtils.sign(zdata);
            params.add(new BasicNameValuePair("zdata", zdata));
            params.add(new BasicNameValuePair("t", t));
            HttpEntity entity = new UrlEncodedFormEntity(params);
            HttpPost httpPost = new HttpPost(AdConstants.SST_URL);
            httpPost.addHeader("Accept-Encoding", "gzip");
            httpPost.setEntity(entity);
            org.apache.http.client.HttpClient httpclient = HttpUtils.getHttpClient();
            org.apache.http.HttpResponse resp = httpclient.execute(httpPost);
            org.apache.http.StatusLine statusLine = resp.getStatusLine();
            int statusCode = statusLine.getStatusCode();
            if (statusCode == 200) {
                java.lang.String resutlt = "";
                Log.d(AdConstants.TAG, "Send sst log succefully");

                HttpEntity et = resp.getEntity();
                // Decompresses only when the response declares gzip; otherwise reads it as plain
                // text.
                if (et.getContentEncoding() != null
                        && et.getContentEncoding().getValue() != null
                        && et.getContentEncoding().getValue().contains("gzip")) {
                    is = et.getContent();
                    resutlt = HttpUtils.readGzip(is);
                } else {
                    resutlt = EntityUtils.toString(et);
                }
                if (resutlt.length() > 0) { //update config cache when newer is found
                    org.json.JSONObject json = new org.json.JSONObject(resutlt);
                    int respVersion = json.getJSONObject("extra").getInt("currentVersion");
                    // A newer currentVersion replaces the cached config, persists it under appKey
                    // + "config", and reloads after 1 second.
                    if (layout.configVersion < respVersion) {
                        layout.adRequest.configJson = resutlt;
                        android.content.SharedPreferences sp = context.getSharedPreferences(layout.appKey, 0);
                        final android.content.SharedPreferences.Editor editor = sp.edit();
                        editor.putString(layout.appKey + "config", resutlt);
                        editor.commit();
                        layout.adRequest.configJson = resutlt;
                        MjLayout.scheduler.schedule(new ConfigLoadTask(adLayout, resutlt, layout), 1L, java.util.concurrent.TimeUnit.SECONDS);
                    }
                    // An id of 0 means there is no stored report to mark as sent.
                    if (adId != 0) {
                        AdReporter.getInstance().markSent(adId);
                    }
                } else {
                    // This runs for an empty 200 body, not for other status codes, which are not
                    // logged.
                    Log.i(AdConstants.TAG, "postRunnable HttpStatus:" + resp.getStatusLine().getStatusCode());
                }
            }
        } catch (java.io.IOException e) {
            Log.w(AdConstants.TAG, "连接服务器异常，发送SST失败，稍后重试。。。");
        } catch (org.json.JSONException e) {
            e.printStackTrace();
        } finally {
            // Runs on success, IO or JSON failure, but other exceptions skip the connection
            // shutdown below.
            MjLayout.setPostState(adLayout, 2);
        }
        HttpUtils.getHttpClient().getConnectionManager().shutdown();
    }
}
