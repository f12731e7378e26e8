/*
 * Holds an optional label and value string pair and converts it to and from a BAM object keyed by
 * "label" and "value".
 */
package com.elroren.api.playground_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class ModelOption(
    val label: String? = null,
    val value: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "label" to label.bamValueOrNull(),
        "value" to value.bamValueOrNull(),
    )

    companion object {
        // A null object yields null, not an option with both fields null.
        fun fromJson(json: BamValue.ObjectValue?): ModelOption? = json?.let {
            ModelOption(
                label = it.fields["label"].readString(),
                value = it.fields["value"].readString(),
            )
        }
    }
}
