/*
 * Holds a code-execution request as a data class whose fields may all be null, and converts it to
 * and from a BamValue object keyed by wire names. toJson and fromJson use the same set of keys, so
 * a request written by one can be read back by the other. Nested mount parameters go through
 * GeneralTosMountParam's own converters.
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

data class GeneralGeneralCodeExecRequest(
    val bizId: String? = null,
    val taskId: String? = null,
    val actionId: String? = null,
    val code: String? = null,
    val language: String? = null,
    val fileName: String? = null,
    val xSpaceUid: String? = null,
    val envs: Map<String, BamValue>? = null,
    val tosMountParams: List<GeneralTosMountParam>? = null,
    val execTimeout: String? = null,
) : BamJsonSerializable {
    /**
     * Each property is written under its wire key. xSpaceUid alone uses the hyphenated key
     * "x-space-uid". execTimeout is declared as a String, yet it is written through
     * bamInt64NumberOrNull rather than bamValueOrNull.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "biz_id" to bamValueOrNull(bizId),
        "task_id" to bamValueOrNull(taskId),
        "action_id" to bamValueOrNull(actionId),
        "code" to bamValueOrNull(code),
        "language" to bamValueOrNull(language),
        "file_name" to bamValueOrNull(fileName),
        "x-space-uid" to bamValueOrNull(xSpaceUid),
        "envs" to bamValueOrNull(envs),
        "tos_mount_params" to bamValueOrNull(tosMountParams),
        "exec_timeout" to bamInt64NumberOrNull(execTimeout),
    )

    companion object {
        // Returns null only when given null. tos_mount_params is read item by item, and each
        // object is converted by GeneralTosMountParam.fromJson. exec_timeout goes through
        // readInt64, matching the writer used in toJson.
        fun fromJson(json: BamValue.ObjectValue?): GeneralGeneralCodeExecRequest? = json?.let {
            GeneralGeneralCodeExecRequest(
                bizId = readString(it.fields["biz_id"]),
                taskId = readString(it.fields["task_id"]),
                actionId = readString(it.fields["action_id"]),
                code = readString(it.fields["code"]),
                language = readString(it.fields["language"]),
                fileName = readString(it.fields["file_name"]),
                xSpaceUid = readString(it.fields["x-space-uid"]),
                envs = readJsonObject(it.fields["envs"]),
                tosMountParams = readList(it.fields["tos_mount_params"]) { item -> readObject(item) { GeneralTosMountParam.fromJson(it) } },
                execTimeout = readInt64(it.fields["exec_timeout"]),
            )
        }
    }
}
