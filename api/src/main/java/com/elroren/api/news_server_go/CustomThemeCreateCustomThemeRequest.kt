/*
 * Carries one optional theme name for a create-theme call, written to and read from a BamValue
 * object under the key "theme".
 */
package com.elroren.api.news_server_go

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

/**
 * @property theme 主题名称
 */
public data class CustomThemeCreateCustomThemeRequest(
    val theme: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "theme" to bamValueOrNull(theme),
    )

    public companion object {
        // Returns null only for a null argument; any non-null object builds an instance from its
        // "theme" field.
        public fun fromJson(json: BamValue.ObjectValue?): CustomThemeCreateCustomThemeRequest? = json?.let { value ->
            CustomThemeCreateCustomThemeRequest(
                readString(value.fields["theme"]),
            )
        }
    }
}
