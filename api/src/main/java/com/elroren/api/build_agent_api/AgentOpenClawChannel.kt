/*
 * Converts an AgentOpenClawChannel to and from a BamValue object, keeping nine nullable properties
 * under snake_case keys that toJson writes and fromJson reads in the same order. The plain strings
 * and the plugin flag go through readString and readBoolean. The type, auth status and config
 * status are handed as raw field values to the fromJson of their own types, and are written back
 * out through bamValueOrNull.
 */
package com.elroren.api.build_agent_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readString

data class AgentOpenClawChannel(
    val type: AgentOpenClawChannelType? = null,
    val channelId: String? = null,
    val name: String? = null,
    val authStatus: AgentOpenClawLarkAuthStatus? = null,
    val configStatus: AgentOpenClawLarkConfigStatus? = null,
    val authUrl: String? = null,
    val onlineVersionId: String? = null,
    val unauditVersionId: String? = null,
    val pluginInstalled: Boolean? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "type" to bamValueOrNull(type),
            "channel_id" to bamValueOrNull(channelId),
            "name" to bamValueOrNull(name),
            "auth_status" to bamValueOrNull(authStatus),
            "config_status" to bamValueOrNull(configStatus),
            "auth_url" to bamValueOrNull(authUrl),
            "online_version_id" to bamValueOrNull(onlineVersionId),
            "unaudit_version_id" to bamValueOrNull(unauditVersionId),
            "plugin_installed" to bamValueOrNull(pluginInstalled)
        )
    }

    companion object {
        /**
         * Returns null for a null object, so an absent channel stays absent instead of becoming a
         * channel with every field null.
         */
        fun fromJson(json: BamValue.ObjectValue?): AgentOpenClawChannel? {
            if (json == null) {
                return null
            }

            // The three status-like fields are passed to their own fromJson without readObject.
            // That fromJson therefore decides how to treat a missing value or one of the wrong
            // type.
            return AgentOpenClawChannel(
                type = AgentOpenClawChannelType.fromJson(json.fields["type"]),
                channelId = readString(json.fields["channel_id"]),
                name = readString(json.fields["name"]),
                authStatus = AgentOpenClawLarkAuthStatus.fromJson(json.fields["auth_status"]),
                configStatus = AgentOpenClawLarkConfigStatus.fromJson(json.fields["config_status"]),
                authUrl = readString(json.fields["auth_url"]),
                onlineVersionId = readString(json.fields["online_version_id"]),
                unauditVersionId = readString(json.fields["unaudit_version_id"]),
                pluginInstalled = readBoolean(json.fields["plugin_installed"])
            )
        }
    }
}
