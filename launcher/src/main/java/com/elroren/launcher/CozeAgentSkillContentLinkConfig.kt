/*
 * Turns a skill content link into a web page config by handing it to
 * agentSkillContentLinkWebPageConfig, usable as a plain function.
 */
package com.elroren.launcher

import com.elroren.feature.agent.agentSkillContentLinkWebPageConfig
import com.elroren.web.contract.PlatformWebPageConfig

internal object CozeAgentSkillContentLinkConfig : (String) -> PlatformWebPageConfig {
    override fun invoke(link: String): PlatformWebPageConfig =
        agentSkillContentLinkWebPageConfig(link)
}
