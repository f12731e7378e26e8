/*
 * Although invoke() is suspend, it calls the plain callback directly, without suspending.
 */
package com.elroren.feature.video

private class LoadMoreAction(
    private val onLoadMore: () -> Unit,
) {
    suspend operator fun invoke() {
        onLoadMore()
    }
}
