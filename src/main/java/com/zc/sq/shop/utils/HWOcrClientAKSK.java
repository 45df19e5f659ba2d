/*
 * Signs and sends OCR requests for one access key, secret key and region. requestOcrAkskService
 * builds a JSON body holding the image, then derives the signature from that body, a UTC timestamp
 * and the host. It enqueues the POST on a client that all instances share. The response reaches
 * the caller's OkHttp Callback on an OkHttp worker thread, not on the UI thread.
 */
package com.zc.sq.shop.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Base64;

import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * Client of Huawei Cloud OCR (https://ocr.{region}.myhuaweicloud.com) authenticated with an access key / secret key:
 * each request is signed as the API gateway expects ("SDK-HMAC-SHA256" over method, path, signed headers and body).
 */
public class HWOcrClientAKSK {
    /**
     * This string is signed and is also sent as the body's media type, so the two uses must stay
     * identical or the server computes a different signature.
     */
    private static final String CONTENT_TYPE = "application/json;charset=utf-8";
    /**
     * Lists exactly the headers written into the canonical request below, lowercase and sorted.
     */
    private static final String SIGNED_HEADERS = "content-type;host;x-sdk-date";
    private static final OkHttpClient CLIENT = new OkHttpClient();

    private final String ak;
    private final String sk;
    private final String host;

    public HWOcrClientAKSK(Context context, String ak, String sk, String region) {
        this.ak = ak;
        this.sk = sk;
        this.host = "ocr." + region + ".myhuaweicloud.com";
    }

    /** POSTs options plus {"image": base64 JPEG of bitmap} to uri (e.g. "/v1.0/ocr/license-plate"). */
    public void requestOcrAkskService(String uri, Bitmap bitmap, JSONObject options, Callback callback) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        // Writes into the caller's options object, which still holds the image afterwards.
        options.put("image", Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP));
        String body = options.toJSONString();

        // A new formatter is made for each call because SimpleDateFormat is not thread-safe. The
        // same timestamp goes into the signature and into the X-Sdk-Date header.
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd'T'HHmmss'Z'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        String date = format.format(new Date());
        // The canonical request holds, in order: the method; the path with a trailing slash; an
        // empty query-string line; each signed header as name:value; a blank line; the signed
        // header list; and the hex SHA-256 of the body.
        String canonicalRequest = "POST\n" + (uri.endsWith("/") ? uri : uri + "/") + "\n\n"
                + "content-type:" + CONTENT_TYPE + "\nhost:" + host + "\nx-sdk-date:" + date + "\n\n"
                + SIGNED_HEADERS + "\n" + hex(sha256(body));
        String stringToSign = "SDK-HMAC-SHA256\n" + date + "\n" + hex(sha256(canonicalRequest));
        String authorization = "SDK-HMAC-SHA256 Access=" + ak + ", SignedHeaders=" + SIGNED_HEADERS
                + ", Signature=" + hex(hmacSha256(sk, stringToSign));

        // OkHttp fills in Host from the URL and Content-Type from the body, and both match the
        // signed values.
        Request request = new Request.Builder()
                .url("https://" + host + uri)
                .header("X-Sdk-Date", date)
                .header("Authorization", authorization)
                .post(RequestBody.create(MediaType.parse(CONTENT_TYPE), body))
                .build();
        CLIENT.newCall(request).enqueue(callback);
    }

    private static byte[] sha256(String text) {
        try {
            return MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    private static byte[] hmacSha256(String key, String text) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            return mac.doFinal(text.getBytes(StandardCharsets.UTF_8));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            // Writes two lowercase hex digits per byte, and a negative byte prints as its unsigned
            // value, e.g. -1 gives ff.
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }
}
