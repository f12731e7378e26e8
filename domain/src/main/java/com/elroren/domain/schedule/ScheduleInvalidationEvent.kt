/*
 * Holds one schedule invalidation event and rejects bad fields at construction. matches tests a
 * caller's interest in a fixed order (account, surfaces, scopes, uids) and returns false at the
 * first miss.
 */
package com.elroren.domain.schedule

/** 一次日程失效事件；构造时校验 epoch、账号范围、失效范围、查询范围和去重标识。 */
data class ScheduleInvalidationEvent(
    val epoch: Long,
    val accountScopeKey: String,
    val origin: ScheduleInvalidationOrigin,
    val operation: ScheduleInvalidationOperation,
    val surfaces: Set<ScheduleInvalidationSurface>,
    val scopes: List<ScheduleQueryScope>,
    val uids: Set<String>,
    val dedupeKey: String,
) {
    /** 判断事件是否与调用方的账号、失效范围、查询范围和 uid 相交；任一方 uid 为空时不按 uid 过滤。 */
    fun matches(
        accountScopeKey: String,
        surfaces: Set<ScheduleInvalidationSurface>,
        scopes: List<ScheduleQueryScope>,
        uids: Set<String> = emptySet(),
    ): Boolean {
        if (this.accountScopeKey != normalizeScheduleInvalidationAccountScopeKey(accountScopeKey)) return false
        // An empty caller surface set never matches.
        if (surfaces.isEmpty() || this.surfaces.intersect(surfaces).isEmpty()) return false
        val normalizedInterestScopes = canonicalScheduleInvalidationScopes(scopes)
        // The scopes are covered when any event scope intersects any normalized interest scope.
        // For example, event scopes [A] and interest scopes [B, C] match if A intersects B or C.
        val scopesCovered = this.scopes.any { eventScope ->
            normalizedInterestScopes.any { interestScope -> eventScope.intersects(interestScope) }
        }
        if (!scopesCovered) return false
        val normalizedInterestUids = normalizeScheduleInvalidationUids(uids)
        // An empty uid set on either side acts as a wildcard, so event uids {} match caller uids
        // {x}.
        return this.uids.isEmpty() || normalizedInterestUids.isEmpty() ||
            this.uids.intersect(normalizedInterestUids).isNotEmpty()
    }

    init {
        // A failing require throws IllegalArgumentException; uids alone may be empty.
        require(epoch > 0L) { "日程失效 epoch 必须大于 0" }
        require(accountScopeKey.isNotBlank()) { "日程失效账号范围不能为空" }
        require(surfaces.isNotEmpty()) { "日程失效范围不能为空" }
        require(scopes.isNotEmpty()) { "日程失效查询范围不能为空" }
        require(dedupeKey.isNotBlank()) { "日程失效去重标识不能为空" }
    }
}
