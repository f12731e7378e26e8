package com.elroren.data.skill

import com.elroren.api.market_product.ProductCommonOpTagType
import com.elroren.api.market_product.ProductCommonProductEntityType
import com.elroren.api.market_product.ProductCommonProductListSource
import com.elroren.api.market_product.ProductCommonSkillEnableStatus
import com.elroren.api.market_product.ProductCommonSkillSubType
import com.elroren.api.market_product.ProductCommonSortType
import com.elroren.api.market_product.PublicApiGetProductListRequest
import com.elroren.api.market_product.PublicApiProductInfo
import com.elroren.api.market_product.PublicApiSkill
import com.elroren.domain.skill.SkillDetail
import com.elroren.domain.skill.SkillRepository
import com.elroren.domain.skill.SkillSource
import com.elroren.domain.skill.SkillSummary

class CozeSkillRepository : SkillRepository {
    internal val marketProductApi = productMarketSdk.marketProductApi
    private val productDetailCache = mutableMapOf<SkillDetailCacheKey, PublicApiProductInfo>()

    internal fun mapEnabledSkill(skill: PublicApiSkill): SkillSummary? {
        val entityId = skill.id.orEmpty()
        val productInfo = skill.productInfos.orEmpty()
        // Prefer the product type matching the skill's source, then fall back to the first product.
        val productInfoMatch = when (skill.source?.toSkillSource()) {
            // With a null or Fes source, the enterprise product is preferred, then the regular
            // one.
            null, SkillSource.Fes -> productInfo.firstOrNull {
                it.productType == ProductCommonProductEntityType.EnterpriseVibeSkill
            } ?: productInfo.firstOrNull {
                it.productType == ProductCommonProductEntityType.VibeSkill
            }
            SkillSource.SkillCenter -> productInfo.firstOrNull {
                it.productType == ProductCommonProductEntityType.VibeSkill
            }
            SkillSource.Team -> productInfo.firstOrNull {
                it.productType == ProductCommonProductEntityType.EnterpriseVibeSkill
            }
        } ?: productInfo.firstOrNull()
        val productReferences = productInfo.mapNotNull {
            val productId = it.productId.orEmpty()
            productId.toSkillProductReference(it.productType)
        }.distinctBy {
            it.storefront to it.productId
        }
        val displayName = skill.showName.orEmpty().ifBlank {
            productInfoMatch?.name.orEmpty()
        }
        val userEnvVarsMapper = skill.userEnvVars.toDomainAuthorizationOrNull()
        // Skills without an id or any display name are dropped before their identity is cached.
        if (entityId.isBlank() || displayName.isBlank()) return null
        cacheSkillIdentity(
            alias = skill.alias.orEmpty(),
            isReal = skill.firstPartySourceInfo?.isReal,
            entityId = entityId,
            productIds = productInfo.mapNotNull { it.productId },
        )
        return SkillSummary(
            entityId = entityId,
            entityAlias = skill.alias.orEmpty(),
            isFirstPartySkill = skill.firstPartySourceInfo?.isReal == true,
            productId = productInfoMatch?.productId.orEmpty(),
            productReferences = productReferences,
            productStatus = productInfoMatch?.status.toDomainStatus(),
            displayName = displayName,
            displayDescription = skill.showDescription.orEmpty().ifBlank {
                productInfoMatch?.description.orEmpty()
            },
            iconUrl = skill.iconUrl.orEmpty().ifBlank {
                productInfoMatch?.iconUrl.orEmpty()
            },
            source = skill.source?.toSkillSource(),
            showVersion = skill.versionInfo?.showVersion.orEmpty(),
            installedAgents = skill.installedAgents.orEmpty().mapNotNull { it.toDomainBinding() },
            hasResourceBundle = productInfo.any { it.subType == ProductCommonSkillSubType.Dataset },
            canDeploy = true,
            isEnabled = skill.status != ProductCommonSkillEnableStatus.Disabled,
            isFree = productInfoMatch?.isFree != false,
            isMemberLimitedFree = productInfo.any {
                it.productOpTag.hasOpTag(ProductCommonOpTagType.MemberLimitedFree)
            },
            supportsQuotaPayment = supportsQuotaPayment(
                productInfoMatch?.isFree,
                productInfoMatch?.skus,
                productInfoMatch?.skuGroup,
            ),
            paymentMode = skill.purchaseInfo.toSkillPaymentMode(),
            authorizationNeeded = skill.needAuth == true || userEnvVarsMapper?.requiresConfiguration == true,
            userEnvVars = userEnvVarsMapper,
            isDraft = skill.isDraft == true,
            hasExpiredSubscription = skill.purchaseInfo?.subscriptionInfo?.isExpired == true,
            subscriptionExpireAtSeconds = skill.purchaseInfo
                ?.subscriptionInfo
                ?.expireAt
                ?.toLongOrNull(),
            renewalProductId = skill.purchaseInfo?.renewProduct?.productId.orEmpty(),
            renewalProductStatus = skill.purchaseInfo?.renewProduct?.status.toDomainStatus(),
        )
    }

    private suspend fun requestProductDetailFromList(
        productId: String,
        agentId: String?,
        onLocalFailure: (String) -> Unit,
    ): SkillDetail {
        // A null agent id and an empty one share a cache key, but the list request still receives
        // the original nullable value.
        val requestAgentId = agentId.orEmpty()
        val cacheKey = detailCacheKey(productId, requestAgentId)
        // A cache hit skips the network and never calls onLocalFailure.
        productDetailCache[cacheKey]?.let { cachedProduct ->
            return mapDetail(cachedProduct) ?: throw IllegalStateException("\u6280\u80fd\u8be6\u60c5\u4e3a\u7a7a")
        }

        // Scan up to four pages of the official list for the requested product.
        var currentPage = 1.0
        var hasMore = true
        var matchedProduct: PublicApiProductInfo? = null
        // Stops on a match, when the list reports no more pages, or after page 4. At 50 per page
        // that is at most 200 products scanned.
        while (hasMore && matchedProduct == null && currentPage <= 4.0) {
            val response = marketProductApi.publicGetProductList(
                PublicApiGetProductListRequest(
                    productListSource = ProductCommonProductListSource.OfficialSelected,
                    sortType = ProductCommonSortType.OpSort,
                    productEntityType = listOf(
                        ProductCommonProductEntityType.VibeSkill,
                        ProductCommonProductEntityType.SkillSet,
                    ),
                    page = currentPage,
                    pageSize = 50.0,
                    agentId = agentId,
                ),
            ).getOrThrow()
            ensureApiSuccess(response.code, response.message)
            val products = response.data?.products.orEmpty()
            matchedProduct = products.firstOrNull { it.metaInfo?.id == productId }
            // An empty page also ends the scan, so a response that claims more pages but returns
            // no products cannot keep the loop going.
            hasMore = response.data?.hasMore == true && products.isNotEmpty()
            currentPage += 1
        }
        val product = matchedProduct ?: run {
            onLocalFailure("fallback_exhausted")
            throw IllegalStateException("\u6280\u80fd\u8be6\u60c5\u4e3a\u7a7a")
        }
        // The raw product is cached before mapping, so later calls with this key re-map it without
        // another list request.
        productDetailCache[cacheKey] = product
        return mapDetail(product) ?: run {
            onLocalFailure("mapping")
            throw IllegalStateException("\u6280\u80fd\u8be6\u60c5\u4e3a\u7a7a")
        }
    }
}
