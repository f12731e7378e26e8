/*
 * Holds a btm string and a bcm map, and builds one from a JSON object. It returns null when the
 * object is null or its btm is blank.
 */
package com.bytedance.caijing.sdk.infra.base.api.container.bean

import com.android.ttcjpaysdk.base.utils.CJPayConvertUtils
import org.json.JSONException
import org.json.JSONObject
import kotlin.jvm.JvmField
import kotlin.jvm.JvmStatic

class BtmInfo constructor(
    @JvmField val btm: String = "",
    @JvmField val bcm: Map<String, Any> = emptyMap()
) {

    companion object {
        @Throws(JSONException::class)
        @JvmStatic
        fun fromJsonObj(json: JSONObject?): BtmInfo? {
            if (json == null) return null
            val btm = json.optString("btm")
            val bcm = json.optJSONObject("bcm")?.let {
                CJPayConvertUtils.jsonToMap(it)
            } ?: emptyMap()
            // The bcm map is built before this check, so a blank btm still discards it.
            return if (btm.isNotBlank()) {
                BtmInfo(btm, bcm)
            } else null
        }
    }

}
