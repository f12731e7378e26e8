/*
 * Supplies a no-argument action that does nothing and returns null.
 */
package com.elroren.feature.extension

private object PluginSelectionNoOpAction : () -> Nothing? {
    override fun invoke(): Nothing? = null
}
