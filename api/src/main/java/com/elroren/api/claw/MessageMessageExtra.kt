/*
 * Converts a message's optional can_reference flag between this class and a BAM object. toJson and
 * fromJson read and write the same single key.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean

public data class MessageMessageExtra(
    public val canReference: Boolean? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "can_reference" to canReference.bamValueOrNull(),
    )

    public companion object {
        public fun fromJson(json: BamValue.ObjectValue?): MessageMessageExtra? {
            // A null object gives a null result, not an instance whose flag is null.
            if (json == null) return null
            return MessageMessageExtra(
                canReference = json.fields["can_reference"].readBoolean(),
            )
        }
    }
}
