/*
 * Converts a status string and a usage percentage to and from a BamValue object. The Kotlin
 * property usagePercentage maps to the key usage_percentage in both toJson and fromJson.
 */
package com.elroren.api.build_agent_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

data class ServerMessageContextDetail(
    val status: String? = null,
    val usagePercentage: Double? = null,
) : BamJsonSerializable {
    /**
     * Keys written here must match the keys read in fromJson, or a field is lost on a round trip.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "status" to bamValueOrNull(status),
        "usage_percentage" to bamValueOrNull(usagePercentage),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): ServerMessageContextDetail? {
            // Only a null object gives null; a present object always produces an instance.
            if (json == null) return null
            return ServerMessageContextDetail(
                status = readString(json.fields["status"]),
                usagePercentage = readDouble(json.fields["usage_percentage"]),
            )
        }
    }
}
