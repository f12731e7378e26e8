/*
 * Holds the text reply to a subscription notification in a single "content" field, using the same
 * lowercase key when writing and reading.
 */
package com.elroren.api.trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class PipoSubscriptionNotifyResponse(
    val content: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue =
        bamObject("content" to bamValueOrNull(content))

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): PipoSubscriptionNotifyResponse? {
            // Null input returns null, so callers must handle a missing response separately from
            // one with null content.
            if (json == null) return null
            return PipoSubscriptionNotifyResponse(
                content = readString(json.fields["content"]),
            )
        }
    }
}
