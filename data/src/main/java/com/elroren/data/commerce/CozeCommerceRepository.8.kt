package com.elroren.data.commerce

import com.elroren.api.flow_marketplace_trade.CommonAgreementStatus
import com.elroren.api.flow_marketplace_trade.CommonScene
import com.elroren.api.flow_marketplace_trade.FlowMarketplaceTradeApi
import com.elroren.api.flow_marketplace_trade.SubscriptionPublicCancelAgreementRequest
import com.elroren.api.flow_marketplace_trade.SubscriptionPublicCheckAgreementSignRequest
import com.elroren.api.flow_marketplace_trade.SubscriptionPublicSignAgreementRequest
import com.elroren.data.common.ApiErrorMapper
import com.elroren.domain.commerce.TeamSeatAgreementOrder
import com.elroren.domain.commerce.TeamSeatAgreementStatus

class CozeCommerceRepository(
    private val planBenefitApi: FlowMarketplaceTradeApi?,
    private val apiErrorMapper: ApiErrorMapper
) : CommerceDataSource {
    /**
     * Every failure below, including a null API and blank fields, is returned as Result.failure
     * rather than thrown.
     */
    override suspend fun createTeamSeatAgreement(): Result<TeamSeatAgreementOrder> = runCatching {
        val api = requireNotNull(planBenefitApi) { "Team seat agreement API is unavailable" }
        val response = api.publicSignAgreement(
            SubscriptionPublicSignAgreementRequest(CommonScene.TeamSeat)
        ).getOrThrow()
        apiErrorMapper.ensureSuccess(response.code, response.message)

        val data = requireNotNull(response.data) { "签约参数获取失败" }
        // Null and blank order numbers are both rejected, while appId and merchantId may end up
        // empty.
        val signOrderNo = data.agreementSignOrderNo.orEmpty()
        if (signOrderNo.isBlank()) {
            error("签约订单号为空")
        }
        val payParams = data.payParams.orEmpty()
        if (payParams.isBlank()) {
            error("签约参数为空")
        }
        TeamSeatAgreementOrder(
            agreementSignOrderNo = signOrderNo,
            payParams = payParams,
            appId = data.appId.orEmpty(),
            merchantId = data.merchantId.orEmpty()
        )
    }

    override suspend fun getTeamSeatAgreementStatus(agreementOrderNo: String): Result<TeamSeatAgreementStatus> =
        runCatching {
            // A blank order number fails before any network call is made.
            require(agreementOrderNo.isNotBlank()) { "签约订单号为空" }
            val api = requireNotNull(planBenefitApi) { "Team seat agreement API is unavailable" }
            val response = api.publicCheckAgreementSign(
                SubscriptionPublicCheckAgreementSignRequest(agreementOrderNo)
            ).getOrThrow()
            apiErrorMapper.ensureSuccess(response.code, response.message)

            // A missing data body, a null status and any status other than Pending or Signed all
            // map to Failed, so an unknown state is never reported as Active.
            when (response.data?.status) {
                CommonAgreementStatus.Pending -> TeamSeatAgreementStatus.Pending
                CommonAgreementStatus.Signed -> TeamSeatAgreementStatus.Active
                else -> TeamSeatAgreementStatus.Failed
            }
        }

    override suspend fun cancelTeamSeatAutoRenewal(): Result<Unit> = runCatching {
        val api = requireNotNull(planBenefitApi) { "Team seat cancellation API is unavailable" }
        val response = api.publicCancelAgreement(
            SubscriptionPublicCancelAgreementRequest(CommonScene.TeamSeat)
        ).getOrThrow()
        apiErrorMapper.ensureSuccess(response.code, response.message)
        // Success must be exactly true; a null body or false fails, using the server message when
        // present.
        if (response.data?.success != true) {
            error(response.message ?: "取消席位自动续费失败")
        }
    }

}
