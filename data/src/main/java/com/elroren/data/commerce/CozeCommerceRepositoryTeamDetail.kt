/*
 * Loads the organization subscription detail for one team account. It calls the trade API with the
 * repository's subscription benefit types, the team account id and the Organization account type.
 * A blank enterprise id is sent as null.
 */
package com.elroren.data.commerce

import com.elroren.api.trade.CommonCozeAccountType
import com.elroren.api.trade.SubscriptionPublicGetSubscriptionDetailV2Request
import com.elroren.api.trade.SubscriptionSubscriptionDetailV2

internal class CozeCommerceRepositoryTeamDetail(
    private val repository: CozeCommerceRepository,
    private val teamAccount: CommerceAccountContext
) {
    suspend operator fun invoke(): SubscriptionSubscriptionDetailV2? {
        val response = repository.tradeApi.publicGetSubscriptionDetailV2(
            SubscriptionPublicGetSubscriptionDetailV2Request(
                CozeCommerceRepository.SUBSCRIPTION_BENEFIT_TYPES,
                teamAccount.accountId,
                CommonCozeAccountType.Organization,
                true,
                teamAccount.enterpriseId.takeIf(String::isNotBlank),
                true
            )
        ).getOrThrow()
        // Throws on a transport failure or a non-success code. A successful response with no data
        // returns null.
        repository.apiErrorMapper.ensureSuccess(response.code, response.message)
        return response.data
    }
}
