/*
 * Converts three collaborator permission flags between a BamValue object and a data class, reading
 * and writing the same keys "commitable", "operateable" and "manageable".
 */
package com.elroren.api.playground_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean

data class PlaygroundBotCollaboratorStatus(
    val commitable: Boolean? = null,
    val operateable: Boolean? = null,
    val manageable: Boolean? = null,
) : BamJsonSerializable {
    companion object {
        fun fromJson(json: BamValue.ObjectValue?): PlaygroundBotCollaboratorStatus? {
            // A null input yields null rather than a status whose flags are all null.
            if (json == null) return null
            return PlaygroundBotCollaboratorStatus(
                commitable = readBoolean(json.fields["commitable"]),
                operateable = readBoolean(json.fields["operateable"]),
                manageable = readBoolean(json.fields["manageable"]),
            )
        }
    }

    /**
     * Writes each flag through bamValueOrNull under the key that fromJson reads, so a parsed
     * status is written back under the same names.
     */
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "commitable" to bamValueOrNull(commitable),
            "operateable" to bamValueOrNull(operateable),
            "manageable" to bamValueOrNull(manageable),
        )
    }
}
