/*
 * Describes one selectable video resolution, with a value, a display label and a default flag.
 * These are serialized as a BamValue object under the keys value, label and default.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readString

data class CozeClawGatewayVideoGenVideoResolutionOption(
    val value: String? = null,
    val label: String? = null,
    val default: Boolean? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject("value" to bamValueOrNull(value), "label" to bamValueOrNull(label), "default" to bamValueOrNull(default))

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): CozeClawGatewayVideoGenVideoResolutionOption? {
            // The local name value is the incoming JSON object, so value.fields reads from it. The
            // named argument value = below sets the resolution's own value property.
            val value = json ?: return null
            return CozeClawGatewayVideoGenVideoResolutionOption(
                value = readString(value.fields["value"]),
                label = readString(value.fields["label"]),
                default = readBoolean(value.fields["default"]),
            )
        }
    }
}
