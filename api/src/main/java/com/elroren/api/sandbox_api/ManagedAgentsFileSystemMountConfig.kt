/*
 * Holds one mount description: a sandbox path, a prefix and a list of per-file mount configs. It
 * converts that description to and from a BamValue object, and toJson and fromJson use the same
 * three snake_case keys, so a written value reads back into the same fields.
 */
package com.elroren.api.sandbox_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

data class ManagedAgentsFileSystemMountConfig(
    val mountSandboxPath: String? = null,
    val mountTosPrefix: String? = null,
    val fileConfigs: List<ManagedAgentsFileMountConfig>? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "mount_sandbox_path" to bamValueOrNull(mountSandboxPath),
            "mount_tos_prefix" to bamValueOrNull(mountTosPrefix),
            "file_configs" to bamValueOrNull(fileConfigs)
        )
    }

    companion object {
        /**
         * Returns null only for a null input. Each field is read from json.fields on its own, and
         * every file_configs element is parsed through ManagedAgentsFileMountConfig.fromJson.
         */
        fun fromJson(json: BamValue.ObjectValue?): ManagedAgentsFileSystemMountConfig? {
            if (json == null) return null
            return ManagedAgentsFileSystemMountConfig(
                mountSandboxPath = readString(json.fields["mount_sandbox_path"]),
                mountTosPrefix = readString(json.fields["mount_tos_prefix"]),
                fileConfigs = readList(json.fields["file_configs"]) { readObject(it) { v -> ManagedAgentsFileMountConfig.fromJson(v) } }
            )
        }
    }
}
