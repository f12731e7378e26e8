package com.elroren.data.skill

import com.elroren.api.market_product.ProductCommonOpTagType
import com.elroren.api.market_product.ProductCommonProductEntityType
import com.elroren.api.market_product.ProductCommonSkillSubType
import com.elroren.api.market_product.PublicApiGetProductDetailData
import com.elroren.api.market_product.PublicApiProductInfo
import com.elroren.domain.skill.SkillDetail
import com.elroren.domain.skill.SkillRepository

class CozeSkillRepository : SkillRepository {

    /**
     * Maps a detail response into a SkillDetail. Returns null when metaInfo is absent or the id or
     * name is blank, so callers never get a nameless or unidentified skill.
     */
    private fun mapDetail(data: PublicApiGetProductDetailData?): SkillDetail? {
        val meta = data?.metaInfo ?: return null
        val id = meta.id.orEmpty()
        val name = meta.name.orEmpty()
        if (id.isBlank() || name.isBlank()) return null
        val skillExtra = data.skillExtra
        val skillSetExtra = data.skillSetExtra
        // Kept in a local val so that, after the null check in the purchaseOptions condition, it
        // smart-casts to non-null and its skus can be read directly.
        val renewProduct = data.purchaseInfo?.renewProduct
        // Computed once because both needAuthorization and authorization use it. needAuthorization
        // is true if the user flag is set or this authorization still needs configuring.
        val authorization = skillExtra?.userEnvVars.toDomainAuthorizationOrNull()
        // A skill's count comes first, then a skill set's, then 0.0, so a product with neither
        // extra still formats a count.
        val installerCount = skillExtra?.installerCount ?: skillSetExtra?.installerCount ?: 0.0
        // versionLabel falls back from showVersion to entityVersion to "1.0", skipping blank
        // values. requiresEnterprise is true whenever commercialSetting is null. isInstalled is
        // true if either the skill or the skill-set extra reports it. A non-numeric expireAt
        // becomes a null subscriptionExpireAt.
        return SkillDetail(
            id = id,
            entityId = meta.entityId.orEmpty(),
            name = name,
            summary = meta.description.orEmpty(),
            iconUrl = meta.iconUrl.orEmpty(),
            categoryName = meta.category?.name.orEmpty(),
            creatorName = meta.skillCreatorName(),
            versionLabel = skillExtra?.showVersion
                ?.takeIf(String::isNotBlank)
                ?: meta.entityVersion?.takeIf(String::isNotBlank)
                ?: "1.0",
            installedCount = formatCount(installerCount),
            introduction = meta.introduction?.introduction?.takeIf(String::isNotBlank)
                ?: meta.readme.orEmpty(),
            supportsDuplicate = skillExtra?.subType == ProductCommonSkillSubType.Dataset ||
                !skillExtra?.datasetSchemas.isNullOrBlank(),
            datasetSchemas = skillExtra?.datasetSchemas.orEmpty(),
            resourcePointConsumed = data.dataIndicator?.resourcePointConsumed,
            freeEnabled = data.skillPackageFreeState(),
            limitedFreeEnabled = data.isLimitedFree(),
            limitedFreeTagEnabled = data.productOpTag.hasOpTag(ProductCommonOpTagType.MemberLimitedFree),
            isInstalled = skillExtra?.currentAgentIsInstalled == true ||
                skillSetExtra?.currentAgentIsInstalled == true,
            hasPublished = skillExtra?.hasEnabled ?: false,
            status = meta.status.toDomainStatus(),
            supportsQuotaPayment = supportsQuotaPayment(
                isFree = data.skillFreeState(),
                skus = data.skus,
                skuGroup = data.skuGroup
            ),
            defaultPaymentMode = data.purchaseInfo.toSkillPaymentMode(),
            quotaOptions = mapQuotaOptions(
                isFree = data.skillFreeState(),
                skus = data.skus,
                skuGroup = data.skuGroup
            ),
            isOfficial = meta.isOfficial == true,
            requiresEnterprise = data.commercialSetting == null,
            dynamicQuotaInputEnabled = meta.entityType == ProductCommonProductEntityType.SkillSet,
            skillSetProducts = buildList {
                // Items that mapSkillSetProduct rejects are dropped, and the rest keep their
                // order.
                skillSetExtra?.skillProducts.orEmpty().forEach { item ->
                    mapSkillSetProduct(item)?.let(::add)
                }
            },
            cases = buildList {
                // Cases that mapCase rejects are dropped, and the rest keep their order.
                skillExtra?.cases.orEmpty().forEach { item ->
                    mapCase(item)?.let(::add)
                }
            },
            recommendQueries = skillExtra?.recommendQueries.orEmpty(),
            // An expired subscription offers the renewal product's SKUs instead of the product's own
            purchaseOptions = if (
                data.purchaseInfo?.subscriptionInfo?.isExpired == true &&
                renewProduct != null
            ) {
                mapPurchaseOptions(renewProduct.skus, renewProduct.skuGroup)
            } else {
                mapPurchaseOptions(data.skus, data.skuGroup)
            },
            needAuthorization = skillExtra?.userNeedAuth == true || authorization?.requiresConfiguration == true,
            authorization = authorization,
            isSubscriptionExpired = data.purchaseInfo?.subscriptionInfo?.isExpired == true,
            subscriptionExpireAt = data.purchaseInfo?.subscriptionInfo?.expireAt?.toLongOrNull(),
            renewProductId = data.purchaseInfo?.renewProduct?.productId.orEmpty(),
            renewProductStatus = data.purchaseInfo?.renewProduct?.status.toDomainStatus()
        )
    }

    /**
     * Maps a product-list entry with the same null and blank rules as the detail mapping, but with
     * a narrower data set. No skuGroup is used, requiresEnterprise is always false, and
     * resourcePointConsumed is left out.
     */
    private fun mapDetail(product: PublicApiProductInfo): SkillDetail? {
        val meta = product.metaInfo ?: return null
        val id = meta.id.orEmpty()
        val name = meta.name.orEmpty()
        if (id.isBlank() || name.isBlank()) return null
        val skillExtra = product.skillExtra
        val skillSetExtra = product.skillSetExtra
        val renewProduct = product.purchaseInfo?.renewProduct
        val authorization = skillExtra?.userEnvVars.toDomainAuthorizationOrNull()
        // There is no skill-set fallback here, so a skill set with no skill extra shows a count of
        // 0.
        val installerCount = skillExtra?.installerCount ?: 0.0
        // isInstalled only reads the skill extra, so a skill set is never marked installed by this
        // mapping.
        return SkillDetail(
            id = id,
            entityId = meta.entityId.orEmpty(),
            name = name,
            summary = meta.description.orEmpty(),
            iconUrl = meta.iconUrl.orEmpty(),
            categoryName = meta.category?.name.orEmpty(),
            creatorName = meta.skillCreatorName(),
            versionLabel = skillExtra?.showVersion
                ?.takeIf(String::isNotBlank)
                ?: meta.entityVersion?.takeIf(String::isNotBlank)
                ?: "1.0",
            installedCount = formatCount(installerCount),
            introduction = meta.introduction?.introduction?.takeIf(String::isNotBlank)
                ?: meta.readme.orEmpty(),
            supportsDuplicate = skillExtra?.subType == ProductCommonSkillSubType.Dataset ||
                !skillExtra?.datasetSchemas.isNullOrBlank(),
            datasetSchemas = skillExtra?.datasetSchemas.orEmpty(),
            freeEnabled = product.skillPackageFreeState(),
            limitedFreeEnabled = product.isLimitedFree(),
            limitedFreeTagEnabled = product.productOpTag.hasOpTag(ProductCommonOpTagType.MemberLimitedFree),
            isInstalled = skillExtra?.currentAgentIsInstalled == true,
            hasPublished = skillExtra?.hasEnabled ?: false,
            status = meta.status.toDomainStatus(),
            supportsQuotaPayment = supportsQuotaPayment(
                isFree = product.skillFreeState(),
                skus = product.skus
            ),
            defaultPaymentMode = product.purchaseInfo.toSkillPaymentMode(),
            quotaOptions = mapQuotaOptions(
                isFree = product.skillFreeState(),
                skus = product.skus,
                skuGroup = null
            ),
            isOfficial = meta.isOfficial == true,
            requiresEnterprise = false,
            dynamicQuotaInputEnabled = meta.entityType == ProductCommonProductEntityType.SkillSet,
            skillSetProducts = buildList {
                skillSetExtra?.skillProducts.orEmpty().forEach { item ->
                    mapSkillSetProduct(item)?.let(::add)
                }
            },
            cases = buildList {
                skillExtra?.cases.orEmpty().forEach { item ->
                    mapCase(item)?.let(::add)
                }
            },
            recommendQueries = skillExtra?.recommendQueries.orEmpty(),
            // An expired subscription offers the renewal product's SKUs instead of the product's own
            purchaseOptions = if (
                product.purchaseInfo?.subscriptionInfo?.isExpired == true &&
                renewProduct != null
            ) {
                mapPurchaseOptions(renewProduct.skus, renewProduct.skuGroup)
            } else {
                // Only the flat SKU list feeds the options here, since the group is passed as
                // null. The renewal branch above still uses the renewal product's group.
                mapPurchaseOptions(product.skus, null)
            },
            needAuthorization = skillExtra?.userNeedAuth == true || authorization?.requiresConfiguration == true,
            authorization = authorization,
            isSubscriptionExpired = product.purchaseInfo?.subscriptionInfo?.isExpired == true,
            subscriptionExpireAt = product.purchaseInfo?.subscriptionInfo?.expireAt?.toLongOrNull(),
            renewProductId = product.purchaseInfo?.renewProduct?.productId.orEmpty(),
            renewProductStatus = product.purchaseInfo?.renewProduct?.status.toDomainStatus()
        )
    }
}
