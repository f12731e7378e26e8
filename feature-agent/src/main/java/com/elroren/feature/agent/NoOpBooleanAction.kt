/*
 * Provides one shared Boolean callback that ignores its argument and does nothing.
 */
package com.elroren.feature.agent

internal object NoOpBooleanAction : (Boolean) -> Unit {
    override fun invoke(p1: Boolean) {
    }
}
