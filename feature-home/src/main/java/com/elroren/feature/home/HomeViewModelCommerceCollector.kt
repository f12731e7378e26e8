/*
 * Forwards every commerce subscription snapshot from the flow to the view model's
 * applyCommerceSnapshot, nulls included, without any filtering here.
 */
package com.elroren.feature.home

import com.elroren.domain.commerce.CommerceSubscriptionSnapshot
import kotlinx.coroutines.flow.FlowCollector

internal class HomeViewModelCommerceCollector(
    private val viewModel: HomeViewModel,
) : FlowCollector<CommerceSubscriptionSnapshot?> {
    override suspend fun emit(value: CommerceSubscriptionSnapshot?) {
        viewModel.applyCommerceSnapshot(value)
    }
}
