package com.elroren.api.market_product

import com.elroren.api.BamEndpoint
import com.elroren.api.BamValue
import java.util.concurrent.CancellationException

// Suspend overrides that call the admin endpoints for skill set sorting, topics,
// global products, global product SKUs, industry template status and topic status,
// and map each reply to a Result. Cancellation is rethrown rather than wrapped.
public class MarketProductApiAdapter(
    private val execute: suspend (endpoint: BamEndpoint, input: BamValue.ObjectValue) -> BamValue.ObjectValue,
) : MarketProductApi {
    /**
     * runCatching also catches CancellationException, so onFailure rethrows it to let coroutine
     * cancellation propagate instead of becoming a failed Result. Every method here follows this
     * pattern.
     */
    public override suspend fun adminSetSkillSetSort(req: AdminApiSetSkillSetSortRequest):
        Result<AdminApiSetSkillSetSortResponse> = runCatching { val endpoint =
        MarketProductApiContract.endpoints[134]
        // The endpoint is chosen by position in MarketProductApiContract.endpoints, so each index
        // must match that list's order. An out-of-range index throws inside runCatching and
        // returns a failed Result.
        val input = req.toJson()
        // Any other exception from execute comes back as Result.failure rather than being thrown.
        val out = execute(endpoint, input)
        // A null from fromJson still yields success with a default-constructed response, so
        // success does not prove the reply held the expected fields.
        AdminApiSetSkillSetSortResponse.fromJson(out) ?: AdminApiSetSkillSetSortResponse() }
        .onFailure { if (it is CancellationException) throw it }
    public override suspend fun adminSetTopic(req: AdminApiSetTopicRequest):
        Result<AdminApiSetTopicResponse> = runCatching { val endpoint =
        MarketProductApiContract.endpoints[39]
        val input = req.toJson()
        val out = execute(endpoint, input)
        AdminApiSetTopicResponse.fromJson(out) ?: AdminApiSetTopicResponse() }
        .onFailure { if (it is CancellationException) throw it }
    public override suspend fun
        adminUpdateGlobalProduct(req: AdminApiAdminUpdateGlobalProductRequest):
        Result<AdminApiAdminUpdateGlobalProductResponse> = runCatching { val endpoint =
        MarketProductApiContract.endpoints[57]
        val input = req.toJson()
        val out = execute(endpoint, input)
        AdminApiAdminUpdateGlobalProductResponse.fromJson(out) ?:
        AdminApiAdminUpdateGlobalProductResponse() }.onFailure { if (it is CancellationException) throw it }
    public override suspend fun
        adminUpdateGlobalProductSKU(req: AdminApiAdminUpdateGlobalProductSKURequest):
        Result<AdminApiAdminUpdateGlobalProductSKUResponse> = runCatching { val endpoint =
        MarketProductApiContract.endpoints[111]
        val input = req.toJson()
        val out = execute(endpoint, input)
        AdminApiAdminUpdateGlobalProductSKUResponse.fromJson(out) ?:
        AdminApiAdminUpdateGlobalProductSKUResponse() }.onFailure { if (it is CancellationException) throw it }
    public override suspend fun
        adminUpdateIndustryTemplateStatus(req: AdminApiUpdateIndustryTemplateStatusRequest):
        Result<AdminApiUpdateIndustryTemplateStatusResponse> = runCatching { val endpoint =
        MarketProductApiContract.endpoints[132]
        val input = req.toJson()
        val out = execute(endpoint, input)
        AdminApiUpdateIndustryTemplateStatusResponse.fromJson(out) ?:
        AdminApiUpdateIndustryTemplateStatusResponse() }.onFailure { if (it is CancellationException) throw it }
    public override suspend fun adminUpdateTopicStatus(req: AdminApiUpdateTopicStatusRequest):
        Result<AdminApiUpdateTopicStatusResponse> = runCatching { val endpoint =
        MarketProductApiContract.endpoints[43]
        val input = req.toJson()
        val out = execute(endpoint, input)
        AdminApiUpdateTopicStatusResponse.fromJson(out) ?: AdminApiUpdateTopicStatusResponse() }
        .onFailure { if (it is CancellationException) throw it }
}
