package com.elroren.data.skill

import com.elroren.api.market_product.ProductCommonProductEntityType
import com.elroren.api.market_product.ProductCommonProductStatus
import com.elroren.api.market_product.ProductCommonPublishSource
import com.elroren.api.market_product.ProductCommonSkillEnableStatus
import com.elroren.api.market_product.ProductCommonSkillSource
import com.elroren.api.market_product.ProductCommonSkillSubType
import com.elroren.api.market_product.ProductCommonSkillSyncStatus
import com.elroren.api.market_product.ProductCommonUserSkillScope
import com.elroren.api.market_product.PublicApiGetProductDetailData
import com.elroren.api.market_product.PublicApiProductInfo
import com.elroren.api.market_product.PublicApiProductSKUGroup
import com.elroren.api.market_product.PublicApiSKUInfo
import com.elroren.api.market_product.PublicApiSkill
import com.elroren.api.market_product.PublicApiSkillAgent
import com.elroren.domain.skill.AgentSkill
import com.elroren.domain.skill.AgentSkillSource
import com.elroren.domain.skill.AgentSkillSyncStatus
import com.elroren.domain.skill.SkillAgentBinding
import com.elroren.domain.skill.SkillPurchaseOption
import com.elroren.domain.skill.SkillRepository
import com.elroren.domain.skill.SkillSource
import com.elroren.domain.skill.UserSkillScope

class CozeSkillRepository : SkillRepository {

    private fun mapPurchaseOptions(
        skus: List<PublicApiSKUInfo>,
        skuGroup: PublicApiProductSKUGroup,
    ): List<SkillPurchaseOption> {
        // Deduplication runs before the blank check. Null and empty ids both become "", so they
        // collapse into one entry, which the blank check then drops. For any other id, only the
        // first SKU is kept.
        return resolveSubscriptionSkus(skus, skuGroup)
            .distinctBy { it.id.orEmpty() }
            .mapNotNull { sku ->
                val skuId = sku.id.orEmpty()
                if (skuId.isBlank()) return@mapNotNull null
                val monetizationType = sku.subscriptionSkuInfo?.oneOffSku?.billigPeriod?.unitType
                val title = formatSkillSubscriptionTitle(monetizationType)
                // The price comes from the final consumer price, then the first priceV2 entry,
                // then the origin price. If all three format blank, the price is empty.
                val price = formatSkillPrice(sku.consumerPriceInfo?.finalPrice)
                    .ifBlank { formatSkillPrice(sku.priceV2?.firstOrNull()) }
                    .ifBlank { formatSkillPrice(sku.originPrice) }
                val description = sku.description.orEmpty()
                val discountText = formatSkillDiscount(sku.consumerPriceInfo)
                val benefits = sku.highlights ?: emptyList()
                SkillPurchaseOption(
                    id = skuId,
                    title = title,
                    price = price,
                    description = description,
                    discountText = discountText,
                    benefits = benefits,
                )
            }
    }

    private fun toAgentSkill(skill: PublicApiSkill, linkedFromAgent: Boolean = false): AgentSkill? {
        val entityId = skill.id.orEmpty()
        val productInfo = skill.productInfos?.firstOrNull()
        val name = skill.showName.orEmpty().ifBlank { productInfo?.name.orEmpty() }
        // A skill with no id, or no name from either itself or its first product info, is skipped.
        // This check comes before cacheSkillIdentity, so skipped skills are never cached.
        if (entityId.isBlank() || name.isBlank()) return null
        val alias = skill.alias.orEmpty()
        val isReal = skill.firstPartySourceInfo?.isReal
        val productIds = skill.productInfos?.mapNotNull { it.productId } ?: emptyList()
        cacheSkillIdentity(
            alias = alias,
            isReal = isReal,
            entityId = entityId,
            productIds = productIds,
        )
        val authorization = toDomainAuthorizationOrNull(skill.userEnvVars)
        val isFirstParty = skill.firstPartySourceInfo?.isReal == true
        val productId = productInfo?.productId.orEmpty()
        val description = skill.showDescription.orEmpty().ifBlank { productInfo?.description.orEmpty() }
        val iconUrl = skill.iconUrl.orEmpty().ifBlank { productInfo?.iconUrl.orEmpty() }
        // Checks every product info, unlike the name, description and icon fallbacks, which only
        // use the first.
        val datasetEnabled = skill.productInfos?.any { it.subType == ProductCommonSkillSubType.Dataset } == true
        // Only an explicit Disabled status turns a skill off. A null or any other status counts as
        // enabled.
        val enabled = when (skill.status) {
            ProductCommonSkillEnableStatus.Disabled -> false
            else -> true
        }
        // Auth is needed if the server flag says so or if the user env vars still need
        // configuration.
        val needAuth = skill.needAuth == true || authorization?.requiresConfiguration == true
        val versionName = skill.versionInfo?.showVersion.orEmpty()
        val bindings = skill.installedAgents
            .orEmpty()
            .mapNotNull(::toDomainBinding)
        val isVerifiedStorePublic = skill.source == ProductCommonSkillSource.FirstParty
        val skillSource = skill.source
            ?.let(::toAgentSkillSource)
        val deviceName = skill.desktopSourceInfo?.deviceName.orEmpty()
        val isDraft = skill.isDraft == true
        val needUpgrade = skill.versionInfo?.needUpgrade == true
        val isCozeCreatedFirstParty = skill.publishSource == ProductCommonPublishSource.SkillCreator
        val listedInStore = skill.productInfos.orEmpty().any { it.status == ProductCommonProductStatus.Listed }
        return AgentSkill(
            id = entityId,
            entityId = alias,
            hasEntityId = isFirstParty,
            productId = productId,
            name = name,
            description = description,
            iconUrl = iconUrl,
            datasetEnabled = datasetEnabled,
            enabled = enabled,
            versionName = versionName,
            bindings = bindings,
            isVerifiedStorePublic = isVerifiedStorePublic,
            isLinkedFromAgent = linkedFromAgent,
            skillSource = skillSource,
            ownerName = deviceName,
            isDraft = isDraft,
            needUpgrade = needUpgrade,
            isCozeCreatedFirstParty = isCozeCreatedFirstParty,
            listedInStore = listedInStore,
            needAuth = needAuth,
            authorization = authorization,
        )
    }

    private fun toDomainBinding(agent: PublicApiSkillAgent): SkillAgentBinding? {
        // Agents with a null or blank id are dropped. A missing name falls back to a fixed
        // placeholder.
        val agentId = agent.id ?: return null
        if (agentId.isBlank()) return null
        return SkillAgentBinding(
            id = agentId,
            name = agent.showName.orEmpty().ifBlank { "未命名 Agent" },
            iconUrl = agent.iconUrl.orEmpty(),
            description = agent.description.orEmpty(),
        )
    }

    /**
     * These `when` expressions are exhaustive with no else branch, so a new enum value on either
     * side fails to compile until it is mapped.
     */
    private fun toApiSource(skillSource: SkillSource): ProductCommonSkillSource {
        return when (skillSource) {
            SkillSource.Created -> ProductCommonSkillSource.Created
            SkillSource.InstalledFromPublicStore -> ProductCommonSkillSource.InstalledFromPublicStore
            SkillSource.InstalledFromEnterpriseStore -> ProductCommonSkillSource.InstalledFromEnterpriseStore
            SkillSource.FirstParty -> ProductCommonSkillSource.FirstParty
            SkillSource.LinkedFromAgent -> ProductCommonSkillSource.LinkedFromAgent
            SkillSource.SyncedFromAgent -> ProductCommonSkillSource.SyncedFromAgent
            SkillSource.Desktop -> ProductCommonSkillSource.Desktop
        }
    }

    private fun toSkillSource(apiSource: ProductCommonSkillSource): SkillSource {
        return when (apiSource) {
            ProductCommonSkillSource.Created -> SkillSource.Created
            ProductCommonSkillSource.InstalledFromPublicStore -> SkillSource.InstalledFromPublicStore
            ProductCommonSkillSource.InstalledFromEnterpriseStore -> SkillSource.InstalledFromEnterpriseStore
            ProductCommonSkillSource.FirstParty -> SkillSource.FirstParty
            ProductCommonSkillSource.LinkedFromAgent -> SkillSource.LinkedFromAgent
            ProductCommonSkillSource.SyncedFromAgent -> SkillSource.SyncedFromAgent
            ProductCommonSkillSource.Desktop -> SkillSource.Desktop
        }
    }

    private fun toApiScope(userScope: UserSkillScope): ProductCommonUserSkillScope {
        return when (userScope) {
            UserSkillScope.Agent -> ProductCommonUserSkillScope.Agent
            UserSkillScope.Account -> ProductCommonUserSkillScope.Account
        }
    }

    private fun toAgentSkillSource(apiSource: ProductCommonSkillSource): AgentSkillSource {
        return when (apiSource) {
            ProductCommonSkillSource.Created -> AgentSkillSource.Created
            ProductCommonSkillSource.InstalledFromPublicStore -> AgentSkillSource.PublicStore
            ProductCommonSkillSource.InstalledFromEnterpriseStore -> AgentSkillSource.EnterpriseStore
            ProductCommonSkillSource.FirstParty -> AgentSkillSource.FirstParty
            ProductCommonSkillSource.LinkedFromAgent -> AgentSkillSource.LinkedFromAgent
            ProductCommonSkillSource.SyncedFromAgent -> AgentSkillSource.SyncedFromAgent
            ProductCommonSkillSource.Desktop -> AgentSkillSource.Desktop
        }
    }

    private fun toApiSyncStatus(syncStatus: AgentSkillSyncStatus): ProductCommonSkillSyncStatus {
        return when (syncStatus) {
            AgentSkillSyncStatus.Synced -> ProductCommonSkillSyncStatus.Synced
            AgentSkillSyncStatus.Unsynced -> ProductCommonSkillSyncStatus.Unsynced
        }
    }

    private fun requireNumericId(value: String, label: String): String {
        // Throws IllegalStateException when the value is not a Long. Values past Long range also
        // fail, e.g. "9223372036854775808". The original string is returned as is, so "007" keeps
        // its zeros.
        checkNotNull(value.toLongOrNull()) { "${label}信息异常" }
        return value
    }

    // A skill set is free unless it holds a paid skill; otherwise the product's own free flag decides.
    private fun skillPackageFreeState(detail: PublicApiGetProductDetailData): Boolean {
        if (detail.metaInfo?.entityType == ProductCommonProductEntityType.SkillSet) {
            // containsPaidSkill wins over the per-product flags when present.
            detail.skillSetExtra?.containsPaidSkill?.let { return !it }
            // A skill product with a null isFree counts as free. An empty list falls through to
            // the product-level flag.
            detail.skillSetExtra?.skillProducts
                ?.takeIf { it.isNotEmpty() }
                ?.let { products -> return products.none { product -> product.isFree == false } }
        }
        // A missing metaInfo or a null isFree is treated as free.
        return detail.metaInfo?.isFree != false
    }

    /**
     * Same rules as the detail overload above; keep both in step.
     */
    private fun skillPackageFreeState(productInfo: PublicApiProductInfo): Boolean {
        if (productInfo.metaInfo?.entityType == ProductCommonProductEntityType.SkillSet) {
            productInfo.skillSetExtra?.containsPaidSkill?.let { return !it }
            productInfo.skillSetExtra?.skillProducts
                ?.takeIf { it.isNotEmpty() }
                ?.let { products -> return products.none { product -> product.isFree == false } }
        }
        return productInfo.metaInfo?.isFree != false
    }
}
