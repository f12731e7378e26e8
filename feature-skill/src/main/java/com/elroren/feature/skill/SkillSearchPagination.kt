/*
 * Helpers for skill search: which scopes an account may search, each scope's first page cursor,
 * keyword highlight ranges, whether a result is installed for a chosen agent, and which agent id a
 * search uses.
 */
package com.elroren.feature.skill

import com.elroren.domain.skill.SkillSearchScope
import com.elroren.domain.skill.SkillSummary

fun availableSkillSearchScopes(isEnterpriseAccount: Boolean): List<SkillSearchScope> =
    if (isEnterpriseAccount) {
        // Enterprise accounts get every scope in declaration order; all other accounts get only
        // Store and Mine.
        SkillSearchScope.entries
    } else {
        listOf(SkillSearchScope.Store, SkillSearchScope.Mine)
    }

/**
 * Mine starts from a different cursor than Store and Enterprise; the exhaustive when means a new
 * scope won't compile until it gets a cursor.
 */
val SkillSearchScope.firstPageCursor: String
    get() =
        when (this) {
            SkillSearchScope.Store -> "1"
            SkillSearchScope.Mine -> "0"
            SkillSearchScope.Enterprise -> "1"
        }

// Case-insensitive, non-overlapping matches of keyword within text.
fun searchHighlightRanges(
    text: String,
    keyword: String,
): List<IntRange> {
    if (text.isEmpty() || keyword.isEmpty()) {
        return emptyList()
    }
    val ranges = mutableListOf<IntRange>()
    var start = 0
    while (start < text.length) {
        val matchedIndex = text.indexOf(keyword, startIndex = start, ignoreCase = true)
        if (matchedIndex < 0) {
            break
        }
        ranges += matchedIndex until (matchedIndex + keyword.length)
        // Resuming after the whole match keeps ranges non-overlapping, so "aaa" with keyword "aa"
        // yields only 0..1.
        start = matchedIndex + keyword.length
    }
    return ranges
}

/**
 * A null, empty or blank agent id gives false without scanning installedAgents.
 */
fun SkillSummary.isInstalledForAgent(agentId: String?): Boolean =
    agentId
        ?.takeIf { it.isNotBlank() }
        ?.let { requestedAgentId ->
            installedAgents.any { agent -> agent.id == requestedAgentId }
        } ?: false

fun SkillSummary.shouldOpenSearchSkillDirectly(agentId: String?): Boolean = isInstalledForAgent(agentId)

/**
 * The trimmed initial id wins; if it trims to empty, soleAgentId is used as is, untrimmed.
 */
fun resolveSkillSearchAgentId(
    initialAgentId: String,
    soleAgentId: String,
): String = initialAgentId.trim().ifEmpty { soleAgentId }
