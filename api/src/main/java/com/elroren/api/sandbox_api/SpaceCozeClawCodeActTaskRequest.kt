/*
 * Carries a code-act task request: instance, action, task, user and session IDs, a data payload,
 * and mount, link and working-directory settings. toJson and the companion fromJson share the same
 * snake_case keys, so both must change together, and every property is nullable with a null
 * default.
 */
package com.elroren.api.sandbox_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readJsonObject
import com.elroren.api.readString

/**
 * mountDir is the only non-scalar property and holds a raw map of BamValue entries with no typed
 * schema. skipFileChange is the only Boolean, and all the rest, including linkDirs and cwd, are
 * plain strings.
 */
data class SpaceCozeClawCodeActTaskRequest(
    val instanceId: String? = null,
    val actionId: String? = null,
    val action: String? = null,
    val data: String? = null,
    val taskId: String? = null,
    val uid: String? = null,
    val sessionId: String? = null,
    val mountDir: Map<String, BamValue>? = null,
    val skipFileChange: Boolean? = null,
    val templateType: String? = null,
    val linkDirs: String? = null,
    val cwd: String? = null
) : BamJsonSerializable {
    /**
     * Null properties go to bamValueOrNull like every other field, so how a missing value is
     * written is decided there, not here.
     */
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "instance_id" to bamValueOrNull(instanceId),
            "action_id" to bamValueOrNull(actionId),
            "action" to bamValueOrNull(action),
            "data" to bamValueOrNull(data),
            "task_id" to bamValueOrNull(taskId),
            "uid" to bamValueOrNull(uid),
            "session_id" to bamValueOrNull(sessionId),
            "mount_dir" to bamValueOrNull(mountDir),
            "skip_file_change" to bamValueOrNull(skipFileChange),
            "template_type" to bamValueOrNull(templateType),
            "link_dirs" to bamValueOrNull(linkDirs),
            "cwd" to bamValueOrNull(cwd)
        )
    }

    companion object {
        /**
         * A null object yields null. A present object yields a request whose twelve keys are each
         * read separately by the helper matching its property type.
         */
        fun fromJson(json: BamValue.ObjectValue?): SpaceCozeClawCodeActTaskRequest? {
            if (json == null) return null
            return SpaceCozeClawCodeActTaskRequest(
                instanceId = readString(json.fields["instance_id"]),
                actionId = readString(json.fields["action_id"]),
                action = readString(json.fields["action"]),
                data = readString(json.fields["data"]),
                taskId = readString(json.fields["task_id"]),
                uid = readString(json.fields["uid"]),
                sessionId = readString(json.fields["session_id"]),
                mountDir = readJsonObject(json.fields["mount_dir"]),
                skipFileChange = readBoolean(json.fields["skip_file_change"]),
                templateType = readString(json.fields["template_type"]),
                linkDirs = readString(json.fields["link_dirs"]),
                cwd = readString(json.fields["cwd"])
            )
        }
    }
}
