/*
 * Carries five plain string fields that describe one blocker, mapped to and from a BamValue object
 * under snake_case keys. Values such as blocker_type and status stay raw strings, so this class
 * does not check them against any fixed set.
 */
package com.elroren.api.coze_base_agent_extension

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class PluginPluginDeletionBlocker(
    val blockerType: String? = null,
    val submissionId: String? = null,
    val channel: String? = null,
    val status: String? = null,
    val nextAction: String? = null,
) : BamJsonSerializable {
    companion object {
        /**
         * A null argument gives null. Any other object gives an instance, and each key is read
         * independently with readString.
         */
        fun fromJson(json: BamValue.ObjectValue?): PluginPluginDeletionBlocker? {
            if (json == null) return null
            return PluginPluginDeletionBlocker(
                blockerType = json.fields["blocker_type"].readString(),
                submissionId = json.fields["submission_id"].readString(),
                channel = json.fields["channel"].readString(),
                status = json.fields["status"].readString(),
                nextAction = json.fields["next_action"].readString(),
            )
        }
    }

    /**
     * Emits all five keys in constructor order, with the same key strings that fromJson reads.
     */
    override fun toJson(): BamValue.ObjectValue =
        bamObject(
            "blocker_type" to bamValueOrNull(blockerType),
            "submission_id" to bamValueOrNull(submissionId),
            "channel" to bamValueOrNull(channel),
            "status" to bamValueOrNull(status),
            "next_action" to bamValueOrNull(nextAction)
        )
}
