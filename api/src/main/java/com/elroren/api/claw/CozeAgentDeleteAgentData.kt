/*
 * Holds the payload of a delete-agent reply. It has one optional deleted flag, which is written to
 * and read from a BAM object under the key "deleted".
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean

data class CozeAgentDeleteAgentData(
    val deleted: Boolean? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue =
        bamObject(
            "deleted" to bamValueOrNull(deleted),
        )

    companion object {
        fun fromJson(value: BamValue.ObjectValue?): CozeAgentDeleteAgentData? {
            // A null input object gives a null result, not an instance with every field null.
            value ?: return null
            return CozeAgentDeleteAgentData(
                deleted = readBoolean(value.fields["deleted"]),
            )
        }
    }
}
