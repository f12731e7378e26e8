/*
 * Converts an available-model record between a BamValue object and a data class of four nullable
 * strings. fromJson and toJson use the same keys, and providerId is stored under provider_id.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

/**
 * com.elroren.api.claw.CozeAgentAgentAvailableModel
 */
data class CozeAgentAgentAvailableModel(
    val id: String? = null,
    val name: String? = null,
    val description: String? = null,
    val providerId: String? = null
) : BamJsonSerializable {
    /**
     * Gives a static fromJson, so a model can be decoded before any instance exists.
     */
    companion object {
        /** Deserialize from BamValue.ObjectValue or null */
        fun fromJson(json: BamValue.ObjectValue?): CozeAgentAgentAvailableModel? {
            // A null object returns null rather than a model with all four properties unset.
            if (json == null) return null
            return CozeAgentAgentAvailableModel(
                id = json.fields["id"].readString(),
                name = json.fields["name"].readString(),
                description = json.fields["description"].readString(),
                providerId = json.fields["provider_id"].readString()
            )
        }
    }
    
    /** Serialize to BamValue.ObjectValue */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "id" to id.bamValueOrNull(),
        "name" to name.bamValueOrNull(),
        "description" to description.bamValueOrNull(),
        "provider_id" to providerId.bamValueOrNull()
    )
}
