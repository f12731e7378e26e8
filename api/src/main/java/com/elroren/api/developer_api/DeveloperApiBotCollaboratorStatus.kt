/*
 * Holds three optional permission flags for a bot collaborator and converts them to and from a
 * BamValue object. Each flag is written under the same key that fromJson reads back, so a round
 * trip keeps all three.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean

data class DeveloperApiBotCollaboratorStatus(
    val commitable: Boolean? = null,
    val operateable: Boolean? = null,
    val manageable: Boolean? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "commitable" to bamValueOrNull(commitable),
        "operateable" to bamValueOrNull(operateable),
        "manageable" to bamValueOrNull(manageable)
    )

    companion object {
        // A null object yields null, not a status with every flag unset. Otherwise readBoolean
        // decodes each key on its own.
        fun fromJson(json: BamValue.ObjectValue?): DeveloperApiBotCollaboratorStatus? {
            val obj = json ?: return null
            return DeveloperApiBotCollaboratorStatus(
                commitable = readBoolean(obj.fields["commitable"]),
                operateable = readBoolean(obj.fields["operateable"]),
                manageable = readBoolean(obj.fields["manageable"])
            )
        }
    }
}
