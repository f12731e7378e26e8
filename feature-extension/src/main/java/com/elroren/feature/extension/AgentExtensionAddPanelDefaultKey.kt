/*
 * A key function that ignores its item and always returns null.
 */
package com.elroren.feature.extension

object AgentExtensionAddPanelDefaultKey : (Any?) -> Any? {
    override operator fun invoke(item: Any?) = null
}
