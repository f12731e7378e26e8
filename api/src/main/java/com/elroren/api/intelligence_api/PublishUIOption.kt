/*
 * Describes one UI channel option: a channel string, an availability flag and a reason string. It
 * converts these to and from a BamValue object under the ui_channel, available and
 * unavailable_reason keys.
 */
package com.elroren.api.intelligence_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readString

data class PublishUIOption(
    val uiChannel: String? = null,
    val available: Boolean? = null,
    val unavailableReason: String? = null,
) : BamJsonSerializable {
    /**
     * available is written from a Boolean and read back with readBoolean, while the other two
     * properties go through readString. The keys here must stay in step with fromJson.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "ui_channel" to bamValueOrNull(uiChannel),
        "available" to bamValueOrNull(available),
        "unavailable_reason" to bamValueOrNull(unavailableReason),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): PublishUIOption? {
            if (json == null) {
                return null
            }
            return PublishUIOption(
                uiChannel = json.fields["ui_channel"].readString(),
                available = json.fields["available"].readBoolean(),
                unavailableReason = json.fields["unavailable_reason"].readString(),
            )
        }
    }
}
