/*
 * Converts a draft-bot commit check response to and from BamValue objects, writing each field
 * under its snake_case key and reading the nested data through
 * DeveloperApiCheckDraftBotCommitData.fromJson.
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

data class DeveloperApiCheckDraftBotCommitResponse(
    val code: String? = null,
    val msg: String? = null,
    val data: DeveloperApiCheckDraftBotCommitData? = null
) : BamJsonSerializable {
    /**
     * The code field stays a String in the class but is written through the int64 number helper,
     * and fromJson reads it back with readInt64.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to bamInt64NumberOrNull(code),
        "msg" to bamValueOrNull(msg),
        "data" to bamValueOrNull(data)
    )

    companion object {
        // Returns null when value is null, and any key missing from the object leaves its field
        // null.
        fun fromJson(value: BamValue.ObjectValue?): DeveloperApiCheckDraftBotCommitResponse? = value?.let {
            DeveloperApiCheckDraftBotCommitResponse(
                code = readInt64(it.fields["code"]),
                msg = readString(it.fields["msg"]),
                data = readObject(it.fields["data"], DeveloperApiCheckDraftBotCommitData::fromJson)
            )
        }
    }
}
