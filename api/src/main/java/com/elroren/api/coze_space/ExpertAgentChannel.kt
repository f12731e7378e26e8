/*
 * Describes one expert agent channel with four text fields and two boolean flags, and converts it
 * to and from a BamValue object keyed in snake_case.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readString

/**
 * Every property is nullable with a null default, so an instance can be built from any subset of
 * fields, and fromJson fills each one from whatever its reader returns.
 */
public data class ExpertAgentChannel(
    val urlCode: String? = null,
    val name: String? = null,
    val isAuthorization: Boolean? = null,
    val icon: String? = null,
    val extraWebUrl: String? = null,
    val isOpen: Boolean? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "url_code" to urlCode.bamValueOrNull(),
        "name" to name.bamValueOrNull(),
        "is_authorization" to isAuthorization.bamValueOrNull(),
        "icon" to icon.bamValueOrNull(),
        "extra_web_url" to extraWebUrl.bamValueOrNull(),
        "is_open" to isOpen.bamValueOrNull(),
    )

    public companion object {
        /** Parses the data from the JSON object. */
        public fun fromJson(json: BamValue.ObjectValue?): ExpertAgentChannel? = if (json == null) {
            null
        } else {
            ExpertAgentChannel(
                urlCode = readString(json.fields["url_code"]),
                name = readString(json.fields["name"]),
                isAuthorization = readBoolean(json.fields["is_authorization"]),
                icon = readString(json.fields["icon"]),
                extraWebUrl = readString(json.fields["extra_web_url"]),
                isOpen = readBoolean(json.fields["is_open"]),
            )
        }
    }
}
