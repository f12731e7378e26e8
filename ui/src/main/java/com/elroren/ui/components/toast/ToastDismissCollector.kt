/*
 * Forwards each emitted string to the host state's dismiss call.
 */
package com.elroren.ui.components.toast

import kotlinx.coroutines.flow.FlowCollector

internal class ToastDismissCollector(
    private val state: CozeToastHostState,
) : FlowCollector<String> {
    override suspend fun emit(value: String) = state.dismiss(value)
}
