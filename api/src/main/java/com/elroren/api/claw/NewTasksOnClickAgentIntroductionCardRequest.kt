/*
 * Wraps a single clawId for the introduction-card click request and converts it to and from a
 * BamValue object under claw_id.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class NewTasksOnClickAgentIntroductionCardRequest(
    val clawId: String? = null
) : BamJsonSerializable {
    companion object {
        /**
         * A null object gives a null request. Any other object, even one lacking claw_id, yields
         * an instance.
         */
        fun fromJson(json: BamValue.ObjectValue?): NewTasksOnClickAgentIntroductionCardRequest? {
            if (json == null) {
                return null
            }
            return NewTasksOnClickAgentIntroductionCardRequest(
                clawId = readString(json.fields["claw_id"])
            )
        }
    }

    override fun toJson(): BamValue.ObjectValue {
        // Uses the same claw_id key that fromJson reads.
        return bamObject(
            "claw_id" to bamValueOrNull(clawId)
        )
    }
}
