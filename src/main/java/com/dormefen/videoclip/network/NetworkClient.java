package com.dormefen.videoclip.network;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import b.ad;
import b.ae;
import b.af;
import b.ah;
import b.ai;
import b.am;
import b.an;
import b.ao;
import b.p;
import b.t;
import b.u;
import b.y;
import b.z;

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
    private ah client;

    private static String signKey = "abc";

    public static Handler mainHandler = new MainThreadHandler(Looper.getMainLooper());

    final HashMap<String, List<p>> cookieStore = new HashMap<>();

    private NetworkClient() {
        ai builder = new ai()
                .a(connectTimeoutSeconds, TimeUnit.SECONDS)
                .c(writeTimeoutSeconds, TimeUnit.SECONDS)
                .b(readTimeoutSeconds, TimeUnit.SECONDS)
                .a(new CookieJarImpl(this))
                .a(true);
        client = builder.a();
    }

    public static NetworkClient getInstance() {
        synchronized (lock) {
            if (instance == null) {
                instance = new NetworkClient();
            }
        }
        return instance;
    }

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
            buffer.deleteCharAt(buffer.length() - 1);
            String part1 = DigestUtil.digest(buffer.toString());
            String part2 = DigestUtil.digest(signKey + "&" + timestamp);
            String part = part1 + "&" + part2;
            sign = DigestUtil.digest(part);
        }
        return sign;
    }


    public void get(String url, int requestCode, ApiCallback callback) {
        am request = buildGetRequest(url, null);
        enqueueRawRequest(requestCode, request, callback);
    }

    public void request(boolean isPost, String url, int requestCode, Map<String, String> parameters, ApiCallback callback) {

        if (TextUtils.isEmpty(url)) {
            url = "http://www.api-host.example";
        }

        Log.d("strong", "url " + url);

        am request = null;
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
    private void enqueueRequest(final int requestCode, am request, final ApiCallback callback) {
        client.a(request).a(new ResponseCallback(this, requestCode, callback));
    }

    private void enqueueRawRequest(final int requestCode, am request, final ApiCallback callback) {
        client.a(request).a(new RawResponseCallback(this, requestCode, callback));
    }

    private am buildGetRequest(String url, Map<String, String> parameters) {
        y httpUrl = y.e(url);
        if (parameters != null && parameters.size() > 0) {
            z newBuilder = httpUrl.m();
            for (Map.Entry<String, String> entry : parameters.entrySet()) {
                newBuilder.a(entry.getKey(), entry.getValue());
            }
            httpUrl = newBuilder.c();
        }
        return new an()
                .a(httpUrl)
                .a();
    }

    private am buildPostRequest(String url, Map<String, String> parameters) {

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
        parameters.put("token", token);

        u builder = new u();
        for (Map.Entry<String, String> entry : parameters.entrySet()) {
            builder.a(entry.getKey(), entry.getValue());
        }
        t formBody = builder.a();
        return new an()
                .a(url)
                .a(formBody)
                .a();
    }

    public void uploadPhoto(boolean isAvatar, String photoAbsPath, ApiCallback callback, ProgressListener listener) {
        ad mediaType = ad.a("image/png");
        Map<String, String> parameters = new HashMap<>();
        String timestamp = "" + System.currentTimeMillis();
        parameters.put("uid", UserPrefs.getUid());
        parameters.put("uhex", UserPrefs.getUhex());
        parameters.put("timestamp", timestamp);
        parameters.put("client_info", DeviceInfo.buildDeviceInfo(VideoclipApplication.getInstance(), false));
        parameters.put("format", "json");
        parameters.put("sign", signKey);
        parameters.put("type", isAvatar ? "avatar" : "headimg");

        //生成验证请求的签名
        String token = signParams(parameters, timestamp);
        parameters.put("token", token);

        //生成ProgressRequestBody供回调函数使用
        ProgressRequestBody requestBody = new ProgressRequestBody(
                new af()
                        .a(ae.e)
                        .a("type", isAvatar ? "avatar" : "headimg")
                        .a("photo", "temp.png", ao.a(mediaType, new File(photoAbsPath)))
                        .a("uid", parameters.get("uid"))
                        .a("uhex", parameters.get("uhex"))
                        .a("timestamp", parameters.get("timestamp"))
                        .a("client_info", parameters.get("client_info"))
                        .a("format", "json")
                        .a("sign", signKey)
                        .a("token", token)
                        .a(),

                listener
        );

        //发起异步更新请求，通知自动在主线程回调
        enqueueRequest(0, new an()
                        .a("http://www.api-host.example/app/upload/photo")
                        .a(requestBody)
                        .a()
                , callback);
    }
}
