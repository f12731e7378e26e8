/*
 * Models diagnostic events as a sealed interface whose three data classes each expose a
 * CommerceTechnicalOperation; Failure receives its operation from the caller, while the other two
 * fix it.
 */
package com.elroren.feature.settings

import com.elroren.domain.commerce.CampaignPlacementAction
import com.elroren.domain.commerce.SubscriptionChangeType
import com.elroren.domain.commerce.SubscriptionPurchaseChannel
import com.elroren.domain.commerce.SubscriptionVersionTab

sealed interface CommerceTechnicalEvent {
    val operation: CommerceTechnicalOperation

    /**
     * Action defaults to null, so callers can build a Failure from just an operation and an error.
     */
    data class Failure(
        override val operation: CommerceTechnicalOperation,
        val error: Throwable,
        val action: CampaignPlacementAction? = null,
    ) : CommerceTechnicalEvent

    data class SubscriptionPreviewResolved(
        val goodsId: String,
        val versionTab: SubscriptionVersionTab,
        val fallbackAction: String,
        val serverChangeType: SubscriptionChangeType,
        val resolvedAction: String,
        val canUserChange: Boolean?,
        val isImmediate: Boolean?,
        val targetLevel: Int,
    ) : CommerceTechnicalEvent {
        /**
         * Declared in the body, so it is excluded from equals, hashCode, copy and toString.
         */
        override val operation: CommerceTechnicalOperation = CommerceTechnicalOperation.SubscriptionPreviewResolved
    }

    data class SubscriptionActivationMissingId(
        val channel: SubscriptionPurchaseChannel,
        val isImmediate: Boolean,
    ) : CommerceTechnicalEvent {
        override val operation: CommerceTechnicalOperation = CommerceTechnicalOperation.SubscriptionActivationMissingId
    }
}
