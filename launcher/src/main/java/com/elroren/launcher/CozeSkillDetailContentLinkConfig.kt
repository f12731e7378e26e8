/*
 * Exposes the skill feature's content-link web page config builder as a function value.
 */
package com.elroren.launcher

import com.elroren.feature.skill.skillDetailContentLinkWebPageConfig
import com.elroren.web.contract.PlatformWebPageConfig

val skillDetailContentLinkConfigProvider: (String) -> PlatformWebPageConfig =
    ::skillDetailContentLinkWebPageConfig
