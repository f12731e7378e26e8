/*
 * Sends one request through a Retrofit-style Call made by TN.p1 (with a byte-array body) or TN.p2
 * (without). It copies the response body into memory or a file and reports timing to the
 * SDKMonitor held by MonitorHolder. The result is an Object array of status code text, body bytes
 * and an integer error code. That code is 0 for HTTP 200, 8xxxx from the helpers that read the
 * request log or say why it could not be read, and 9xxxx from the type of a thrown exception.
 * findHeaderValue, parseStatusCode and parseErrorCode only parse their input. getRequestLogStatus
 * and getCallErrorCode first call doCollect on the call, then read the log from the raw response's
 * HttpRequestInfo.
 */
package ms.bd.device;

import com.bytedance.frameworks.baselib.network.http.BaseHttpRequestInfo;
import com.bytedance.frameworks.baselib.network.http.cronet.impl.CronetIOException;
import com.bytedance.frameworks.baselib.network.http.exception.CdnCacheVerifyException;
import com.bytedance.frameworks.baselib.network.http.exception.ClientProtocolException;
import com.bytedance.frameworks.baselib.network.http.exception.HttpResponseException;
import com.bytedance.frameworks.baselib.network.http.exception.NetworkNotAvailabeException;
import com.bytedance.frameworks.baselib.network.http.exception.NoHttpResponseException;
import com.bytedance.frameworks.baselib.network.http.exception.NotAllowApiHttpException;
import com.bytedance.frameworks.baselib.network.http.exception.NotAllowUseNetworkException;
import com.bytedance.frameworks.baselib.network.http.parser.StreamParser;
import com.bytedance.framwork.core.sdkmonitor.SDKMonitor;
import com.bytedance.mobsec.matrix.utils.m.TN;
import com.bytedance.retrofit2.Call;
import com.bytedance.retrofit2.IMetricsCollect;
import com.bytedance.retrofit2.SsResponse;
import com.bytedance.retrofit2.client.Header;
import com.bytedance.retrofit2.client.Response;
import com.bytedance.retrofit2.mime.TypedByteArray;
import com.bytedance.retrofit2.mime.TypedInput;
import com.bytedance.ttnet.http.HttpRequestInfo;
import com.bytedance.ttnet.utils.RetrofitUtils;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public final class HttpRequestUtils extends NetworkMonitor2 {

    /**
     * Returns the value of the first header whose name matches a fixed name, ignoring case. Null
     * entries are skipped, and a null or empty list gives null.
     */
    public static String findHeaderValue(List<Header> headers) {
        if (headers != null && headers.size() > 0) {
            for (Header header : headers) {
                if (header == null) {
                    continue;
                }
                if (((String) StringDecryptor.a(16777217, 0, 0L, "", new byte[]{})).equalsIgnoreCase(header.getName())) {
                    return header.getValue();
                }
            }
        }
        return null;
    }

    /**
     * Reads an integer at a fixed key inside a fixed nested object of the JSON request log. It
     * returns -1 for null input or when parsing or a key lookup throws.
     */
    public static int parseStatusCode(String str) {
        int i = -1;
        if (str != null) {
            try {
                if ("" != str) {
                    i = new JSONObject(str)
                            .getJSONObject((String) StringDecryptor.a(16777217, 0, 0L, "", new byte[]{}))
                            .getInt((String) StringDecryptor.a(16777217, 0, 0L, "", new byte[]{}));
                }
            } catch (Throwable ignored) {
            }
        }
        return i;
    }

    // Codes 80000-80003 mark an empty log, a missing section, a missing field and a parse failure.
    public static int parseErrorCode(String str) {
        if (str != null && !"".equals(str)) {
            try {
                JSONObject jsonObject = new JSONObject(str).getJSONObject(
                        (String) StringDecryptor.a(16777217, 0, 0L, "", new byte[]{}));
                if (jsonObject != null) {
                    String string = jsonObject.getString((String) StringDecryptor.a(16777217, 0, 0L, "", new byte[]{}));
                    // When the string field is present, the result is a separate integer field of
                    // the same object, which is not range-checked; otherwise the result is 80002.
                    return (string != null && (String) StringDecryptor.a(16777217, 0, 0L, "", new byte[]{}) != string)
                            ? jsonObject.getInt((String) StringDecryptor.a(16777217, 0, 0L, "", new byte[]{}))
                            : 80002;
                }
                return 80001;
            } catch (Throwable ignored) {
                return 80003;
            }
        }
        return 80000;
    }

    /**
     * Returns -1 unless the call is an IMetricsCollect and the raw response carries
     * HttpRequestInfo. In that case it returns the status parsed from requestLog, which can itself
     * be -1.
     */
    public static int getRequestLogStatus(Call call, SsResponse response) {
        int i = -1;
        if (call != null && response != null && (call instanceof IMetricsCollect)) {
            ((IMetricsCollect) call).doCollect();
            Response raw = response.raw();
            if (raw != null) {
                Object extraInfo = raw.getExtraInfo();
                if (extraInfo instanceof HttpRequestInfo) {
                    HttpRequestInfo httpRequestInfo = (HttpRequestInfo) extraInfo;
                    if (httpRequestInfo != null) {
                        i = parseStatusCode(httpRequestInfo.requestLog);
                    }
                }
            }
        }
        return i;
    }

    /**
     * Gives the request log's error code when it can be read. Otherwise it gives 80004 for a null
     * call or response, 80005 when the call does not collect metrics, 80006 for no raw response
     * and 80007 when the extra info is not HttpRequestInfo.
     */
    public static int getCallErrorCode(Call call, SsResponse response) {
        if (call != null && response != null) {
            int i;
            if (call instanceof IMetricsCollect) {
                ((IMetricsCollect) call).doCollect();
                Response raw = response.raw();
                if (raw != null) {
                    Object extraInfo = raw.getExtraInfo();
                    if (extraInfo instanceof HttpRequestInfo) {
                        BaseHttpRequestInfo httpRequestInfo = (HttpRequestInfo) extraInfo;
                        i = httpRequestInfo != null ? parseErrorCode(httpRequestInfo.requestLog) : 80008;
                    } else {
                        i = 80007;
                    }
                } else {
                    i = 80006;
                }
            } else {
                i = 80005;
            }
            return i;
        }
        return 80004;
    }

    // Returns the status code as a string, the body bytes (null when written to a file or on failure) and an error code.
    public static Object[] executeRequest(
            String urlStr,
            byte[] bArr,
            String str2,
            String str3,
            Map<String, String> hashMap,
            String str4,
            boolean z) {
        // Records the URL and start time, used both for the SLA duration and for the failure
        // report.
        ApiErrorReporter apiErrorReporter = new ApiErrorReporter();
        SsResponse<TypedInput> ssResponse = null;
        InputStream inputStream = null;
        OutputStream outputStream = null;
        Call<TypedInput> call = null;
        int code = -1;
        // Stays 99999 when a thrown exception matches none of the type checks below.
        int i = 99999;
        byte[] bArr3;

        try {
            ArrayList arrayList = new ArrayList();
            // The first header's value is a fixed prefix followed by str2. Three more fixed
            // headers follow, then the caller's map entries, then a header carrying str3 when str3
            // is not blank.
            arrayList.add(new Header(
                    (String) StringDecryptor.a(16777217, 0, 0L, "", new byte[]{}),
                    (String) StringDecryptor.a(16777217, 0, 0L, "", new byte[]{}) + str2
            ));
            arrayList.add(new Header(
                    (String) StringDecryptor.a(16777217, 0, 0L, "", new byte[]{}),
                    (String) StringDecryptor.a(16777217, 0, 0L, "", new byte[]{})
            ));
            arrayList.add(new Header(
                    (String) StringDecryptor.a(16777217, 0, 0L, "", new byte[]{}),
                    (String) StringDecryptor.a(16777217, 0, 0L, "", new byte[]{})
            ));
            arrayList.add(new Header(
                    (String) StringDecryptor.a(16777217, 0, 0L, "", new byte[]{}),
                    (String) StringDecryptor.a(16777217, 0, 0L, "", new byte[]{})
            ));
            if (hashMap != null && hashMap.size() > 0) {
                for (Map.Entry entry : hashMap.entrySet()) {
                    arrayList.add(new Header((String) entry.getKey(), (String) entry.getValue()));
                }
            }
            if (str3 != null && str3.trim().length() > 0) {
                arrayList.add(new Header(
                        (String) StringDecryptor.a(16777217, 0, 0L, "", new byte[]{}),
                        str3
                ));
            }
            // z selects p1, which sends bArr as a typed byte array body; p2 takes no body.
            TN tn = RetrofitUtils.getSsRetrofit(urlStr).create(TN.class);
            if (z) {
                call = tn.p1(urlStr, arrayList, new TypedByteArray(
                        (String) StringDecryptor.a(16777217, 0, 0L, "", new byte[]{}),
                        bArr
                ));
            } else {
                call = tn.p2(urlStr, arrayList);
            }
            apiErrorReporter.apiName = urlStr;
            apiErrorReporter.startTime = System.currentTimeMillis();
            ssResponse = call.execute();
            code = ssResponse.code();
            // This header value goes to monitorSLA together with the time elapsed since startTime.
            String findHeaderValue = findHeaderValue(ssResponse.headers());
            MonitorHolder holder;
            // The holder is read under the class lock, then used outside it. A null holder or
            // monitor skips the SLA report.
            synchronized (MonitorHolder.class) {
                holder = MonitorHolder.instance;
            }
            if (holder != null) {
                long currentTimeMillis = System.currentTimeMillis();
                long startTime = apiErrorReporter.startTime;
                long duration = currentTimeMillis - startTime;
                String apiName = apiErrorReporter.apiName;
                SDKMonitor sdkMonitor = holder.monitor;
                if (sdkMonitor != null) {
                    sdkMonitor.monitorSLA(duration, startTime, apiName, null, findHeaderValue, code, null);
                }
            }
            // With str4 set, the body streams into that file and the returned bytes are null.
            // Otherwise it is buffered in memory and returned.
            if (str4 != null) {
                outputStream = new FileOutputStream(str4);
            } else {
                outputStream = new ByteArrayOutputStream();
            }
            inputStream = ssResponse.body().in();
            byte[] bArr2 = new byte[1024];
            // Copies in 1024-byte chunks until read returns 0 or -1.
            while (true) {
                int read = inputStream.read(bArr2, 0, 1024);
                if (read <= 0) {
                    break;
                }
                outputStream.write(bArr2, 0, read);
            }
            outputStream.flush();
            bArr3 = null;
            if (outputStream instanceof ByteArrayOutputStream) {
                bArr3 = ((ByteArrayOutputStream) outputStream).toByteArray();
            }
        } catch (Throwable th) {
            try {
                // Each instanceof test can overwrite i, so when an exception matches several
                // types, the last matching check decides the code.
                if (th instanceof UnsupportedOperationException) {
                    i = 90000;
                }
                if (th instanceof CdnCacheVerifyException) {
                    i = 90001;
                }
                if (th instanceof ClientProtocolException) {
                    i = 90002;
                }
                if (th instanceof HttpResponseException) {
                    i = 90003;
                }
                if (th instanceof NetworkNotAvailabeException) {
                    i = 90004;
                }
                if (th instanceof NoHttpResponseException) {
                    i = 90005;
                }
                if (th instanceof NotAllowApiHttpException) {
                    i = 90006;
                }
                if (th instanceof NotAllowUseNetworkException) {
                    i = 90007;
                }
                if (th instanceof CronetIOException) {
                    // For a CronetIOException the code comes from the exception's own request log.
                    // A log error code of 80000 or above, meaning the log could not be read,
                    // becomes 90009. A status still at -1 is filled from the same log.
                    i = 90008;
                    CronetIOException cronetIOException = (CronetIOException) th;
                    i = parseErrorCode(cronetIOException.getRequestLog());
                    if (i >= 80000) {
                        i = 90009;
                    }
                    if (code == -1) {
                        code = parseStatusCode(cronetIOException.getRequestLog());
                    }
                }
                String errorTag = (String) StringDecryptor.a(16777217, 0, 0L, "", new byte[]{});
                String findHeaderValue2 = null;
                if (ssResponse != null) {
                    findHeaderValue2 = findHeaderValue(ssResponse.headers());
                }
                // Reports the failure with the header value when a response exists, and with the
                // status code known so far.
                apiErrorReporter.reportError(findHeaderValue2, code);
            } catch (Throwable th2) {
                // If reporting itself throws, the streams are still closed and the call cancelled
                // before the error propagates.
                if (code != 200 && i == 0) {
                    getCallErrorCode(call, ssResponse);
                }
                if (code == -1) {
                    getRequestLogStatus(call, ssResponse);
                }
                StreamParser.safeClose(inputStream);
                StreamParser.safeClose(outputStream);
                if (call != null) {
                    call.cancel();
                }
                throw th2;
            }

            // After a handled failure, the error code and status are refined from the call's
            // metrics where still unknown. The result carries no body.
            if (code != 200 && i == 0) {
                i = getCallErrorCode(call, ssResponse);
            }
            if (code == -1) {
                code = getRequestLogStatus(call, ssResponse);
            }
            StreamParser.safeClose(inputStream);
            StreamParser.safeClose(outputStream);
            if (call != null) {
                call.cancel();
            }
            return new Object[]{
                    String.valueOf(code),
                    null,
                    i
            };
        }

        // A 200 gives error code 0. Any other status is explained by getCallErrorCode: a 404, for
        // example, yields the log's error code or an 8xxxx reason why it could not be read.
        if (code != 200) {
            i = getCallErrorCode(call, ssResponse);
        } else {
            i = 0;
        }
        if (code == -1) {
            code = getRequestLogStatus(call, ssResponse);
        }
        // Both streams are closed and the call cancelled on each exit path, including the rethrow
        // above.
        StreamParser.safeClose(inputStream);
        StreamParser.safeClose(outputStream);
        call.cancel();
        return new Object[]{
                String.valueOf(code),
                bArr3,
                i
        };
    }
}
