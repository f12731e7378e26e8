/*
 * Fetches a change preview for the goods id and the token's version tab, returning the
 * repository's Result unchanged.
 */
package com.elroren.feature.settings

import com.elroren.domain.commerce.SubscriptionChangePreview
import com.elroren.domain.commerce.SubscriptionSelectionToken

suspend fun requestSubscriptionChange(
    args: SubscriptionDetailScreenArgs,
    goodsId: String,
    token: SubscriptionSelectionToken,
): Result<SubscriptionChangePreview> = args.commerceRepository.getSubscriptionPreview(
    goodsId = goodsId,
    versionTab = token.versionTab,
)
