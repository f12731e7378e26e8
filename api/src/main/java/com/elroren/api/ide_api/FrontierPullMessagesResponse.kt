/*
 * Holds a batch of pulled messages and a flag saying whether more remain. It maps them to and from
 * a BamValue object under the keys Messages and Hasmore.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readList
import com.elroren.api.readObject

data class FrontierPullMessagesResponse(
    val messages: List<FrontierMessage>? = null,
    val hasmore: Boolean? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "Messages" to bamValueOrNull(messages),
        "Hasmore" to bamValueOrNull(hasmore),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): FrontierPullMessagesResponse? {
            if (json == null) {
                return null
            }
            // Each list entry is decoded separately through readObject with
            // FrontierMessage.fromJson, so the per-message format is defined in that class.
            return FrontierPullMessagesResponse(
                messages = readList(json.fields["Messages"]) { entry -> readObject(entry, FrontierMessage::fromJson) },
                hasmore = readBoolean(json.fields["Hasmore"]),
            )
        }
    }
}
