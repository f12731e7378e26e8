/*
 * Immutable description of one AnnieX page; only the entry id and URL are required, and every
 * other setting has a default, such as the UserAccount logout capability and the FollowApp color
 * scheme profile.
 */
package com.elroren.web.contract

import com.elroren.web.policy.WebColorSchemeProfile

data class AnnieXPageConfig(
    val entryId: WebEntryId,
    val url: String,
    val initialHeaders: Map<String, String> = emptyMap(),
    val injectsAccountHeader: Boolean = false,
    val childPages: Set<AnnieXChildPage> = emptySet(),
    val logoutCapability: AnnieXLogoutCapability = AnnieXLogoutCapability.UserAccount,
    val colorSchemeProfile: WebColorSchemeProfile = WebColorSchemeProfile.FollowApp,
    val chrome: PresentedWebChromeConfig = PresentedWebChromeConfig(),
)
