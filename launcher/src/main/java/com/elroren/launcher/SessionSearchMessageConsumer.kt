/*
 * Wraps the search navigation as a function that passes each id on to consume.
 */
package com.elroren.launcher

private class SessionSearchMessageConsumer(
    private val navigation: SessionSearchMessageNavigation,
) : (Long) -> Unit {
    override fun invoke(id: Long) {
        navigation.consume(id)
    }
}
