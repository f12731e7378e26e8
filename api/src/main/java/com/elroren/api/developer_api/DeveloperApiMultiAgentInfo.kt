/*
 * Holds the multi-agent settings (session type, version-compatibility info and connector type) and
 * converts them to and from a BamValue object under snake_case keys. toJson and fromJson use the
 * same three key names. On reading, the two enum fields are decoded by their own fromJson, while
 * the nested compatibility info goes through readObject with
 * DeveloperApiAgentVersionCompatInfo.fromJson as the converter.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject

data class DeveloperApiMultiAgentInfo(

        val sessionType: com.elroren.api.developer_api.DeveloperApiMultiAgentSessionType? = null,
        val versionCompatInfo: com.elroren.api.developer_api.DeveloperApiAgentVersionCompatInfo? = null,
        val connectorType: com.elroren.api.developer_api.DeveloperApiMultiAgentConnectorType? = null
): BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        // Every property goes through bamValueOrNull, so the same call handles null, enum and
        // nested-object properties.
        return bamObject("session_type" to bamValueOrNull(sessionType), "version_compat_info" to bamValueOrNull(versionCompatInfo), "connector_type" to bamValueOrNull(connectorType))
    }
    companion object {
        fun fromJson(json: BamValue.ObjectValue?): com.elroren.api.developer_api.DeveloperApiMultiAgentInfo? {
            // A null object yields null, not an instance whose fields are all null.
            if (json == null) return null
            // Arguments are positional in constructor order (session type, compat info, connector
            // type), so reordering the properties would misassign them.
            return com.elroren.api.developer_api.DeveloperApiMultiAgentInfo(com.elroren.api.developer_api.DeveloperApiMultiAgentSessionType.fromJson(json.fields[("session_type")]), readObject(json.fields[("version_compat_info")]) { com.elroren.api.developer_api.DeveloperApiAgentVersionCompatInfo.fromJson(it) }, com.elroren.api.developer_api.DeveloperApiMultiAgentConnectorType.fromJson(json.fields[("connector_type")]))
        }
    }
}
