/*
 * Holds the reply to an IDE token request: a code, a message and a nested token data object. It
 * converts these to and from a JSON object tree. fromJson hands the data object to
 * DeveloperApiIDETokenData.fromJson, and toJson passes data to bamValueOrNull.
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

data class DeveloperApiGetBotsIDETokenResponse(
    /** 错误码 */
    val code: String? = null,
    /** 错误信息 */
    val msg: String? = null,
    val data: DeveloperApiIDETokenData? = null,
) : BamJsonSerializable {
    companion object {
        fun fromJson(json: BamValue.ObjectValue?): DeveloperApiGetBotsIDETokenResponse? {
            // A null object returns null, not an empty response.
            if (json == null) return null
            return DeveloperApiGetBotsIDETokenResponse(
                code = json.fields["code"].readInt64(),
                msg = json.fields["msg"].readString(),
                data = json.fields["data"].readObject { DeveloperApiIDETokenData.fromJson(it) },
            )
        }
    }

    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "code" to code.bamInt64NumberOrNull(),
            "msg" to msg.bamValueOrNull(),
            "data" to data.bamValueOrNull(),
        )
    }
}
