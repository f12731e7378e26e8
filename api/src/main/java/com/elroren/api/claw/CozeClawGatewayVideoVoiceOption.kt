/*
 * Carries one voice choice for video (a label, value, sample and color code) and maps it to and
 * from a BamValue object.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class CozeClawGatewayVideoVoiceOption(
    val label: String? = null,
    val value: String? = null,
    val sample: String? = null,
    val colorCode: String? = null,
) : BamJsonSerializable {

    override fun toJson(): BamValue.ObjectValue = bamObject(
        "label" to bamValueOrNull(label),
        "value" to bamValueOrNull(value),
        "sample" to bamValueOrNull(sample),
        "color_code" to bamValueOrNull(colorCode),
    )

    companion object {
        // Returns null only when the object itself is null. Each of the four fields is read on its
        // own with readString, so each field's result depends only on its own key.
        fun fromJson(json: BamValue.ObjectValue?): CozeClawGatewayVideoVoiceOption? =
            json?.let { o ->
                CozeClawGatewayVideoVoiceOption(
                    label = readString(o.fields["label"]),
                    value = readString(o.fields["value"]),
                    sample = readString(o.fields["sample"]),
                    colorCode = readString(o.fields["color_code"]),
                )
            }
    }
}
