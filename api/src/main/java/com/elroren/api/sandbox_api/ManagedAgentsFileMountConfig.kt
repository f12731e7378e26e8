/*
 * Describes one file mount and converts it to and from a BamValue object under snake-case keys. It
 * holds a relative source path, a mount path inside the agent, flags for read-only, directory and
 * watching, and a debounce interval. Every property is nullable with a null default, so a caller
 * can set any subset of them when constructing it, and toJson and fromJson must list the same six
 * keys.
 */
package com.elroren.api.sandbox_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readDouble
import com.elroren.api.readString

data class ManagedAgentsFileMountConfig(
    public val tosRelativePath: String? = null,
    public val agentMountPath: String? = null,
    public val readonly: Boolean? = null,
    public val isDirectory: Boolean? = null,
    public val enableWatch: Boolean? = null,
    public val debounceMs: Double? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "tos_relative_path" to tosRelativePath.bamValueOrNull(),
        "agent_mount_path" to agentMountPath.bamValueOrNull(),
        "readonly" to readonly.bamValueOrNull(),
        "is_directory" to isDirectory.bamValueOrNull(),
        "enable_watch" to enableWatch.bamValueOrNull(),
        "debounce_ms" to debounceMs.bamValueOrNull(),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): ManagedAgentsFileMountConfig? {
            if (json == null) return null
            return ManagedAgentsFileMountConfig(
                tosRelativePath = json.fields["tos_relative_path"].readString(),
                agentMountPath = json.fields["agent_mount_path"].readString(),
                readonly = json.fields["readonly"].readBoolean(),
                isDirectory = json.fields["is_directory"].readBoolean(),
                enableWatch = json.fields["enable_watch"].readBoolean(),
                debounceMs = json.fields["debounce_ms"].readDouble(),
            )
        }
    }
}
