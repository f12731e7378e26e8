/*
 * Hands out increasing Long values from a shared MutableStateFlow, retrying compareAndSet until
 * one increment lands.
 */
package com.elroren.inputarea

import kotlinx.coroutines.flow.MutableStateFlow

private fun nextValue(state: MutableStateFlow<Long>): Long {
    while (true) {
        val current = state.value
        val next = current + 1L
        if (state.compareAndSet(current, next)) return next
    }
}
