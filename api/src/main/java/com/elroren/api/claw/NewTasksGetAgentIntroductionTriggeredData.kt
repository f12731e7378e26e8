/*
 * Holds the single optional flag from the agent-introduction response body, read from and written
 * to the snake_case key agent_introduction_triggered.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean

data class NewTasksGetAgentIntroductionTriggeredData(
    val agentIntroductionTriggered: Boolean? = null,
) : BamJsonSerializable {
    companion object {
        /**
         * A null object yields null, not an instance with a null flag.
         */
        fun fromJson(json: BamValue.ObjectValue?): NewTasksGetAgentIntroductionTriggeredData? =
            if (json == null) null else NewTasksGetAgentIntroductionTriggeredData(readBoolean(json.fields["agent_introduction_triggered"]))
    }

    override fun toJson(): BamValue.ObjectValue = bamObject(
        "agent_introduction_triggered" to bamValueOrNull(agentIntroductionTriggered),
    )
}
