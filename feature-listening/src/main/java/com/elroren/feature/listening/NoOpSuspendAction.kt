/*
 * A suspending function object that does nothing and always yields null.
 */
package com.elroren.feature.listening

private class NoOpSuspendAction : suspend () -> Nothing? {
    override suspend fun invoke(): Nothing? = null
}
