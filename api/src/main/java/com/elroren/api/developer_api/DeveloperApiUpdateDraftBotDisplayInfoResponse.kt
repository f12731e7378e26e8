/*
 * Holds the code and msg fields of the reply to a draft-bot display update, and maps them to and
 * from a BamValue object under the keys code and msg.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readString

data class DeveloperApiUpdateDraftBotDisplayInfoResponse(
    val code: String? = null,
    val msg: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to bamInt64NumberOrNull(code),
        "msg" to bamValueOrNull(msg),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): DeveloperApiUpdateDraftBotDisplayInfoResponse? {
            // A missing object yields null rather than an empty response.
            if (json == null) return null
            return DeveloperApiUpdateDraftBotDisplayInfoResponse(
                code = readInt64(json.fields["code"]),
                msg = readString(json.fields["msg"]),
            )
        }
    }
}
