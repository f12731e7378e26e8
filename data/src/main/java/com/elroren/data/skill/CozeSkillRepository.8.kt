package com.elroren.data.skill

import com.elroren.api.market_product.MarketProductApi
import com.elroren.api.market_product.ProductCommonEnvVar
import com.elroren.api.market_product.PublicApiGetSkillEnvVarRequest
import com.elroren.api.market_product.PublicApiSetUserSkillEnvVarRequest
import com.elroren.api.trade.CommonBenefitType
import com.elroren.api.trade.CommonCozeAccountType
import com.elroren.api.trade.SubscriptionPublicGetSubscriptionDetailV2Request
import com.elroren.api.trade.TradeApi
import com.elroren.data.commerce.CommerceAccountContext
import com.elroren.domain.skill.SkillAuthorization
import com.elroren.domain.skill.SkillEnvironmentVariable
import com.elroren.domain.skill.SkillRepository
import java.util.concurrent.CancellationException

class CozeSkillRepository(
    private val marketProductApi: MarketProductApi,
    private val tradeApi: TradeApi,
    private val commerceAccountContextProvider: () -> CommerceAccountContext?
) : SkillRepository {

    private companion object

    override suspend fun getSkillApiFreeBenefitAvailable(): Result<Boolean> {
        return try {
            val accountContext = commerceAccountContextProvider()
                ?: error("Benefit account context is unavailable")
            // Personal accounts need a non-blank id; organization accounts may go without one, and
            // blank ids are sent as null.
            require(
                accountContext.accountId.isNotBlank() || accountContext.isOrganization
            ) {
                "Benefit account id is blank"
            }

            val response = tradeApi.publicGetSubscriptionDetailV2(
                request = SubscriptionPublicGetSubscriptionDetailV2Request(
                    benefitTypeList = listOf(CommonBenefitType.SkillAPIFreeQuota),
                    accountId = accountContext.accountId.takeIf { it.isNotBlank() },
                    accountType = if (accountContext.isOrganization) {
                        CommonCozeAccountType.Organization
                    } else {
                        CommonCozeAccountType.Personal
                    },
                    getBenefitLimits = true,
                    enterpriseId = accountContext.enterpriseId.takeIf { it.isNotBlank() }
                )
            ).getOrThrow()
            // The response code is checked before data is read, so an API error becomes a failure
            // instead of a false availability.
            ensureApiSuccess(response.code, response.message)
            val data = response.data
            val hasOverdueBenefit = isSkillApiFreeBenefitOverdue(data?.userBasicInfo)
            val benefit = data?.benefitTypeInfos?.get(CommonBenefitType.SkillAPIFreeQuota)
            // An overdue benefit makes the quota unavailable even if the quota entry itself looks
            // usable.
            Result.success(!hasOverdueBenefit && isSkillApiFreeBenefitAvailable(benefit))
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }

    override suspend fun getSkillInstallationAuthorization(
        productId: String,
        skillId: String
    ): Result<SkillAuthorization> {
        return try {
            val detail = requestProductDetail(requireNumericId(productId, "技能商品")).getOrThrow()
            // An existing authorization is dropped when auth is needed but no configuration is required
            val existingAuthorization = detail.authorization?.takeIf {
                it.requiresConfiguration || !detail.needAuth
            }
            Result.success(
                when {
                    existingAuthorization != null -> existingAuthorization
                    !detail.needAuth -> SkillAuthorization()
                    else -> getSkillAuthorization(detail.entityId.ifBlank { skillId }).getOrThrow()
                }
            )
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }

    override suspend fun getSkillAuthorization(skillId: String): Result<SkillAuthorization> {
        return try {
            val response = marketProductApi.publicGetSkillEnvVar(
                PublicApiGetSkillEnvVarRequest(skillEntityId = requireNumericId(skillId, "技能"))
            ).getOrThrow()
            ensureApiSuccess(response.code, response.message)
            Result.success(response.data?.userEnvVars.toDomainAuthorization())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }

    override suspend fun setSkillEnvironmentVariables(
        skillId: String,
        variables: List<SkillEnvironmentVariable>
    ): Result<Unit> {
        val result = try {
            // Blank ids and tips are sent as null rather than as empty strings.
            val response = marketProductApi.publicSetUserSkillEnvVar(
                PublicApiSetUserSkillEnvVarRequest(
                    skillEntityId = requireNumericId(skillId, "技能"),
                    envVars = variables.map { item ->
                        ProductCommonEnvVar(
                            id = item.id.takeIf { it.isNotBlank() },
                            key = item.key,
                            value = item.value,
                            tip = item.tip.takeIf { it.isNotBlank() }
                        )
                    }
                )
            ).getOrThrow()
            ensureApiSuccess(response.code, response.message)
            Result.success(Unit)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
        // Invalidation runs only after a confirmed save. Because it sits outside the try, an
        // exception it throws propagates rather than being folded into the returned Result.
        if (result.isSuccess) {
            invalidateSkillByEntityId(skillId)
        }
        return result
    }

}
