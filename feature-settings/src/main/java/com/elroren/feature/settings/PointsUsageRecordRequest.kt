/*
 * Ties a request key and sequence to the page last loaded for it; pageToken is null when no page
 * is held.
 */
package com.elroren.feature.settings

import com.elroren.domain.commerce.CreditUsageRecordPage

data class PointsUsageRecordRequest(
    val key: PointsUsageRequestKey,
    val sequence: Long,
    val page: CreditUsageRecordPage? = null,
) {
    val pageToken: String? get() = page?.nextPageToken
}
