/*
 * The steps are passed in as functions, so the handoff works for any target type; launch always
 * runs prepare, start, suppress, finish and suppress, in that order.
 */
package com.elroren.app

internal class NoAnimationActivityHandoff<T>(
    private val prepareTarget: (T) -> T,
    private val startTarget: (T) -> Unit,
    private val suppressTransitions: () -> Unit,
    private val finish: () -> Unit,
) {
    fun launch(target: T) {
        startTarget(prepareTarget(target))
        suppressTransitions()
        finish()
        suppressTransitions()
    }
}
