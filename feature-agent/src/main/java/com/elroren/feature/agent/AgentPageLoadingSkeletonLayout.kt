/*
 * Two skeleton shapes a loading page can take: profile or list.
 */
package com.elroren.feature.agent

enum class AgentPageLoadingSkeletonLayout {
    Profile,
    List,
}
