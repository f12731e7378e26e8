/*
 * Carries a code-execution action request to and from the Bam JSON tree: toJson writes each
 * property under a fixed wire key and fromJson reads the same keys back, so the two must change
 * together.
 */
package com.elroren.api.sandbox_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

/**
 * All six properties default to null, so callers may set only some of them.
 */
data class SpaceCodeExecActionRequest(
    val instanceId: String? = null,
    val actionId: String? = null,
    val code: String? = null,
    val language: String? = null,
    val fileName: String? = null,
    val xSpaceUid: String? = null,
) : BamJsonSerializable {
    /**
     * Keys are snake_case except x-space-uid, whose hyphens fromJson repeats exactly; renaming the
     * key on one side alone would drop that value on a round trip.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "instance_id" to bamValueOrNull(instanceId),
        "action_id" to bamValueOrNull(actionId),
        "code" to bamValueOrNull(code),
        "language" to bamValueOrNull(language),
        "file_name" to bamValueOrNull(fileName),
        "x-space-uid" to bamValueOrNull(xSpaceUid)
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): SpaceCodeExecActionRequest? {
            if (json == null) return null
            return SpaceCodeExecActionRequest(
                instanceId = readString(json.fields["instance_id"]),
                actionId = readString(json.fields["action_id"]),
                code = readString(json.fields["code"]),
                language = readString(json.fields["language"]),
                fileName = readString(json.fields["file_name"]),
                xSpaceUid = readString(json.fields["x-space-uid"]),
            )
        }
    }
}
