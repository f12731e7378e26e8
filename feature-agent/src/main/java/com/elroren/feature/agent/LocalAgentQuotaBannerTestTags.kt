/*
 * Tag strings that let UI tests find the quota banner's root, message, action and icon nodes.
 */
package com.elroren.feature.agent

object LocalAgentQuotaBannerTestTags {
    const val Root = "local-agent-quota-banner"
    const val Message = "local-agent-quota-banner-message"
    const val Action = "local-agent-quota-banner-action"
    const val Icon = "local-agent-quota-banner-icon"
}
