/*
 * Fetches the credit balance for the repository's benefit account and maps it to a
 * CreditBalanceSummary. The request carries the account type, the optional account id and the
 * enterprise id chosen by the repository. The transport result is checked first and the API code
 * second, and either one throws on failure.
 */
package com.elroren.data.commerce

import com.elroren.api.trade.BillPublicGetCreditBalanceRequest
import com.elroren.domain.commerce.CreditBalanceSummary

internal class CozeCommerceRepositoryBalanceSummary(
    private val repository: CozeCommerceRepository
) {
    suspend operator fun invoke(): CreditBalanceSummary {
        val benefitAccount = repository.benefitAccount()
        val response = repository.tradeApi.publicGetCreditBalance(
            BillPublicGetCreditBalanceRequest(
                accountType = benefitAccount.accountType,
                cozeAccountId = benefitAccount.optionalAccountId,
                enterpriseId = repository.balanceEnterpriseId(benefitAccount)
            )
        ).getOrThrow()
        // After a successful code, missing data is tolerated: null totals go to the mapper, and
        // null items become an empty list.
        repository.apiErrorMapper.ensureSuccess(response.code, response.message)
        val data = response.data
        return CreditBalanceSummary(
            totalBalance = repository.commerceMapper.formatCreditBalance(data?.totalBalance),
            totalRemain = repository.commerceMapper.formatCreditBalance(data?.totalRemain),
            totalRemainAmount = repository.commerceMapper.creditBalanceAmount(data?.totalRemain),
            items = (data?.items.orEmpty()).map { item ->
                repository.commerceMapper.mapCreditBalanceItem(item)
            }
        )
    }
}
