/*
 * A key function that returns null for every item it is given.
 */
package com.elroren.feature.agent

private class NullItemKey : Function1<Any?, Nothing?> {
    override fun invoke(item: Any?): Nothing? {
        return null
    }
}
