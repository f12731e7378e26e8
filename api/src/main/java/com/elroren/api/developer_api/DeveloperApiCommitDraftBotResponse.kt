/*
 * Converts a response envelope between typed fields and a BamValue object tree. toJson writes
 * code, msg and data under keys of the same names. fromJson reads those keys back and hands the
 * nested data object to DeveloperApiCommitDraftBotData.fromJson. code is a String in Kotlin but
 * goes through the Int64 helpers in both directions.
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

data class DeveloperApiCommitDraftBotResponse(
    val code: String? = null,
    val msg: String? = null,
    val data: DeveloperApiCommitDraftBotData? = null
) : BamJsonSerializable {

    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to bamInt64NumberOrNull(code),
        "msg" to bamValueOrNull(msg),
        "data" to bamValueOrNull(data)
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): DeveloperApiCommitDraftBotResponse? {
            // A null tree gives a null response, not an empty one. An object that lacks some keys
            // still builds a response, with each missing field set to whatever its reader returns
            // for an absent value.
            if (json == null) return null
            return DeveloperApiCommitDraftBotResponse(
                code = readInt64(json.fields["code"]),
                msg = readString(json.fields["msg"]),
                data = readObject(json.fields["data"]) { DeveloperApiCommitDraftBotData.fromJson(it) }
            )
        }
    }
}
