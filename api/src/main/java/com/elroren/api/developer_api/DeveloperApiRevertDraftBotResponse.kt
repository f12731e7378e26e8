/*
 * Converts a revert-draft-bot reply to and from a BamValue object with the keys code, msg and
 * data. fromJson passes the nested data object to DeveloperApiRevertDraftBotData.fromJson.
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

data class DeveloperApiRevertDraftBotResponse(
    val code: String? = null,
    val msg: String? = null,
    val data: DeveloperApiRevertDraftBotData? = null,
) : BamJsonSerializable {
    /**
     * code is kept as a String but is written as an int64 number, and fromJson reads it back with
     * readInt64.
     */
    override fun toJson(): BamValue.ObjectValue =
        bamObject(
            "code" to bamInt64NumberOrNull(code),
            "msg" to bamValueOrNull(msg),
            "data" to bamValueOrNull(data),
        )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): DeveloperApiRevertDraftBotResponse? {
            // A null object gives a null response, not a response whose fields are all null.
            if (json == null) return null
            return DeveloperApiRevertDraftBotResponse(
                code = readInt64(json.fields["code"]),
                msg = readString(json.fields["msg"]),
                data = readObject(json.fields["data"]) { DeveloperApiRevertDraftBotData.fromJson(it) },
            )
        }
    }
}
