/*
 * Identifies a runtime by value equality over all seven fields, and rejects invalid input at
 * construction.
 */
package com.elroren.plugin.runtime.contract

data class PluginRuntimeOwnershipKey(
    val source: PluginRuntimeLaunchSource,
    val pluginId: String,
    val resourceState: PluginRuntimeResourceState,
    val revision: String,
    val panelId: String,
    val activationKey: String?,
    val accountGeneration: Long,
) {
    /**
     * Each require throws IllegalArgumentException, and the first failing rule's message is the
     * one reported.
     */
    init {
        require(pluginId.isNotBlank()) { "Plugin id must not be blank" }
        require(revision.isNotBlank()) { "Plugin revision must not be blank" }
        require(panelId.isNotBlank()) { "Panel id must not be blank" }
        // A null key passes, but a present one needs a non-whitespace character.
        require(activationKey == null || activationKey.isNotBlank()) { "Activation key must not be blank" }
        require(accountGeneration >= 0L) { "Account generation must not be negative" }
    }
}
