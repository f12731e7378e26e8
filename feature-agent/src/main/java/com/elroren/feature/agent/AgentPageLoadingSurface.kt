/*
 * Lists the five agent surfaces a loading state can belong to.
 */
package com.elroren.feature.agent

enum class AgentPageLoadingSurface {
    Profile,
    Skills,
    AuthorizedFolders,
    Channels,
    Projects,
}
