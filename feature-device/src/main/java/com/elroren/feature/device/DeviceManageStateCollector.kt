/*
 * Feeds each query emission that carries page data into the store as a data-changed intent, and
 * drops emissions whose data is null.
 */
package com.elroren.feature.device

import com.elroren.domain.device.DeviceManagePageData
import com.elroren.domain.query.QueryState
import kotlinx.coroutines.flow.FlowCollector

internal class DeviceManageStateCollector(
    private val store: DeviceManageStore,
) : FlowCollector<QueryState<DeviceManagePageData>> {
    override suspend fun emit(value: QueryState<DeviceManagePageData>) {
        value.data?.let { pageData ->
            store.dispatch(DeviceManageIntent.QueryDataChanged(pageData))
        }
    }
}
