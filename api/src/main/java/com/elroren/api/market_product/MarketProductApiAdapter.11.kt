package com.elroren.api.market_product

import com.elroren.api.BamEndpoint
import com.elroren.api.BamValue
import java.util.concurrent.CancellationException

/**
 * Every call goes through the injected execute function. The internal constructor means only this
 * module can supply it.
 */
class MarketProductApiAdapter internal constructor(
    private val execute: suspend (BamEndpoint, BamValue.ObjectValue) -> BamValue.ObjectValue,
) : MarketProductApi {

    // 设置商品拓展属性
    override suspend fun adminSetProductExtraAttr(req: AdminApiSetProductExtraAttrRequest): Result<AdminApiSetProductExtraAttrResponse> = runCatching {
        // runCatching also catches CancellationException, so onFailure rethrows it to keep
        // coroutine cancellation working instead of returning it as a failed Result. Other errors,
        // including from execute, become Result.failure. A null from fromJson is turned into a
        // default response, so it still counts as success.
        AdminApiSetProductExtraAttrResponse.fromJson(execute(MarketProductApiContract.endpoints[128], req.toJson()))
            ?: AdminApiSetProductExtraAttrResponse()
    }.onFailure { if (it is CancellationException) throw it }

    // 设置商品产业分类
    override suspend fun adminSetProductIndustryCategories(req: AdminApiSetProductIndustryCategoriesRequest): Result<AdminApiSetProductIndustryCategoriesResponse> = runCatching {
        // Each method uses a fixed index into MarketProductApiContract.endpoints. An index outside
        // the list throws, which is returned as a failed Result.
        AdminApiSetProductIndustryCategoriesResponse.fromJson(execute(MarketProductApiContract.endpoints[117], req.toJson()))
            ?: AdminApiSetProductIndustryCategoriesResponse()
    }.onFailure { if (it is CancellationException) throw it }

    // 设置商品标签的排序
    override suspend fun adminSetProductLabelSort(req: AdminApiSetProductLabelSortRequest): Result<AdminApiSetProductLabelSortResponse> = runCatching {
        AdminApiSetProductLabelSortResponse.fromJson(execute(MarketProductApiContract.endpoints[141], req.toJson()))
            ?: AdminApiSetProductLabelSortResponse()
    }.onFailure { if (it is CancellationException) throw it }

    // 设置商品标签
    override suspend fun adminSetProductLabels(req: AdminApiSetProductLabelsRequest): Result<AdminApiSetProductLabelsResponse> = runCatching {
        AdminApiSetProductLabelsResponse.fromJson(execute(MarketProductApiContract.endpoints[124], req.toJson()))
            ?: AdminApiSetProductLabelsResponse()
    }.onFailure { if (it is CancellationException) throw it }

    // 设置运营标签
    override suspend fun adminSetProductOpTag(req: AdminApiSetProductOpTagRequest): Result<AdminApiSetProductOpTagResponse> = runCatching {
        AdminApiSetProductOpTagResponse.fromJson(execute(MarketProductApiContract.endpoints[139], req.toJson()))
            ?: AdminApiSetProductOpTagResponse()
    }.onFailure { if (it is CancellationException) throw it }

    // 设置商品补贴信息
    override suspend fun adminSetProductSubsidyConfig(req: AdminApiSetProductSubsidyConfigRequest): Result<AdminApiSetProductSubsidyConfigResponse> = runCatching {
        AdminApiSetProductSubsidyConfigResponse.fromJson(execute(MarketProductApiContract.endpoints[100], req.toJson()))
            ?: AdminApiSetProductSubsidyConfigResponse()
    }.onFailure { if (it is CancellationException) throw it }

}
