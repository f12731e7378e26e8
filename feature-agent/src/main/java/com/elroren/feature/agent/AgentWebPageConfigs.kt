/*
 * Builds web page configs for two agent pages, each wrapping the current-account cookie page
 * preset with its own entry id and shared cookie origins. The skill link page takes its url from
 * the caller.
 */
package com.elroren.feature.agent

import com.elroren.web.contract.PlatformWebPageConfig
import com.elroren.web.contract.PresentedWebPagePresets
import com.elroren.web.contract.WebEntryId
import com.elroren.web.contract.CozeCurrentAccountCookieOrigins

internal const val AgentComputerRulesUrl = "https://docs.example/device-rules/"

/**
 * Kept private so these pages are reached only through the two builders below.
 */
private val AgentSkillContentLinkEntryId = WebEntryId("agent.skills_content_link")
private val AgentComputerRulesEntryId = WebEntryId("agent.computer_rules")

fun agentSkillContentLinkWebPageConfig(url: String) = PlatformWebPageConfig(
    PresentedWebPagePresets.currentAccountCookiePage(
        entryId = AgentSkillContentLinkEntryId,
        url = url,
        cookieOrigins = CozeCurrentAccountCookieOrigins,
    )
)

/**
 * Always points at the fixed rules url above.
 */
fun agentComputerRulesWebPageConfig() = PlatformWebPageConfig(
    PresentedWebPagePresets.currentAccountCookiePage(
        entryId = AgentComputerRulesEntryId,
        url = AgentComputerRulesUrl,
        cookieOrigins = CozeCurrentAccountCookieOrigins,
    )
)
