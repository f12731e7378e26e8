/*
 * Turns each upstream value into its organization id and passes that id to the downstream
 * collector.
 */
package com.elroren.launcher

import com.elroren.domain.enterprise.EnterpriseState

import kotlinx.coroutines.flow.FlowCollector

internal class EnterpriseOrganizationIdCollector<T>(
    private val downstream: FlowCollector<String?>,
) : FlowCollector<T> {

    override suspend fun emit(value: T) {
        // The cast throws ClassCastException if the value is not an EnterpriseState, and the
        // emitted id may be null.
        downstream.emit((value as EnterpriseState).organizationId)
    }
}
