package com.elroren.data.skill

import com.elroren.api.market_product.MarketProductApi
import com.elroren.api.market_product.ProductCommonFirstPartySkillSource
import com.elroren.api.market_product.ProductCommonOpTagType
import com.elroren.api.market_product.ProductCommonProductEntityType
import com.elroren.api.market_product.ProductCommonSkillSortStrategy
import com.elroren.api.market_product.ProductCommonSkillSubType
import com.elroren.api.market_product.ProductCommonSkillSyncStatus
import com.elroren.api.market_product.PublicApiGetUserSkillsRequest
import com.elroren.api.market_product.PublicApiProductInfo
import com.elroren.domain.skill.SkillRepository
import com.elroren.domain.skill.SkillSearchPage
import com.elroren.domain.skill.SkillSource
import com.elroren.domain.skill.SkillSummary
import com.elroren.domain.skill.SkillTechnicalEvent
import com.elroren.domain.skill.SkillTechnicalLevel
import com.elroren.domain.skill.SkillTechnicalReporter
import com.elroren.domain.skill.UserSkillScope
import com.elroren.domain.skill.reportSafely
import java.util.concurrent.CancellationException

/**
 * Maps market-product API responses to skill summaries and keeps the store products it has mapped
 * in a per-instance cache.
 */
class CozeSkillRepository(
    private val marketProductApi: MarketProductApi,
    private val technicalReporter: SkillTechnicalReporter,
) : SkillRepository {
    private val productDetailCache: MutableMap<SkillDetailCacheKey, PublicApiProductInfo> = mutableMapOf()

    private suspend fun List<SkillSummary>.withPackageSkillsFromDetail(): List<SkillSummary> =
        map { summary ->
            if (!summary.isSkillPackage || summary.packageSkills.isNotEmpty() || summary.productId.isBlank()) {
                summary
            } else {
                try {
                    val detail = requestProductDetail(summary.productId).getOrThrow()
                    summary.copy(packageSkills = detail.packageSkills)
                } catch (cause: CancellationException) {
                    throw cause
                } catch (_: Throwable) {
                    // Detail enrichment is best effort; keep the summary as it is on failure.
                    summary
                }
            }
        }

    private suspend fun searchMySkillPage(
        keyword: String,
        cursor: String?,
        agentId: String? = null,
        sources: Set<SkillSource> = emptySet(),
        scope: UserSkillScope? = null,
    ): SkillSearchPage {
        val response = marketProductApi.publicGetUserSkills(
            PublicApiGetUserSkillsRequest(
                cursor = cursor ?: "0",
                page_size = 20.0,
                sources = sources.takeIf { it.isNotEmpty() }?.map { source -> source.toApiSource() },
                name = keyword.takeIf { it.isNotBlank() },
                sort = ProductCommonSkillSortStrategy.Recent,
                agent_id = agentId?.takeIf { it.isNotBlank() }?.let { value -> value.requireNumericId("Agent") },
                sync_status = ProductCommonSkillSyncStatus.Synced.takeIf { scope == UserSkillScope.Agent },
                scope = scope?.toApiScope(),
                from = ProductCommonFirstPartySkillSource.BaseAgent,
            ),
        ).getOrThrow()
        ensureApiSuccess(response.code, response.message)
        return SkillSearchPage(
            items = response.data?.skills.orEmpty().mapNotNull { skill -> mapEnabledSkill(skill) },
            hasMore = response.data?.hasMore == true,
            nextCursor = response.data?.nextCursor,
        )
    }

    private fun mapProduct(product: PublicApiProductInfo): SkillSummary? {
        // A missing meta_info or a blank product id is reported. A blank name returns null without
        // a report.
        val metaInfo = product.metaInfo ?: return rejectMissingSkillIdentity(
            surface = "store_product",
            missingField = "meta_info",
        )
        val productId = metaInfo.id.orEmpty()
        val skillExtra = product.skillExtra
        val skillSetExtra = product.skillSetExtra
        val purchase = product.purchaseInfo
        val skillAuth = skillExtra
            ?.userEnvVars
            .toDomainAuthorizationOrNull()
        val displayName = metaInfo.name.orEmpty()
        if (productId.isBlank()) return rejectMissingSkillIdentity(
            surface = "store_product",
            missingField = "product_id",
        )
        if (displayName.isBlank()) return null
        // Cache the store product under its detail key.
        productDetailCache[detailCacheKey(productId)] = product
        return SkillSummary(
            entityId = metaInfo.entityId.orEmpty().ifBlank { productId },
            isEnabled = false,
            productId = productId,
            productRef = listOfNotNull(
                productId.toSkillProductReference(metaInfo.entityType),
            ),
            name = displayName,
            description = metaInfo.description.orEmpty(),
            iconUrl = metaInfo.iconUrl.orEmpty()
                .ifBlank { metaInfo.mediumIconUrl.orEmpty() }
                .ifBlank { metaInfo.originIconUrl.orEmpty() },
            categoryName = metaInfo.category?.name.orEmpty(),
            isDataset = skillExtra?.subType == ProductCommonSkillSubType.Dataset,
            isSkillPackage = metaInfo.entityType == ProductCommonProductEntityType.SkillSet,
            currentAgentIsInstalled = skillExtra?.currentAgentIsInstalled == true ||
                skillSetExtra?.currentAgentIsInstalled == true,
            hasEnabled = skillExtra?.hasEnabled == true,
            isFree = product.skillPackageFreeState(),
            isLimitedFree = product.isLimitedFree(),
            hasMemberLimitedFreeTag = product.productOpTag.hasOpTag(ProductCommonOpTagType.MemberLimitedFree),
            isCozeExclusive = supportsQuotaPayment(
                product.skillFreeState(),
                product.skus,
            ),
            quotaOptions = mapQuotaOptions(product.skillFreeState(), product.skus, null),
            defaultPaymentMode = product.purchaseInfo.toSkillPaymentMode(),
            packageSkills = skillSetExtra?.skillProducts.orEmpty().mapNotNull { mapSkillSetProduct(it) },
            needsUserConfiguration = skillExtra?.userNeedAuth == true || skillAuth?.requiresConfiguration == true,
            authorization = skillAuth,
            isSubscribeExpired = purchase?.subscriptionInfo?.isExpired == true,
            subscriptionExpireAtMillis = purchase?.subscriptionInfo?.expireAt?.toLongOrNull(),
            renewProductId = purchase?.renewProduct?.productId.orEmpty(),
            renewStatus = purchase?.renewProduct?.status.toDomainStatus(),
        )
    }

    /**
     * The generic return type lets any nullable-returning mapper write `return
     * rejectMissingSkillIdentity(...)`. It always reports at Info level and returns null.
     */
    private fun <T> rejectMissingSkillIdentity(
        surface: String,
        missingField: String,
    ): T? {
        technicalReporter.reportSafely(
            SkillTechnicalEvent(
                title = "\u6280\u80fdID\u4e0d\u5b58\u5728",
                level = SkillTechnicalLevel.Info,
                operation = "invalid_skill_identity",
                surface = surface,
                detail = missingField,
            ),
        )
        return null
    }

    private companion object
}
