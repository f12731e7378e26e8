/*
 * Describes a variable with a key, description, default value, several boolean flags and a nested
 * society visibility config, and converts it to and from a BamValue object. toJson writes each
 * property under a snake_case key. fromJson reads the same keys back and delegates the nested
 * object to BotCommonSocietyVisibiltyConfig.fromJson.
 */
package com.elroren.api.playground_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readObject
import com.elroren.api.readString

public data class BotCommonVariable(
    public val key: String? = null,
    public val description: String? = null,
    public val defaultValue: String? = null,
    public val isSystem: Boolean? = null,
    public val promptDisabled: Boolean? = null,
    public val societyVisibilityConfig: BotCommonSocietyVisibiltyConfig? = null,
    public val isDisabled: Boolean? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "key" to bamValueOrNull(key),
        "description" to bamValueOrNull(description),
        "default_value" to bamValueOrNull(defaultValue),
        "is_system" to bamValueOrNull(isSystem),
        "prompt_disabled" to bamValueOrNull(promptDisabled),
        "society_visibility_config" to bamValueOrNull(societyVisibilityConfig),
        "is_disabled" to bamValueOrNull(isDisabled),
    )

    public companion object {
        public fun fromJson(json: BamValue.ObjectValue?): BotCommonVariable? = json?.let {
            BotCommonVariable(
                key = readString(it.fields["key"]),
                description = readString(it.fields["description"]),
                defaultValue = readString(it.fields["default_value"]),
                isSystem = readBoolean(it.fields["is_system"]),
                promptDisabled = readBoolean(it.fields["prompt_disabled"]),
                societyVisibilityConfig = readObject(it.fields["society_visibility_config"]) { value -> BotCommonSocietyVisibiltyConfig.fromJson(value) },
                isDisabled = readBoolean(it.fields["is_disabled"]),
            )
        }
    }
}
