/*
 * Describes a code execution request and converts it to and from a BamValue object tree. toJson
 * writes each of the sixteen properties under a snake_case key, and fromJson reads the same keys
 * back, passing them to the constructor in declaration order.
 */
package com.elroren.api.sandbox_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readDouble
import com.elroren.api.readJsonObject
import com.elroren.api.readString

/**
 * Every property defaults to null, so callers can use named arguments to set only the fields they
 * need. timeout is a Double, skipFileChange is a Boolean, and mountDir and env hold raw BamValue
 * maps rather than typed values.
 */
data class SpaceCozeClawCodeExecRequest(
    val instanceId: String? = null,
    val actionId: String? = null,
    val code: String? = null,
    val language: String? = null,
    val fileName: String? = null,
    val timeout: Double? = null,
    val uid: String? = null,
    val templateType: String? = null,
    val linkDirs: String? = null,
    val cwd: String? = null,
    val mountDir: Map<String, BamValue>? = null,
    val env: Map<String, BamValue>? = null,
    val taskId: String? = null,
    val sessionId: String? = null,
    val skipFileChange: Boolean? = null,
    val type: String? = null,
) : BamJsonSerializable {
    /**
     * Keys here must match the ones read in fromJson. Renaming a key on only one side makes
     * fromJson look up a key that toJson never wrote.
     */
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "instance_id" to bamValueOrNull(instanceId),
            "action_id" to bamValueOrNull(actionId),
            "code" to bamValueOrNull(code),
            "language" to bamValueOrNull(language),
            "file_name" to bamValueOrNull(fileName),
            "timeout" to bamValueOrNull(timeout),
            "uid" to bamValueOrNull(uid),
            "template_type" to bamValueOrNull(templateType),
            "link_dirs" to bamValueOrNull(linkDirs),
            "cwd" to bamValueOrNull(cwd),
            "mount_dir" to bamValueOrNull(mountDir),
            "env" to bamValueOrNull(env),
            "task_id" to bamValueOrNull(taskId),
            "session_id" to bamValueOrNull(sessionId),
            "skip_file_change" to bamValueOrNull(skipFileChange),
            "type" to bamValueOrNull(type),
        )
    }

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): SpaceCozeClawCodeExecRequest? {
            // A null object gives null rather than a request whose fields are all empty.
            if (json == null) return null
            // Arguments are positional, so their order must follow the constructor. timeout goes
            // through readDouble, mount_dir and env go through readJsonObject, and
            // skip_file_change goes through readBoolean, matching each property's type.
            return SpaceCozeClawCodeExecRequest(
                readString(json.fields["instance_id"]),
                readString(json.fields["action_id"]),
                readString(json.fields["code"]),
                readString(json.fields["language"]),
                readString(json.fields["file_name"]),
                readDouble(json.fields["timeout"]),
                readString(json.fields["uid"]),
                readString(json.fields["template_type"]),
                readString(json.fields["link_dirs"]),
                readString(json.fields["cwd"]),
                readJsonObject(json.fields["mount_dir"]),
                readJsonObject(json.fields["env"]),
                readString(json.fields["task_id"]),
                readString(json.fields["session_id"]),
                readBoolean(json.fields["skip_file_change"]),
                readString(json.fields["type"]),
            )
        }
    }
}
