/*
 * Carries a request to change a session's file system mounts and converts it to and from a
 * BamValue object. toJson writes four snake_case keys, and fromJson reads the same keys back. The
 * nested mount list is rebuilt element by element: readList walks the array, and readObject hands
 * each element to ManagedAgentsFileSystemMountConfig.fromJson. The two methods must keep their key
 * names in step for a round trip to keep every field.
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
 * 更新会话文件系统挂载配置的请求。
 */
data class ManagedAgentsManagedAgentsUpdateFileBindingRequest(
    val sessionId: String? = null,
    val fileSystemConfig: List<ManagedAgentsFileSystemMountConfig>? = null,
    val sandboxProviderType: Double? = null,
    val providerKey: String? = null,
) : BamJsonSerializable {
    /**
     * The whole mount list goes to bamValueOrNull as one value, so how each mount element is
     * written is decided by that helper, not by this class.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "session_id" to bamValueOrNull(sessionId),
        "file_system_config" to bamValueOrNull(fileSystemConfig),
        "sandbox_provider_type" to bamValueOrNull(sandboxProviderType),
        "provider_key" to bamValueOrNull(providerKey),
    )

    companion object {
        // A null input gives null; otherwise a request is always returned, even when every key is
        // absent.
        fun fromJson(json: BamValue.ObjectValue?): ManagedAgentsManagedAgentsUpdateFileBindingRequest? = json ?.let { ManagedAgentsManagedAgentsUpdateFileBindingRequest(
            sessionId = readString(json.fields["session_id"]),
            fileSystemConfig = readList(json.fields["file_system_config"]) { readObject(it) { value -> ManagedAgentsFileSystemMountConfig.fromJson(value) } },
            sandboxProviderType = readDouble(json.fields["sandbox_provider_type"]),
            providerKey = readString(json.fields["provider_key"]),
        ) }
    }
}
