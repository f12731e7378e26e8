/*
 * Holds a status code and a message, mapped to and from Bam JSON objects under the keys code and
 * msg, with both properties nullable and defaulting to null.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readString

data class CompetitionClickCompetitionLikesResponse(
    val code: String? = null,
    val msg: String? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        // code is a Kotlin String but is written through bamInt64NumberOrNull, and readInt64 in
        // fromJson gives it back as a String.
        return bamObject(
            "code" to code.bamInt64NumberOrNull(),
            "msg" to msg.bamValueOrNull()
        )
    }

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): CompetitionClickCompetitionLikesResponse? {
            val value = json ?: return null
            return CompetitionClickCompetitionLikesResponse(
                code = readInt64(value.fields["code"]),
                msg = readString(value.fields["msg"])
            )
        }
    }
}
