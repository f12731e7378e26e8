package com.elroren.feature.skill

import com.elroren.web.contract.PlatformWebPageConfig
import com.elroren.web.contract.PresentedWebPagePresets
import com.elroren.web.contract.WebEntryId
import com.elroren.web.contract.CozeCurrentAccountCookieOrigins

/**
 * One entry id is shared by all detail links. The url only sets the initial page, and cookies are
 * limited to CozeCurrentAccountCookieOrigins.
 */
private val SkillDetailContentLinkEntryId: WebEntryId = WebEntryId("skill.detail_content_link")

/** 构造技能详情内容链接的网页配置。 */
fun skillDetailContentLinkWebPageConfig(url: String): PlatformWebPageConfig = PlatformWebPageConfig(
    PresentedWebPagePresets.currentAccountCookiePage(
        entryId = SkillDetailContentLinkEntryId,
        url = url,
        cookieOrigins = CozeCurrentAccountCookieOrigins,
    ),
)
