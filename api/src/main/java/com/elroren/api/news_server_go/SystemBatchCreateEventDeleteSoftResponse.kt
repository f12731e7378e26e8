/*
 * Maps a response's numeric code and message to and from a BamValue object. Unlike the request
 * types, its keys are capitalized as Code and Message, and fromJson finds them only under those
 * exact spellings.
 */
package com.elroren.api.news_server_go

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

data class SystemBatchCreateEventDeleteSoftResponse(
    val code: Double? = null,
    val message: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "Code" to bamValueOrNull(code),
        "Message" to bamValueOrNull(message),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): SystemBatchCreateEventDeleteSoftResponse? = json?.let {
            SystemBatchCreateEventDeleteSoftResponse(
                code = readDouble(json.fields["Code"]),
                message = readString(json.fields["Message"]),
            )
        }
    }
}
