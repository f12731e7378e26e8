/*
 * Holds the optional settings of a webhook trigger preset and converts them to and from a BamValue
 * object, mapping each camelCase property to a snake_case key, such as bearerToken to
 * "bearer_token".
 */
package com.elroren.api.playground_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class BotTaskCommonPresetWebhookTriggerData(
    val url: String? = null,
    val bearerToken: String? = null,
    val outputSchema: String? = null,
    val defaultOutput: String? = null,
    val credentialKey: String? = null
) : BamJsonSerializable {
    /**
     * Writes all five keys on every call, each through bamValueOrNull, using the same key names
     * that fromJson reads back.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "url" to bamValueOrNull(url),
        "bearer_token" to bamValueOrNull(bearerToken),
        "output_schema" to bamValueOrNull(outputSchema),
        "default_output" to bamValueOrNull(defaultOutput),
        "credential_key" to bamValueOrNull(credentialKey)
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): BotTaskCommonPresetWebhookTriggerData? {
            // A null object yields no instance at all, rather than one whose fields are all null.
            if (json == null) return null
            return BotTaskCommonPresetWebhookTriggerData(
                url = json.fields["url"].readString(),
                bearerToken = json.fields["bearer_token"].readString(),
                outputSchema = json.fields["output_schema"].readString(),
                defaultOutput = json.fields["default_output"].readString(),
                credentialKey = json.fields["credential_key"].readString()
            )
        }
    }
}
