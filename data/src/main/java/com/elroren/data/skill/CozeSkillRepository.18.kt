package com.elroren.data.skill

import com.elroren.api.market_product.ProductCommonOAuthStatus
import com.elroren.api.market_product.ProductCommonUserEnvVar
import com.elroren.api.market_product.PublicApiIndustryCategory
import com.elroren.api.market_product.PublicApiProductSKUGroup
import com.elroren.api.market_product.PublicApiSKUInfo
import com.elroren.api.market_product.PublicApiSkillProductInfo
import com.elroren.domain.skill.SkillAuthorization
import com.elroren.domain.skill.SkillIndustryCategory
import com.elroren.domain.skill.SkillOAuthAuthorization
import com.elroren.domain.skill.SkillPackagePaidInfo
import com.elroren.domain.skill.SkillPackageUsagePrice
import com.elroren.domain.skill.SkillQuotaOption
import com.elroren.domain.skill.SkillRepository
import com.elroren.domain.skill.SkillTechnicalEvent
import com.elroren.domain.skill.SkillTechnicalLevel
import com.elroren.domain.skill.SkillTechnicalReporter
import com.elroren.domain.skill.reportSafely
import java.util.concurrent.CancellationException

class CozeSkillRepository(
    private val technicalReporter: SkillTechnicalReporter,
) : SkillRepository {

    private fun mapPackagePaidInfo(product: PublicApiSkillProductInfo): SkillPackagePaidInfo {
        // Only the first subscription SKU sets the install price. Its subsidy price wins over the
        // origin price.
        val subscriptionSku = resolveSubscriptionSkus(
            skus = product.skus,
            skuGroup = product.skuGroup,
        ).firstOrNull()
        return SkillPackagePaidInfo(
            installPrice = (subscriptionSku?.subsidyInfo?.subsidyPrice ?: subscriptionSku?.originPrice)
                .formatPackagePrice(),
            usages = resolveUsageSkus(
                skus = product.skus,
                skuGroup = product.skuGroup,
            )
                .map { skuInfo ->
                    SkillPackageUsagePrice(
                        name = skuInfo.usageBasedConfig?.description
                            ?.takeIf { it.isNotBlank() }
                            ?: skuInfo.description
                                ?.takeIf { it.isNotBlank() }
                                ?: skuInfo.highlights.orEmpty().firstOrNull().orEmpty()
                                ?.takeIf { it.isNotBlank() }
                            ?: product.name.orEmpty(),
                        price = (skuInfo.subsidyInfo?.subsidyPrice ?: skuInfo.originPrice).formatPackagePrice()
                            .ifBlank { skuInfo.usageBasedConfig?.pointsPerUnit.orEmpty().ifBlank { "0" } },
                    )
                },
        )
    }

    private fun mapQuotaOptions(
        isFree: Boolean?,
        skus: List<PublicApiSKUInfo>,
        skuGroup: PublicApiProductSKUGroup,
    ): List<SkillQuotaOption> {
        // Only an explicit false yields options; a null flag is treated like a free skill and
        // returns an empty list.
        if (isFree != false) return emptyList()
        return resolveUsageSkus(
            skus = skus,
            skuGroup = skuGroup,
        )
            .distinctBy { skuInfo ->
                skuInfo.id.orEmpty().ifBlank { skuInfo.usageBasedConfig?.resourceKey.orEmpty() }
            }
            .map { skuInfo ->
                SkillQuotaOption(
                    skuId = skuInfo.id.orEmpty(),
                    resourceKey = skuInfo.usageBasedConfig?.resourceKey.orEmpty(),
                    description = skuInfo.usageBasedConfig?.description
                        ?.takeIf { it.isNotBlank() }
                        ?: skuInfo.description.orEmpty(),
                    pointsPerUnit = skuInfo.usageBasedConfig?.pointsPerUnit?.toLongOrNull(),
                    dailyFreeQuota = skuInfo.usageBasedConfig?.dailyFreeQuota?.toLongOrNull(),
                )
            }
    }

    /**
     * A null receiver maps to empty variable lists and isAlreadyConfigured false. A blank OAuth
     * name gets a fixed default label.
     */
    private fun ProductCommonUserEnvVar?.toDomainAuthorization(): SkillAuthorization {
        return SkillAuthorization(
            configuredVariables = this?.configured.orEmpty().map(::mapEnvironmentVariable),
            unconfiguredVariables = this?.unconfigured.orEmpty().map(::mapEnvironmentVariable),
            oauthAuthorizations = this?.oauthInfos.orEmpty().map { oauthInfo ->
                SkillOAuthAuthorization(
                    name = oauthInfo.name.orEmpty().ifBlank { "第三方账号" },
                    configured = oauthInfo.status == ProductCommonOAuthStatus.Configured,
                    authorizationUrl = oauthInfo.authorizationUrl.orEmpty(),
                    tip = oauthInfo.tip.orEmpty(),
                )
            },
            isAlreadyConfigured = this?.isAlreadyConfigured == true,
        )
    }

    // Cancellation is not reported as a failure.
    private fun reportSkillDetailLocalFailure(
        error: Throwable,
        reason: String,
    ) {
        // Coroutine cancellation throws this same exception type, so cancelled fetches are skipped
        // here too.
        if (error is CancellationException) return
        technicalReporter.reportSafely(
            event = SkillTechnicalEvent(
                eventName = "extension-skill-selection-detail-fetch-failed",
                level = SkillTechnicalLevel.Error,
                stage = "detail_local_failure",
                resourceType = "skill_detail",
                reason = reason,
                cause = error,
            ),
        )
    }

    private fun mapIndustryCategory(category: PublicApiIndustryCategory): SkillIndustryCategory? {
        val id = category.id.orEmpty()
        val name = category.name.orEmpty()
        // A category lacking either an id or a name is dropped as null.
        if (id.isBlank() || name.isBlank()) return null
        return SkillIndustryCategory(id, name)
    }

}
