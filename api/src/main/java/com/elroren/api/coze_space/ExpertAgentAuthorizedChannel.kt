/*
 * Models one authorized channel as four optional text fields and converts it to and from a
 * BamValue object, mapping each camelCase property to a snake_case key.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

/**
 * The information of the agent-authorized channel.
 */
public data class ExpertAgentAuthorizedChannel(
    val name: String? = null,
    val icon: String? = null,
    val urlCode: String? = null,
    val webUrl: String? = null,
) : BamJsonSerializable {
    /**
     * Builds the object with all four keys in a fixed order; these key strings must stay identical
     * to the ones read in fromJson, or a round trip loses the value.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "name" to name.bamValueOrNull(),
        "icon" to icon.bamValueOrNull(),
        "url_code" to urlCode.bamValueOrNull(),
        "web_url" to webUrl.bamValueOrNull(),
    )

    public companion object {
        /** Parses the data from the JSON object. */
        public fun fromJson(json: BamValue.ObjectValue?): ExpertAgentAuthorizedChannel? = if (json == null) {
            null
        } else {
            ExpertAgentAuthorizedChannel(
                name = readString(json.fields["name"]),
                icon = readString(json.fields["icon"]),
                urlCode = readString(json.fields["url_code"]),
                webUrl = readString(json.fields["web_url"]),
            )
        }
    }
}
