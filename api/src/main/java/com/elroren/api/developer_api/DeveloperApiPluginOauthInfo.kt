/*
 * Maps plugin OAuth details between a Kotlin data object and a BamValue object whose keys are
 * snake_case forms of the seven properties. toJson and fromJson use the same key set, so a value
 * written by one can be read back by the other.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class DeveloperApiPluginOauthInfo(
    val connectorId: String? = null,
    val pluginId: String? = null,
    val pluginName: String? = null,
    val pluginIcon: String? = null,
    val username: String? = null,
    val pluginUrl: String? = null,
    val connectorName: String? = null,
) : BamJsonSerializable {
    /**
     * Each property becomes one field through bamValueOrNull, which decides how a null property is
     * written.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "connector_id" to connectorId.bamValueOrNull(),
        "plugin_id" to pluginId.bamValueOrNull(),
        "plugin_name" to pluginName.bamValueOrNull(),
        "plugin_icon" to pluginIcon.bamValueOrNull(),
        "username" to username.bamValueOrNull(),
        "plugin_url" to pluginUrl.bamValueOrNull(),
        "connector_name" to connectorName.bamValueOrNull(),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): DeveloperApiPluginOauthInfo? {
            // A null object yields null, not an instance with every field null.
            if (json == null) return null
            // Arguments are positional, so their order must match the constructor's property
            // order.
            return DeveloperApiPluginOauthInfo(
                json.fields["connector_id"].readString(),
                json.fields["plugin_id"].readString(),
                json.fields["plugin_name"].readString(),
                json.fields["plugin_icon"].readString(),
                json.fields["username"].readString(),
                json.fields["plugin_url"].readString(),
                json.fields["connector_name"].readString(),
            )
        }
    }
}
