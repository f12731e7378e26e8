/*
 * Wraps a HomeViewModel as a no-argument function that refreshes it on each call.
 */
package com.elroren.feature.home

class HomeRefreshFunction1(
    private val viewModel: HomeViewModel,
) : () -> Unit {

    override fun invoke() {
        viewModel.refresh()
    }
}
