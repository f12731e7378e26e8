/*
 * Turns a bridge call into a verification dialog. process maps the type string to a request and
 * shows it through the given BdTuring instance. Whichever of onSuccess or onFail the dialog calls
 * first reports the outcome as an event, then answers the JsCall with ProcessResult JSON. The
 * turingType chosen in process is captured by the callback and decides whether getExtra adds
 * identity details to the event.
 */
package com.bytedance.accountseal.sdk

import android.app.Activity

import com.bytedance.accountseal.BdAccountSeal
import com.bytedance.accountseal.EventReport
import com.bytedance.accountseal.LogUtil
import com.bytedance.accountseal.methods.JsCall
import com.bytedance.bdturing.BdTuring
import com.bytedance.bdturing.BdTuringCallback
import com.bytedance.bdturing.verify.request.AbstractRequest
import com.bytedance.bdturing.verify.request.IdentityRequest
import com.bytedance.bdturing.verify.request.RiskInfoRequest
import com.bytedance.bdturing.verify.request.SmsRequest

import org.json.JSONException
import org.json.JSONObject

class BdTuringProcessor(val bdTuring: BdTuring) : IProcessor {

    override fun process(
        activity: Activity,
        type: String,
        params: String?,
        scene: String?,
        uid: String?,
        callback: JsCall
    ): Boolean {
        // A parse failure is only logged and json stays null, so identity sends a null ticket and
        // sms_upstream treats the toast flag as off.
        val json = try {
            JSONObject(callback.mParams)
        } catch (e: JSONException) {
            LogUtil.printException(e)
            null
        }
        // userId is set before the type is checked, so even an unsupported type updates the
        // config.
        if (uid != null) {
            BdAccountSeal.getConfig()?.userId = uid
        }
        val request: AbstractRequest
        // Stays 0 for question and verify_code, becomes 4 for identity and 1 for sms_upstream;
        // only 4 makes getExtra return a value.
        var turingType = 0
        when (type) {
            "question", "verify_code" -> {
                request = RiskInfoRequest(uid, params)
                // Both types share RiskInfoRequest; only question is shown full screen.
                if (type == "question") {
                    request.fullscreen = true
                }
            }
            "identity" -> {
                val ticket = json?.optString("ticket")
                turingType = 4
                request = IdentityRequest(ticket, scene)
            }
            "sms_upstream" -> {
                // Only an explicit 1 turns the toast on, because a missing key reads as 0.
                val showSuccessToast = json != null && json.optInt("show_success_toast") == 1
                turingType = 1
                request = SmsRequest(scene, showSuccessToast, uid)
            }
            else -> {
                // Unknown types return false before any dialog is shown, so no response is sent
                // through callback from here.
                return false
            }
        }
        LogUtil.d("VerifyProcessor", "处理验证码 type:$type")
        // This is cleared on the shared config before every dialog, so it also holds for later
        // dialogs from the same BdTuring.
        bdTuring.config?.maskCancel = false
        bdTuring.showVerifyDialog(activity, request, object : BdTuringCallback {
            // Success copies token and mobile from args into the result; a missing key gives an
            // empty string and null args gives null.
            override fun onSuccess(code: Int, args: JSONObject?) {
                val data = JSONObject()
                data.put("verify_type", type)
                data.put("status_code", code)
                data.put("extra", getExtra(turingType, args))
                EventReport.reportEvent("self_unpunish_sdk_verify_result", data)

                val result = ProcessResult(
                    code,
                    args?.optString("token"),
                    args?.optString("mobile"),
                    type
                )
                callback.response(result.toJson())
            }

            // Sends the same event as onSuccess, but the result never carries token or mobile.
            override fun onFail(code: Int, args: JSONObject?) {
                val data = JSONObject()
                data.put("verify_type", type)
                data.put("status_code", code)
                data.put("extra", getExtra(turingType, args))
                EventReport.reportEvent("self_unpunish_sdk_verify_result", data)

                val result = ProcessResult(code, null, null, type)
                callback.response(result.toJson())
            }
        })
        return true
    }

    /**
     * For suffix 4 this builds "identity_auth_state|living_detect_state|error_code", using
     * Int.MIN_VALUE to mark a missing field and then erasing that text. For example, states 1 and
     * absent with error_code 0 give "1|-2147483648|0", which is returned as "1||0". Any other
     * suffix yields null.
     */
    private fun getExtra(suffix: Int, json: JSONObject?): String? {
        if (suffix == 4) {
            val errorCode = json?.optInt("error_code", Int.MIN_VALUE) ?: Int.MIN_VALUE
            val state = json?.optJSONObject("ext_data")?.optJSONObject("state")
            val faceCompare = state?.optInt("identity_auth_state", Int.MIN_VALUE) ?: Int.MIN_VALUE
            val livenessResult =
                state?.optInt("living_detect_state", Int.MIN_VALUE) ?: Int.MIN_VALUE
            return "$faceCompare|$livenessResult|$errorCode".replace("" + Int.MIN_VALUE, "")
        }
        return null
    }
}
