/*
 * Holds a participant's store-favorite flag and trigger setting for a bot. It converts both to and
 * from a BamValue object under snake_case keys.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean

data class DeveloperApiBotParticipantInfo(
    val isStoreFavorite: Boolean? = null,
    val triggerEnabled: DeveloperApiTriggerEnabled? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "is_store_favorite" to bamValueOrNull(isStoreFavorite),
        "trigger_enabled" to bamValueOrNull(triggerEnabled)
    )

    companion object {
        // Null input gives null. Otherwise DeveloperApiTriggerEnabled.fromJson decodes the raw
        // trigger_enabled value, while readBoolean handles is_store_favorite.
        fun fromJson(json: BamValue.ObjectValue?): DeveloperApiBotParticipantInfo? {
            val obj = json ?: return null
            return DeveloperApiBotParticipantInfo(
                isStoreFavorite = readBoolean(obj.fields["is_store_favorite"]),
                triggerEnabled = DeveloperApiTriggerEnabled.fromJson(obj.fields["trigger_enabled"])
            )
        }
    }
}
