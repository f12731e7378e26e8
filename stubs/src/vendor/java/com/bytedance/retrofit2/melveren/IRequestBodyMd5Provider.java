// Stand-in for the HTTP stack's request-body MD5 hook (com.bytedance.retrofit2.melveren.IRequestBodyMd5Provider).
package com.bytedance.retrofit2.melveren;

import com.bytedance.retrofit2.mime.TypedOutput;

import okhttp3.RequestBody;

public interface IRequestBodyMd5Provider {
    boolean isRequestBodyMd5Supported(RequestBody requestBody);

    TypedOutput convertWithMd5(RequestBody requestBody);
}
