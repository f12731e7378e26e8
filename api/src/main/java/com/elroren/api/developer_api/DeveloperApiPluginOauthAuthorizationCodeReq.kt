/*
 * Holds a code, a state and a plugin id, and maps them to and from a BamValue object under the
 * keys code, state and plugin_id.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class DeveloperApiPluginOauthAuthorizationCodeReq(
    val code: String? = null,
    val state: String? = null,
    val pluginId: String? = null,
) : BamJsonSerializable {
    /**
     * These keys must stay in step with fromJson; pluginId in particular is written as plugin_id.
     */
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "code" to code.bamValueOrNull(),
            "state" to state.bamValueOrNull(),
            "plugin_id" to pluginId.bamValueOrNull(),
        )
    }

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): DeveloperApiPluginOauthAuthorizationCodeReq? {
            // A null object returns null, so callers must handle that case before using the
            // request.
            if (json == null) return null
            return DeveloperApiPluginOauthAuthorizationCodeReq(
                code = json.fields["code"].readString(),
                state = json.fields["state"].readString(),
                pluginId = json.fields["plugin_id"].readString(),
            )
        }
    }
}
