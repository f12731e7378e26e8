/*
 * Tracks three load phases for projects: loading, loaded, or failed.
 */
package com.elroren.feature.agent

internal enum class AgentProjectsLoadStatus {
    Loading,
    Loaded,
    Failed,
}
