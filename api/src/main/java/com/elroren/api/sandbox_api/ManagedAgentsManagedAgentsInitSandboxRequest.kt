/*
 * Models the request that starts a sandbox for a session: two identifiers, an environment config,
 * a list of file-system mounts and two provider fields. toJson writes six snake_case keys and
 * fromJson reads the same six. Nested objects are handed to
 * ManagedAgentsEnvironmentConfig.fromJson and ManagedAgentsFileSystemMountConfig.fromJson, so
 * those types must keep matching key names.
 */
package com.elroren.api.sandbox_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

/**
 * sandboxProviderType is a Double, so it goes through readDouble rather than readString, and a
 * whole number such as 1 is held as 1.0.
 */
data class ManagedAgentsManagedAgentsInitSandboxRequest(
    val sessionId: String? = null,
    val spaceId: String? = null,
    val environmentConfig: ManagedAgentsEnvironmentConfig? = null,
    val fileSystemConfig: List<ManagedAgentsFileSystemMountConfig>? = null,
    val sandboxProviderType: Double? = null,
    val providerKey: String? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "session_id" to bamValueOrNull(sessionId),
            "space_id" to bamValueOrNull(spaceId),
            "environment_config" to bamValueOrNull(environmentConfig),
            "file_system_config" to bamValueOrNull(fileSystemConfig),
            "sandbox_provider_type" to bamValueOrNull(sandboxProviderType),
            "provider_key" to bamValueOrNull(providerKey)
        )
    }

    companion object {
        /**
         * Returns null for a null input. Otherwise each property is read from its own key, so a
         * missing key affects only that property.
         */
        fun fromJson(json: BamValue.ObjectValue?): ManagedAgentsManagedAgentsInitSandboxRequest? {
            if (json == null) return null
            return ManagedAgentsManagedAgentsInitSandboxRequest(
                sessionId = readString(json.fields["session_id"]),
                spaceId = readString(json.fields["space_id"]),
                environmentConfig = readObject(json.fields["environment_config"]) { v -> ManagedAgentsEnvironmentConfig.fromJson(v) },
                fileSystemConfig = readList(json.fields["file_system_config"]) { readObject(it) { v -> ManagedAgentsFileSystemMountConfig.fromJson(v) } },
                sandboxProviderType = readDouble(json.fields["sandbox_provider_type"]),
                providerKey = readString(json.fields["provider_key"])
            )
        }
    }
}
