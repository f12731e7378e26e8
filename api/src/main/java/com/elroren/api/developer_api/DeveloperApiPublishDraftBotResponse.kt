/*
 * Holds the reply to a draft bot publish, made of a status code, a message and nested data, and
 * maps it to and from a BamValue object using the same keys in toJson and fromJson.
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

data class DeveloperApiPublishDraftBotResponse(
    val code: String? = null,
    val msg: String? = null,
    val data: DeveloperApiPublishDraftBotData? = null
) : BamJsonSerializable {
    /**
     * code is held as a String but written as a 64-bit number through bamInt64NumberOrNull, and
     * fromJson reads it back with readInt64.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to bamInt64NumberOrNull(code),
        "msg" to bamValueOrNull(msg),
        "data" to bamValueOrNull(data),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): DeveloperApiPublishDraftBotResponse? {
            // A null object gives a null response.
            if (json == null) return null
            return DeveloperApiPublishDraftBotResponse(
                code = json.fields["code"].readInt64(),
                msg = json.fields["msg"].readString(),
                data = json.fields["data"].readObject { value -> DeveloperApiPublishDraftBotData.fromJson(value) },
            )
        }
    }
}
