/*
 * Feeds each query emission that carries data into the store as QueryDataChanged; emissions with
 * null data are dropped.
 */
package com.elroren.feature.device

import com.elroren.domain.device.DeviceDetail
import com.elroren.domain.query.QueryState
import kotlinx.coroutines.flow.FlowCollector

internal class DeviceDetailStateCollector(
    private val store: DeviceDetailStore,
) : FlowCollector<QueryState<DeviceDetail>> {
    override suspend fun emit(value: QueryState<DeviceDetail>) {
        val device = value.data ?: return
        store.dispatch(DeviceDetailIntent.QueryDataChanged(device))
    }
}
