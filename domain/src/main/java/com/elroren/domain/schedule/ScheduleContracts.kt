/*
 * Validates and normalizes schedule query scopes, builds scopes from a list of schedule targets,
 * derives string identities for events and their occurrences, and converts timestamps between Unix
 * seconds and milliseconds. Scope building collects the ids, and both scope paths run them through
 * the same normalizer. So equal id sets always give equal scopes, whatever their order, spacing or
 * repeats. Every rejected input raises a ScheduleDomainError with a machine-readable reason.
 */
package com.elroren.domain.schedule

private const val MILLISECONDS_PER_SECOND = 1_000L

/**
 * All passes through unchanged. Each other variant is rebuilt with trimmed ids, and an id list
 * that ends up empty throws ContractViolation. For example, Claws([" b", "a", "a", ""]) becomes
 * Claws(["a", "b"]), and SingleClaw("  ") throws.
 */
fun normalizeScheduleQueryScope(scope: ScheduleQueryScope): ScheduleQueryScope = when (scope) {
    ScheduleQueryScope.All -> ScheduleQueryScope.All
    is ScheduleQueryScope.SingleClaw -> ScheduleQueryScope.SingleClaw(
        scope.clawId.trim().ifEmpty {
            throw ScheduleDomainError(
                kind = ScheduleDomainErrorKind.ContractViolation,
                message = "日程查询缺少 Agent 标识",
                reason = "empty-single-claw-scope",
            )
        },
    )

    is ScheduleQueryScope.Claws -> ScheduleQueryScope.Claws(
        normalizeAggregateIds(scope.clawIds).takeIf { it.isNotEmpty() }
            ?: throw ScheduleDomainError(
                kind = ScheduleDomainErrorKind.ContractViolation,
                message = "日程查询范围为空",
                reason = "empty-aggregate-scope",
            ),
    )

    is ScheduleQueryScope.Projects -> ScheduleQueryScope.Projects(
        normalizeAggregateIds(scope.projectIds).takeIf { it.isNotEmpty() }
            ?: throw ScheduleDomainError(
                kind = ScheduleDomainErrorKind.ContractViolation,
                message = "日程查询范围为空",
                reason = "empty-aggregate-scope",
            ),
    )

    is ScheduleQueryScope.Combined -> {
        val clawIds = normalizeAggregateIds(scope.clawIds)
        val projectIds = normalizeAggregateIds(scope.projectIds)
        // Combined needs ids of both kinds after normalization; it throws rather than falling back
        // to a single-kind scope.
        if (clawIds.isEmpty() || projectIds.isEmpty()) {
            throw ScheduleDomainError(
                kind = ScheduleDomainErrorKind.ContractViolation,
                message = "日程组合查询范围不完整",
                reason = "incomplete-combined-scope",
            )
        }
        ScheduleQueryScope.Combined(clawIds = clawIds, projectIds = projectIds)
    }
}

/**
 * Groups targets by kind into zero or one query scopes; only allTargets yields All.
 */
fun scheduleScopesForTargets(
    targets: List<ScheduleTarget>?,
    fallbackClawId: String? = null,
    allTargets: Boolean = false,
): List<ScheduleQueryScope> {
    // The flag wins over both targets and the fallback id.
    if (allTargets) return listOf(ScheduleQueryScope.All)
    if (targets.isNullOrEmpty()) {
        // A null or blank fallback gives an empty list rather than an error.
        return fallbackClawId?.trim()?.takeIf(String::isNotEmpty)?.let {
            listOf(ScheduleQueryScope.SingleClaw(it))
        } ?: emptyList()
    }

    val clawIds = mutableListOf<String>()
    val projectIds = mutableListOf<String>()
    targets.forEach { target ->
        when (target) {
            is ScheduleTarget.Agent -> clawIds += target.clawId
            is ScheduleTarget.Project -> {
                // A project target scoped to anything narrower than the whole project throws, even
                // if other targets are valid.
                if (target.scope == ScheduleTarget.Project.Scope.Project) {
                    projectIds += target.projectId
                } else {
                    throw ScheduleDomainError(
                        kind = ScheduleDomainErrorKind.ContractViolation,
                        message = "当前日程接口暂不支持项目内具体会话范围",
                        reason = "unsupported-project-conversation-scope",
                    )
                }
            }
        }
    }

    val normalizedClawIds = normalizeAggregateIds(clawIds)
    val normalizedProjectIds = normalizeAggregateIds(projectIds)
    // Reached when every target id is blank after trimming.
    if (normalizedClawIds.isEmpty() && normalizedProjectIds.isEmpty()) {
        throw ScheduleDomainError(
            kind = ScheduleDomainErrorKind.ContractViolation,
            message = "日程查询范围为空",
            reason = "empty-target-scope",
        )
    }

    // Mixed claw and project targets collapse into one Combined scope.
    if (normalizedClawIds.isNotEmpty() && normalizedProjectIds.isNotEmpty()) {
        return listOf(
            ScheduleQueryScope.Combined(
                clawIds = normalizedClawIds,
                projectIds = normalizedProjectIds,
            ),
        )
    }
    // At most one id kind is present here, so the list has exactly one element. A single claw id
    // becomes SingleClaw, several become Claws, and project ids always become Projects, even when
    // there is only one.
    return buildList {
        when {
            normalizedClawIds.isEmpty() -> Unit
            normalizedClawIds.size == 1 -> add(ScheduleQueryScope.SingleClaw(normalizedClawIds.single()))
            else -> add(ScheduleQueryScope.Claws(normalizedClawIds))
        }
        if (normalizedProjectIds.isNotEmpty()) {
            add(ScheduleQueryScope.Projects(normalizedProjectIds))
        }
    }
}

fun requireScheduleCommandTarget(target: ScheduleCommandTarget?): ScheduleCommandTarget =
    target ?: throw ScheduleDomainError(
        kind = ScheduleDomainErrorKind.MissingCommandTarget,
        message = "当前接口未返回可验证的日程操作身份，暂不支持该操作",
        reason = "missing-command-target",
    )

/**
 * Uses the command target's identity when present. Otherwise it joins the target key with the
 * trimmed uid, and a blank uid becomes "unknown". For example, key "k" with uid " " gives
 * "k:unknown".
 */
fun scheduleEventIdentity(
    commandTarget: ScheduleCommandTarget?,
    uid: String,
    target: ScheduleTarget? = null,
): String = commandTarget?.eventIdentity ?: listOfNotNull(target?.key, uid.trim().ifEmpty { "unknown" })
    .joinToString(":")
    .ifEmpty { "readonly:${uid.trim().ifEmpty { "unknown" }}" }

/**
 * The fallback appends a suffix to the event identity: the trimmed recurrenceId, then the start
 * millis, then "unknown". For example, uid "e1" with no target, no recurrenceId and start 1000
 * gives "e1:1000".
 */
fun scheduleOccurrenceIdentity(
    commandTarget: ScheduleCommandTarget?,
    uid: String,
    occurrenceStartMillis: Long?,
    recurrenceId: String? = null,
    target: ScheduleTarget? = null,
): String = commandTarget?.occurrenceIdentity(recurrenceId) ?: listOf(
    scheduleEventIdentity(null, uid, target),
    recurrenceId?.trim()?.ifEmpty { null }
        ?: occurrenceStartMillis?.toString()
        ?: "unknown",
).joinToString(":")

fun unixSecondsToScheduleMillis(value: Long?): Long? {
    if (value == null) return null
    // Reject negatives and values whose millisecond form would overflow Long.
    if (value < 0 || value > Long.MAX_VALUE / MILLISECONDS_PER_SECOND) {
        throw ScheduleDomainError(
            kind = ScheduleDomainErrorKind.ContractViolation,
            message = "日程接口返回了非法秒级时间戳",
            reason = "invalid-unix-seconds",
        )
    }
    // For example, 2 becomes 2000; null passes through as null.
    return value * MILLISECONDS_PER_SECOND
}

fun scheduleMillisToUnixSeconds(value: Long?): Long? {
    if (value == null) return null
    if (value < 0L) {
        throw ScheduleDomainError(
            kind = ScheduleDomainErrorKind.ContractViolation,
            message = "日程操作包含非法毫秒级时间戳",
            reason = "invalid-domain-milliseconds",
        )
    }
    // Integer division drops the sub-second part, so 1999 becomes 1. Seconds survive a round trip
    // through millis, but millis do not.
    return value / MILLISECONDS_PER_SECOND
}

/**
 * Sorting makes the result independent of input order, so ["b","a"] and ["a","b"] give the same
 * scope.
 */
private fun normalizeAggregateIds(values: List<String>): List<String> = values
    .map(String::trim)
    .filter(String::isNotEmpty)
    .distinct()
    .sorted()
