/*
 * Holds an optional can_reference flag for a message and converts it to and from a Bam object
 * value.
 */
package com.elroren.api.claw_execution

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean

data class MessageMessageExtra(
    val canReference: Boolean? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "can_reference" to canReference.bamValueOrNull(),
    )

    companion object {
        // A null json gives null; otherwise an instance is built from whatever readBoolean returns
        // for can_reference.
        fun fromJson(json: BamValue.ObjectValue?): MessageMessageExtra? = json?.let {
            MessageMessageExtra(
                canReference = it.fields["can_reference"].readBoolean(),
            )
        }
    }
}
