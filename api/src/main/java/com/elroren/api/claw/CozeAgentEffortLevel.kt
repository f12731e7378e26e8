/*
 * Represents one selectable effort level: a machine value, a display label and a description. All
 * three are optional strings mapped to keys of the same names.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class CozeAgentEffortLevel(
    val value: String? = null,
    val label: String? = null,
    val description: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue =
        bamObject(
            "value" to bamValueOrNull(value),
            "label" to bamValueOrNull(label),
            "description" to bamValueOrNull(description),
        )

    companion object {
        // Inside this function, value is the input object. So the argument value =
        // readString(value.fields["value"]) sets the value property from that object's "value"
        // key.
        fun fromJson(value: BamValue.ObjectValue?): CozeAgentEffortLevel? {
            value ?: return null
            return CozeAgentEffortLevel(
                value = readString(value.fields["value"]),
                label = readString(value.fields["label"]),
                description = readString(value.fields["description"]),
            )
        }
    }
}
