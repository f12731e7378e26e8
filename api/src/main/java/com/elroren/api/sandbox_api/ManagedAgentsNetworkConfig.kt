/*
 * Maps a sandbox networking configuration between a Kotlin data class and a BamValue object.
 * toJson writes each property under its snake_case key, and the companion fromJson reads the same
 * four keys back, so the key strings in both methods must stay in step.
 */
package com.elroren.api.sandbox_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readList
import com.elroren.api.readString

data class ManagedAgentsNetworkConfig(
    val networkingType: String? = null,
    val allowedHosts: List<String>? = null,
    val allowMcpServers: Boolean? = null,
    val allowPackageManagers: Boolean? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "networking_type" to networkingType.bamValueOrNull(),
        "allowed_hosts" to allowedHosts.bamValueOrNull(),
        "allow_mcp_servers" to allowMcpServers.bamValueOrNull(),
        "allow_package_managers" to allowPackageManagers.bamValueOrNull(),
    )

    companion object {
        // Returns null only when the whole object is null; otherwise each field is read on its
        // own, with allowed_hosts read element by element as strings.
        fun fromJson(json: BamValue.ObjectValue?): ManagedAgentsNetworkConfig? {
            if (json == null) {
                return null
            }
            return ManagedAgentsNetworkConfig(
                networkingType = json.fields["networking_type"].readString(),
                allowedHosts = json.fields["allowed_hosts"].readList { it.readString() },
                allowMcpServers = json.fields["allow_mcp_servers"].readBoolean(),
                allowPackageManagers = json.fields["allow_package_managers"].readBoolean(),
            )
        }
    }
}
