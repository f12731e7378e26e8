/*
 * Runs whichever suspend check the State holds at call time, so later State updates take effect
 * here.
 */
package com.elroren.launcher

import androidx.compose.runtime.State

private class CurrentNetworkConnected(
    private val delegate: State<suspend () -> Boolean>,
) : suspend () -> Boolean {
    override suspend fun invoke(): Boolean = delegate.value()
}
