/*
 * Marks whether plugin resources are a draft or a release.
 */
package com.elroren.domain.plugin

enum class AgentPluginResourceState {
    Draft,
    Release,
}
