/*
 * Carries the single generated agent name and maps it to and from the key name.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class CozeAgentGenerateAgentNameData(
    val name: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "name" to name.bamValueOrNull(),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): CozeAgentGenerateAgentNameData? {
            // A null object yields null, and a present object with no name key still yields an
            // instance.
            if (json == null) return null
            return CozeAgentGenerateAgentNameData(
                name = json.fields["name"].readString(),
            )
        }
    }
}
