/*
 * Maps the reply of a duplicate-bot call to and from a BamValue object. toJson writes code, msg
 * and data, and fromJson reads the same keys and hands data to
 * DeveloperApiDuplicateBotResponseData.fromJson, so both directions must agree on the key names.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readObject
import com.elroren.api.readString

data class DeveloperApiDuplicateBotResponse(
    val code: String? = null,
    val msg: String? = null,
    val data: DeveloperApiDuplicateBotResponseData? = null
): BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to bamInt64NumberOrNull(code),
        "msg" to bamValueOrNull(msg),
        "data" to bamValueOrNull(data)
    )
    companion object {
        fun fromJson(json: BamValue.ObjectValue?): DeveloperApiDuplicateBotResponse? {
            if (json == null)
                return null
            return DeveloperApiDuplicateBotResponse(
                code = readInt64(json.fields["code"]),
                msg = readString(json.fields["msg"]),
                data = readObject(json.fields["data"]) { DeveloperApiDuplicateBotResponseData.fromJson(it) }
            )
        }
    }
}
