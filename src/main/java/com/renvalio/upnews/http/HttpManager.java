/*
 * Carries the app's HTTP traffic through the Apache HttpClient bundled with Android. computeParams
 * wraps a method name and its parameters in a JSON envelope; getResouceFromServer posts those
 * bytes and returns the raw response, which the caller hands to parseRes2NewsArr or
 * parseRes2WeatherArr to unwrap gzip or plain text and map the JSON list onto entities with Gson.
 * Images come by plain GET through getBitmapFromServer, and uploadLog sends a usage record as a
 * query string on its own thread. Each network call builds its own client; the class keeps no
 * state between calls.
 */
package com.renvalio.upnews.http;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.renvalio.upnews.constants.ActivityConstants;
import com.renvalio.upnews.entities.News;
import com.renvalio.upnews.entities.Weather;
import com.renvalio.upnews.utils.DeviceStateUtil;
import com.renvalio.upnews.utils.Logger;
import com.renvalio.upnews.utils.NetworkStatus;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPInputStream;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.HttpVersion;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class HttpManager {
    private static final String TAG = "HttpManager";

    /**
     * Blocking, so it must not run on the main thread. Each call creates a fresh thread-safe
     * connection manager capped at 5 connections, with 30 s connect and read timeouts; the
     * response entity is left open for the parser to consume.
     */
    public static HttpResponse getResouceFromServer(Context mContext, String serverUrl, String method, HashMap<String, Object> params) throws Exception {

        // 连接参数
        HttpParams hParams = new BasicHttpParams();
        // 设置请求参数
        ConnManagerParams.setMaxTotalConnections(hParams, 5);
        HttpProtocolParams.setVersion(hParams, HttpVersion.HTTP_1_1);

        SchemeRegistry schemeRegistry = new SchemeRegistry();
        schemeRegistry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
        schemeRegistry.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));

        //创建客户端连接管理器
        ClientConnectionManager cm = new ThreadSafeClientConnManager(hParams, schemeRegistry);
        //创建客户端
        HttpClient httpclient = new DefaultHttpClient(cm, hParams);
        //设置请求超时30秒
        httpclient.getParams().setParameter("http.connection.timeout", 30000);
        //设置请求socket30秒超时
        httpclient.getParams().setParameter("http.socket.timeout", 30000);

        HttpPost httppost = new HttpPost(serverUrl);
        httppost.addHeader("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
        // The parsers below unpack only gzip replies.
        httppost.setHeader("Accept-Encoding", "gzip");

        // The body is the raw JSON envelope bytes from computeParams; no form fields are encoded.
        byte[] data = computeParams(mContext, method, params);
        
        //设置请求参数实体
        httppost.setEntity(new ByteArrayEntity(data));
        // Network and timeout failures surface as IOException through the throws clause; a non-200
        // status is not an exception here and is left for the parser to check.
        return httpclient.execute(httppost);
    }

    /**
     * Returns an empty list for a non-200 status or an empty body; a body lacking response-body or
     * getWeather throws JSONException from JSONObject.get.
     */
    public static ArrayList<Weather> parseRes2WeatherArr(HttpResponse response) throws Exception {
        ArrayList<Weather> weatherArray = new ArrayList<Weather>();
        int statusCode = response.getStatusLine().getStatusCode();
        Logger.v(TAG, "statusCode:" + statusCode);

        if (statusCode == HttpStatus.SC_OK) {
            HttpEntity entity = response.getEntity();
            String newsJson = null;
            Header header = entity.getContentEncoding();
            // Content-Encoding picks the path: gzip goes through GZIPInputStream and
            // getResponseContent, anything else is read as UTF-8 by EntityUtils.
            if (header != null && header.getValue().equalsIgnoreCase("gzip")) { //gzip解压
                GZIPInputStream gzipStream = new GZIPInputStream(entity.getContent());
                newsJson = getResponseContent(gzipStream);
            } else {
                newsJson = EntityUtils.toString(entity, HTTP.UTF_8);
            }
            Logger.e(TAG, newsJson);
            if (!TextUtils.isEmpty(newsJson)) {
                Gson g = new Gson();
                JSONObject jsonObj = new JSONObject(newsJson);
                JSONObject body = (JSONObject) jsonObj.get("response-body");
                // Weather replies carry the array directly, as in
                // {"response-body":{"getWeather":[{...},{...}]}}, which Gson maps to a two-element
                // list.
                String newsStr = body.get("getWeather").toString();
                Logger.e(TAG, ">>>>>>>>>>>newsStr >>" + newsStr);
                // The anonymous TypeToken subclass keeps the generic List<Weather> type at
                // runtime; Gson builds an ArrayList for a List target, so the assignment holds.
                weatherArray = g.fromJson(newsStr, new TypeToken<List<Weather>>() {
                }.getType());
                if (weatherArray != null) {
                    Logger.e(TAG, ">>>>>>>>>>>list size >>" + weatherArray.size());
                    for (Weather weather : weatherArray) {
                        Logger.e(TAG, weather.toString());
                    }
                }
            }
        } else {
            Logger.e(TAG, "request news fail" + statusCode);
        }
        return weatherArray;
    }

    /**
     * Same flow as parseRes2WeatherArr, but the list sits one level deeper, at
     * response-body.newsFetch.list.
     */
    public static ArrayList<News> parseRes2NewsArr(HttpResponse response) throws Exception {
        ArrayList<News> newsArray = new ArrayList<News>();
        int statusCode = response.getStatusLine().getStatusCode();
        Logger.v(TAG, "statusCode:" + statusCode);

        if (statusCode == HttpStatus.SC_OK) {
            HttpEntity entity = response.getEntity();
            String newsJson = null;
            Header header = entity.getContentEncoding();
            if (header != null && header.getValue().equalsIgnoreCase("gzip")) { //gzip解压
                GZIPInputStream gzipStream = new GZIPInputStream(entity.getContent());
                newsJson = getResponseContent(gzipStream);
            } else {
                newsJson = EntityUtils.toString(entity, HTTP.UTF_8);
            }
            Logger.e(TAG, newsJson);
            if (!TextUtils.isEmpty(newsJson)) {
                Gson g = new Gson();
                JSONObject jsonObj = new JSONObject(newsJson);
                JSONObject body = (JSONObject) jsonObj.get("response-body");
                JSONObject newObj = (JSONObject) body.get("newsFetch");
                // Example reply: {"response-body":{"newsFetch":{"list":[...]}}}; toString
                // re-serialises the array so Gson can parse it as text.
                String newsStr = newObj.get("list").toString();
                Logger.e(TAG, ">>>>>>>>>>>newsStr >>" + newsStr);
                newsArray = g.fromJson(newsStr, new TypeToken<List<News>>() {
                }.getType());
                if (newsArray != null) {
                    Logger.e(TAG, ">>>>>>>>>>>list size >>" + newsArray.size());
                    for (News news : newsArray) {
                        Logger.e(TAG, news.toString());
                    }
                }
            }
        } else {
            Logger.e(TAG, "request news fail" + statusCode);
        }
        return newsArray;
    }

    /**
     * Joins lines from readLine, which strips line terminators, so the result has no newlines;
     * JSON is unaffected. Bytes are decoded with the platform default charset, UTF-8 on Android.
     * On a read error it returns what was read so far; closing the reader also closes the wrapped
     * streams.
     */
    private static String getResponseContent(InputStream in) {

        StringBuffer sb = new StringBuffer();
        BufferedReader br = new BufferedReader(new InputStreamReader(in));
        String line = null;
        try {
            while ((line = br.readLine()) != null) {
                sb.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                br.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return sb.toString();
    }

    /**
     * 压缩图片
     */
    private Bitmap imageComp(Bitmap image) {
        // Starts at JPEG quality 100 and re-encodes once at 50 only if the result exceeds 1024 KB;
        // with integer division, anything up to 1,049,599 bytes stays at 100.
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.JPEG, 100, baos);

        if (baos.toByteArray().length / 1024 > 1024) {
            baos.reset();//重置baos即清空baos
            image.compress(Bitmap.CompressFormat.JPEG, 50, baos);
        }
        ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());
        BitmapFactory.Options newOpts = new BitmapFactory.Options();
        //开始读入图片，此时把options.inJustDecodeBounds 设为true
        newOpts.inJustDecodeBounds = true;

        // This pass only fills outWidth and outHeight without allocating pixels; the flag must be
        // reset before the second decode, or that decode would return no bitmap either.
        BitmapFactory.decodeStream(isBm, null, newOpts);
        newOpts.inJustDecodeBounds = false;
        int width = newOpts.outWidth;
        int height = newOpts.outHeight;
        float hh = 188F;
        float ww = 288F;
        //缩放比。由于是固定比例缩放，只用高或者宽其中的一个数据进行计算即可
        int be = 1;//be=1表示不缩放
        // Only the dominant side is compared, so a square image is never scaled. Example: 1000x600
        // takes the width branch, be = (int)(1000/288) = 3, and the decoder rounds inSampleSize
        // down to a power of two, giving 500x300.
        if (width > height && width > ww) {//如果宽度大的话根据宽度固定大小缩放
            be = (int) (newOpts.outWidth / ww);
        } else if (width < height && height > hh) {//如果高度高的话根据高度固定大小缩放
            be = (int) (newOpts.outHeight / hh);
        }
        if (be <= 0)
            be = 1;
        newOpts.inSampleSize = be;//设置缩放比例
        //重新读入图片，注意此时已经把options.inJustDecodeBounds 设回false了
        isBm = new ByteArrayInputStream(baos.toByteArray());
        return BitmapFactory.decodeStream(isBm, null, newOpts);
    }

    /**
     * 从服务器获取图片
     */
    public static Bitmap getBitmapFromServer(String imgUrl, final Context mContext) {
        // Returns null for a null or empty URL, a non-200 status, an undecodable body or any
        // IOException.
        Bitmap bitmap = null;
        if (TextUtils.isEmpty(imgUrl)) {
            return bitmap;
        }
        HttpGet httpRequest = new HttpGet(imgUrl);
        // Plain client with no timeouts set here; it is shut down after the request, including
        // when an IOException was caught.
        HttpClient httpclient = new DefaultHttpClient();
        InputStream is = null;
        HttpEntity httpEntity = null;
        try {
            HttpResponse httpResponse = httpclient.execute(httpRequest);

            if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {

                httpEntity = httpResponse.getEntity();
                is = httpEntity.getContent();
                Logger.d(TAG, ">>>>>>>>>download img>>>>");

                bitmap = BitmapFactory.decodeStream(is);
                is.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
            // The toast appears only when the failure coincides with no network; other IO errors
            // are only logged.
            if (!NetworkStatus.isNetworkAvailable(mContext)) {
                // A toast needs a looper, and the rows fetch their images on a binder thread.
                new Handler(Looper.getMainLooper()).post(new Runnable() {

                    @Override
                    public void run() {
                        Toast.makeText(mContext, "亲，网络不可用^_^", Toast.LENGTH_LONG).show();
                    }
                });
            }
        }
        httpclient.getConnectionManager().shutdown();

        return bitmap;
    }

    /**
     * Builds an envelope shaped like
     * {"request-head":{"platform":"android","version":"26","deviceId":...},"request-body":{method:{params}}}.
     * For method newsFetch with params {page=1} the body holds {"newsFetch":{"page":1}}; null
     * params give an empty object under the method name.
     */
    public static byte[] computeParams(Context mContext, String method, HashMap<String, Object> params) throws JSONException {
        JSONObject requestJsonObject = new JSONObject();

        JSONObject requestHeadJsonObject = new JSONObject();
        JSONObject requestOriJsonObject = new JSONObject();
        JSONObject methodJsonObjectParams = new JSONObject();

        if (params != null) {
            for (String key : params.keySet()) {
                // Values go through JSONObject.put, so a null value removes the key instead of
                // storing JSON null.
                methodJsonObjectParams.put(key, params.get(key));
            }
        }
        requestOriJsonObject.put(method, methodJsonObjectParams);

        requestHeadJsonObject.put("platform", "android");
        requestHeadJsonObject.put("version", "26");
        requestHeadJsonObject.put("deviceId", DeviceStateUtil.getUUID(mContext));

        requestJsonObject.put("request-head", requestHeadJsonObject);
        requestJsonObject.put("request-body", requestOriJsonObject);
        String bodydata = requestJsonObject.toString();
        Logger.v(TAG, "request params json = " + bodydata);
        byte[] data = null;
        try {
            data = bodydata.getBytes(HTTP.UTF_8);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            data = bodydata.getBytes();
        }
        return data;
    }

    //上传日志
    public static void uploadLog(final Context mContext, final long duretion, final String sourceUrl, final String method) {
        // Fire-and-forget: returns at once, and the caller learns nothing about the outcome;
        // results reach only the log.
        new Thread(new Runnable() {

            @Override
            public void run() {
                try {
                    HashMap<String, String> paramsMap = new HashMap<String, String>();

                    paramsMap.put(ActivityConstants.USER_ID, DeviceStateUtil.getUUID(mContext));
                    paramsMap.put(ActivityConstants.SOURCE_URL, sourceUrl);
                    // Duration arrives in milliseconds and is sent as whole seconds, never below
                    // 1: 4500 gives 4, while 1500 and 300 both give 1 because 1 > 1 is false.
                    paramsMap.put(ActivityConstants.COS_DURATION, String.valueOf(duretion / 1000 > 1 ? duretion / 1000 : 1));
                    paramsMap.put(ActivityConstants.APK_VERSION, DeviceStateUtil.getApkVersion(mContext));
                    paramsMap.put(ActivityConstants.APK_SOURCE, DeviceStateUtil.getApkSource(mContext));
                    // USER_ID and DEVICE_ID carry the same UUID.
                    paramsMap.put(ActivityConstants.DEVICE_ID, DeviceStateUtil.getUUID(mContext));
                    paramsMap.put(ActivityConstants.OS_VERSION, DeviceStateUtil.getOsVersion());
                    paramsMap.put(ActivityConstants.IP_ADDRESS, DeviceStateUtil.getIpAddress(mContext));
                    paramsMap.put(ActivityConstants.METHOD, method);
                    paramsMap.put(ActivityConstants.NETWORK_STATUS, DeviceStateUtil.getNetworkType(mContext));

                    HttpClient client = new DefaultHttpClient();
                    // Parameters travel in the query string of a GET, not a body; addParamsToUrl
                    // does the encoding.
                    HttpGet get = new HttpGet(addParamsToUrl(ActivityConstants.UPLOAD_SERVER_URL, paramsMap));
                    Logger.e(TAG, ">>>>>>geturl=" + get.getURI().toURL().toString());
                    HttpResponse res = client.execute(get);
                    if (res.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                        // 上传成功
                        Logger.e(TAG, "upload log success");
                    } else {
                        Logger.e(TAG, "upload log failure errorcode=" + res.getStatusLine().getStatusCode());
                        // 上传失败
                    }
                    client.getConnectionManager().shutdown();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * 将map参数拼装到url的“?”后面
     */
    public static String addParamsToUrl(String url, HashMap<String, String> mapParams) {
        // Adds the separator only when missing, so a URL already ending in ? is not doubled.
        // Example: a base ending in /log with {method=open app} becomes .../log?method=open+app;
        // pair order follows HashMap iteration and is not fixed. A null or empty map leaves the
        // URL ending in ?.
        if (!url.endsWith("?")) {
            url = url + "?";
        }
        List<NameValuePair> params = new LinkedList<NameValuePair>();
        if (mapParams != null && mapParams.size() > 0) {
            for (Map.Entry<String, String> entry : mapParams.entrySet()) {
                params.add(new BasicNameValuePair(entry.getKey(), entry.getValue()));
            }
        }
        String paramString = URLEncodedUtils.format(params, "utf-8");
        url += paramString;
        return url;
    }
}
