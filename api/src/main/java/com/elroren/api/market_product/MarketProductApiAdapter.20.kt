package com.elroren.api.market_product

import com.elroren.api.BamEndpoint
import com.elroren.api.BamValue
import java.util.concurrent.CancellationException

// Suspend calls that run the market product endpoints and turn each reply into a Result.
// Cancellation is passed on to the caller; any other failure becomes a failed Result.
// The endpoint list comes from MarketProductApiContract.
class MarketProductApiAdapter(
    private val execute: suspend (BamEndpoint, BamValue.ObjectValue) -> BamValue.ObjectValue
) : MarketProductApi {
    /**
     * Endpoints are picked by position in MarketProductApiContract.endpoints (97 here). Inserting
     * or reordering entries there silently sends these calls to other endpoints.
     */
    override suspend fun publicGetStoreBanner_gIAlu_s(req: PublicApiGetStoreBannerRequest): Result<PublicApiGetStoreBannerResponse> {
        // A null from fromJson becomes a default response reported as success, not as a failure.
        // Errors thrown by req.toJson() are caught as well. CancellationException is rethrown so
        // coroutine cancellation still reaches the caller instead of being kept as a failed
        // Result.
        return runCatching { execute(MarketProductApiContract.endpoints[97], req.toJson()).let(PublicApiGetStoreBannerResponse.Companion::fromJson) ?: PublicApiGetStoreBannerResponse() }.onFailure { if (it is CancellationException) throw it }
    }

    override suspend fun publicGetSupportLang_gIAlu_s(req: PublicApiSupportLanguageReq): Result<PublicApiSupportLanguageResp> {
        return runCatching { execute(MarketProductApiContract.endpoints[48], req.toJson()).let(PublicApiSupportLanguageResp.Companion::fromJson) ?: PublicApiSupportLanguageResp() }.onFailure { if (it is CancellationException) throw it }
    }

    override suspend fun publicGetTaskInfo_gIAlu_s(req: PublicApiGetTaskInfoRequest): Result<PublicApiGetTaskInfoResponse> {
        return runCatching { execute(MarketProductApiContract.endpoints[23], req.toJson()).let(PublicApiGetTaskInfoResponse.Companion::fromJson) ?: PublicApiGetTaskInfoResponse() }.onFailure { if (it is CancellationException) throw it }
    }

    override suspend fun publicGetTemplateWhiteListConfig_gIAlu_s(req: PublicApiGetTemplateWhiteListConfigRequest): Result<PublicApiGetTemplateWhiteListConfigResponse> {
        return runCatching { execute(MarketProductApiContract.endpoints[59], req.toJson()).let(PublicApiGetTemplateWhiteListConfigResponse.Companion::fromJson) ?: PublicApiGetTemplateWhiteListConfigResponse() }.onFailure { if (it is CancellationException) throw it }
    }

    override suspend fun publicGetUserEnabledSkills_gIAlu_s(req: PublicApiGetUserEnabledSkillsRequest): Result<PublicApiGetUserEnabledSkillsResponse> {
        return runCatching { execute(MarketProductApiContract.endpoints[92], req.toJson()).let(PublicApiGetUserEnabledSkillsResponse.Companion::fromJson) ?: PublicApiGetUserEnabledSkillsResponse() }.onFailure { if (it is CancellationException) throw it }
    }

    override suspend fun publicGetUserFavoriteListV2_gIAlu_s(req: PublicApiGetUserFavoriteListV2Request): Result<PublicApiGetUserFavoriteListV2Response> {
        return runCatching { execute(MarketProductApiContract.endpoints[22], req.toJson()).let(PublicApiGetUserFavoriteListV2Response.Companion::fromJson) ?: PublicApiGetUserFavoriteListV2Response() }.onFailure { if (it is CancellationException) throw it }
    }

}
