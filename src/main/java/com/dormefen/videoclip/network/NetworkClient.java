/*
 * Sends HTTP requests through one shared OkHttpClient that has fixed timeouts, connection retry
 * and an in-memory cookie store. POST requests and uploads carry common fields plus a token that
 * signParams computes over all of them, while GET requests carry only the given query parameters.
 * Every call is enqueued asynchronously. request and the uploads answer through ResponseCallback
 * and get answers through RawResponseCallback, and both post to mainHandler so the ApiCallback
 * methods run on the main thread. Setting the videoclip.server system property redirects every
 * request to another scheme, host and port.
 */
package com.dormefen.videoclip.network;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import okhttp3.Call;
import okhttp3.Cookie;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import com.dormefen.videoclip.VideoclipApplication;
import com.dormefen.videoclip.callback.ProgressListener;
import com.dormefen.videoclip.util.DeviceInfo;
import com.dormefen.videoclip.util.DigestUtil;
import com.dormefen.videoclip.util.UserPrefs;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class NetworkClient {

    private static Object lock = new Object();
    private static int readTimeoutSeconds = 15;
    private static int connectTimeoutSeconds = 15;
    private static int writeTimeoutSeconds = 10;

    private static NetworkClient instance;
    private OkHttpClient client;

    private static String signKey = "abc";

    /**
     * Bound to the main looper whichever thread loads the class. Both response callbacks post to
     * it through the client.
     */
    public static Handler mainHandler = new MainThreadHandler(Looper.getMainLooper());

    /**
     * Filled and read by CookieJarImpl, keyed by host. The cookies live only in memory, for as
     * long as this instance does.
     */
    final HashMap<String, List<Cookie>> cookieStore = new HashMap<>();

    private NetworkClient() {
        // retryOnConnectionFailure lets OkHttp resend after some connection failures, so an upload
        // body can be written more than once.
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .connectTimeout(connectTimeoutSeconds, TimeUnit.SECONDS)
                .writeTimeout(writeTimeoutSeconds, TimeUnit.SECONDS)
                .readTimeout(readTimeoutSeconds, TimeUnit.SECONDS)
                .cookieJar(new CookieJarImpl(this))
                .retryOnConnectionFailure(true);
        client = builder.build();
    }

    public static NetworkClient getInstance() {
        synchronized (lock) {
            if (instance == null) {
                instance = new NetworkClient();
            }
        }
        return instance;
    }

    /**
     * Sorts the entries by key, joins them as key=value pairs separated by &, and digests that
     * string; null values are written as empty. It then digests signKey and the timestamp joined
     * by &, and finally digests the two digests joined by &. For the map {b:"2", a:"1", c:null}
     * the first string is "a=1&b=2&c=". An empty map returns the empty string.
     */
    public String signParams(Map<String, String> params, String timestamp) {
        List<Map.Entry<String, String>> entryList = new ArrayList<>(params.entrySet());
        Collections.sort(entryList, new EntryComparator());
        String sign = "";
        if (entryList != null && entryList.size() > 0) {
            StringBuffer buffer = new StringBuffer();
            for (Map.Entry<String, String> entry : entryList) {
                buffer.append(entry.getKey()).append("=")
                        .append(entry.getValue() != null ? entry.getValue() : "").append("&");

            }
            // Removes the & appended after the last pair, so the string ends "c=" and not "c=&".
            buffer.deleteCharAt(buffer.length() - 1);
            String part1 = DigestUtil.digest(buffer.toString());
            String part2 = DigestUtil.digest(signKey + "&" + timestamp);
            String part = part1 + "&" + part2;
            sign = DigestUtil.digest(part);
        }
        return sign;
    }


    /**
     * Sends a GET with no added fields and no signature. The raw callback passes the whole JSON
     * reply to onHandleJSON.
     */
    public void get(String url, int requestCode, ApiCallback callback) {
        Request request = buildGetRequest(url, null);
        enqueueRawRequest(requestCode, request, callback);
    }

    public void request(boolean isPost, String url, int requestCode, Map<String, String> parameters, ApiCallback callback) {

        // A null or empty url falls back to the default API root.
        if (TextUtils.isEmpty(url)) {
            url = "http://www.api-host.example";
        }

        Log.d("strong", "url " + url);

        Request request = null;
        // POST parameters go into a signed form body. GET parameters go into the query string
        // unsigned.
        if (isPost) {
            request = buildPostRequest(url, parameters);
        } else {
            request = buildGetRequest(url, parameters);
        }
        enqueueRequest(requestCode, request, callback);
    }

    /**
     * 这里的回调方法是在mainhandler队列执行的.
     */
    private void enqueueRequest(final int requestCode, Request request, final ApiCallback callback) {
        newCall(request).enqueue(new ResponseCallback(this, requestCode, callback));
    }

    private void enqueueRawRequest(final int requestCode, Request request, final ApiCallback callback) {
        newCall(request).enqueue(new RawResponseCallback(this, requestCode, callback));
    }

    /**
     * 设置了系统属性 videoclip.server 时, 请求改发到该服务器 (只换 scheme/host/port, path 和 query 不变).
     */
    private Call newCall(Request request) {
        // With the property unset, the default is empty, HttpUrl.parse returns null for it, and
        // the request goes out unchanged. Otherwise only the scheme, host and port change: a
        // server with scheme http and port 8080 turns an https request on port 443 into http on
        // port 8080 with the same path and query. A server given without a port takes its scheme's
        // default port.
        HttpUrl server = HttpUrl.parse(System.getProperty("videoclip.server", ""));
        if (server != null) {
            request = request.newBuilder().url(request.url().newBuilder()
                    .scheme(server.scheme()).host(server.host()).port(server.port()).build()).build();
        }
        return client.newCall(request);
    }

    private Request buildGetRequest(String url, Map<String, String> parameters) {
        // Parameters are appended to any query already in url, each one encoded by
        // addQueryParameter. A null or empty map leaves the url as parsed.
        HttpUrl httpUrl = HttpUrl.parse(url);
        if (parameters != null && parameters.size() > 0) {
            HttpUrl.Builder newBuilder = httpUrl.newBuilder();
            for (Map.Entry<String, String> entry : parameters.entrySet()) {
                newBuilder.addQueryParameter(entry.getKey(), entry.getValue());
            }
            httpUrl = newBuilder.build();
        }
        return new Request.Builder()
                .url(httpUrl)
                .build();
    }

    private Request buildPostRequest(String url, Map<String, String> parameters) {

        // A null map is replaced. A non-null map is changed in place, so the caller's map ends up
        // holding the common fields and the token.
        if (parameters == null) {
            parameters = new HashMap<>();
        }
        String timestamp = "" + System.currentTimeMillis();
        parameters.put("uid", UserPrefs.getUid());
        parameters.put("uhex", UserPrefs.getUhex());
        parameters.put("timestamp", timestamp);
        parameters.put("client_info", DeviceInfo.buildDeviceInfo(VideoclipApplication.getInstance(), false));
        parameters.put("format", "json");
        parameters.put("sign", signKey);

        //生成验证请求的签名
        String token = signParams(parameters, timestamp);
        // The token is added after signing, so it covers every other field, the caller's included,
        // but not itself.
        parameters.put("token", token);

        FormBody.Builder builder = new FormBody.Builder();
        for (Map.Entry<String, String> entry : parameters.entrySet()) {
            builder.add(entry.getKey(), entry.getValue());
        }
        FormBody formBody = builder.build();
        return new Request.Builder()
                .url(url)
                .post(formBody)
                .build();
    }

    /**
     * The type field is "avatar" when isAvatar is true and "headimg" otherwise. The file is sent
     * as temp.png with type image/png.
     */
    public void uploadPhoto(boolean isAvatar, String photoAbsPath, ApiCallback callback, ProgressListener listener) {
        upload("http://www.api-host.example/app/upload/photo", "photo", "temp.png", "image/png", photoAbsPath,
                callback, listener, "type", isAvatar ? "avatar" : "headimg");
    }

    /**
     * 上传剪辑后的视频, tkey 为 upload/video 返回的上传凭证, start/end 为剪辑区间 (ms).
     */
    public void uploadVideo(String tkey, String vid, long start, long end, String videoAbsPath, ApiCallback callback, ProgressListener listener) {
        // start and end go out as decimal strings, so 1500 and 9000 become "1500" and "9000".
        upload("https://www.api-host.example/app/upload/clip", "video", "clip.mp4", "video/mp4", videoAbsPath,
                callback, listener, "tkey", tkey, "vid", vid, "start", "" + start, "end", "" + end);
    }

    /**
     * multipart 上传一个文件, fields 为依次排列的字段名和值, 放在文件之前并参与签名.
     */
    private void upload(String url, String fileField, String fileName, String contentType, String fileAbsPath,
                        ApiCallback callback, ProgressListener listener, String... fields) {
        MediaType mediaType = MediaType.parse(contentType);
        Map<String, String> parameters = new HashMap<>();
        String timestamp = "" + System.currentTimeMillis();
        parameters.put("uid", UserPrefs.getUid());
        parameters.put("uhex", UserPrefs.getUhex());
        parameters.put("timestamp", timestamp);
        parameters.put("client_info", DeviceInfo.buildDeviceInfo(VideoclipApplication.getInstance(), false));
        parameters.put("format", "json");
        parameters.put("sign", signKey);
        MultipartBody.Builder builder = new MultipartBody.Builder()
                .setType(MultipartBody.FORM);
        // fields holds name and value pairs, so for tkey, t1, vid, v1 the loop runs at indexes 0
        // and 2. An odd count makes fields[i + 1] throw ArrayIndexOutOfBoundsException. Each pair
        // is both signed and sent as a form part ahead of the file.
        for (int i = 0; i < fields.length; i += 2) {
            parameters.put(fields[i], fields[i + 1]);
            builder.addFormDataPart(fields[i], fields[i + 1]);
        }

        //生成验证请求的签名
        String token = signParams(parameters, timestamp);
        // The multipart body that follows is built in this order: the extra fields, the file, the
        // common fields, then the token. The file is read only when OkHttp writes the body, and
        // the request is enqueued with request code 0 through ResponseCallback.
        parameters.put("token", token);

        //生成ProgressRequestBody供回调函数使用
        ProgressRequestBody requestBody = new ProgressRequestBody(
                builder
                        .addFormDataPart(fileField, fileName, RequestBody.create(mediaType, new File(fileAbsPath)))
                        .addFormDataPart("uid", parameters.get("uid"))
                        .addFormDataPart("uhex", parameters.get("uhex"))
                        .addFormDataPart("timestamp", parameters.get("timestamp"))
                        .addFormDataPart("client_info", parameters.get("client_info"))
                        .addFormDataPart("format", "json")
                        .addFormDataPart("sign", signKey)
                        .addFormDataPart("token", token)
                        .build(),

                listener
        );

        //发起异步更新请求，通知自动在主线程回调
        enqueueRequest(0, new Request.Builder()
                        .url(url)
                        .post(requestBody)
                        .build()
                , callback);
    }
}
