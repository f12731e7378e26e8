/*
 * Normalizes the inputs of a schedule invalidation: a blank account key falls back to "personal",
 * a list of query scopes is folded into a small canonical list, and uid sets are trimmed,
 * deduplicated and sorted. Canonical scopes work like this: All absorbs everything, and otherwise
 * claw and project ids are pooled, deduplicated, sorted and emitted as a single Combined or as
 * SingleClaw/Claws and/or Projects. intersects decides whether two scopes overlap, with All
 * overlapping everything and other scopes overlapping only by sharing an id.
 */
package com.elroren.domain.schedule

/**
 * Trimming runs before the empty check, so an all-whitespace key also becomes "personal".
 */
fun normalizeScheduleInvalidationAccountScopeKey(value: String): String {
    return value.trim().ifEmpty { "personal" }
}

fun canonicalScheduleInvalidationScopes(scopes: List<ScheduleQueryScope>): List<ScheduleQueryScope> {
    // Empty input throws IllegalArgumentException before any normalization runs.
    require(scopes.isNotEmpty()) { "日程失效查询范围不能为空" }
    val normalized = scopes.map(::normalizeScheduleQueryScope)
    // All swallows the other scopes, so [SingleClaw("a"), All] becomes [All].
    if (ScheduleQueryScope.All in normalized) {
        return listOf(ScheduleQueryScope.All)
    }

    // Ids from every scope are pooled, deduplicated and sorted, so equal id sets give equal output
    // however they were split or ordered; for example, Claws([b, a]) plus SingleClaw(a) yields the
    // claw ids [a, b].
    val clawIds = normalized
        .flatMap { scope ->
            when (scope) {
                is ScheduleQueryScope.SingleClaw -> listOf(scope.clawId)
                is ScheduleQueryScope.Claws -> scope.clawIds
                is ScheduleQueryScope.Combined -> scope.clawIds
                else -> emptyList()
            }
        }
        .distinct()
        .sorted()
    val projectIds = normalized
        .flatMap { scope ->
            when (scope) {
                is ScheduleQueryScope.Projects -> scope.projectIds
                is ScheduleQueryScope.Combined -> scope.projectIds
                else -> emptyList()
            }
        }
        .distinct()
        .sorted()
    // When both kinds of id exist, they merge into one Combined instead of separate Claws and
    // Projects entries.
    if (clawIds.isNotEmpty() && projectIds.isNotEmpty()) {
        return listOf(ScheduleQueryScope.Combined(clawIds, projectIds))
    }

    return buildList {
        // One id becomes SingleClaw, so Claws is emitted only with two or more ids.
        when (clawIds.size) {
            0 -> Unit
            1 -> add(ScheduleQueryScope.SingleClaw(clawIds.single()))
            else -> add(ScheduleQueryScope.Claws(clawIds))
        }
        // If both pooled lists are empty, for example because the scopes carried only empty id
        // lists, the require below throws.
        if (projectIds.isNotEmpty()) {
            add(ScheduleQueryScope.Projects(projectIds))
        }
    }.also { canonical ->
        require(canonical.isNotEmpty()) { "日程失效查询范围不能为空" }
    }
}

/**
 * Overlap needs a claw id or a project id shared by both sides, and claw ids are never compared
 * with project ids; for example, Combined([a], [p]) against Projects([p]) is true, but against
 * SingleClaw("b") it is false.
 */
internal fun ScheduleQueryScope.intersects(other: ScheduleQueryScope): Boolean {
    val left = normalizeScheduleQueryScope(this)
    val right = normalizeScheduleQueryScope(other)
    if (left == ScheduleQueryScope.All || right == ScheduleQueryScope.All) return true

    val leftClawIds = left.clawIdsForIntersection()
    val rightClawIds = right.clawIdsForIntersection()
    val leftProjectIds = left.projectIdsForIntersection()
    val rightProjectIds = right.projectIdsForIntersection()
    return leftClawIds.any(rightClawIds::contains) || leftProjectIds.any(rightProjectIds::contains)
}

/**
 * The All branch returns nothing here because intersects has already returned true for All before
 * calling these helpers.
 */
private fun ScheduleQueryScope.clawIdsForIntersection(): List<String> {
    return when (this) {
        ScheduleQueryScope.All -> emptyList()
        is ScheduleQueryScope.SingleClaw -> listOf(clawId)
        is ScheduleQueryScope.Claws -> clawIds
        is ScheduleQueryScope.Projects -> emptyList()
        is ScheduleQueryScope.Combined -> clawIds
    }
}

private fun ScheduleQueryScope.projectIdsForIntersection(): List<String> {
    return when (this) {
        ScheduleQueryScope.All -> emptyList()
        is ScheduleQueryScope.SingleClaw -> emptyList()
        is ScheduleQueryScope.Claws -> emptyList()
        is ScheduleQueryScope.Projects -> projectIds
        is ScheduleQueryScope.Combined -> projectIds
    }
}

/**
 * toSet keeps the sorted order, so {" b", "a", "b "} becomes {"a", "b"} in that iteration order,
 * and blank entries are dropped.
 */
fun normalizeScheduleInvalidationUids(values: Set<String>): Set<String> {
    return values
        .map(String::trim)
        .filter(String::isNotEmpty)
        .distinct()
        .sorted()
        .toSet()
}
