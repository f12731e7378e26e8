/*
 * Maps a label and value pair to and from a BamValue object under the keys "label" and "value".
 * fromJson reads back the same keys that toJson writes.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class CozeClawGatewayVideoResolutionOption(
    val label: String? = null,
    val value: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "label" to label.bamValueOrNull(),
        "value" to value.bamValueOrNull(),
    )

    companion object {
        // A null object gives null, not an option whose fields are both null.
        fun fromJson(json: BamValue.ObjectValue?): CozeClawGatewayVideoResolutionOption? {
            if (json == null) return null
            return CozeClawGatewayVideoResolutionOption(
                label = json.fields["label"].readString(),
                value = json.fields["value"].readString(),
            )
        }
    }
}
