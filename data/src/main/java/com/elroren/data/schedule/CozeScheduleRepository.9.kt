package com.elroren.data.schedule

import com.elroren.api.claw.CalendarCalType
import com.elroren.api.claw.CalendarEventInstance
import com.elroren.api.claw.CalendarEventSummary
import com.elroren.api.claw.CalendarTimelineEventGroup
import com.elroren.api.claw.ConversationConversationItem
import com.elroren.api.claw.CozeAgentAgentDetailInfo
import com.elroren.domain.schedule.ScheduleCommandTarget
import com.elroren.domain.schedule.ScheduleDomainError
import com.elroren.domain.schedule.ScheduleDomainErrorKind
import com.elroren.domain.schedule.ScheduleQueryScope
import com.elroren.domain.schedule.ScheduleRepository
import com.elroren.domain.schedule.ScheduleTarget
import com.elroren.domain.schedule.ScheduleTimelineOccurrence
import com.elroren.domain.schedule.normalizeScheduleInvalidationAccountScopeKey
import com.elroren.domain.schedule.normalizeScheduleQueryScope

class CozeScheduleRepository(
    private val accountScopeKeyProvider: () -> String,
) : ScheduleRepository {

    /**
     * The provider is read on every call, so the key follows the account current at capture time.
     */
    private fun captureInvalidationAccountScopeKey(): String {
        return accountScopeKeyProvider().normalizeScheduleInvalidationAccountScopeKey()
    }

    private fun ScheduleCommandTarget.triggerInFlightKey(): String {
        // Both parts are trimmed, so "c1 " and "u1" give the key "c1:u1", the same as untrimmed
        // clean input.
        return listOf(commandClawId.trim(), uid.trim()).joinToString(":")
    }

    private fun duplicateTriggerSuppressed(): ScheduleDomainError {
        return ScheduleDomainError(
            kind = ScheduleDomainErrorKind.DuplicateTriggerSuppressed,
            message = "重复试运行请求已忽略",
            code = "calendar-trigger-duplicate-suppressed",
        )
    }

    // Adds one to a string of decimal digits, carrying over trailing nines.
    private fun incrementDecimalSequence(sequence: String): String {
        val chars = sequence.toCharArray()
        var index = chars.lastIndex
        while (index >= 0 && chars[index] == '9') {
            chars[index] = '0'
            index -= 1
        }
        // Reached only when every digit was '9' or the string was empty, so a leading 1 is added:
        // "999" becomes "1000" and "" becomes "1".
        if (index < 0) {
            return "1" + String(chars)
        }
        // This position is not '9', so adding one stays a single digit and nothing carries
        // further: "1299" becomes "1300".
        chars[index] = chars[index] + 1
        return String(chars)
    }

    private fun mapTimelineGroup(
        commandScope: ScheduleQueryScope,
        group: CalendarTimelineEventGroup,
    ): List<ScheduleTimelineOccurrence> {
        // A group without a parent event yields no occurrences, even if it has instances.
        val baseEvent = group.event ?: return emptyList()
        val instances = group.instances.orEmpty()
        // Computed once per group and copied to every occurrence, so all siblings agree on whether
        // the event was split.
        val hasSplitInstances = instances.size > 1

        // Each instance is merged with the parent first, so the target, command and rule text
        // below see the inherited fields.
        return instances.map { instance ->
            val wire = mergeTimelineWire(baseEvent, instance)
            val target = resolveTarget(wire, commandScope)
            val command = resolveCommandTarget(wire, commandScope)
            ScheduleTimelineOccurrence(
                uid = wire.uid.orEmpty(),
                title = wire.summary?.takeIf { it.isNotBlank() },
                description = wire.description?.takeIf { it.isNotBlank() },
                status = wire.status.toDomainStatus(),
                instanceStartMillis = wire.instanceStart.toScheduleMillis("timeline-instance-start"),
                instanceEndMillis = wire.instanceEnd.toScheduleMillis("timeline-instance-end"),
                instanceRealStartMillis = wire.instanceRealStart
                    .toScheduleMillis("timeline-instance-real-start"),
                recurrenceId = wire.recurrenceId,
                isRecurring = wire.isRecurring == true || wire.rrule != null,
                isHighFrequency = wire.calType == CalendarCalType.CALTYPEHEARTBEAT || wire.rrule.isHighFrequency(),
                isException = wire.isException == true,
                failureTags = wire.failReason?.takeIf { it.isNotBlank() },
                sessionId = wire.sessionId?.takeIf { it.isNotBlank() },
                target = target,
                commandTarget = command,
                ruleText = wire.rrule?.ruleText(wire.instanceStart, wire.instanceEnd),
                hasSplitInstances = hasSplitInstances,
            )
        }
    }

    // Instance fields take precedence; missing ones fall back to the parent event.
    private fun mergeTimelineWire(
        baseEvent: CalendarEventSummary,
        instance: CalendarEventInstance,
    ): CalendarEventInstance {
        // Instance timing, recurring and exception flags, failure reason, session id and manual
        // trigger flag are never inherited from the parent; they stay null when the instance lacks
        // them.
        return CalendarEventInstance(
            uid = instance.uid ?: baseEvent.uid,
            instanceStart = instance.instanceStart,
            instanceEnd = instance.instanceEnd,
            summary = instance.summary ?: baseEvent.summary,
            description = instance.description ?: baseEvent.description,
            status = instance.status ?: baseEvent.status,
            calType = instance.calType ?: baseEvent.calType,
            isRecurring = instance.isRecurring,
            isException = instance.isException,
            rrule = instance.rrule ?: baseEvent.rrule,
            createSource = instance.createSource ?: baseEvent.createSource,
            instanceRealStart = instance.instanceRealStart,
            notifyTypeStr = instance.notifyTypeStr ?: baseEvent.notifyTypeStr,
            projectId = instance.projectId ?: baseEvent.projectId,
            projectName = instance.projectName ?: baseEvent.projectName,
            failReason = instance.failReason,
            recurrenceId = instance.recurrenceId ?: baseEvent.recurrenceId,
            sessionId = instance.sessionId,
            executorClawId = instance.executorClawId ?: baseEvent.executorClawId,
            executorClawName = instance.executorClawName ?: baseEvent.executorClawName,
            executorClawAvatarUrl = instance.executorClawAvatarUrl.normalizedAvatarUrl()
                ?: baseEvent.executorClawAvatarUrl.normalizedAvatarUrl(),
            isManualTrigger = instance.isManualTrigger,
        )
    }

    private fun mapAgentTarget(agent: CozeAgentAgentDetailInfo): ScheduleTarget.Agent? {
        val resolvedAgentId = agent.agentId?.trim().orEmpty()
        if (resolvedAgentId.isEmpty()) {
            return null
        }
        return ScheduleTarget.Agent(
            id = "agent:$resolvedAgentId",
            name = agent.agentName?.takeIf { it.isNotBlank() } ?: "未命名 Agent",
            avatarUrl = agent.icon.normalizedAvatarUrl(),
            agentId = resolvedAgentId,
            mainSessionId = agent.mainSessionId?.takeIf { it.isNotBlank() },
            isMain = agent.isMain == true,
        )
    }

    private fun mapProjectTarget(project: ConversationConversationItem): ScheduleTarget.Project? {
        val resolvedSessionId = project.sessionId?.takeIf { it.isNotBlank() } ?: return null
        return ScheduleTarget.Project(
            id = "project:$resolvedSessionId",
            name = project.name?.takeIf { it.isNotBlank() } ?: "未命名项目",
            avatarUrl = project.clawAvatarUri.normalizedAvatarUrl(),
            description = project.description.orEmpty(),
            sessionId = resolvedSessionId,
            worksSpaceId = "",
            scope = ScheduleTarget.Project.Scope.Project,
        )
    }

    private fun resolveTarget(wire: CalendarEventSummary, commandScope: ScheduleQueryScope): ScheduleTarget? {
        // An executor claw takes priority, so an event with both a claw and a project resolves to
        // the agent.
        wire.executorClawId?.trim()?.takeIf { it.isNotEmpty() }?.let { clawId ->
            return ScheduleTarget.Agent(
                id = "agent:$clawId",
                name = wire.executorClawName?.takeIf { it.isNotBlank() } ?: "未命名 Agent",
                avatarUrl = wire.executorClawAvatarUrl.normalizedAvatarUrl(),
                agentId = clawId,
            )
        }
        wire.projectId?.trim()?.takeIf { it.isNotEmpty() }?.let { rawProjectId ->
            if (commandScope is ScheduleQueryScope.Projects ||
                commandScope is ScheduleQueryScope.Combined ||
                commandScope is ScheduleQueryScope.All
            ) {
                return ScheduleTarget.Project(
                    id = "project:$rawProjectId",
                    name = wire.projectName?.takeIf { it.isNotBlank() } ?: "未命名项目",
                    avatarUrl = null,
                    description = "",
                    sessionId = rawProjectId,
                    worksSpaceId = "",
                    scope = ScheduleTarget.Project.Scope.Project,
                )
            }
        }
        // Without any id on the event, a single-claw scope still attributes it to that claw under
        // a generic name.
        if (commandScope is ScheduleQueryScope.SingleClaw) {
            return ScheduleTarget.Agent(
                id = "agent:${commandScope.clawId}",
                name = "Agent",
                avatarUrl = null,
                agentId = commandScope.clawId,
            )
        }
        return null
    }

    private fun String?.normalizedAvatarUrl(): String? {
        val rawUrl = this?.trim()?.takeIf { it.isNotEmpty() } ?: return null
        return if (rawUrl.startsWith("//")) "https:$rawUrl" else rawUrl
    }

    /**
     * Only fields shared with the summary type are copied; target resolution never reads the
     * instance-only fields.
     */
    private fun resolveTarget(wire: CalendarEventInstance, commandScope: ScheduleQueryScope): ScheduleTarget? {
        return resolveTarget(
            CalendarEventSummary(
                uid = wire.uid,
                summary = wire.summary,
                description = wire.description,
                rrule = wire.rrule,
                status = wire.status,
                calType = wire.calType,
                recurrenceId = wire.recurrenceId,
                createSource = wire.createSource,
                notifyTypeStr = wire.notifyTypeStr,
                projectId = wire.projectId,
                projectName = wire.projectName,
                executorClawId = wire.executorClawId,
                executorClawName = wire.executorClawName,
                executorClawAvatarUrl = wire.executorClawAvatarUrl,
            ),
            commandScope,
        )
    }

    private fun resolveCommandTarget(
        wire: CalendarEventSummary,
        commandScope: ScheduleQueryScope,
    ): ScheduleCommandTarget? {
        val resolvedUid = wire.uid?.trim()?.takeIf { it.isNotEmpty() } ?: return null
        // The event's own executor wins; the scope's claw is used only under SingleClaw, and
        // otherwise no command target is built.
        val commandClawId = wire.executorClawId?.trim()?.takeIf { it.isNotEmpty() }
            ?: (commandScope as? ScheduleQueryScope.SingleClaw)?.clawId
            ?: return null
        return ScheduleCommandTarget(
            commandClawId = commandClawId,
            uid = resolvedUid,
            queryScope = normalizeScopeForApi(commandScope),
        )
    }

    private fun resolveCommandTarget(
        wire: CalendarEventInstance,
        commandScope: ScheduleQueryScope,
    ): ScheduleCommandTarget? {
        val resolvedUid = wire.uid?.trim()?.takeIf { it.isNotEmpty() } ?: return null
        val commandClawId = wire.executorClawId?.trim()?.takeIf { it.isNotEmpty() }
            ?: (commandScope as? ScheduleQueryScope.SingleClaw)?.clawId
            ?: return null
        // Unlike the summary version, this one carries the instance start, so a command addresses
        // one occurrence.
        return ScheduleCommandTarget(
            commandClawId = commandClawId,
            uid = resolvedUid,
            calendarInstanceStartMillis = wire.instanceStart.toScheduleMillis("timeline-command-instance-start"),
            queryScope = normalizeScopeForApi(commandScope),
        )
    }

    private fun normalizeScopeForApi(scope: ScheduleQueryScope): ScheduleQueryScope {
        return scope.normalizeScheduleQueryScope()
    }

    private fun ScheduleQueryScope.scopeKey(): String {
        return when (this) {
            // Ids are joined in list order, so the same ids in a different order give a different
            // key, for example "combined:claws=a,b;projects=p".
            ScheduleQueryScope.All -> "all"
            is ScheduleQueryScope.SingleClaw -> "single:$clawId"
            is ScheduleQueryScope.Claws -> "claws:${clawIds.joinToString(",")}"
            is ScheduleQueryScope.Projects -> "projects:${projectIds.joinToString(",")}"
            is ScheduleQueryScope.Combined ->
                "combined:claws=${clawIds.joinToString(",")};projects=${projectIds.joinToString(",")}"
        }
    }

    private fun ScheduleQueryScope.toTimelineClawIds(): List<String>? {
        return when (this) {
            ScheduleQueryScope.All -> null
            is ScheduleQueryScope.SingleClaw -> listOf(clawId)
            is ScheduleQueryScope.Claws -> clawIds
            is ScheduleQueryScope.Combined -> clawIds
            is ScheduleQueryScope.Projects -> null
        }
    }

    private fun ScheduleQueryScope.toTimelineProjectIds(): List<String>? {
        return when (this) {
            is ScheduleQueryScope.Projects -> projectIds
            is ScheduleQueryScope.Combined -> projectIds
            else -> null
        }
    }

    private fun ScheduleQueryScope.toRecurringClawId(): String? {
        return (this as? ScheduleQueryScope.SingleClaw)?.clawId
    }
}
