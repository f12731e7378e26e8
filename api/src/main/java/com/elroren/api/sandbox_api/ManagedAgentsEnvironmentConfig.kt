/*
 * Serializes an environment config that nests other model types: toJson hands network_config and
 * packages to bamValueOrNull, and fromJson rebuilds them through
 * ManagedAgentsNetworkConfig.fromJson and ManagedAgentsDependencyPackage.fromJson. Properties use
 * camel case while wire keys use snake case, so networkAccessMode is stored under
 * "network_access_mode".
 */
package com.elroren.api.sandbox_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

data class ManagedAgentsEnvironmentConfig(
    public val networkConfig: ManagedAgentsNetworkConfig? = null,
    public val packages: List<ManagedAgentsDependencyPackage>? = null,
    public val networkAccessMode: String? = null,
    public val sandboxType: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "network_config" to networkConfig.bamValueOrNull(),
        "packages" to packages.bamValueOrNull(),
        "network_access_mode" to networkAccessMode.bamValueOrNull(),
        "sandbox_type" to sandboxType.bamValueOrNull(),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): ManagedAgentsEnvironmentConfig? {
            if (json == null) return null
            return ManagedAgentsEnvironmentConfig(
                networkConfig = json.fields["network_config"].readObject { ManagedAgentsNetworkConfig.fromJson(it) },
                packages = json.fields["packages"].readList { it.readObject { ManagedAgentsDependencyPackage.fromJson(it) } },
                networkAccessMode = json.fields["network_access_mode"].readString(),
                sandboxType = json.fields["sandbox_type"].readString(),
            )
        }
    }
}
