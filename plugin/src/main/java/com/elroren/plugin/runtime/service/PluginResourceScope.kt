package com.elroren.plugin.runtime.service

/**
 * Resource scope of a plugin: a project or a claw.
 */
sealed interface PluginResourceScope {
    /**
     * As data classes, scopes with equal ids compare and hash equal.
     */
    public data class Project(public val projectId: String) : PluginResourceScope
    public data class Claw(public val clawId: String) : PluginResourceScope
}
