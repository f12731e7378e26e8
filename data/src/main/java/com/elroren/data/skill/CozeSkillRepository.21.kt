package com.elroren.data.skill

import com.elroren.api.market_product.MarketplaceCommonPrice
import com.elroren.api.market_product.ProductCommonEnvVar
import com.elroren.api.market_product.ProductCommonOpTagType
import com.elroren.api.market_product.ProductCommonProductEntityType
import com.elroren.api.market_product.ProductCommonProductStatus
import com.elroren.api.market_product.ProductCommonSkillSubType
import com.elroren.api.market_product.ProductCommonUserEnvVar
import com.elroren.api.market_product.PublicApiGetProductDetailData
import com.elroren.api.market_product.PublicApiProductInfo
import com.elroren.api.market_product.PublicApiProductMetaInfo
import com.elroren.api.market_product.PublicApiSkillProductInfo
import com.elroren.domain.skill.SkillAuthorization
import com.elroren.domain.skill.SkillDetail
import com.elroren.domain.skill.SkillEnvironmentVariable
import com.elroren.domain.skill.SkillPaymentMode
import com.elroren.domain.skill.SkillProductStatus
import com.elroren.domain.skill.SkillRepository
import com.elroren.domain.skill.SkillSummary
import java.util.concurrent.ConcurrentHashMap

class CozeSkillRepository : SkillRepository {
    /**
     * These caches are shared by concurrent suspend calls. ConcurrentHashMap rejects null keys and
     * values.
     */
    private val productDetailCache: MutableMap<SkillDetailCacheKey, PublicApiProductInfo> = ConcurrentHashMap()
    private val skillAliasByProductId: MutableMap<String, String> = ConcurrentHashMap()
    private val skillAliasByEntityId: MutableMap<String, String> = ConcurrentHashMap()
    private val skillIsRealByProductId: MutableMap<String, Boolean> = ConcurrentHashMap()
    private val skillIsRealByEntityId: MutableMap<String, Boolean> = ConcurrentHashMap()

    /**
     * 方法名：mergeCachedDetail
     * 作用：用缓存的商品详情补齐当前详情对象中为空的字段。
     * 入参：product 为缓存的商品详情数据。
     * 出参：返回补齐后的详情对象；product 为空或无法映射时返回原详情对象。
     */
    private fun SkillDetail.mergeCachedDetail(product: PublicApiProductInfo?): SkillDetail {
        // Values already on this detail always win. The cached mapping only fills blank strings,
        // empty lists and null fields.
        val mappedDetail = product?.let(::mapDetail) ?: return this
        // Boolean flags are ORed, so a true from the cache cannot be cleared by a false on the
        // current detail.
        return copy(
            categoryName = categoryName.ifBlank { mappedDetail.categoryName },
            creator = creator.ifBlank { mappedDetail.creator },
            cases = cases.ifEmpty { mappedDetail.cases },
            iconUrl = iconUrl.ifBlank { mappedDetail.iconUrl },
            description = description.ifBlank { mappedDetail.description },
            isDataset = isDataset || mappedDetail.isDataset,
            datasetSchemas = datasetSchemas.ifBlank { mappedDetail.datasetSchemas },
            productStatus = productStatus ?: mappedDetail.productStatus,
            averageResourcePoints = averageResourcePoints ?: mappedDetail.averageResourcePoints,
            memberLimitedFree = memberLimitedFree || mappedDetail.memberLimitedFree,
            canPayByQuota = canPayByQuota || mappedDetail.canPayByQuota,
            paymentMode = paymentMode ?: mappedDetail.paymentMode,
            quotaOptions = quotaOptions.ifEmpty { mappedDetail.quotaOptions },
            purchaseOptions = purchaseOptions.ifEmpty { mappedDetail.purchaseOptions },
            needAuth = needAuth || mappedDetail.needAuth,
            authorization = authorization ?: mappedDetail.authorization,
            expired = expired || mappedDetail.expired,
            expiresAtSeconds = expiresAtSeconds ?: mappedDetail.expiresAtSeconds,
            renewProductId = renewProductId.ifBlank { mappedDetail.renewProductId },
            renewProductStatus = renewProductStatus ?: mappedDetail.renewProductStatus
        )
    }

    /**
     * 方法名：withCachedIdentity
     * 作用：把缓存的技能别名和真实技能标记补进详情对象。
     * 入参：skillDetail 为待补齐身份字段的详情对象。
     * 出参：返回补齐技能身份后的详情对象。
     */
    private fun SkillDetail.withCachedIdentity(): SkillDetail {
        // A blank alias under the product id falls through to the entity id lookup; a missing one
        // in both maps yields an empty string.
        val cachedAlias = skillAliasByProductId[productId]
            ?.takeIf { it.isNotBlank() }
            ?: skillAliasByEntityId[entityId].orEmpty()
        // Any flag stored under the product id wins, even false, so a true stored under the entity
        // id is then ignored.
        val cachedIsReal = skillIsRealByProductId[productId]
            ?: skillIsRealByEntityId[entityId]
            ?: false
        return copy(
            alias = alias.ifBlank { cachedAlias },
            isReal = isReal || cachedIsReal
        )
    }

    /**
     * 方法名：toDomainAuthorizationOrNull
     * 作用：把 API SDK 中的技能授权返回对象转换为领域授权对象，空授权结果直接跳过。
     * 入参：authorization 为 API SDK 返回的授权对象。
     * 出参：返回领域授权对象；authorization 为空时返回 null。
     */
    private fun ProductCommonUserEnvVar?.toDomainAuthorizationOrNull(): SkillAuthorization? {
        return this?.toDomainAuthorization()
    }

    /**
     * 方法名：mapEnvironmentVariable
     * 作用：把 API SDK 中的技能环境变量返回对象转换为领域环境变量对象。
     * 入参：variable 为 API SDK 返回的环境变量对象。
     * 出参：返回领域侧环境变量对象，空字段统一转为空字符串。
     */
    private fun mapEnvironmentVariable(variable: ProductCommonEnvVar): SkillEnvironmentVariable {
        return SkillEnvironmentVariable(
            id = variable.id.orEmpty(),
            key = variable.key.orEmpty(),
            value = variable.value.orEmpty(),
            tip = variable.tip.orEmpty()
        )
    }

    /**
     * 方法名：requireProductListed
     * 作用：校验目标技能商品未被下架；商品详情请求失败时改从商品列表读取详情。
     * 入参：productId 为目标技能商品 ID；errorMessage 为商品已下架时抛出的提示文案。
     * 出参：商品状态校验通过无返回值；商品已下架时抛出异常。
     */
    private suspend fun requireProductListed(productId: String, errorMessage: String) {
        val normalizedProductId = productId.requireNumericId("技能商品")
        // A failed detail request falls back to the product list; a failure there is not caught
        // here.
        val skillDetail = requestProductDetail(
            productId = normalizedProductId
        ).getOrNull() ?: requestProductDetailFromList(
            productId = normalizedProductId
        )
        // The cached detail only supplies the status when the fetched detail has none.
        val productStatus = skillDetail
            .mergeCachedDetail(productDetailCache[detailCacheKey(normalizedProductId)])
            .productStatus
        // Only Unlisted blocks. NeverListed, Banned and a missing status all pass.
        if (productStatus == SkillProductStatus.Unlisted) {
            error(errorMessage)
        }
    }

    /**
     * 方法名：toDomainStatus
     * 作用：把 API SDK 商品状态映射为领域侧商品状态。
     * 入参：status 为商品上下架状态。
     * 出参：返回领域侧商品状态；空状态返回空。
     */
    private fun ProductCommonProductStatus?.toDomainStatus(): SkillProductStatus? {
        if (this == null) return null
        // The when has no else branch, so a new enum constant stops this from compiling until it
        // is mapped.
        return when (this) {
            ProductCommonProductStatus.PUTONSHELFNOT -> SkillProductStatus.NeverListed
            ProductCommonProductStatus.PUTONSHELF -> SkillProductStatus.Listed
            ProductCommonProductStatus.PULLOFFSHELF -> SkillProductStatus.Unlisted
            ProductCommonProductStatus.BANNED -> SkillProductStatus.Banned
        }
    }

    /**
     * 方法名：searchPageNumber
     * 作用：把页面传入的字符串游标解析成 API 分页页码。
     * 入参：cursor 为页面传入的分页游标；为空时视为第一页。
     * 出参：返回从 1 开始的分页页码。
     */
    private fun searchPageNumber(cursor: String?): Int {
        if (cursor == null) return 1
        val page = cursor.toIntOrNull()
        // Only a null cursor means the first page. An empty, non-numeric, zero or negative cursor
        // throws IllegalArgumentException.
        require(page != null && page > 0) { "技能分页参数异常" }
        return page
    }

    /**
     * 方法名：SkillDetail.withRating
     * 作用：用独立技能评价数据补齐详情页评分、评价数、分布和当前用户评分。
     * 入参：skillDetail 为详情页已生成的技能详情对象。
     * 出参：返回叠加评分字段后的详情对象；评价加载失败时保留原详情并返回当前已加载的详情对象。
     */
    private suspend fun SkillDetail.withRating(): SkillDetail {
        // When ratings load, all four fields are replaced by the rating values, even if those are
        // empty.
        val rating = getSkillRating(productId).getOrNull() ?: return this
        return copy(
            score = rating.score,
            ratingCount = rating.count,
            ratingBreakdown = rating.breakdown,
            userScore = rating.userScore
        )
    }

    /**
     * 方法名：skillCreatorName
     * 作用：读取市场商品作者展示名，优先使用用户作者名，缺失时使用卖家名。
     * 入参：meta 为市场商品侧边信息。
     * 出参：返回作者展示名；用户作者和卖家名称都缺失时返回空字符串。
     */
    private fun PublicApiProductMetaInfo.skillCreatorName(): String {
        // A blank user name counts as missing and falls back to the seller name.
        return userInfo?.name.orEmpty().ifBlank { seller?.name.orEmpty() }
    }

    /**
     * 方法名：mapSkillSetProduct
     * 作用：把市场商品中的技能包数据转换为技能摘要。
     * 入参：product 为市场商品中的技能包数据。
     * 出参：返回技能包摘要；关键字段缺失时返回空。
     */
    private fun mapSkillSetProduct(product: PublicApiSkillProductInfo): SkillSummary? {
        val productId = product.productId.orEmpty()
        val name = product.name.orEmpty()
        // Products without an id or a name are dropped from the results.
        if (productId.isBlank() || name.isBlank()) return null
        // Without an entity id the product id doubles as the summary id.
        val entityId = product.entityId.orEmpty().ifBlank { productId }
        // A null isFree counts as free, while limited-free and package paid info need an explicit
        // true or false.
        return SkillSummary(
            id = entityId,
            productId = productId,
            productReferences = listOfNotNull(toSkillProductReference(productId, product.productType)),
            name = name,
            description = product.description.orEmpty(),
            iconUrl = product.iconUrl.orEmpty(),
            isDataset = product.subType == ProductCommonSkillSubType.Dataset,
            isPackage = product.productType == ProductCommonProductEntityType.SkillSet,
            isFreeProduct = product.isFree ?: true,
            isLimitedFree = product.isFree == true &&
                product.productOpTag.hasOpTag(ProductCommonOpTagType.LimitedFree),
            memberLimitedFree = product.productOpTag.hasOpTag(
                ProductCommonOpTagType.MemberLimitedFree
            ),
            canPayByQuota = supportsQuotaPayment(
                isFree = product.isFree,
                skus = product.skus,
                skuGroup = product.skuGroup
            ),
            quotaOptions = mapQuotaOptions(
                isFree = product.isFree,
                skus = product.skus,
                skuGroup = product.skuGroup
            ),
            paymentModes = product.paymentModes(),
            packagePaidInfo = product.takeIf { it.isFree == false }?.let(::mapPackagePaidInfo)
        )
    }

    /**
     * 方法名：formatPackagePrice
     * 作用：把金额值对象中的定点金额字符串按小数位数转换为页面可展示的小数。
     * 入参：price 为金额值对象。
     * 出参：返回适合展示的金额字符串；金额缺失时返回空字符串。
     */
    private fun MarketplaceCommonPrice?.formatPackagePrice(): String {
        val rawAmount = this?.amount?.takeIf { it.isNotBlank() } ?: return ""
        // A missing, zero or negative decimalNum leaves the amount unchanged, so only a positive
        // scale shifts the point.
        val decimalNumber = this.decimalNum?.toInt()?.coerceAtLeast(0) ?: 0
        if (decimalNumber == 0) return rawAmount
        val prefix = if (rawAmount.startsWith("-")) "-" else ""
        // Zero padding to at least scale+1 digits keeps the integer part non-empty: amount "5"
        // with decimalNum 2 becomes "005", giving "0.05".
        val digits = rawAmount.removePrefix("-").padStart(decimalNumber + 1, '0')
        val integerPart = digits.dropLast(decimalNumber)
        // Trailing zeros are dropped, so "1990" with scale 2 reads "19.9" and "2000" reads "20"
        // with no dot. A leading "-" is put back in front, so "-5" gives "-0.05".
        val fractionPart = digits.takeLast(decimalNumber).trimEnd('0')
        val fractionText = when {
            fractionPart.isEmpty() -> ""
            else -> ".$fractionPart"
        }
        return "${prefix}${integerPart}${fractionText}"
    }

    /**
     * 方法名：skillFreeState
     * 作用：把商品免费状态统一转换为领域字段。
     * 入参：product 为商品详情数据。
     * 出参：返回 true 表示免费商品，false 表示付费商品。
     */
    private fun PublicApiProductInfo.skillFreeState(): Boolean {
        // For any type other than skill sets, a missing meta info or missing isFree counts as
        // free.
        return when (metaInfo?.entityType) {
            ProductCommonProductEntityType.SkillSet -> skillPackageFreeState()
            else -> metaInfo?.isFree != false
        }
    }

    /**
     * 方法名：skillFreeState
     * 作用：把 GetProductDetail 返回的商品免费状态统一转换为领域字段。
     * 入参：product 为轻量商品详情数据。
     * 出参：返回 true 表示免费商品，false 表示付费商品。
     */
    private fun PublicApiGetProductDetailData.skillFreeState(): Boolean {
        return when (metaInfo?.entityType) {
            ProductCommonProductEntityType.SkillSet -> skillPackageFreeState()
            else -> metaInfo?.isFree != false
        }
    }

    /**
     * 方法名：resolveSkillProductFree
     * 作用：按商品主体类型解析免费状态。
     * 入参：entityType 为市场商品主体类型；isFree 为通用免费状态；containsPaidSkill 为技能包是否包含付费技能。
     * 出参：返回 true 表示免费商品，false 表示付费商品。
     */
    private fun ProductCommonProductEntityType?.resolveSkillProductFree(
        isFree: Boolean?,
        containsPaidSkill: Boolean?
    ): Boolean {
        return when (this) {
            // Skill sets ignore isFree and are free unless containsPaidSkill is explicitly true.
            ProductCommonProductEntityType.SkillSet -> containsPaidSkill != true
            else -> isFree != false
        }
    }

    /**
     * 方法名：paymentModes
     * 作用：从技能商品 SKU 信息中解析额度和订阅两类付费方式。
     * 入参：product 为技能商品信息。
     * 出参：返回付费商品支持的付费方式集合；免费商品返回空集合。
     */
    private fun PublicApiSkillProductInfo.paymentModes(): Set<SkillPaymentMode> {
        // A null isFree is treated as free here too, so no payment modes are offered.
        if (isFree != false) return emptySet()
        return buildSet {
            if (resolveUsageSkus(skus, skuGroup).isNotEmpty()) {
                add(SkillPaymentMode.Quota)
            }
            if (resolveSubscriptionSkus(skus, skuGroup).isNotEmpty()) {
                add(SkillPaymentMode.Subscription)
            }
        }
    }

    /**
     * 方法名：isLimitedFree
     * 作用：判断商品是否命中限时免费。
     * 入参：product 为商品详情数据。
     * 出参：返回 true 表示技能在限时活动期内免费。
     */
    private fun PublicApiProductInfo.isLimitedFree(): Boolean {
        // Unlike the free-state check, a missing isFree never counts as limited free.
        return metaInfo?.isFree == true &&
            productOpTag.hasOpTag(ProductCommonOpTagType.LimitedFree)
    }

}
