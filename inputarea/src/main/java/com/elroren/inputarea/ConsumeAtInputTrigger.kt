/*
 * Suspend function object that forwards to the plugin's consumeAtInputTrigger for the bound model.
 */
package com.elroren.inputarea

private class ConsumeAtInputTrigger(
    private val plugin: AtMembersPlugin,
    private val model: InputAreaModel,
) : suspend () -> Unit {
    override suspend fun invoke() {
        plugin.consumeAtInputTrigger(model)
    }
}
