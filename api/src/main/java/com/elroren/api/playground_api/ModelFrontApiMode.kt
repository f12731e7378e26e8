/*
 * Pairs a ModelApiMode with display text: a label and a description. toJson and fromJson share the
 * keys label, value and desc, so an instance round-trips.
 */
package com.elroren.api.playground_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class ModelFrontApiMode(
    val label: String? = null,
    val value: ModelApiMode? = null,
    val desc: String? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "label" to bamValueOrNull(label),
        "value" to bamValueOrNull(value),
        "desc" to bamValueOrNull(desc)
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): ModelFrontApiMode? = if (json == null) null else ModelFrontApiMode(
            label = readString(json.fields["label"]),
            value = ModelApiMode.fromJson(json.fields["value"]),
            desc = readString(json.fields["desc"])
        )
    }
}
