/*
 * Wraps the app-info reply as a code, a message and a nested data object. toJson and fromJson use
 * the same three keys, so a value keeps its fields across a round trip through BamValue.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readObject
import com.elroren.api.readString

data class MobileGetAppInfoResponse(
    val code: String? = null,
    val msg: String? = null,
    val data: MobileGetAppInfoData? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to bamInt64NumberOrNull(code),
        "msg" to bamValueOrNull(msg),
        "data" to bamValueOrNull(data),
    )

    companion object {
        fun fromJson(value: BamValue.ObjectValue?): MobileGetAppInfoResponse? {
            val json = value ?: return null
            return MobileGetAppInfoResponse(
                code = readInt64(json.fields["code"]),
                msg = readString(json.fields["msg"]),
                data = readObject(json.fields["data"]) { MobileGetAppInfoData.fromJson(it) },
            )
        }
    }
}
