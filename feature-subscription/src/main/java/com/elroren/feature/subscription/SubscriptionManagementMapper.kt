/*
 * Turns subscription records into management cards in the order given by
 * sortedSubscriptionPlanRecords. Each card gets one of three status priorities and two flags. The
 * Apple Pay flag depends on how many records in the whole list are active auto-renewals, so that
 * count is taken once before mapping.
 */
package com.elroren.feature.subscription

import com.elroren.domain.commerce.SubscriptionManagementChannel
import com.elroren.domain.commerce.SubscriptionPlanRecord
import com.elroren.domain.commerce.SubscriptionRecordStatus
import com.elroren.domain.commerce.isActiveAutoRenewal
import com.elroren.domain.commerce.sortedSubscriptionPlanRecords

object SubscriptionManagementMapper {
    fun map(records: List<SubscriptionPlanRecord>): List<SubscriptionManagementCard> {
        val activeAutoRenewCount = records.count { it.isActiveAutoRenewal }

        return sortedSubscriptionPlanRecords(records)
            .map { record ->
                val priority = when (record.status) {
                    /**
                     * With no else branch, a new status will not compile until it is given a
                     * priority here.
                     */
                    SubscriptionRecordStatus.Active,
                    SubscriptionRecordStatus.InDebt -> 0

                    SubscriptionRecordStatus.Pending,
                    SubscriptionRecordStatus.Paused,
                    SubscriptionRecordStatus.Resuming -> 1

                    SubscriptionRecordStatus.Expired,
                    is SubscriptionRecordStatus.Unknown -> 2
                }
                SubscriptionManagementCard(
                    record = record,
                    statusPriority = priority,
                    highlightApplePayConflict = activeAutoRenewCount > 1 &&
                        record.isActiveAutoRenewal &&
                        record.channel == SubscriptionManagementChannel.ApplePay,
                    canCancel = record.subscribeId.isNotBlank() && record.isActiveAutoRenewal,
                )
            }
    }
}
