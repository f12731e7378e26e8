/*
 * Carries one agent message as optional payload slots, one per kind of event such as a query,
 * reply, tool use or step start, and converts it to and from a BamValue object. toJson and
 * fromJson use the same thirteen snake_case keys, so renaming a key in only one of them breaks the
 * round trip for that slot. Each slot is encoded and decoded by its own payload type, and both
 * plan_update and specified_plan use AgentPlanUpdateData.
 */
package com.elroren.api.coze_space_agent

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject

/**
 * Every slot defaults to null, so a caller fills only the payloads it has; nothing here requires
 * or checks that exactly one slot is set.
 */
public data class AgentMessageData(
    public val query: AgentQueryData? = null,
    public val reply: AgentReplyData? = null,
    public val planUpdate: AgentPlanUpdateData? = null,
    public val toolUse: AgentToolUseData? = null,
    public val toolResult: AgentToolResultData? = null,
    public val pause: AgentPauseData? = null,
    public val resume: AgentResumeData? = null,
    public val terminate: AgentTerminateData? = null,
    public val taskCompleted: AgentTaskCompletedData? = null,
    public val stepStart: AgentStepStartData? = null,
    public val specifiedPlan: AgentPlanUpdateData? = null,
    public val summary: AgentSummaryData? = null,
    public val system: AgentSystemData? = null,
) : BamJsonSerializable {
    /**
     * Passes all thirteen keys to bamObject, each value taken from bamValueOrNull on its slot, so
     * how an empty slot appears in the output is decided by those helpers.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "query" to query.bamValueOrNull(),
        "reply" to reply.bamValueOrNull(),
        "plan_update" to planUpdate.bamValueOrNull(),
        "tool_use" to toolUse.bamValueOrNull(),
        "tool_result" to toolResult.bamValueOrNull(),
        "pause" to pause.bamValueOrNull(),
        "resume" to resume.bamValueOrNull(),
        "terminate" to terminate.bamValueOrNull(),
        "task_completed" to taskCompleted.bamValueOrNull(),
        "step_start" to stepStart.bamValueOrNull(),
        "specified_plan" to specifiedPlan.bamValueOrNull(),
        "summary" to summary.bamValueOrNull(),
        "system" to system.bamValueOrNull(),
    )

    public companion object {
        // Each key is read from fields and handed through readObject to the matching payload's
        // fromJson, and only these thirteen keys are looked up, so any other key in the object is
        // ignored.
        public fun fromJson(json: BamValue.ObjectValue?): AgentMessageData? = when (json) {
            // A null object yields a null message, not one with every slot empty.
            null -> null
            else -> AgentMessageData(
                query = json.fields["query"].readObject { AgentQueryData.fromJson(it) },
                reply = json.fields["reply"].readObject { AgentReplyData.fromJson(it) },
                planUpdate = json.fields["plan_update"].readObject { AgentPlanUpdateData.fromJson(it) },
                toolUse = json.fields["tool_use"].readObject { AgentToolUseData.fromJson(it) },
                toolResult = json.fields["tool_result"].readObject { AgentToolResultData.fromJson(it) },
                pause = json.fields["pause"].readObject { AgentPauseData.fromJson(it) },
                resume = json.fields["resume"].readObject { AgentResumeData.fromJson(it) },
                terminate = json.fields["terminate"].readObject { AgentTerminateData.fromJson(it) },
                taskCompleted = json.fields["task_completed"].readObject { AgentTaskCompletedData.fromJson(it) },
                stepStart = json.fields["step_start"].readObject { AgentStepStartData.fromJson(it) },
                specifiedPlan = json.fields["specified_plan"].readObject { AgentPlanUpdateData.fromJson(it) },
                summary = json.fields["summary"].readObject { AgentSummaryData.fromJson(it) },
                system = json.fields["system"].readObject { AgentSystemData.fromJson(it) },
            )
        }
    }
}
