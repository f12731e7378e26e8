/*
 * Holds two string ids, a timeout, raw environment entries and a list of mount parameter objects,
 * and maps them to and from a BamValue object; toJson and fromJson use matching helpers under the
 * same snake_case keys.
 */
package com.elroren.api.sandbox_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readJsonObject
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

@Suppress("UNCHECKED_CAST")
data class GeneralCreateSandboxRequest(
    val bizId: String? = null,
    val taskId: String? = null,
    val timeout: String? = null,
    val envs: Map<String, BamValue>? = null,
    val tosMountParams: List<GeneralTosMountParam>? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        // timeout is a Kotlin String, yet it goes through the Int64 helpers (bamInt64NumberOrNull
        // here and readInt64 below) rather than the string helpers used for the ids.
        return bamObject(
            "biz_id" to bamValueOrNull(this.bizId),
            "task_id" to bamValueOrNull(this.taskId),
            "timeout" to bamInt64NumberOrNull(this.timeout),
            "envs" to bamValueOrNull(this.envs),
            "tos_mount_params" to bamValueOrNull(this.tosMountParams),
        )
    }

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): GeneralCreateSandboxRequest? {
            if (json == null) {
                return null
            }
            // Each tos_mount_params item is decoded by GeneralTosMountParam's fromJson, while envs
            // stays as raw BamValues.
            return GeneralCreateSandboxRequest(
                bizId = readString(json.fields["biz_id"]),
                taskId = readString(json.fields["task_id"]),
                timeout = readInt64(json.fields["timeout"]),
                envs = readJsonObject(json.fields["envs"]),
                tosMountParams = readList(json.fields["tos_mount_params"]) { item0 -> readObject(item0, GeneralTosMountParam.Companion::fromJson) },
            )
        }
    }
}
