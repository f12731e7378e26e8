/*
 * Pairs a default text value with the input type it applies to. Both are written and read under
 * the "value" and "type" keys.
 */
package com.elroren.api.playground_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class ShortcutCommandDefaultValue(
    val value: String? = null,
    val type: ShortcutCommandInputType? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "value" to bamValueOrNull(value),
        "type" to bamValueOrNull(type),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): ShortcutCommandDefaultValue? = json?.let {
            ShortcutCommandDefaultValue(
                value = it.fields["value"].readString(),
                type = ShortcutCommandInputType.fromJson(it.fields["type"]),
            )
        }
    }
}
