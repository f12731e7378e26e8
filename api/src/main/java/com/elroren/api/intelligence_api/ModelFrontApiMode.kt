/*
 * Describes one API mode option with a label, a ModelApiMode value and a description. toJson and
 * fromJson use matching keys. The value field is decoded by ModelApiMode.fromJson, while label and
 * desc are plain strings.
 */
package com.elroren.api.intelligence_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class ModelFrontApiMode(
    val label: String? = null,
    val value: ModelApiMode? = null,
    val desc: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "label" to bamValueOrNull(label),
        "value" to bamValueOrNull(value),
        "desc" to bamValueOrNull(desc),
    )

    companion object {
        // A null object returns null.
        fun fromJson(json: BamValue.ObjectValue?): ModelFrontApiMode? = if (json == null) null else ModelFrontApiMode(
            label = readString(json.fields["label"]),
            value = ModelApiMode.fromJson(json.fields["value"]),
            desc = readString(json.fields["desc"]),
        )
    }
}
