/*
 * Maps the related-words reply to and from the BamValue tree. toJson builds an object under the
 * keys code, msg and data, and fromJson reads the same keys back. The nested data object is handed
 * to ExpertAgentGenerateRelatedWordsData.fromJson.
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

/**
 * code is typed String, yet it is written with bamInt64NumberOrNull and read with readInt64, so
 * its form on the wire depends on those helpers.
 */
public data class ExpertAgentGenerateRelatedWordsResponse(
    val code: String? = null,
    val msg: String? = null,
    val data: ExpertAgentGenerateRelatedWordsData? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to bamInt64NumberOrNull(code),
        "msg" to bamValueOrNull(msg),
        "data" to bamValueOrNull(data),
    )
    companion object {
        // A null object gives null, not an empty response.
        fun fromJson(json: BamValue.ObjectValue?): ExpertAgentGenerateRelatedWordsResponse? {
            if (json == null) return null
            return ExpertAgentGenerateRelatedWordsResponse(
                readInt64(json.fields["code"]),
                readString(json.fields["msg"]),
                readObject(json.fields["data"]) { ExpertAgentGenerateRelatedWordsData.fromJson(it) },
            )
        }
    }
}
