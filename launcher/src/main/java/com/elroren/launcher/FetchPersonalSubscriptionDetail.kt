/*
 * Triggers a personal subscription detail fetch and discards the repository's return value.
 */
package com.elroren.launcher

import com.elroren.domain.commerce.CommerceRepository

internal suspend fun fetchPersonalSubscriptionDetail(repository: CommerceRepository) {
    repository.getPersonalSubscriptionDetail()
}
