/*
 * Requests a clipboard token for a zlink from a remote endpoint, reporting the outcome both as an
 * event and through the caller's callback. requestCBEncode checks the zlink first. If no scheme is
 * given, it resolves one from the zlink through AppLinkResolver before handing off to
 * realRequestCBToken. realRequestCBToken appends the zlink and a click time to the scheme, posts
 * it as JSON and passes the body to parseResponse, which reads the code and data fields and can
 * write the token to the clipboard. Each branch shown sends a generate event before invoking the
 * success or failure callback.
 */
package com.bytedance.ug.sdk.deeplink

import android.net.Uri
import android.text.TextUtils
import com.bytedance.ug.sdk.deeplink.callback.CallbackForCbToken
import com.bytedance.ug.sdk.deeplink.callback.CallbackManager
import com.bytedance.ug.sdk.deeplink.resolver.AppLinkResolver
import com.bytedance.ug.sdk.deeplink.utils.EventUtil
import com.bytedance.ug.sdk.deeplink.utils.NetworkUtils
import com.bytedance.ug.sdk.deeplink.utils.UGLogger
import org.json.JSONException
import org.json.JSONObject

/**
 * 剪切板token生成接口的客户端封装
 */
object CBTokenGenerateUtils {

    /**
     * Endpoint that receives the JSON body built in realRequestCBToken; no other method here posts
     * to it.
     */
    private const val CB_E_URL = "https://zlink.toutiao.com/api/cb_e"

    /**
     * 根据传入的zlink、scheme，请求生成剪切板口令
     *
     * @param scheme  为空时先通过zlink请求scheme
     * @param write 是否要将token 写入到剪切板
     */
    fun requestCBEncode(
        zlink: String,
        scheme: String,
        write: Boolean,
        callback: CallbackForCbToken?
    ) {
        // An empty zlink is rejected before any resolving or network work. Code 10003 is shared
        // with the unresolvable-scheme and malformed-scheme failures, so the message is what tells
        // them apart.
        if (zlink.isEmpty()) {
            EventUtil.sendCBTokenGenerateEvent(
                10003,
                "zlink is empty.",
                zlink,
                scheme
            )
            CallbackManager.callbackForCbTokenFailed(
                callback,
                10003,
                "zlink is empty."
            )
            return
        }
        // With no scheme, the result arrives later through the resolver callback instead of during
        // this call. Failure events in that path still report the original empty scheme.
        if (scheme.isEmpty()) {
            // 没有传scheme，需要先请求scheme
            AppLinkResolver.doRequestForSchema(Uri.parse(zlink), object : CallBackForAppLink {
                override fun getHostList(): MutableList<String> {
                    return mutableListOf<String>()
                }

                override fun dealWithSchema(returnSchema: String?): Boolean {
                    // Only a non-null, non-empty resolved scheme moves on to the token request; it
                    // replaces the empty input for that request only.
                    if (!returnSchema.isNullOrEmpty()) {
                        realRequestCBToken(zlink, returnSchema, write, callback)
                    } else {
                        EventUtil.sendCBTokenGenerateEvent(
                            10003,
                            "Can not get scheme from zlink.",
                            zlink,
                            scheme
                        )
                        CallbackManager.callbackForCbTokenFailed(
                            callback,
                            10003,
                            "Can not get scheme from zlink."
                        )
                    }
                    return false
                }

                // Reports the same 10003 code and message as a null or empty resolved scheme, so
                // callers see one failure for both cases.
                override fun dealWithSchemaIsEmpty() {
                    EventUtil.sendCBTokenGenerateEvent(
                        10003,
                        "Can not get scheme from zlink.",
                        zlink,
                        scheme
                    )
                    CallbackManager.callbackForCbTokenFailed(
                        callback,
                        10003,
                        "Can not get scheme from zlink."
                    )
                }

            }, UGLogger.LogContext())
        } else {
            realRequestCBToken(zlink, scheme, write, callback)
        }
    }

    private fun realRequestCBToken(
        zlink: String,
        scheme: String,
        write: Boolean,
        callback: CallbackForCbToken?
    ) {
        val zLinkScheme = try {
            // 要将 zlink_click_time 相关的参数作为scheme的参数传到服务端
            Uri.parse(scheme).buildUpon().apply {
                appendQueryParameter("zlink", zlink)
                appendQueryParameter(
                    "zlink_click_time",
                    "${System.currentTimeMillis() / 1000}"
                )
            }.build().toString()
        } catch (e: Exception) {
            // 拼接zlink 到 scheme 的过程出问题，
            EventUtil.sendCBTokenGenerateEvent(
                10003,
                e.message ?: "${scheme}is not a valid url.",
                zlink,
                scheme
            )
            // The fallback message joins the scheme and the text with no space between them.
            CallbackManager.callbackForCbTokenFailed(
                callback,
                10003,
                e.message ?: "${scheme}is not a valid url."
            )
            return
        }
        val request_body_json = JSONObject().apply {
            put("scheme", zLinkScheme)
        }
        // 存网络请求返回的额外信息
        val extra = JSONObject()
        // Sends no headers and the JSON body encoded as UTF-8 bytes. The extra object is read
        // afterwards for a "code" entry when the response is null.
        val response = NetworkUtils.getInstance().executePostRequest(
            CB_E_URL,
            mapOf<String, String>(),
            request_body_json.toString().toByteArray(),
            0,
            extra
        )
        if (response == null) {
            // request失败，response为空
            val errorMessage = extra.optString("code", "response is null.")
            EventUtil.sendCBTokenGenerateEvent(
                -1,
                errorMessage,
                zlink,
                scheme
            )
            CallbackManager.callbackForCbTokenFailed(
                callback,
                -1,
                errorMessage
            )
            return
        }
        parseResponse(zlink, scheme, response, write, callback)
    }

    private fun parseResponse(
        zlink: String,
        scheme: String,
        response: String,
        write: Boolean,
        callback: CallbackForCbToken?
    ) {
        // A body that is not a JSON object fails with code -2, carrying the exception message or
        // an empty string.
        val response_json_obj = try {
            JSONObject(response)
        } catch (e: JSONException) {
            // response json 解析失败
            EventUtil.sendCBTokenGenerateEvent(
                -2,
                e.message ?: "",
                zlink,
                scheme
            )
            CallbackManager.callbackForCbTokenFailed(
                callback,
                -2,
                e.message ?: ""
            )
            return
        }
        // A missing code defaults to -1, so only an explicit 0 counts as success; a missing
        // message becomes an empty string.
        val returnCode = response_json_obj.optInt("code", -1)
        val message = response_json_obj.optString("message")
        if (returnCode == 0) {
            // 服务端返回成功
            val token = response_json_obj.optString("data")
            // Code 0 with an empty data field is still a failure, reported as -2.
            if (!TextUtils.isEmpty(token)) {
                if (write) {
                    // 要求把token 写入到剪切板中
                    GlobalContext.sApplication?.let {
                        ZlinkApi.clipboardHandler?.writeTextToClipboard(it, token, token)
                    }
                }
                EventUtil.sendCBTokenGenerateEvent(
                    0,
                    "success",
                    zlink,
                    scheme
                )
                CallbackManager.callbackForCbTokenSuccess(callback, token)
            } else {
                // token为空
                EventUtil.sendCBTokenGenerateEvent(
                    -2,
                    "token is empty.",
                    zlink,
                    scheme
                )
                CallbackManager.callbackForCbTokenFailed(
                    callback,
                    -2,
                    "token is empty."
                )
            }
        } else {
            // 服务端返回失败,
            EventUtil.sendCBTokenGenerateEvent(
                returnCode,
                message,
                zlink,
                scheme
            )
            // The server's code and message are forwarded unchanged, so a server code may coincide
            // with the local -1 or -2 codes.
            CallbackManager.callbackForCbTokenFailed(callback, returnCode, message)
        }
    }
}
