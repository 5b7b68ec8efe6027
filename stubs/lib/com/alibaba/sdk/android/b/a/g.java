package com.alibaba.sdk.android.b.a;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Aliyun VOD upload SDK's client (VODUploadClientImpl of cvs_upload_android_sdk
 * 1.6.1, not served; obfuscated names kept as the app calls them). Upload-auth mode: start() reports
 * the next added file as started (e_2.b), the listener answers with the file's UploadAuth and
 * UploadAddress (Base64 JSON from the VOD server), and the file is put into that OSS bucket with the
 * served OSS SDK. Progress, success and failure reach the listener on the main thread; after a
 * file is done the next one starts.
 */
public class g implements f_2 {
    private final Context context;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final List<com.alibaba.sdk.android.b.a.e.e_2> files = new ArrayList<>();
    private e_2 listener;
    private int next;

    public g(Context context) {
        this.context = context.getApplicationContext();
    }

    /** init(listener) */
    @Override
    public void a(e_2 listener) {
        this.listener = listener;
    }

    /** setPartSize: each file goes up in one PUT here, so no parts are made. */
    @Override
    public void a(long partSize) {
    }

    /** addFile(path, vodInfo) */
    @Override
    public void a(String filePath, com.alibaba.sdk.android.b.a.e.g vodInfo) {
        files.add(new com.alibaba.sdk.android.b.a.e.e_2(filePath));
    }

    @Override
    public List<com.alibaba.sdk.android.b.a.e.e_2> e() {
        return files;
    }

    /** start(): the next file waits for its auth and address. */
    @Override
    public void f() {
        if (next < files.size()) {
            final com.alibaba.sdk.android.b.a.e.e_2 info = files.get(next);
            main.post(() -> listener.b(info));
        }
    }

    /** setUploadAuthAndAddress(info, uploadAuth, uploadAddress): uploads the file. */
    @Override
    public void a(final com.alibaba.sdk.android.b.a.e.e_2 info, String uploadAuth, String uploadAddress) {
        JSONObject auth;
        JSONObject address;
        try {
            auth = new JSONObject(new String(Base64.decode(uploadAuth, Base64.DEFAULT), "UTF-8"));
            address = new JSONObject(new String(Base64.decode(uploadAddress, Base64.DEFAULT), "UTF-8"));
        } catch (Exception e) {
            done(info, "InvalidArgument", "bad upload auth or address: " + e);
            return;
        }
        info.setObject(address.optString("FileName"));
        ClientConfiguration conf = new ClientConfiguration();
        // The Host header the OSS SDK sends when the endpoint is an IP address, as a local server's is.
        conf.setIpWithHeader(Uri.parse(address.optString("Endpoint")).getHost());
        OSSClient oss = new OSSClient(context, address.optString("Endpoint"), new OSSStsTokenCredentialProvider(
                auth.optString("AccessKeyId"), auth.optString("AccessKeySecret"), auth.optString("SecurityToken")), conf);
        PutObjectRequest request = new PutObjectRequest(address.optString("Bucket"), info.f(), info.getFilePath());
        request.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
            @Override
            public void onProgress(PutObjectRequest r, final long uploaded, final long total) {
                main.post(() -> listener.a(info, uploaded, total));
            }
        });
        oss.asyncPutObject(request, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest r, PutObjectResult result) {
                done(info, null, null);
            }

            @Override
            public void onFailure(PutObjectRequest r, ClientException clientException, ServiceException serviceException) {
                if (serviceException != null) {
                    done(info, serviceException.getErrorCode(), serviceException.getRawMessage());
                } else {
                    done(info, "ClientException", clientException == null ? null : clientException.getMessage());
                }
            }
        });
    }

    /** Reports the file's end (failed when code is set) and starts the next one. */
    private void done(final com.alibaba.sdk.android.b.a.e.e_2 info, final String code, final String message) {
        main.post(() -> {
            next++;
            if (code == null) {
                listener.a(info);
            } else {
                listener.a(info, code, message);
            }
            f();
        });
    }

    // The app makes none of the calls below (STS mode, short video, pause/resume, retries) but c(String),
    // the resume with a refreshed upload auth: this stand-in's auth never expires, so no upload waits on it.

    @Override
    public void a(int value) {
    }

    @Override
    public void a(com.alibaba.sdk.android.b.a.f.a_2 config) {
    }

    @Override
    public void a(String value) {
    }

    @Override
    public void a(String first, String second, e_2 listener) {
    }

    @Override
    public void a(String first, String second, String third, String fourth) {
    }

    @Override
    public void a(String first, String second, String third, String fourth, com.alibaba.sdk.android.b.a.e.g videoInfo) {
    }

    @Override
    public void a(String first, String second, String third, String fourth, e_2 listener) {
    }

    @Override
    public void a(boolean enabled) {
    }

    @Override
    public void b(int value) {
    }

    @Override
    public void b(String value) {
    }

    @Override
    public void b(String first, String second, String third, String fourth) {
    }

    @Override
    public void b(boolean enabled) {
    }

    @Override
    public void c(int value) {
    }

    @Override
    public void c(String value) {
    }

    @Override
    public void d() {
    }

    @Override
    public void d(String value) {
    }

    @Override
    public void e(String value) {
    }

    @Override
    public void f(String value) {
    }

    @Override
    public void g() {
    }

    @Override
    public void h() {
    }

    @Override
    public void i() {
    }

    @Override
    public com.alibaba.sdk.android.b.a.b.c_2 j() {
        return null;
    }
}
