/*
 * Describes one schedule invalidation. The constructor rejects empty surfaces, empty scopes and a
 * blank dedupe key, and normalized() returns a copy with a canonical account key, scopes and uids
 * and a trimmed dedupe key.
 */
package com.elroren.domain.schedule

data class ScheduleInvalidationRequest(
    val accountScopeKey: String,
    val origin: ScheduleInvalidationOrigin,
    val operation: ScheduleInvalidationOperation,
    val surfaces: Set<ScheduleInvalidationSurface>,
    val scopes: List<ScheduleQueryScope>,
    val uids: Set<String> = emptySet(),
    val dedupeKey: String,
) {
    init {
        require(surfaces.isNotEmpty()) { "日程失效范围不能为空" }
        require(scopes.isNotEmpty()) { "日程失效查询范围不能为空" }
        require(dedupeKey.isNotBlank()) { "日程失效去重标识不能为空" }
    }

    /**
     * copy runs init again, and canonicalScheduleInvalidationScopes can throw, so this call can
     * fail even for scopes that passed construction.
     */
    fun normalized(): ScheduleInvalidationRequest {
        return copy(
            accountScopeKey = normalizeScheduleInvalidationAccountScopeKey(accountScopeKey),
            scopes = canonicalScheduleInvalidationScopes(scopes),
            uids = normalizeScheduleInvalidationUids(uids),
            dedupeKey = dedupeKey.trim(),
        )
    }
}
