/*
 * Refreshes the unread notice count through the account repository and returns its Result
 * unchanged.
 */
package com.elroren.feature.home

internal class HomeViewModelUnreadNoticeCount(
    private val repository: HomeAccountRepository,
) {
    suspend operator fun invoke(): Result<Int> = repository.refreshUnreadNoticeCount()
}
