/*
 * Holds an optional value, label and description for a fast mode and converts it to and from a
 * BamValue object. toJson and fromJson use the same three keys, so an instance written out and
 * read back keeps its fields.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class CozeAgentFastMode(
    val value: String? = null,
    val label: String? = null,
    val description: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "value" to value.bamValueOrNull(),
        "label" to label.bamValueOrNull(),
        "description" to description.bamValueOrNull(),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): CozeAgentFastMode? {
            // A null object gives a null result instead of an instance with every field left null.
            if (json == null) return null
            return CozeAgentFastMode(
                value = json.fields["value"].readString(),
                label = json.fields["label"].readString(),
                description = json.fields["description"].readString(),
            )
        }
    }
}
