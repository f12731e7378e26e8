/*
 * Holds one aspect-ratio choice as three optional strings: label, value and icon. It converts to
 * and from a BamValue object under those same three key names.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class CozeClawGatewayVideoRatioOption(
    val label: String? = null,
    val value: String? = null,
    val icon: String? = null,
) : BamJsonSerializable {

    override fun toJson(): BamValue.ObjectValue = bamObject(
        "label" to bamValueOrNull(label),
        "value" to bamValueOrNull(value),
        "icon" to bamValueOrNull(icon),
    )

    companion object {
        // Returns null for a null object. Otherwise each field is looked up by its key and read
        // with readString.
        fun fromJson(json: BamValue.ObjectValue?): CozeClawGatewayVideoRatioOption? =
            if (json == null) null else CozeClawGatewayVideoRatioOption(
                label = json.fields["label"].readString(),
                value = json.fields["value"].readString(),
                icon = json.fields["icon"].readString(),
            )

    }
}
