/*
 * Carries the claw id for the agent-introduction query, with fromJson and toJson both using the
 * key claw_id.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class NewTasksGetAgentIntroductionTriggeredRequest(
    val clawId: String? = null,
) : BamJsonSerializable {
    companion object {
        /**
         * Only a null object yields null; any other object gives a request whose clawId comes from
         * readString.
         */
        fun fromJson(json: BamValue.ObjectValue?): NewTasksGetAgentIntroductionTriggeredRequest? =
            if (json == null) null else NewTasksGetAgentIntroductionTriggeredRequest(readString(json.fields["claw_id"]))
    }

    override fun toJson(): BamValue.ObjectValue = bamObject(
        "claw_id" to bamValueOrNull(clawId),
    )
}
