/*
 * Holds an A2UI card payload and converts it to and from a JSON object. Its keys are snake_case,
 * and every field is nullable and optional.
 */
package com.elroren.api.coze_base_agent_event

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

data class EventA2UICard(
    val card: String? = null,
    val subVersion: Double? = null,
    val lowVersionAction: Double? = null,
    val lowVersionReplyMsg: String? = null,
) : BamJsonSerializable {
    /**
     * Each property is written under its snake_case key. A null property is handed to
     * bamValueOrNull rather than being left out here.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "card" to bamValueOrNull(card),
        "sub_version" to bamValueOrNull(subVersion),
        "low_version_action" to bamValueOrNull(lowVersionAction),
        "low_version_reply_msg" to bamValueOrNull(lowVersionReplyMsg),
    )

    companion object {
 // A null JSON object gives null and not an empty card.
 fun fromJson(json: BamValue.ObjectValue?): EventA2UICard? =
            json?.let {
                // A missing key passes null to readString or readDouble. The matching property
                // then takes whatever those readers return for null.
                EventA2UICard(
                    card = readString(it.fields["card"]),
                    subVersion = readDouble(it.fields["sub_version"]),
                    lowVersionAction = readDouble(it.fields["low_version_action"]),
                    lowVersionReplyMsg = readString(it.fields["low_version_reply_msg"]),
                )
            }
    }
}
