/*
 * Forwards each generation number it receives to the session host's invalidateAccountGeneration,
 * unchanged and unfiltered.
 */
package com.elroren.launcher

import kotlinx.coroutines.flow.FlowCollector

internal class AccountGenerationInvalidator(
    private val host: CozeProductionPluginSessionHost,
) : FlowCollector<Long> {
    override suspend fun emit(value: Long) {
        host.invalidateAccountGeneration(value)
    }
}
