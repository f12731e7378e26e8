package com.elroren.web.contract

import com.elroren.web.policy.WebColorSchemeProfile

/** 供平台选择器或 adapter 调用外部浏览器所需的最小配置。 */
data class ExternalWebPageConfig(
    val entryId: WebEntryId,
    val url: String,
    val colorSchemeProfile: WebColorSchemeProfile = WebColorSchemeProfile.FollowApp,
    val allowsHttp: Boolean = false,
)
