/*
 * Carries a comment's location as an is_cn flag plus a value string. toJson converts it to a
 * BamValue object, and the companion fromJson reads it back under the same two keys.
 */
package com.elroren.api.news_server_go

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readString

data class CommentLocationInfo(
    val isCn: Boolean? = null,
    val value: String? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "is_cn" to bamValueOrNull(isCn),
        "value" to bamValueOrNull(value)
    )

    companion object {
        // A null object yields null rather than an instance with both fields empty.
        fun fromJson(json: BamValue.ObjectValue?): CommentLocationInfo? {
            if (json == null) {
                return null
            }
            return CommentLocationInfo(
                isCn = readBoolean(json.fields["is_cn"]),
                value = readString(json.fields["value"])
            )
        }
    }
}
