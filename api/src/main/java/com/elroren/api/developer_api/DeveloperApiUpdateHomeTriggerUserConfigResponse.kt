/*
 * Holds the code and message returned after a home trigger user config update, and converts them
 * to and from a BamValue object keyed "code" and "msg". Unlike msg, code goes through the int64
 * helpers in both directions.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readString

data class DeveloperApiUpdateHomeTriggerUserConfigResponse(
    val code: String? = null,
    val msg: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to bamInt64NumberOrNull(code),
        "msg" to bamValueOrNull(msg),
    )
    companion object {
        fun fromJson(json: BamValue.ObjectValue?): DeveloperApiUpdateHomeTriggerUserConfigResponse? {
            // Null input returns null rather than an empty response.
            if (json == null) return null
            return DeveloperApiUpdateHomeTriggerUserConfigResponse(
                code = readInt64(json.fields["code"]),
                msg = readString(json.fields["msg"]),
            )
        }
    }
}
