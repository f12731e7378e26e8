/*
 * Describes one component of a shortcut command and maps it to and from a BamValue object. toJson
 * writes each property under a snake_case key, and fromJson reads the same keys back. fromJson
 * passes input types to ShortcutCommandInputType and the nested default to
 * ShortcutCommandDefaultValue, so a key renamed in one method must also be renamed in the other.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

data class ShortcutCommandComponents(
    val name: String? = null,
    val description: String? = null,
    val inputType: ShortcutCommandInputType? = null,
    val parameter: String? = null,
    val options: List<String>? = null,
    val defaultValue: ShortcutCommandDefaultValue? = null,
    val hide: Boolean? = null,
    val uploadOptions: List<ShortcutCommandInputType>? = null,
) : BamJsonSerializable {
    /**
     * For inputType, defaultValue and uploadOptions the keys differ from the property names, and
     * these strings are exactly what fromJson looks up.
     */
    override fun toJson(): BamValue.ObjectValue =
        bamObject(
            "name" to bamValueOrNull(name),
            "description" to bamValueOrNull(description),
            "input_type" to bamValueOrNull(inputType),
            "parameter" to bamValueOrNull(parameter),
            "options" to bamValueOrNull(options),
            "default_value" to bamValueOrNull(defaultValue),
            "hide" to bamValueOrNull(hide),
            "upload_options" to bamValueOrNull(uploadOptions),
        )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): ShortcutCommandComponents? =
            if (json == null) null else ShortcutCommandComponents(
                name = readString(json.fields["name"]),
                description = readString(json.fields["description"]),
                inputType = ShortcutCommandInputType.fromJson(json.fields["input_type"]),
                parameter = readString(json.fields["parameter"]),
                options = readList(json.fields["options"]) { readString(it) },
                defaultValue = readObject(json.fields["default_value"]) { ShortcutCommandDefaultValue.fromJson(it) },
                hide = readBoolean(json.fields["hide"]),
                uploadOptions = readList(json.fields["upload_options"]) { ShortcutCommandInputType.fromJson(it) },
            )
    }
}
