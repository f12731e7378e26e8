/*
 * Declares the library service that the factory calls, with one method for each HTTP method and a
 * separate DELETE that takes a body. Every method takes the full URL through @Url, a header map,
 * the common parameter flag, the request context as @ExtraInfo and the options as @Tag, and
 * returns an unexecuted Call.
 */
package com.elroren.platform.android.network

import com.bytedance.retrofit2.Call
import com.bytedance.retrofit2.http.AddCommonParam
import com.bytedance.retrofit2.http.Body
import com.bytedance.retrofit2.http.DELETE
import com.bytedance.retrofit2.http.ExtraInfo
import com.bytedance.retrofit2.http.GET
import com.bytedance.retrofit2.http.HTTP
import com.bytedance.retrofit2.http.HeaderMap
import com.bytedance.retrofit2.http.PATCH
import com.bytedance.retrofit2.http.POST
import com.bytedance.retrofit2.http.PUT
import com.bytedance.retrofit2.http.Tag
import com.bytedance.retrofit2.http.Url
import com.bytedance.retrofit2.mime.TypedInput
import com.bytedance.retrofit2.mime.TypedOutput

/**
 * The methods other than HEAD return Call<TypedInput>, so bodies stay as raw streams without
 * conversion.
 */
internal interface MelveRenRawService {
    @HTTP(method = "HEAD", hasBody = false, path = "")
    fun head(
        @Url url: String,
        @HeaderMap headers: Map<String, String>,
        @AddCommonParam addCommonParam: Boolean,
        @ExtraInfo requestContext: Any,
        @Tag options: AndroidMelveRenRequestOptions,
    ): Call<Void>

    @GET
    fun get(
        @Url url: String,
        @HeaderMap headers: Map<String, String>,
        @AddCommonParam addCommonParam: Boolean,
        @ExtraInfo requestContext: Any,
        @Tag options: AndroidMelveRenRequestOptions,
    ): Call<TypedInput>

    @POST
    fun post(
        @Url url: String,
        @HeaderMap headers: Map<String, String>,
        @Body body: TypedOutput,
        @AddCommonParam addCommonParam: Boolean,
        @ExtraInfo requestContext: Any,
        @Tag options: AndroidMelveRenRequestOptions,
    ): Call<TypedInput>

    @PUT
    fun put(
        @Url url: String,
        @HeaderMap headers: Map<String, String>,
        @Body body: TypedOutput,
        @AddCommonParam addCommonParam: Boolean,
        @ExtraInfo requestContext: Any,
        @Tag options: AndroidMelveRenRequestOptions,
    ): Call<TypedInput>

    @PATCH
    fun patch(
        @Url url: String,
        @HeaderMap headers: Map<String, String>,
        @Body body: TypedOutput,
        @AddCommonParam addCommonParam: Boolean,
        @ExtraInfo requestContext: Any,
        @Tag options: AndroidMelveRenRequestOptions,
    ): Call<TypedInput>

    @DELETE
    fun delete(
        @Url url: String,
        @HeaderMap headers: Map<String, String>,
        @AddCommonParam addCommonParam: Boolean,
        @ExtraInfo requestContext: Any,
        @Tag options: AndroidMelveRenRequestOptions,
    ): Call<TypedInput>

    @HTTP(method = "DELETE", hasBody = true, path = "")
    fun deleteWithBody(
        @Url url: String,
        @HeaderMap headers: Map<String, String>,
        @Body body: TypedOutput,
        @AddCommonParam addCommonParam: Boolean,
        @ExtraInfo requestContext: Any,
        @Tag options: AndroidMelveRenRequestOptions,
    ): Call<TypedInput>
}
