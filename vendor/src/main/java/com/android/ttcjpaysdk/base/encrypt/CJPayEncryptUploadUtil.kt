/*
 * Builds and sends tracking events for encryption and decryption calls. Each public method puts
 * enigma_type and its own fields into a small JSONObject, then passes it to onEvent. onEvent
 * merges these fields into the common log parameters, along with the encryption version, source
 * and field. It then logs the result and sends the same object to CJPayCallBackCenter as both a
 * monitor record and an event. A failed put is swallowed, so the event still goes out with
 * whatever fields were added.
 */
package com.android.ttcjpaysdk.base.encrypt

import com.android.ttcjpaysdk.base.CJPayCallBackCenter
import com.android.ttcjpaysdk.base.log.CJLogger
import com.android.ttcjpaysdk.base.utils.CJPayParamsUtils
import org.json.JSONException
import org.json.JSONObject

class CJPayEncryptUploadUtil {
    companion object {
        private var source = ""
        private var field = ""

        /**
         * Sends wallet_rd_enigma_call, which CJPayEncryptUtil emits at the start of most
         * operations.
         */
        fun walletEnigmaCallUpload(type: String, source: String?, field: String?) {
            var jsonObject = JSONObject()

            try {
                jsonObject.put("enigma_type", type)
            } catch (exp: Exception) {

            }

            onEvent("wallet_rd_enigma_call", jsonObject, source, field)
        }

        /**
         * Passes no source or field, so onEvent's empty defaults are used.
         */
        fun walletEnigmaErrorUpload(type: String, errorCode: String?, errorMsg: String?) {
            var jsonObject = JSONObject()

            try {
                jsonObject.put("enigma_type", type)
                jsonObject.put("error_code", errorCode)
                jsonObject.put("error_msg", errorMsg)
            } catch (exp: Exception) {

            }

            onEvent("wallet_rd_enigma_error", jsonObject)
        }

        /**
         * errorParams has one entry per checked input. Callers pass an empty string for each input
         * that was valid.
         */
        fun walletParamsErrorUpload(
            type: String?,
            source: String? = "",
            field: String? = "",
            vararg errorParams: String
        ) {
            var jsonObject = JSONObject()

            try {
                jsonObject.put("enigma_type", type)
                jsonObject.put("error_params", errorParams.toList())
            } catch (exp: Exception) {

            }

            onEvent("wallet_rd_enigma_params_error", jsonObject, source, field)
        }

        /**
         * result is 1 when the operation produced a non-empty string and 0 otherwise.
         */
        fun walletEnigmaResultUpload(
            type: String?,
            result: Int,
            source: String?,
            field: String?
        ) {
            var jsonObject = JSONObject()

            try {
                jsonObject.put("enigma_type", type)
                jsonObject.put("enigma_result", result)
            } catch (exp: Exception) {

            }

            onEvent("wallet_rd_enigma_result", jsonObject, source, field)
        }

        private fun onEvent(
            event: String,
            enigmaParams: JSONObject,
            source: String? = "",
            field: String? = ""
        ) {
            var paramsUtils = CJPayParamsUtils.getCommonLogParams("", "")

            try {
                // Reading the version goes through CJPayEncryptUtil, which picks its encryption
                // backend on first use.
                paramsUtils.put("enigma_version", CJPayEncryptUtil.getEncryptVersion())
                paramsUtils.put("enigma_source", source)
                paramsUtils.put("enigma_field", field)
                // Each key is copied separately, so one bad key does not drop the rest. A key with
                // the same name as a common parameter overwrites it.
                enigmaParams.keys().forEach {
                    try {
                        paramsUtils.put(it, enigmaParams.get(it))
                    } catch (exp: JSONException) {
                        exp.printStackTrace()
                    }
                }
            } catch (exp: Exception) {

            }

            CJLogger.i(event, paramsUtils.toString(), true)

            // The same object is passed to both calls, so the monitor record and the event carry
            // identical parameters.
            CJPayCallBackCenter.getInstance().onMonitor(event, paramsUtils)
            CJPayCallBackCenter.getInstance().onEvent(event, paramsUtils)
        }
    }
}
