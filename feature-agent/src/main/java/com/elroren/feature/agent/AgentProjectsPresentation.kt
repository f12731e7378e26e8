package com.elroren.feature.agent

/** Projects screen state needed by the presentation layer. */
internal enum class AgentProjectsPresentation {
    Loading,
    Error,
    /**
     * Empty and Content are split here, while AgentProjectsLoadStatus has one Loaded.
     */
    Empty,
    Content,
}
