package com.elroren.launcher

import com.elroren.domain.enterprise.EnterpriseState
import kotlinx.coroutines.flow.FlowCollector

private class CozeProductionRouteOrganizationCollector<T>(
    private val collector: FlowCollector<String>,
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        collector.emit((value as EnterpriseState).organizationId)
    }
}
