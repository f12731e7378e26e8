/*
 * Holds a shortcut command's default value together with the input type it applies to.
 * ShortcutCommandComponents embeds it under default_value.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class ShortcutCommandDefaultValue(
    val value: String? = null,
    val type: ShortcutCommandInputType? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue =
        bamObject(
            "value" to bamValueOrNull(value),
            "type" to bamValueOrNull(type),
        )

    companion object {
        // A null object gives null, and the type field goes straight to
        // ShortcutCommandInputType.fromJson.
        fun fromJson(json: BamValue.ObjectValue?): ShortcutCommandDefaultValue? =
            if (json == null) null else ShortcutCommandDefaultValue(
                value = readString(json.fields["value"]),
                type = ShortcutCommandInputType.fromJson(json.fields["type"]),
            )
    }
}
