/*
 * A suspend lambda that does nothing and always returns null.
 */
package com.elroren.feature.listening

private class ListeningStoreEmptyLambda : suspend () -> Any? {
    override suspend fun invoke(): Any? = null
}
