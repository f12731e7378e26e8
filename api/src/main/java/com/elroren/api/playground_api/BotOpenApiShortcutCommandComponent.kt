/*
 * Describes a component as seven nullable fields and converts it to and from a BamValue object
 * keyed by snake_case names. toJson and the companion fromJson must keep the same keys; options is
 * the only list, read element by element as strings, and is_hide the only boolean.
 */
package com.elroren.api.playground_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readList
import com.elroren.api.readString

/**
 * Every property defaults to null, so callers may set only the fields they have.
 */
data class BotOpenApiShortcutCommandComponent(
    val name: String? = null,
    val description: String? = null,
    val type: String? = null,
    val toolParameter: String? = null,
    val options: List<String>? = null,
    val defaultValue: String? = null,
    val isHide: Boolean? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "name" to bamValueOrNull(name),
        "description" to bamValueOrNull(description),
        "type" to bamValueOrNull(type),
        "tool_parameter" to bamValueOrNull(toolParameter),
        "options" to bamValueOrNull(options),
        "default_value" to bamValueOrNull(defaultValue),
        "is_hide" to bamValueOrNull(isHide),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): BotOpenApiShortcutCommandComponent? {
            // A null object returns null; type and defaultValue stay plain strings with no check
            // against options.
            if (json == null) return null
            return BotOpenApiShortcutCommandComponent(
                name = readString(json.fields["name"]),
                description = readString(json.fields["description"]),
                type = readString(json.fields["type"]),
                toolParameter = readString(json.fields["tool_parameter"]),
                options = readList(json.fields["options"]) { readString(it) },
                defaultValue = readString(json.fields["default_value"]),
                isHide = readBoolean(json.fields["is_hide"]),
            )
        }
    }
}
