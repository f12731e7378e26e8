/*
 * Maps each MarketProductApi call onto one remote endpoint. Each method takes a fixed position in
 * MarketProductApiContract.endpoints and turns its request into a BamValue.ObjectValue with
 * toJson. It hands both to the injected execute function, then decodes the object that comes back
 * with the response type's fromJson. The class holds no state except execute, so it does not tie
 * calls together or require them in any order. The methods use three forms that behave the same
 * for a caller: a try with two catch clauses, runCatching followed by onFailure, and runCatching
 * with let over a companion fromJson reference.
 */
package com.elroren.api.market_product

import com.elroren.api.BamEndpoint
import com.elroren.api.BamValue
import java.util.concurrent.CancellationException

/**
 * Names the suspend function type that the constructor's execute parameter spells out in full, so
 * a lambda typed as Execute can be passed as that argument.
 */
typealias Execute = suspend (BamEndpoint, BamValue.ObjectValue) -> BamValue.ObjectValue

// Suspend endpoint calls that send a request, decode the reply and fall back to an
// empty response, returning the outcome as a Result. Cancellation is rethrown.
class MarketProductApiAdapter(
    private val execute: suspend (BamEndpoint, BamValue.ObjectValue) -> BamValue.ObjectValue
) : MarketProductApi {
    /**
     * Expression-bodied try: whichever branch finishes, the try body or a catch clause, supplies
     * the returned Result. execute runs exactly once per invocation with no retry, so the caller
     * sees the outcome of the first attempt.
     */
    override suspend fun publicListingProduct(req: PublicApiListingProductRequest): Result<PublicApiListingProductResponse> = try {
        // The binding is positional, so this method targets whatever entry sits at index 0, and
        // reordering the contract's list changes the target with no compile error. The lookup sits
        // inside the try, so anything it throws, such as an out-of-range index, comes back as
        // Result.failure.
        val endpoint = MarketProductApiContract.endpoints[0]
        // Both toJson and the suspending execute run inside the try, so an exception from
        // serializing the request and one from the call itself both end up in the same failure
        // path.
        val out = execute(endpoint, req.toJson())
        // If fromJson returns null, the elvis supplies a default-constructed
        // PublicApiListingProductResponse and the caller still sees isSuccess true. In this method
        // a failed Result comes only from the last catch clause.
        Result.success(PublicApiListingProductResponse.fromJson(out) ?: PublicApiListingProductResponse())
    } catch (e: CancellationException) {
        // CancellationException is a Throwable subtype and is the type coroutine cancellation uses
        // on the JVM, so this clause must stay above the general one. If the order were swapped, a
        // cancelled call would return as an ordinary failed Result and cancellation would stop at
        // this method.
        throw e
    } catch (e: Throwable) {
        // Every other throwable, Errors included, is returned instead of thrown, so callers learn
        // of failures by inspecting the Result, not by catching.
        Result.failure(e)
    }

    /**
     * Same flow against index 1. PublicApiGetProductDetailResponse is also the type
     * publicGetGlobalProductDetail returns, although that method reads index 54.
     */
    override suspend fun publicGetProductDetail(req: PublicApiGetProductDetailRequest): Result<PublicApiGetProductDetailResponse> = try {
        // Index 1 is read on every call rather than cached, so the method always uses the
        // contract's current entry.
        val endpoint = MarketProductApiContract.endpoints[1]
        val out = execute(endpoint, req.toJson())
        Result.success(PublicApiGetProductDetailResponse.fromJson(out) ?: PublicApiGetProductDetailResponse())
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }

    /**
     * Index 2. The reply object is used only as fromJson's input and is never returned raw, so
     * fields that fromJson does not map are dropped.
     */
    override suspend fun publicGetProductList(req: PublicApiGetProductListRequest): Result<PublicApiGetProductListResponse> = try {
        val endpoint = MarketProductApiContract.endpoints[2]
        val out = execute(endpoint, req.toJson())
        // A null decode and a reply that decodes into empty fields both reach the caller as
        // success, so isSuccess alone cannot tell them apart.
        Result.success(PublicApiGetProductListResponse.fromJson(out) ?: PublicApiGetProductListResponse())
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }

    /**
     * Index 3. The request is read only through toJson; the adapter does not inspect or change it.
     */
    override suspend fun publicFavoriteProduct(req: PublicApiFavoriteProductRequest): Result<PublicApiFavoriteProductResponse> = try {
        val endpoint = MarketProductApiContract.endpoints[3]
        val out = execute(endpoint, req.toJson())
        Result.success(PublicApiFavoriteProductResponse.fromJson(out) ?: PublicApiFavoriteProductResponse())
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }

    /**
     * Index 4. adminUnlistingProduct reads a separate entry, 10, with its own request type, so the
     * public and admin forms can be retargeted independently.
     */
    override suspend fun publicUnlistingProduct(req: PublicApiUnListingProductRequest): Result<PublicApiUnListingProductResponse> = try {
        val endpoint = MarketProductApiContract.endpoints[4]
        val out = execute(endpoint, req.toJson())
        Result.success(PublicApiUnListingProductResponse.fromJson(out) ?: PublicApiUnListingProductResponse())
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }

    /**
     * Index 5. adminGetProductCategoryList uses entry 9 with its own request and response types.
     */
    override suspend fun publicGetProductCategoryList(req: PublicApiGetProductCategoryListRequest): Result<PublicApiGetProductCategoryListResponse> = try {
        val endpoint = MarketProductApiContract.endpoints[5]
        val out = execute(endpoint, req.toJson())
        Result.success(PublicApiGetProductCategoryListResponse.fromJson(out) ?: PublicApiGetProductCategoryListResponse())
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }

    /**
     * Block-bodied form that returns the try expression explicitly. It behaves the same as the
     * expression-bodied methods above; the request is serialized into payload before execute runs.
     */
    override suspend fun publicGetUserFavoriteList(req: PublicApiGetUserFavoriteListRequest): Result<PublicApiGetUserFavoriteListResponse> {
        return try {
            // Index 6. publicGetUserFavoriteListV2 reads index 22 with V2 request and response
            // types, so the two versions are routed separately.
            val endpoint = MarketProductApiContract.endpoints[6]
            val payload = req.toJson()
            val response = execute(endpoint, payload)
            Result.success(PublicApiGetUserFavoriteListResponse.fromJson(response) ?: PublicApiGetUserFavoriteListResponse())
        } catch (ce: CancellationException) {
            // The rethrow happens before any Result exists, so a cancelled caller never receives
            // one from this method.
            throw ce
        } catch (t: Throwable) {
            Result.failure(t)
        }
    }

    /**
     * Index 7.
     */
    override suspend fun publicGetDeveloperInfo(req: PublicApiGetDeveloperInfoRequest): Result<PublicApiGetDeveloperInfoResponse> {
        return try {
            val endpoint = MarketProductApiContract.endpoints[7]
            val payload = req.toJson()
            // execute suspends here; whatever it throws is sorted by the two catch clauses below.
            val response = execute(endpoint, payload)
            Result.success(PublicApiGetDeveloperInfoResponse.fromJson(response) ?: PublicApiGetDeveloperInfoResponse())
        } catch (ce: CancellationException) {
            throw ce
        } catch (t: Throwable) {
            Result.failure(t)
        }
    }

    /**
     * Index 8.
     */
    override suspend fun publicVerifyDeveloper(req: PublicApiVerifyDeveloperRequest): Result<PublicApiVerifyDeveloperResponse> {
        return try {
            val endpoint = MarketProductApiContract.endpoints[8]
            val payload = req.toJson()
            val response = execute(endpoint, payload)
            // A default-constructed response stands in only for a null decode. An exception thrown
            // inside fromJson still leads to Result.failure.
            Result.success(PublicApiVerifyDeveloperResponse.fromJson(response) ?: PublicApiVerifyDeveloperResponse())
        } catch (ce: CancellationException) {
            throw ce
        } catch (t: Throwable) {
            Result.failure(t)
        }
    }

    /**
     * Index 9, the admin counterpart of the category list that publicGetProductCategoryList reads
     * at index 5.
     */
    override suspend fun adminGetProductCategoryList(req: AdminApiGetProductCategoryListRequest): Result<AdminApiGetProductCategoryListResponse> {
        return try {
            val endpoint = MarketProductApiContract.endpoints[9]
            val payload = req.toJson()
            val response = execute(endpoint, payload)
            Result.success(AdminApiGetProductCategoryListResponse.fromJson(response) ?: AdminApiGetProductCategoryListResponse())
        } catch (ce: CancellationException) {
            throw ce
        } catch (t: Throwable) {
            Result.failure(t)
        }
    }

    /**
     * Index 10, separate from publicUnlistingProduct's index 4 and from the batch entries 19 and
     * 20.
     */
    override suspend fun adminUnlistingProduct(req: AdminApiUnListingProductRequest): Result<AdminApiUnListingProductResponse> {
        return try {
            val endpoint = MarketProductApiContract.endpoints[10]
            val payload = req.toJson()
            val response = execute(endpoint, payload)
            Result.success(AdminApiUnListingProductResponse.fromJson(response) ?: AdminApiUnListingProductResponse())
        } catch (ce: CancellationException) {
            throw ce
        } catch (t: Throwable) {
            Result.failure(t)
        }
    }

    /**
     * Index 11.
     */
    override suspend fun publicUpdateProductAttr(req: PublicApiUpdateProductAttrRequest): Result<PublicApiUpdateProductAttrResponse> {
        return try {
            val endpoint = MarketProductApiContract.endpoints[11]
            val payload = req.toJson()
            val response = execute(endpoint, payload)
            Result.success(PublicApiUpdateProductAttrResponse.fromJson(response) ?: PublicApiUpdateProductAttrResponse())
        } catch (ce: CancellationException) {
            throw ce
        } catch (t: Throwable) {
            Result.failure(t)
        }
    }

    /** Delete product recommend configuration */
    override suspend fun adminDeleteProductRecommendConfig(req: AdminApiDeleteProductRecommendConfigRequest): Result<AdminApiDeleteProductRecommendConfigResponse> = try {
        // Index 12. Here execute is called directly as fromJson's argument, so the reply is fully
        // received before decoding starts, and both stay inside the try.
        val endpoint = MarketProductApiContract.endpoints[12]
        val bam = req.toJson()
        Result.success(AdminApiDeleteProductRecommendConfigResponse.fromJson(execute(endpoint, bam)) ?: AdminApiDeleteProductRecommendConfigResponse())
    } catch (e: CancellationException) {
        // Cancellation must propagate instead of being wrapped in a failed Result
        throw e
    } catch (e: Throwable) {
        // Returned as a value, so a failed delete is visible only through the Result.
        Result.failure(e)
    }

    /** Listing the product by admin */
    override suspend fun adminListingProduct(req: AdminApiListingProductRequest): Result<AdminApiListingProductResponse> = try {
        // Index 13. adminBatchListingProduct reads 20, so single and batch listing are routed to
        // different entries.
        val endpoint = MarketProductApiContract.endpoints[13]
        val bam = req.toJson()
        Result.success(AdminApiListingProductResponse.fromJson(execute(endpoint, bam)) ?: AdminApiListingProductResponse())
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }

    /** Set product recommend configuration */
    override suspend fun adminSetProductRecommendConfig(req: AdminApiSetProductRecommendConfigRequest): Result<AdminApiSetProductRecommendConfigResponse> = try {
        // Index 14. It is paired by name with adminDeleteProductRecommendConfig at index 12, but
        // the two positions are independent entries in the list.
        val endpoint = MarketProductApiContract.endpoints[14]
        val bam = req.toJson()
        Result.success(AdminApiSetProductRecommendConfigResponse.fromJson(execute(endpoint, bam)) ?: AdminApiSetProductRecommendConfigResponse())
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }

    /** Get product entity list */
    override suspend fun adminGetProductList(req: AdminApiGetProductListRequest): Result<AdminApiGetProductListResponse> = try {
        // Index 15. publicGetProductList reads index 2 with public request and response types.
        val endpoint = MarketProductApiContract.endpoints[15]
        val bam = req.toJson()
        Result.success(AdminApiGetProductListResponse.fromJson(execute(endpoint, bam)) ?: AdminApiGetProductListResponse())
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }

    /** Save product category by admin */
    override suspend fun adminSaveProductCategory(req: AdminApiSaveProductCategoryRequest): Result<AdminApiSaveProductCategoryResponse> = try {
        // Index 16.
        val endpoint = MarketProductApiContract.endpoints[16]
        val bam = req.toJson()
        Result.success(AdminApiSaveProductCategoryResponse.fromJson(execute(endpoint, bam)) ?: AdminApiSaveProductCategoryResponse())
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }

    /** Get product entity info for public */
    override suspend fun publicGetProductEntityInfo(req: PublicApiGetProductEntityInfoRequest): Result<PublicApiGetProductEntityInfoResponse> = try {
        // Index 17. adminGetProductEntityInfo reads index 153 with admin types.
        val endpoint = MarketProductApiContract.endpoints[17]
        val bam = req.toJson()
        Result.success(PublicApiGetProductEntityInfoResponse.fromJson(execute(endpoint, bam)) ?: PublicApiGetProductEntityInfoResponse())
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }

    // Endpoint index: 18
    override suspend fun publicGetPublishPlatforms(`req`: PublicApiGetPublishPlatformsRequest): Result<PublicApiGetPublishPlatformsResponse> {
        // From here on the indices no longer follow method order: this method reads 18 and the
        // next reads 55, so each index has to be checked against the contract one by one.
        return try {
            // Arguments are evaluated left to right, so the endpoint lookup runs before
            // req.toJson(), and both run before execute is invoked.
            val responseJson = execute(MarketProductApiContract.endpoints[18], req.toJson())
            val resp = PublicApiGetPublishPlatformsResponse.fromJson(responseJson)
            // resp is nullable at this point, and the elvis inside Result.success keeps the
            // success value non-null.
            Result.success(resp ?: PublicApiGetPublishPlatformsResponse())
        } catch (e: CancellationException) {
            throw e
        } catch (t: Throwable) {
            Result.failure(t)
        }
    }

    // Endpoint index: 55
    override suspend fun adminActivateGlobalProduct(`req`: AdminApiAdminActivateGlobalProductRequest): Result<AdminApiAdminActivateGlobalProductResponse> {
        return try {
            // Index 55. adminDeactivateGlobalProduct reads index 110, so the two operations are
            // not adjacent in the list.
            val responseJson = execute(MarketProductApiContract.endpoints[55], req.toJson())
            val resp = AdminApiAdminActivateGlobalProductResponse.fromJson(responseJson)
            Result.success(resp ?: AdminApiAdminActivateGlobalProductResponse())
        } catch (e: CancellationException) {
            throw e
        } catch (t: Throwable) {
            Result.failure(t)
        }
    }

    // Endpoint index: 109
    override suspend fun adminAddGlobalProductSKU(`req`: AdminApiAdminAddGlobalProductSKUsRequest): Result<AdminApiAdminAddGlobalProductSKUResponse> {
        return try {
            // Index 109. adminUpdateGlobalProductSKU reads 111, so 110 between them belongs to the
            // deactivate call.
            val responseJson = execute(MarketProductApiContract.endpoints[109], req.toJson())
            val resp = AdminApiAdminAddGlobalProductSKUResponse.fromJson(responseJson)
            Result.success(resp ?: AdminApiAdminAddGlobalProductSKUResponse())
        } catch (e: CancellationException) {
            throw e
        } catch (t: Throwable) {
            Result.failure(t)
        }
    }

    // Endpoint index: 89
    override suspend fun adminApproveListingProduct(`req`: AdminApiApproveListingProductRequest): Result<AdminApiApproveListingProductResponse> {
        return try {
            // Index 89. publicApproveListingProduct reads 91 and publicRejectListingProduct reads
            // 90.
            val responseJson = execute(MarketProductApiContract.endpoints[89], req.toJson())
            val resp = AdminApiApproveListingProductResponse.fromJson(responseJson)
            Result.success(resp ?: AdminApiApproveListingProductResponse())
        } catch (e: CancellationException) {
            throw e
        } catch (t: Throwable) {
            Result.failure(t)
        }
    }

    // Endpoint index: 20
    override suspend fun adminBatchListingProduct(`req`: AdminApiBatchListingProductRequest): Result<AdminApiBatchListingProductResponse> {
        return try {
            // Index 20, which is one above its unlisting counterpart at 19, the reverse of the
            // order the two methods appear in here.
            val responseJson = execute(MarketProductApiContract.endpoints[20], req.toJson())
            val resp = AdminApiBatchListingProductResponse.fromJson(responseJson)
            Result.success(resp ?: AdminApiBatchListingProductResponse())
        } catch (e: CancellationException) {
            throw e
        } catch (t: Throwable) {
            Result.failure(t)
        }
    }

    // Endpoint index: 19
    override suspend fun adminBatchUnListingProduct(`req`: AdminApiBatchUnListingProductRequest): Result<AdminApiBatchUnListingProductResponse> {
        return try {
            // Index 19.
            val responseJson = execute(MarketProductApiContract.endpoints[19], req.toJson())
            val resp = AdminApiBatchUnListingProductResponse.fromJson(responseJson)
            Result.success(resp ?: AdminApiBatchUnListingProductResponse())
        } catch (e: CancellationException) {
            throw e
        } catch (t: Throwable) {
            Result.failure(t)
        }
    }

    /**
     * Single-expression form. The nested calls run inside out: lookup of index 35, toJson,
     * execute, fromJson, and finally the elvis default.
     */
    override suspend fun adminGetBotScoreList(req: AdminApiGetBotScoreListRequest): Result<AdminApiGetBotScoreListResponse> = try {
        Result.success(AdminApiGetBotScoreListResponse.fromJson(execute(MarketProductApiContract.endpoints[35], req.toJson())) ?: AdminApiGetBotScoreListResponse())
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }

    /**
     * Index 41. adminGetTopicList reads 42 and adminUpdateTopicStatus reads 43.
     */
    override suspend fun adminDeleteTopic(req: AdminApiDeleteTopicRequest): Result<AdminApiDeleteTopicResponse> = try {
        Result.success(AdminApiDeleteTopicResponse.fromJson(execute(MarketProductApiContract.endpoints[41], req.toJson())) ?: AdminApiDeleteTopicResponse())
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }

    /**
     * Index 69.
     */
    override suspend fun adminGetCustomerCaseTag(req: AdminApiGetCustomerCaseTagRequest): Result<AdminApiGetCustomerCaseTagResponse> = try {
        Result.success(AdminApiGetCustomerCaseTagResponse.fromJson(execute(MarketProductApiContract.endpoints[69], req.toJson())) ?: AdminApiGetCustomerCaseTagResponse())
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }

    /**
     * Index 110, the counterpart of adminActivateGlobalProduct at 55.
     */
    override suspend fun adminDeactivateGlobalProduct(req: AdminApiAdminDeactivateGlobalProductRequest): Result<AdminApiAdminDeactivateGlobalProductResponse> = try {
        Result.success(AdminApiAdminDeactivateGlobalProductResponse.fromJson(execute(MarketProductApiContract.endpoints[110], req.toJson())) ?: AdminApiAdminDeactivateGlobalProductResponse())
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }

    /**
     * Index 24.
     */
    override suspend fun adminDeleteFeaturedProduct(req: AdminApiDeleteFeaturedProductRequest): Result<AdminApiDeleteFeaturedProductResponse> = try {
        Result.success(AdminApiDeleteFeaturedProductResponse.fromJson(execute(MarketProductApiContract.endpoints[24], req.toJson())) ?: AdminApiDeleteFeaturedProductResponse())
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }

    /**
     * Index 25, next to adminDeleteFeaturedProduct at 24 and adminGetLatestFeaturedProduct at 26.
     */
    override suspend fun adminGetFeaturedProductList(req: AdminApiGetFeaturedProductListRequst): Result<AdminApiGetFeaturedProductListResponse> = try {
        Result.success(AdminApiGetFeaturedProductListResponse.fromJson(execute(MarketProductApiContract.endpoints[25], req.toJson())) ?: AdminApiGetFeaturedProductListResponse())
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }

    /**
     * Index 32. Written across several lines, but the evaluation order is the same nested order as
     * the single-line methods.
     */
    override suspend fun adminGetFeaturedProductPreviewID(
        req: AdminApiGetFeaturedProductPreviewIDRequest
    ): Result<AdminApiGetFeaturedProductPreviewIDResponse> =
        try {
            Result.success(
                AdminApiGetFeaturedProductPreviewIDResponse.fromJson(execute(MarketProductApiContract.endpoints[32], req.toJson()))
                    ?: AdminApiGetFeaturedProductPreviewIDResponse()
            )
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }

    /**
     * Index 116. adminGetGlobalProductHistory reads 56 for the same product family.
     */
    override suspend fun adminGetGlobalProduct(
        req: AdminApiGetGlobalProductRequest
    ): Result<AdminApiGetGlobalProductResponse> =
        try {
            Result.success(
                AdminApiGetGlobalProductResponse.fromJson(execute(MarketProductApiContract.endpoints[116], req.toJson()))
                    ?: AdminApiGetGlobalProductResponse()
            )
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }

    /**
     * Index 56.
     */
    override suspend fun adminGetGlobalProductHistory(
        req: AdminApiAdminGetGlobalProductHistoryRequest
    ): Result<AdminApiAdminGetGlobalProductHistoryResponse> =
        try {
            Result.success(
                AdminApiAdminGetGlobalProductHistoryResponse.fromJson(execute(MarketProductApiContract.endpoints[56], req.toJson()))
                    ?: AdminApiAdminGetGlobalProductHistoryResponse()
            )
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }

    /**
     * Index 102.
     */
    override suspend fun adminGetInReviewProductDetail(
        req: AdminApiGetInReviewProductDetailRequest
    ): Result<AdminApiGetInReviewProductDetailResponse> =
        try {
            Result.success(
                AdminApiGetInReviewProductDetailResponse.fromJson(execute(MarketProductApiContract.endpoints[102], req.toJson()))
                    ?: AdminApiGetInReviewProductDetailResponse()
            )
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }

    /**
     * Index 66. adminSetLandingConfig writes through 68, so reads and writes of the landing config
     * use different entries.
     */
    override suspend fun adminGetLandingConfig(
        req: AdminApiGetLandingConfigRequest
    ): Result<AdminApiGetLandingConfigResponse> =
        try {
            Result.success(
                AdminApiGetLandingConfigResponse.fromJson(execute(MarketProductApiContract.endpoints[66], req.toJson()))
                    ?: AdminApiGetLandingConfigResponse()
            )
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }

    /**
     * Index 26.
     */
    override suspend fun adminGetLatestFeaturedProduct(
        req: AdminApiGetLatestFeaturedProductRequest
    ): Result<AdminApiGetLatestFeaturedProductResponse> =
        try {
            Result.success(
                AdminApiGetLatestFeaturedProductResponse.fromJson(execute(MarketProductApiContract.endpoints[26], req.toJson()))
                    ?: AdminApiGetLatestFeaturedProductResponse()
            )
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }

    /**
     * Index 63. The reply is held in responseValue only to keep the lookup, call and decode as
     * separate steps.
     */
    override suspend fun adminGetPluginInfo(
        req: AdminApiGetPluginInfoRequest,
    ): Result<AdminApiGetPluginInfoResponse> = try {
        val endpoint = MarketProductApiContract.endpoints[63]
        val responseValue = execute(endpoint, req.toJson())

        Result.success(AdminApiGetPluginInfoResponse.fromJson(responseValue) ?: AdminApiGetPluginInfoResponse())
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }

    /**
     * Index 75.
     */
    override suspend fun adminGetPartnerTag(
        req: AdminApiGetPartnerTagRequest,
    ): Result<AdminApiGetPartnerTagResponse> = try {
        val endpoint = MarketProductApiContract.endpoints[75]
        val responseValue = execute(endpoint, req.toJson())

        Result.success(AdminApiGetPartnerTagResponse.fromJson(responseValue) ?: AdminApiGetPartnerTagResponse())
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }

    /**
     * Index 99. publicGetProductDetail reads index 1 with public types.
     */
    override suspend fun adminGetProductDetail(
        req: AdminApiGetProductDetailRequest,
    ): Result<AdminApiGetProductDetailResponse> = try {
        val endpoint = MarketProductApiContract.endpoints[99]
        val responseValue = execute(endpoint, req.toJson())

        Result.success(AdminApiGetProductDetailResponse.fromJson(responseValue) ?: AdminApiGetProductDetailResponse())
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }

    /**
     * Index 153, the highest position this class reads, so the contract's endpoint list must have
     * at least 154 entries for this lookup to find an endpoint.
     */
    override suspend fun adminGetProductEntityInfo(
        req: AdminApiGetProductEntityInfoRequest,
    ): Result<AdminApiGetProductEntityInfoResponse> = try {
        val endpoint = MarketProductApiContract.endpoints[153]
        val responseValue = execute(endpoint, req.toJson())

        Result.success(AdminApiGetProductEntityInfoResponse.fromJson(responseValue) ?: AdminApiGetProductEntityInfoResponse())
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }

    /**
     * Index 42. The request type is used under its own spelling, AdminApiGetTopicListRequst.
     */
    override suspend fun adminGetTopicList(
        req: AdminApiGetTopicListRequst,
    ): Result<AdminApiGetTopicListResponse> = try {
        val endpoint = MarketProductApiContract.endpoints[42]
        val responseValue = execute(endpoint, req.toJson())

        Result.success(AdminApiGetTopicListResponse.fromJson(responseValue) ?: AdminApiGetTopicListResponse())
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }

    /**
     * Index 101. adminSetProductSubsidyConfig writes through 100.
     */
    override suspend fun adminGetSubsidyPrices(
        req: AdminApiGetSubsidyPricesRequest,
    ): Result<AdminApiGetSubsidyPricesResponse> = try {
        val endpoint = MarketProductApiContract.endpoints[101]
        val responseValue = execute(endpoint, req.toJson())

        Result.success(AdminApiGetSubsidyPricesResponse.fromJson(responseValue) ?: AdminApiGetSubsidyPricesResponse())
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }

    /**
     * Index 88.
     */
    override suspend fun adminGetOpLog(
        req: AdminApiGetOpLogRequest,
    ): Result<AdminApiGetOpLogResponse> = try {
        val endpoint = MarketProductApiContract.endpoints[88]
        val responseValue = execute(endpoint, req.toJson())

        Result.success(AdminApiGetOpLogResponse.fromJson(responseValue) ?: AdminApiGetOpLogResponse())
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }

    /**
     * runCatching first catches every throwable, cancellation included. onFailure then rethrows a
     * CancellationException and returns any other Result unchanged. runCatching is inline, which
     * lets the suspending execute call sit inside its lambda.
     */
    override suspend fun adminListSkillSets(
        req: AdminApiListSkillSetsRequest,
    ): Result<AdminApiListSkillSetsResponse> = runCatching {
        // Index 120. The lookup is inside the lambda, so a lookup error is caught like any other
        // failure.
        val resp = execute(MarketProductApiContract.endpoints[120], req.toJson())
        AdminApiListSkillSetsResponse.fromJson(resp) ?: AdminApiListSkillSetsResponse()
    }.onFailure { if (it is CancellationException) throw it }
    /**
     * Index 127. publicListProductLabels reads 123 with public types.
     */
    override suspend fun adminListProductLabels(
        req: AdminApiListProductLabelsRequest,
    ): Result<AdminApiListProductLabelsResponse> = runCatching {
        val resp = execute(MarketProductApiContract.endpoints[127], req.toJson())
        AdminApiListProductLabelsResponse.fromJson(resp) ?: AdminApiListProductLabelsResponse()
    }.onFailure { if (it is CancellationException) throw it }
    /**
     * Index 130. publicListIndustryTemplates reads 131.
     */
    override suspend fun adminListIndustryTemplates(
        req: AdminApiListIndustryTemplatesRequest,
    ): Result<AdminApiListIndustryTemplatesResponse> = runCatching {
        val resp = execute(MarketProductApiContract.endpoints[130], req.toJson())
        AdminApiListIndustryTemplatesResponse.fromJson(resp) ?: AdminApiListIndustryTemplatesResponse()
    }.onFailure { if (it is CancellationException) throw it }
    /**
     * Index 122. publicListIndustryCategories reads 129.
     */
    override suspend fun adminListProductIndustryCategories(
        req: AdminApiListProductIndustryCategoriesRequest,
    ): Result<AdminApiListProductIndustryCategoriesResponse> = runCatching {
        val resp = execute(MarketProductApiContract.endpoints[122], req.toJson())
        AdminApiListProductIndustryCategoriesResponse.fromJson(resp) ?: AdminApiListProductIndustryCategoriesResponse()
    }.onFailure { if (it is CancellationException) throw it }
    /**
     * Index 38. adminSetTopic uses 39, the next entry.
     */
    override suspend fun adminGetTopicPreviewID(
        req: AdminApiGetTopicPreviewIDRequest,
    ): Result<AdminApiGetTopicPreviewIDResponse> = runCatching {
        val resp = execute(MarketProductApiContract.endpoints[38], req.toJson())
        AdminApiGetTopicPreviewIDResponse.fromJson(resp) ?: AdminApiGetTopicPreviewIDResponse()
    }.onFailure { if (it is CancellationException) throw it }
    /**
     * Index 49.
     */
    override suspend fun adminMarkProduct(
        req: AdminApiMarkProductRequest,
    ): Result<AdminApiMarkProductResponse> = runCatching {
        val resp = execute(MarketProductApiContract.endpoints[49], req.toJson())
        AdminApiMarkProductResponse.fromJson(resp) ?: AdminApiMarkProductResponse()
    }.onFailure { if (it is CancellationException) throw it }
    /**
     * Index 115. adminUpdateWhitelist writes through 114.
     */
    override suspend fun adminGetWhitelist(
        req: AdminApiGetWhitelistRequest,
    ): Result<AdminApiGetWhitelistResponse> = runCatching {
        val resp = execute(MarketProductApiContract.endpoints[115], req.toJson())
        AdminApiGetWhitelistResponse.fromJson(resp) ?: AdminApiGetWhitelistResponse()
    }.onFailure { if (it is CancellationException) throw it }

    /**
     * Explicitly typed form. Because ep, reqValue, resValue and parsed carry declared types, this
     * method stops compiling if the endpoint list, toJson or execute changes the type it yields.
     * parsed is non-null once the elvis has run.
     */
    override suspend fun adminReApproveProduct(req: AdminApiReApproveProductRequest): Result<AdminApiReApproveProductResponse> = try {
        // Index 112. adminReListingProduct uses the next entry, 113.
        val ep: BamEndpoint = MarketProductApiContract.endpoints[112]
        val reqValue: BamValue.ObjectValue = req.toJson()
        val resValue: BamValue.ObjectValue = execute(ep, reqValue)
        val parsed: AdminApiReApproveProductResponse = AdminApiReApproveProductResponse.fromJson(resValue) ?: AdminApiReApproveProductResponse()
        Result.success(parsed)
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }

    /**
     * Index 113.
     */
    override suspend fun adminReListingProduct(req: AdminApiReListingProductRequest): Result<AdminApiReListingProductResponse> = try {
        val ep: BamEndpoint = MarketProductApiContract.endpoints[113]
        val reqValue: BamValue.ObjectValue = req.toJson()
        val resValue: BamValue.ObjectValue = execute(ep, reqValue)
        val parsed: AdminApiReListingProductResponse = AdminApiReListingProductResponse.fromJson(resValue) ?: AdminApiReListingProductResponse()
        Result.success(parsed)
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }

    /**
     * Index 77. publicRejectListingProduct reads 90.
     */
    override suspend fun adminRejectListingProduct(req: AdminApiRejectListingProductRequest): Result<AdminApiRejectListingProductResponse> = try {
        val ep: BamEndpoint = MarketProductApiContract.endpoints[77]
        val reqValue: BamValue.ObjectValue = req.toJson()
        val resValue: BamValue.ObjectValue = execute(ep, reqValue)
        val parsed: AdminApiRejectListingProductResponse = AdminApiRejectListingProductResponse.fromJson(resValue) ?: AdminApiRejectListingProductResponse()
        Result.success(parsed)
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }

    /**
     * Index 121.
     */
    override suspend fun adminSaveEditorRecommendProducts(req: AdminApiSaveEditorRecommendProductsRequest): Result<AdminApiSaveEditorRecommendProductsResponse> = try {
        val ep: BamEndpoint = MarketProductApiContract.endpoints[121]
        val reqValue: BamValue.ObjectValue = req.toJson()
        val resValue: BamValue.ObjectValue = execute(ep, reqValue)
        val parsed: AdminApiSaveEditorRecommendProductsResponse = AdminApiSaveEditorRecommendProductsResponse.fromJson(resValue) ?: AdminApiSaveEditorRecommendProductsResponse()
        Result.success(parsed)
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }

    /**
     * Index 118. adminSetProductIndustryCategories reads 117.
     */
    override suspend fun adminSaveIndustryCategories(req: AdminApiSaveIndustryCategoriesRequest): Result<AdminApiSaveIndustryCategoriesResponse> = try {
        val ep: BamEndpoint = MarketProductApiContract.endpoints[118]
        val reqValue: BamValue.ObjectValue = req.toJson()
        val resValue: BamValue.ObjectValue = execute(ep, reqValue)
        val parsed: AdminApiSaveIndustryCategoriesResponse = AdminApiSaveIndustryCategoriesResponse.fromJson(resValue) ?: AdminApiSaveIndustryCategoriesResponse()
        Result.success(parsed)
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }

    /**
     * Index 133. adminUpdateIndustryTemplateStatus reads 132.
     */
    override suspend fun adminSaveIndustryTemplate(req: AdminApiSaveIndustryTemplateRequest): Result<AdminApiSaveIndustryTemplateResponse> = try {
        val ep: BamEndpoint = MarketProductApiContract.endpoints[133]
        val reqValue: BamValue.ObjectValue = req.toJson()
        val resValue: BamValue.ObjectValue = execute(ep, reqValue)
        val parsed: AdminApiSaveIndustryTemplateResponse = AdminApiSaveIndustryTemplateResponse.fromJson(resValue) ?: AdminApiSaveIndustryTemplateResponse()
        Result.success(parsed)
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }

    /**
     * The catch clauses are folded onto one line but keep their order, cancellation before
     * Throwable.
     */
    override suspend fun adminSaveProductLabels(req: AdminApiSaveProductLabelsRequest): Result<AdminApiSaveProductLabelsResponse> =
        try {
            // Index 119. adminSetProductLabels reads 124 and adminSetProductLabelSort reads 141.
            val ep = MarketProductApiContract.endpoints[119]
            val input = req.toJson()
            val output = execute(ep, input)
            Result.success(AdminApiSaveProductLabelsResponse.fromJson(output) ?: AdminApiSaveProductLabelsResponse())
        } catch (e: CancellationException) { throw e } catch (e: Throwable) { Result.failure(e) }

    /**
     * Index 125. adminSetSkillSetSort reads 134 and adminListSkillSets reads 120.
     */
    override suspend fun adminSaveSkillSet(req: AdminApiSaveSkillSetRequest): Result<AdminApiSaveSkillSetResponse> =
        try {
            val ep = MarketProductApiContract.endpoints[125]
            val input = req.toJson()
            val output = execute(ep, input)
            Result.success(AdminApiSaveSkillSetResponse.fromJson(output) ?: AdminApiSaveSkillSetResponse())
        } catch (e: CancellationException) { throw e } catch (e: Throwable) { Result.failure(e) }

    /**
     * Index 27.
     */
    override suspend fun adminSetFeaturedProductConfig(req: AdminApiSetFeaturedProductConfigRequest): Result<AdminApiSetFeaturedProductConfigResponse> =
        try {
            val ep = MarketProductApiContract.endpoints[27]
            val input = req.toJson()
            val output = execute(ep, input)
            Result.success(AdminApiSetFeaturedProductConfigResponse.fromJson(output) ?: AdminApiSetFeaturedProductConfigResponse())
        } catch (e: CancellationException) { throw e } catch (e: Throwable) { Result.failure(e) }

    /**
     * Index 126.
     */
    override suspend fun adminSetIndustryCategoryProductSort(req: AdminApiSetIndustryCategoryProductSortRequest): Result<AdminApiSetIndustryCategoryProductSortResponse> =
        try {
            val ep = MarketProductApiContract.endpoints[126]
            val input = req.toJson()
            val output = execute(ep, input)
            Result.success(AdminApiSetIndustryCategoryProductSortResponse.fromJson(output) ?: AdminApiSetIndustryCategoryProductSortResponse())
        } catch (e: CancellationException) { throw e } catch (e: Throwable) { Result.failure(e) }

    /**
     * Index 68.
     */
    override suspend fun adminSetLandingConfig(req: AdminApiSetLandingConfigRequest): Result<AdminApiSetLandingConfigResponse> =
        try {
            val ep = MarketProductApiContract.endpoints[68]
            val input = req.toJson()
            val output = execute(ep, input)
            Result.success(AdminApiSetLandingConfigResponse.fromJson(output) ?: AdminApiSetLandingConfigResponse())
        } catch (e: CancellationException) { throw e } catch (e: Throwable) { Result.failure(e) }

    /**
     * Index 138.
     */
    override suspend fun adminSetOfficialCandidateProduct(req: AdminApiSetOfficialCandidateProductRequest): Result<AdminApiSetOfficialCandidateProductResponse> =
        try {
            val ep = MarketProductApiContract.endpoints[138]
            val input = req.toJson()
            val output = execute(ep, input)
            Result.success(AdminApiSetOfficialCandidateProductResponse.fromJson(output) ?: AdminApiSetOfficialCandidateProductResponse())
        } catch (e: CancellationException) { throw e } catch (e: Throwable) { Result.failure(e) }

    // 设置商品拓展属性
    override suspend fun adminSetProductExtraAttr(req: AdminApiSetProductExtraAttrRequest): Result<AdminApiSetProductExtraAttrResponse> = runCatching {
        // Index 128. The elvis default is applied inside the runCatching lambda, so the success
        // value is already non-null.
        AdminApiSetProductExtraAttrResponse.fromJson(execute(MarketProductApiContract.endpoints[128], req.toJson()))
            ?: AdminApiSetProductExtraAttrResponse()
    }.onFailure { if (it is CancellationException) throw it }

    // 设置商品产业分类
    override suspend fun adminSetProductIndustryCategories(req: AdminApiSetProductIndustryCategoriesRequest): Result<AdminApiSetProductIndustryCategoriesResponse> = runCatching {
        // Index 117.
        AdminApiSetProductIndustryCategoriesResponse.fromJson(execute(MarketProductApiContract.endpoints[117], req.toJson()))
            ?: AdminApiSetProductIndustryCategoriesResponse()
    }.onFailure { if (it is CancellationException) throw it }

    // 设置商品标签的排序
    override suspend fun adminSetProductLabelSort(req: AdminApiSetProductLabelSortRequest): Result<AdminApiSetProductLabelSortResponse> = runCatching {
        // Index 141.
        AdminApiSetProductLabelSortResponse.fromJson(execute(MarketProductApiContract.endpoints[141], req.toJson()))
            ?: AdminApiSetProductLabelSortResponse()
    }.onFailure { if (it is CancellationException) throw it }

    // 设置商品标签
    override suspend fun adminSetProductLabels(req: AdminApiSetProductLabelsRequest): Result<AdminApiSetProductLabelsResponse> = runCatching {
        // Index 124.
        AdminApiSetProductLabelsResponse.fromJson(execute(MarketProductApiContract.endpoints[124], req.toJson()))
            ?: AdminApiSetProductLabelsResponse()
    }.onFailure { if (it is CancellationException) throw it }

    // 设置运营标签
    override suspend fun adminSetProductOpTag(req: AdminApiSetProductOpTagRequest): Result<AdminApiSetProductOpTagResponse> = runCatching {
        // Index 139.
        AdminApiSetProductOpTagResponse.fromJson(execute(MarketProductApiContract.endpoints[139], req.toJson()))
            ?: AdminApiSetProductOpTagResponse()
    }.onFailure { if (it is CancellationException) throw it }

    // 设置商品补贴信息
    override suspend fun adminSetProductSubsidyConfig(req: AdminApiSetProductSubsidyConfigRequest): Result<AdminApiSetProductSubsidyConfigResponse> = runCatching {
        // Index 100.
        AdminApiSetProductSubsidyConfigResponse.fromJson(execute(MarketProductApiContract.endpoints[100], req.toJson()))
            ?: AdminApiSetProductSubsidyConfigResponse()
    }.onFailure { if (it is CancellationException) throw it }

    /**
     * The lambda opens on the declaration line. The lookup of index 134 is its first statement,
     * and its last expression, the decoded or default response, becomes the success value.
     */
    public override suspend fun adminSetSkillSetSort(req: AdminApiSetSkillSetSortRequest):
        Result<AdminApiSetSkillSetSortResponse> = runCatching { val endpoint =
        MarketProductApiContract.endpoints[134]
        val input = req.toJson()
        val out = execute(endpoint, input)
        AdminApiSetSkillSetSortResponse.fromJson(out) ?: AdminApiSetSkillSetSortResponse() }
        .onFailure { if (it is CancellationException) throw it }
    /**
     * Index 39.
     */
    public override suspend fun adminSetTopic(req: AdminApiSetTopicRequest):
        Result<AdminApiSetTopicResponse> = runCatching { val endpoint =
        MarketProductApiContract.endpoints[39]
        val input = req.toJson()
        val out = execute(endpoint, input)
        AdminApiSetTopicResponse.fromJson(out) ?: AdminApiSetTopicResponse() }
        .onFailure { if (it is CancellationException) throw it }
    public override suspend fun
        /**
         * Index 57. The elvis default is split across lines but still forms the lambda's last
         * expression.
         */
        adminUpdateGlobalProduct(req: AdminApiAdminUpdateGlobalProductRequest):
        Result<AdminApiAdminUpdateGlobalProductResponse> = runCatching { val endpoint =
        MarketProductApiContract.endpoints[57]
        val input = req.toJson()
        val out = execute(endpoint, input)
        AdminApiAdminUpdateGlobalProductResponse.fromJson(out) ?:
        AdminApiAdminUpdateGlobalProductResponse() }.onFailure { if (it is CancellationException) throw it }
    public override suspend fun
        /**
         * Index 111.
         */
        adminUpdateGlobalProductSKU(req: AdminApiAdminUpdateGlobalProductSKURequest):
        Result<AdminApiAdminUpdateGlobalProductSKUResponse> = runCatching { val endpoint =
        MarketProductApiContract.endpoints[111]
        val input = req.toJson()
        val out = execute(endpoint, input)
        AdminApiAdminUpdateGlobalProductSKUResponse.fromJson(out) ?:
        AdminApiAdminUpdateGlobalProductSKUResponse() }.onFailure { if (it is CancellationException) throw it }
    public override suspend fun
        /**
         * Index 132.
         */
        adminUpdateIndustryTemplateStatus(req: AdminApiUpdateIndustryTemplateStatusRequest):
        Result<AdminApiUpdateIndustryTemplateStatusResponse> = runCatching { val endpoint =
        MarketProductApiContract.endpoints[132]
        val input = req.toJson()
        val out = execute(endpoint, input)
        AdminApiUpdateIndustryTemplateStatusResponse.fromJson(out) ?:
        AdminApiUpdateIndustryTemplateStatusResponse() }.onFailure { if (it is CancellationException) throw it }
    /**
     * Index 43.
     */
    public override suspend fun adminUpdateTopicStatus(req: AdminApiUpdateTopicStatusRequest):
        Result<AdminApiUpdateTopicStatusResponse> = runCatching { val endpoint =
        MarketProductApiContract.endpoints[43]
        val input = req.toJson()
        val out = execute(endpoint, input)
        AdminApiUpdateTopicStatusResponse.fromJson(out) ?: AdminApiUpdateTopicStatusResponse() }
        .onFailure { if (it is CancellationException) throw it }

    /**
     * Index 114.
     */
    override suspend fun adminUpdateWhitelist (req: AdminApiUpdateWhitelistRequest): Result<AdminApiUpdateWhitelistResponse> = try {
        val ep = MarketProductApiContract.endpoints[114]
        val response = execute(ep, req.toJson())
        val parsed = AdminApiUpdateWhitelistResponse.fromJson(response) ?: AdminApiUpdateWhitelistResponse()
        Result.success(parsed)
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }

    /**
     * Index 21. publicUploadImage reads 61, so the two upload paths do not share an entry.
     */
    override suspend fun adminUploadImage (req: AdminApiUploadImageRequest): Result<AdminApiUploadImageResponse> = try {
        val ep = MarketProductApiContract.endpoints[21]
        val response = execute(ep, req.toJson())
        val parsed = AdminApiUploadImageResponse.fromJson(response) ?: AdminApiUploadImageResponse()
        Result.success(parsed)
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }

    /**
     * Index 146.
     */
    override suspend fun adminUpsertExternalSKUs (req: AdminApiAdminUpsertExternalSKUsRequest): Result<AdminApiAdminUpsertExternalSKUsResponse> = try {
        val ep = MarketProductApiContract.endpoints[146]
        val response = execute(ep, req.toJson())
        val parsed = AdminApiAdminUpsertExternalSKUsResponse.fromJson(response) ?: AdminApiAdminUpsertExternalSKUsResponse()
        Result.success(parsed)
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }

    /**
     * Index 53. The request and response types use the Req and Resp suffixes, but the flow is the
     * same as in the other methods.
     */
    override suspend fun douyinRegister (req: PublicApiDouyinServerRegisterCallbackReq): Result<PublicApiDouyinServerRegisterCallbackResp> = try {
        val ep = MarketProductApiContract.endpoints[53]
        val response = execute(ep, req.toJson())
        val parsed = PublicApiDouyinServerRegisterCallbackResp.fromJson(response) ?: PublicApiDouyinServerRegisterCallbackResp()
        Result.success(parsed)
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }

    /**
     * Index 62.
     */
    override suspend fun openAPIDuplicateTemplate (req: OpenApiDuplicateTemplateRequest): Result<OpenApiDuplicateTemplateResponse> = try {
        val ep = MarketProductApiContract.endpoints[62]
        val response = execute(ep, req.toJson())
        val parsed = OpenApiDuplicateTemplateResponse.fromJson(response) ?: OpenApiDuplicateTemplateResponse()
        Result.success(parsed)
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }

    /**
     * Index 81. openAPIListPlugin reads the neighbouring entry 80.
     */
    override suspend fun openAPIListCategory (req: OpenApiListCategoryRequest): Result<OpenApiListCategoryResponse> = try {
        val ep = MarketProductApiContract.endpoints[81]
        val response = execute(ep, req.toJson())
        val parsed = OpenApiListCategoryResponse.fromJson(response) ?: OpenApiListCategoryResponse()
        Result.success(parsed)
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }

    /**
     * Index 80.
     */
    override suspend fun openAPIListPlugin (req: OpenApiListPluginRequest): Result<OpenApiListPluginResponse> = try {
        val ep = MarketProductApiContract.endpoints[80]
        val response = execute(ep, req.toJson())
        val parsed = OpenApiListPluginResponse.fromJson(response) ?: OpenApiListPluginResponse()
        Result.success(parsed)
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }

    /**
     * Index 85.
     */
    override suspend fun publicAddPublicProductToEnterpriseStore(req: PublicApiAddPublicProductToEnterpriseStoreRequest): Result<PublicApiAddPublicProductToEnterpriseStoreResponse> = runCatching {
        val ep = MarketProductApiContract.endpoints[85]
        val raw = execute(ep, req.toJson())
        PublicApiAddPublicProductToEnterpriseStoreResponse.fromJson(raw) ?: PublicApiAddPublicProductToEnterpriseStoreResponse()
    }.onFailure { if (it is CancellationException) throw it }

    /**
     * Index 91. onFailure returns the same Result it receives, so a non-cancellation failure
     * reaches the caller untouched.
     */
    override suspend fun publicApproveListingProduct(req: PublicApiApproveListingProductRequest): Result<PublicApiApproveListingProductResponse> = runCatching {
        val ep = MarketProductApiContract.endpoints[91]
        val raw = execute(ep, req.toJson())
        PublicApiApproveListingProductResponse.fromJson(raw) ?: PublicApiApproveListingProductResponse()
    }.onFailure { if (it is CancellationException) throw it }

    /**
     * Index 150.
     */
    override suspend fun publicBatchGetDesktopSkillSyncStatus(req: PublicApiBatchGetDesktopSkillSyncStatusRequest): Result<PublicApiBatchGetDesktopSkillSyncStatusResponse> = runCatching {
        val ep = MarketProductApiContract.endpoints[150]
        val raw = execute(ep, req.toJson())
        PublicApiBatchGetDesktopSkillSyncStatusResponse.fromJson(raw) ?: PublicApiBatchGetDesktopSkillSyncStatusResponse()
    }.onFailure { if (it is CancellationException) throw it }

    /**
     * Index 84. publicGetEnterpriseProductList reads 83.
     */
    override suspend fun publicBatchUnlistingEnterpriseProduct(req: PublicApiBatchUnlistingEnterpriseProductRequest): Result<PublicApiBatchUnlistingEnterpriseProductResponse> = runCatching {
        val ep = MarketProductApiContract.endpoints[84]
        val raw = execute(ep, req.toJson())
        PublicApiBatchUnlistingEnterpriseProductResponse.fromJson(raw) ?: PublicApiBatchUnlistingEnterpriseProductResponse()
    }.onFailure { if (it is CancellationException) throw it }

    /**
     * Index 107.
     */
    override suspend fun publicCalcSubscriptionPrices(req: PublicApiCalcSubscriptionPricesRequest): Result<PublicApiCalcSubscriptionPricesResponse> = runCatching {
        val ep = MarketProductApiContract.endpoints[107]
        val raw = execute(ep, req.toJson())
        PublicApiCalcSubscriptionPricesResponse.fromJson(raw) ?: PublicApiCalcSubscriptionPricesResponse()
    }.onFailure { if (it is CancellationException) throw it }

    /**
     * Index 136.
     */
    override suspend fun publicCheckSkillsInstalled(req: PublicApiCheckSkillsInstalledRequest): Result<PublicApiCheckSkillsInstalledResponse> = runCatching {
        val ep = MarketProductApiContract.endpoints[136]
        val raw = execute(ep, req.toJson())
        PublicApiCheckSkillsInstalledResponse.fromJson(raw) ?: PublicApiCheckSkillsInstalledResponse()
    }.onFailure { if (it is CancellationException) throw it }

    /**
     * Index 60. publicGetTemplateWhiteListConfig reads 59.
     */
    override suspend fun publicCheckUserInTemplateWhiteList(req: PublicApiCheckUserInTemplateWhiteListRequest): Result<PublicApiCheckUserInTemplateWhiteListResponse> =
        try {
            val body = execute(MarketProductApiContract.endpoints[60], req.toJson())
            Result.success(PublicApiCheckUserInTemplateWhiteListResponse.fromJson(body) ?: PublicApiCheckUserInTemplateWhiteListResponse())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }

    /**
     * Index 151, which is separate from the template whitelist check at 60.
     */
    override suspend fun publicCheckWhitelist(req: PublicApiCheckWhitelistRequest): Result<PublicApiCheckWhitelistResponse> =
        try {
            val body = execute(MarketProductApiContract.endpoints[151], req.toJson())
            Result.success(PublicApiCheckWhitelistResponse.fromJson(body) ?: PublicApiCheckWhitelistResponse())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }

    /**
     * Index 140.
     */
    override suspend fun publicCleanSkillDraft(req: PublicApiCleanSkillDraftRequest): Result<PublicApiCleanSkillDraftResponse> =
        try {
            val body = execute(MarketProductApiContract.endpoints[140], req.toJson())
            Result.success(PublicApiCleanSkillDraftResponse.fromJson(body) ?: PublicApiCleanSkillDraftResponse())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }

    /**
     * Index 45. publicGetProductShareDetail reads 44.
     */
    override suspend fun publicCreateProductShare(req: PublicApiCreateProductShareRequest): Result<PublicApiCreateProductShareResponse> =
        try {
            val body = execute(MarketProductApiContract.endpoints[45], req.toJson())
            Result.success(PublicApiCreateProductShareResponse.fromJson(body) ?: PublicApiCreateProductShareResponse())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }

    /**
     * Index 86. publicListCozeCodingSkill reads 87.
     */
    override suspend fun publicDeleteCozeCodingSkill(req: PublicApiDeleteCozeCodingSkillRequest): Result<PublicApiDeleteCozeCodingSkillResponse> =
        try {
            val body = execute(MarketProductApiContract.endpoints[86], req.toJson())
            Result.success(PublicApiDeleteCozeCodingSkillResponse.fromJson(body) ?: PublicApiDeleteCozeCodingSkillResponse())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }

    /**
     * Index 36.
     */
    override suspend fun publicDuplicateProduct(req: PublicApiDuplicateProductRequest): Result<PublicApiDuplicateProductResponse> =
        try {
            val body = execute(MarketProductApiContract.endpoints[36], req.toJson())
            Result.success(PublicApiDuplicateProductResponse.fromJson(body) ?: PublicApiDuplicateProductResponse())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }

    /**
     * Index 50. The indentation is uneven, but the braces keep the lookup, call and decode inside
     * the try.
     */
    override suspend fun publicGenerateProductListingInfo(req: PublicApiGenerateProductListingInfoRequest): Result<PublicApiGenerateProductListingInfoResponse> = try {
            val endpoint = MarketProductApiContract.endpoints[50]
        val raw = execute(endpoint, req.toJson())
            Result.success(PublicApiGenerateProductListingInfoResponse.fromJson(raw) ?: PublicApiGenerateProductListingInfoResponse())
        } catch (e: CancellationException) {
            throw e
        } catch (t: Throwable) {
            Result.failure(t)
        }
    /**
     * Index 137.
     */
    override suspend fun publicGenerateSkillDatasetSchema(req: PublicApiGenerateSkillDatasetSchemaRequest): Result<PublicApiGenerateSkillDatasetSchemaResponse> = try {
            val endpoint = MarketProductApiContract.endpoints[137]
        val raw = execute(endpoint, req.toJson())
            Result.success(PublicApiGenerateSkillDatasetSchemaResponse.fromJson(raw) ?: PublicApiGenerateSkillDatasetSchemaResponse())
        } catch (e: CancellationException) {
            throw e
        } catch (t: Throwable) {
            Result.failure(t)
        }
    /**
     * Index 78. publicSubmitBuildLeadsForm reads 79.
     */
    override suspend fun publicGetBuildLeadsFormSchema(req: PublicApiGetBuildLeadsFormSchemaRequest): Result<PublicApiGetBuildLeadsFormSchemaResponse> = try {
            val endpoint = MarketProductApiContract.endpoints[78]
        val raw = execute(endpoint, req.toJson())
            Result.success(PublicApiGetBuildLeadsFormSchemaResponse.fromJson(raw) ?: PublicApiGetBuildLeadsFormSchemaResponse())
        } catch (e: CancellationException) {
            throw e
        } catch (t: Throwable) {
            Result.failure(t)
        }
    /**
     * Index 34.
     */
    override suspend fun publicGetCurrentFeaturedProduct(req: PublicApiGetCurrentFeaturedProductRequest): Result<PublicApiGetCurrentFeaturedProductResponse> = try {
            val endpoint = MarketProductApiContract.endpoints[34]
        val raw = execute(endpoint, req.toJson())
            Result.success(PublicApiGetCurrentFeaturedProductResponse.fromJson(raw) ?: PublicApiGetCurrentFeaturedProductResponse())
        } catch (e: CancellationException) {
            throw e
        } catch (t: Throwable) {
            Result.failure(t)
        }
    /**
     * Index 40. The request and response types are used under their own spellings.
     */
    override suspend fun publicGetCurrentTopicList(req: PublicApiGetCurrentTopicListRequst): Result<PublicApiGetCurrentTopicListtResponse> = try {
            val endpoint = MarketProductApiContract.endpoints[40]
        val raw = execute(endpoint, req.toJson())
            Result.success(PublicApiGetCurrentTopicListtResponse.fromJson(raw) ?: PublicApiGetCurrentTopicListtResponse())
        } catch (e: CancellationException) {
            throw e
        } catch (t: Throwable) {
            Result.failure(t)
        }
    /**
     * Index 64.
     */
    override suspend fun publicGetCustomerCaseList(req: PublicApiGetCustomerCaseListRequest): Result<PublicApiGetCustomerCaseListResponse> = try {
            val endpoint = MarketProductApiContract.endpoints[64]
        val raw = execute(endpoint, req.toJson())
            Result.success(PublicApiGetCustomerCaseListResponse.fromJson(raw) ?: PublicApiGetCustomerCaseListResponse())
        } catch (e: CancellationException) {
            throw e
        } catch (t: Throwable) {
            Result.failure(t)
        }

    /**
     * Reads index 54 but decodes into PublicApiGetProductDetailResponse, the type
     * publicGetProductDetail returns. publicGetGlobalProductDetailV2 takes the same request type
     * but reads 147 and decodes PublicApiGetGlobalProductDetailResponse.
     */
    override suspend fun publicGetGlobalProductDetail(req: PublicApiGetGlobalProductRequest): Result<PublicApiGetProductDetailResponse> =
        kotlin.runCatching {
            val endpoint = MarketProductApiContract.endpoints[54]
            val payload = req.toJson()
            val response = execute(endpoint, payload)
            PublicApiGetProductDetailResponse.fromJson(response) ?: PublicApiGetProductDetailResponse()
        }.onFailure { if (it is CancellationException) throw it }

    /**
     * Index 67.
     */
    override suspend fun publicGetDeveloperVoice(req: PublicApiGetDeveloperVoiceRequest): Result<PublicApiGetDeveloperVoiceResponse> =
        kotlin.runCatching {
            val endpoint = MarketProductApiContract.endpoints[67]
            val payload = req.toJson()
            val response = execute(endpoint, payload)
            PublicApiGetDeveloperVoiceResponse.fromJson(response) ?: PublicApiGetDeveloperVoiceResponse()
        }.onFailure { if (it is CancellationException) throw it }

    /**
     * Index 104.
     */
    override suspend fun publicGetEnterpriseProductsInReview(req: PublicApiGetEnterpriseProductsInReviewRequest): Result<PublicApiGetEnterpriseProductsInReviewResponse> =
        kotlin.runCatching {
            val endpoint = MarketProductApiContract.endpoints[104]
            val payload = req.toJson()
            val response = execute(endpoint, payload)
            PublicApiGetEnterpriseProductsInReviewResponse.fromJson(response) ?: PublicApiGetEnterpriseProductsInReviewResponse()
        }.onFailure { if (it is CancellationException) throw it }

    /**
     * Index 83.
     */
    override suspend fun publicGetEnterpriseProductList(req: PublicApiGetEnterpriseProductListRequest): Result<PublicApiGetEnterpriseProductListResponse> =
        kotlin.runCatching {
            val endpoint = MarketProductApiContract.endpoints[83]
            val payload = req.toJson()
            val response = execute(endpoint, payload)
            PublicApiGetEnterpriseProductListResponse.fromJson(response) ?: PublicApiGetEnterpriseProductListResponse()
        }.onFailure { if (it is CancellationException) throw it }

    /**
     * Index 76.
     */
    override suspend fun publicGetEntityCommercialSetting(req: PublicApiGetEntityCommercialSettingRequest): Result<PublicApiGetEntityCommercialSettingResponse> =
        kotlin.runCatching {
            val endpoint = MarketProductApiContract.endpoints[76]
            val payload = req.toJson()
            val response = execute(endpoint, payload)
            PublicApiGetEntityCommercialSettingResponse.fromJson(response) ?: PublicApiGetEntityCommercialSettingResponse()
        }.onFailure { if (it is CancellationException) throw it }

    /**
     * Index 58.
     */
    override suspend fun publicGetFeedList(req: PublicApiGetFeedListRequest): Result<PublicApiGetFeedListResponse> =
        kotlin.runCatching {
            val endpoint = MarketProductApiContract.endpoints[58]
            val payload = req.toJson()
            val response = execute(endpoint, payload)
            PublicApiGetFeedListResponse.fromJson(response) ?: PublicApiGetFeedListResponse()
        }.onFailure { if (it is CancellationException) throw it }

    /**
     * Index 147. It shares its request type with publicGetGlobalProductDetail, so the same request
     * object can be sent to either endpoint.
     */
    override suspend fun publicGetGlobalProductDetailV2(req: PublicApiGetGlobalProductRequest): Result<PublicApiGetGlobalProductDetailResponse> =
        try {
            // Send the request to the endpoint; an undecodable reply falls back to an empty response.
            val raw = execute(
                MarketProductApiContract.endpoints[147],
                req.toJson(),
            )
            // The elvis spans two lines, so response is non-null before Result.success wraps it.
            val response = PublicApiGetGlobalProductDetailResponse.fromJson(raw)
                ?: PublicApiGetGlobalProductDetailResponse()
            Result.success(response)
        } catch (error: CancellationException) {
            throw error
        } catch (error: Throwable) {
            Result.failure(error)
        }

    /**
     * Index 70. publicGetImageUploadToken reads the next entry, 71.
     */
    override suspend fun publicGetImageURL(req: PublicApiGetImageURLRequest): Result<PublicApiGetImageURLResponse> =
        try {
            // Send the request to the endpoint; an undecodable reply falls back to an empty response.
            val raw = execute(
                MarketProductApiContract.endpoints[70],
                req.toJson(),
            )
            val response = PublicApiGetImageURLResponse.fromJson(raw)
                ?: PublicApiGetImageURLResponse()
            Result.success(response)
        } catch (error: CancellationException) {
            throw error
        } catch (error: Throwable) {
            Result.failure(error)
        }

    /**
     * Index 71.
     */
    override suspend fun publicGetImageUploadToken(req: PublicApiGetImageUploadTokenRequest): Result<PublicApiGetImageUploadTokenResponse> =
        try {
            // Send the request to the endpoint; an undecodable reply falls back to an empty response.
            val raw = execute(
                MarketProductApiContract.endpoints[71],
                req.toJson(),
            )
            val response = PublicApiGetImageUploadTokenResponse.fromJson(raw)
                ?: PublicApiGetImageUploadTokenResponse()
            Result.success(response)
        } catch (error: CancellationException) {
            throw error
        } catch (error: Throwable) {
            Result.failure(error)
        }

    /**
     * Index 65.
     */
    override suspend fun publicGetLandingInfo(req: PublicApiGetLandingInfoRequest): Result<PublicApiGetLandingInfoResponse> =
        try {
            // Send the request to the endpoint; an undecodable reply falls back to an empty response.
            val raw = execute(
                MarketProductApiContract.endpoints[65],
                req.toJson(),
            )
            val response = PublicApiGetLandingInfoResponse.fromJson(raw)
                ?: PublicApiGetLandingInfoResponse()
            Result.success(response)
        } catch (error: CancellationException) {
            throw error
        } catch (error: Throwable) {
            Result.failure(error)
        }

    /**
     * Index 74.
     */
    override suspend fun publicGetListingPriceRange(req: PublicApiGetListingPriceRangeRequest): Result<PublicApiGetListingPriceRangeResponse> =
        try {
            // Send the request to the endpoint; an undecodable reply falls back to an empty response.
            val raw = execute(
                MarketProductApiContract.endpoints[74],
                req.toJson(),
            )
            val response = PublicApiGetListingPriceRangeResponse.fromJson(raw)
                ?: PublicApiGetListingPriceRangeResponse()
            Result.success(response)
        } catch (error: CancellationException) {
            throw error
        } catch (error: Throwable) {
            Result.failure(error)
        }

    /**
     * Index 82.
     */
    override suspend fun publicGetProductCallInfo(req: PublicApiGetProductCallInfoRequest): Result<PublicApiGetProductCallInfoResponse> =
        try {
            // Send the request to the endpoint; an undecodable reply falls back to an empty response.
            val raw = execute(
                MarketProductApiContract.endpoints[82],
                req.toJson(),
            )
            val response = PublicApiGetProductCallInfoResponse.fromJson(raw)
                ?: PublicApiGetProductCallInfoResponse()
            Result.success(response)
        } catch (error: CancellationException) {
            throw error
        } catch (error: Throwable) {
            Result.failure(error)
        }

    /**
     * Index 31. The nested form runs execute first, then fromJson, then the elvis.
     */
    override suspend fun publicGetProductFilter(req: PublicApiGetProductFilterRequest): Result<PublicApiGetProductFilterResponse> =
        try {
            Result.success(
                PublicApiGetProductFilterResponse.fromJson(
                    execute(MarketProductApiContract.endpoints[31], req.toJson())
                ) ?: PublicApiGetProductFilterResponse()
            )
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }

    /**
     * Index 73.
     */
    override suspend fun publicGetProductManageList(req: PublicApiGetProductManageListRequest): Result<PublicApiGetProductManageListResponse> =
        try {
            Result.success(
                PublicApiGetProductManageListResponse.fromJson(
                    execute(MarketProductApiContract.endpoints[73], req.toJson())
                ) ?: PublicApiGetProductManageListResponse()
            )
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }

    /**
     * Index 44.
     */
    override suspend fun publicGetProductShareDetail(req: PublicApiGetProductShareDetailRequest): Result<PublicApiGetProductShareDetailResponse> =
        try {
            Result.success(
                PublicApiGetProductShareDetailResponse.fromJson(
                    execute(MarketProductApiContract.endpoints[44], req.toJson())
                ) ?: PublicApiGetProductShareDetailResponse()
            )
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }

    /**
     * Index 105. publicSetUserSkillEnvVar writes through 98.
     */
    override suspend fun publicGetSkillEnvVar(req: PublicApiGetSkillEnvVarRequest): Result<PublicApiGetSkillEnvVarResponse> =
        try {
            Result.success(
                PublicApiGetSkillEnvVarResponse.fromJson(
                    execute(MarketProductApiContract.endpoints[105], req.toJson())
                ) ?: PublicApiGetSkillEnvVarResponse()
            )
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }

    /**
     * Index 144.
     */
    override suspend fun publicGetSkillSourceOptions(req: PublicApiGetSkillSourceOptionsRequest): Result<PublicApiGetSkillSourceOptionsResponse> =
        try {
            Result.success(
                PublicApiGetSkillSourceOptionsResponse.fromJson(
                    execute(MarketProductApiContract.endpoints[144], req.toJson())
                ) ?: PublicApiGetSkillSourceOptionsResponse()
            )
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }

    /**
     * Index 108.
     */
    override suspend fun publicGetSkillStats(req: PublicApiGetSkillStatsRequest): Result<PublicApiGetSkillStatsResponse> =
        try {
            Result.success(
                PublicApiGetSkillStatsResponse.fromJson(
                    execute(MarketProductApiContract.endpoints[108], req.toJson())
                ) ?: PublicApiGetSkillStatsResponse()
            )
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }

    override suspend fun publicGetStoreBanner(req: PublicApiGetStoreBannerRequest): Result<PublicApiGetStoreBannerResponse> {
        // Index 97. let passes the raw reply to the companion's fromJson by function reference,
        // the elvis then applies to let's result, and onFailure rethrows only cancellation.
        return runCatching { execute(MarketProductApiContract.endpoints[97], req.toJson()).let(PublicApiGetStoreBannerResponse.Companion::fromJson) ?: PublicApiGetStoreBannerResponse() }.onFailure { if (it is CancellationException) throw it }
    }

    override suspend fun publicGetSupportLang(req: PublicApiSupportLanguageReq): Result<PublicApiSupportLanguageResp> {
        // Index 48.
        return runCatching { execute(MarketProductApiContract.endpoints[48], req.toJson()).let(PublicApiSupportLanguageResp.Companion::fromJson) ?: PublicApiSupportLanguageResp() }.onFailure { if (it is CancellationException) throw it }
    }

    override suspend fun publicGetTaskInfo(req: PublicApiGetTaskInfoRequest): Result<PublicApiGetTaskInfoResponse> {
        // Index 23.
        return runCatching { execute(MarketProductApiContract.endpoints[23], req.toJson()).let(PublicApiGetTaskInfoResponse.Companion::fromJson) ?: PublicApiGetTaskInfoResponse() }.onFailure { if (it is CancellationException) throw it }
    }

    override suspend fun publicGetTemplateWhiteListConfig(req: PublicApiGetTemplateWhiteListConfigRequest): Result<PublicApiGetTemplateWhiteListConfigResponse> {
        // Index 59.
        return runCatching { execute(MarketProductApiContract.endpoints[59], req.toJson()).let(PublicApiGetTemplateWhiteListConfigResponse.Companion::fromJson) ?: PublicApiGetTemplateWhiteListConfigResponse() }.onFailure { if (it is CancellationException) throw it }
    }

    override suspend fun publicGetUserEnabledSkills(req: PublicApiGetUserEnabledSkillsRequest): Result<PublicApiGetUserEnabledSkillsResponse> {
        // Index 92.
        return runCatching { execute(MarketProductApiContract.endpoints[92], req.toJson()).let(PublicApiGetUserEnabledSkillsResponse.Companion::fromJson) ?: PublicApiGetUserEnabledSkillsResponse() }.onFailure { if (it is CancellationException) throw it }
    }

    override suspend fun publicGetUserFavoriteListV2(req: PublicApiGetUserFavoriteListV2Request): Result<PublicApiGetUserFavoriteListV2Response> {
        // Index 22, separate from publicGetUserFavoriteList at 6.
        return runCatching { execute(MarketProductApiContract.endpoints[22], req.toJson()).let(PublicApiGetUserFavoriteListV2Response.Companion::fromJson) ?: PublicApiGetUserFavoriteListV2Response() }.onFailure { if (it is CancellationException) throw it }
    }

    /**
     * Index 52. publicGetUserProductList reads 51.
     */
    override suspend fun publicGetUserProductCount(req: PublicApiGetUserProductCountRequest): Result<PublicApiGetUserProductCountResponse> {
        return try {
            val ep = MarketProductApiContract.endpoints[52]
            val result = execute(ep, req.toJson())
            Result.success(PublicApiGetUserProductCountResponse.fromJson(result) ?: PublicApiGetUserProductCountResponse())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }

    /**
     * Index 51.
     */
    override suspend fun publicGetUserProductList(req: PublicApiGetUserProductListRequest): Result<PublicApiGetUserProductListResponse> {
        return try {
            val ep = MarketProductApiContract.endpoints[51]
            val result = execute(ep, req.toJson())
            Result.success(PublicApiGetUserProductListResponse.fromJson(result) ?: PublicApiGetUserProductListResponse())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }

    /**
     * Index 149.
     */
    override suspend fun publicGetUserSkillCounter(req: PublicApiGetUserSkillCounterRequest): Result<PublicApiGetUserSkillCounterResponse> {
        return try {
            val ep = MarketProductApiContract.endpoints[149]
            val result = execute(ep, req.toJson())
            Result.success(PublicApiGetUserSkillCounterResponse.fromJson(result) ?: PublicApiGetUserSkillCounterResponse())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }

    /**
     * Index 95.
     */
    override suspend fun publicGetUserSkills(req: PublicApiGetUserSkillsRequest): Result<PublicApiGetUserSkillsResponse> {
        return try {
            val ep = MarketProductApiContract.endpoints[95]
            val result = execute(ep, req.toJson())
            Result.success(PublicApiGetUserSkillsResponse.fromJson(result) ?: PublicApiGetUserSkillsResponse())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }

    /**
     * Index 152.
     */
    override suspend fun publicInstallProduct(req: PublicApiInstallProductRequest): Result<PublicApiInstallProductResponse> {
        return try {
            val ep = MarketProductApiContract.endpoints[152]
            val result = execute(ep, req.toJson())
            Result.success(PublicApiInstallProductResponse.fromJson(result) ?: PublicApiInstallProductResponse())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }

    /**
     * Index 93.
     */
    override suspend fun publicInstallSkill(req: PublicApiInstallSkillRequest): Result<PublicApiInstallSkillResponse> {
        return try {
            val ep = MarketProductApiContract.endpoints[93]
            val result = execute(ep, req.toJson())
            Result.success(PublicApiInstallSkillResponse.fromJson(result) ?: PublicApiInstallSkillResponse())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }

    /**
     * Index 143.
     */
    override suspend fun publicInstallUserSkillToAgent(req: PublicApiInstallUserSkillToAgentRequest): Result<PublicApiInstallUserSkillToAgentResponse> {
        return try {
            val ep = MarketProductApiContract.endpoints[143]
            val result = execute(ep, req.toJson())
            Result.success(PublicApiInstallUserSkillToAgentResponse.fromJson(result) ?: PublicApiInstallUserSkillToAgentResponse())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }

    /**
     * Index 123.
     */
    override suspend fun publicListProductLabels(req: PublicApiListProductLabelsRequest): Result<PublicApiListProductLabelsResponse> =
        runCatching {
            val endpoint = MarketProductApiContract.endpoints[123]
            val body = req.toJson()
            val response = execute(endpoint, body)
            PublicApiListProductLabelsResponse.fromJson(response) ?: PublicApiListProductLabelsResponse()
        }.onFailure { if (it is CancellationException) throw it }

    /**
     * Index 129.
     */
    override suspend fun publicListIndustryCategories(req: PublicApiListIndustryCategoriesRequest): Result<PublicApiListIndustryCategoriesResponse> =
        runCatching {
            val endpoint = MarketProductApiContract.endpoints[129]
            val body = req.toJson()
            val response = execute(endpoint, body)
            PublicApiListIndustryCategoriesResponse.fromJson(response) ?: PublicApiListIndustryCategoriesResponse()
        }.onFailure { if (it is CancellationException) throw it }

    /**
     * Index 131.
     */
    override suspend fun publicListIndustryTemplates(req: PublicApiListIndustryTemplatesRequest): Result<PublicApiListIndustryTemplatesResponse> =
        runCatching {
            val endpoint = MarketProductApiContract.endpoints[131]
            val body = req.toJson()
            val response = execute(endpoint, body)
            PublicApiListIndustryTemplatesResponse.fromJson(response) ?: PublicApiListIndustryTemplatesResponse()
        }.onFailure { if (it is CancellationException) throw it }

    /**
     * Index 135.
     */
    override suspend fun publicListProjectAgentSkills(req: PublicApiListProjectAgentSkillsRequest): Result<PublicApiListProjectAgentSkillsResponse> =
        runCatching {
            val endpoint = MarketProductApiContract.endpoints[135]
            val body = req.toJson()
            val response = execute(endpoint, body)
            PublicApiListProjectAgentSkillsResponse.fromJson(response) ?: PublicApiListProjectAgentSkillsResponse()
        }.onFailure { if (it is CancellationException) throw it }

    /**
     * Index 87.
     */
    override suspend fun publicListCozeCodingSkill(req: PublicApiListCozeCodingSkillRequest): Result<PublicApiListCozeCodingSkillResponse> =
        runCatching {
            val endpoint = MarketProductApiContract.endpoints[87]
            val body = req.toJson()
            val response = execute(endpoint, body)
            PublicApiListCozeCodingSkillResponse.fromJson(response) ?: PublicApiListCozeCodingSkillResponse()
        }.onFailure { if (it is CancellationException) throw it }

    /**
     * Index 33.
     */
    override suspend fun publicPreviewURL(req: PublicApiPreviewURLRequest): Result<PublicApiPreviewURLResponse> =
        runCatching {
            val endpoint = MarketProductApiContract.endpoints[33]
            val body = req.toJson()
            val response = execute(endpoint, body)
            PublicApiPreviewURLResponse.fromJson(response) ?: PublicApiPreviewURLResponse()
        }.onFailure { if (it is CancellationException) throw it }

    /**
     * Index 148. publicPublishSkillWithAssets reads 142.
     */
    override suspend fun publicPublishDesktopSkills(req: PublicApiPublishDesktopSkillsRequest): Result<PublicApiPublishDesktopSkillsResponse> = try {
        Result.success(PublicApiPublishDesktopSkillsResponse.fromJson(execute(MarketProductApiContract.endpoints[148], req.toJson())) ?: PublicApiPublishDesktopSkillsResponse())
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }

    /**
     * Index 142.
     */
    override suspend fun publicPublishSkillWithAssets(req: PublicApiPublishSkillWithAssetsRequest): Result<PublicApiPublishSkillWithAssetsResponse> = try {
        Result.success(PublicApiPublishSkillWithAssetsResponse.fromJson(execute(MarketProductApiContract.endpoints[142], req.toJson())) ?: PublicApiPublishSkillWithAssetsResponse())
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }

    /**
     * Index 90.
     */
    override suspend fun publicRejectListingProduct(req: PublicApiRejectListingProductRequest): Result<PublicApiRejectListingProductResponse> = try {
        Result.success(PublicApiRejectListingProductResponse.fromJson(execute(MarketProductApiContract.endpoints[90], req.toJson())) ?: PublicApiRejectListingProductResponse())
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }

    /**
     * Index 103.
     */
    override suspend fun publicRemoveSkill(req: PublicApiRemoveSkillRequest): Result<PublicApiRemoveSkillResponse> = try {
        Result.success(PublicApiRemoveSkillResponse.fromJson(execute(MarketProductApiContract.endpoints[103], req.toJson())) ?: PublicApiRemoveSkillResponse())
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }

    /**
     * Index 106.
     */
    override suspend fun publicReorderUserSkill(req: PublicApiReorderUserSkillRequest): Result<PublicApiReorderUserSkillResponse> = try {
        Result.success(PublicApiReorderUserSkillResponse.fromJson(execute(MarketProductApiContract.endpoints[106], req.toJson())) ?: PublicApiReorderUserSkillResponse())
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }

    /**
     * Index 29.
     */
    override suspend fun publicReportUserAction(req: PublicApiReportUserActionRequest): Result<PublicApiReportUserActionResponse> = try {
        Result.success(PublicApiReportUserActionResponse.fromJson(execute(MarketProductApiContract.endpoints[29], req.toJson())) ?: PublicApiReportUserActionResponse())
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }

    /**
     * Index 37. publicSearchSuggest reads 28 and publicSearchProduct reads 30.
     */
    override suspend fun publicSearchNLSuggest(req: PublicApiSearchNLSuggestRequest): Result<PublicApiSearchNLSuggestResponse> = try {
        val ep = MarketProductApiContract.endpoints[37]
        val input = req.toJson()
        val obj = execute(ep, input)
        Result.success(PublicApiSearchNLSuggestResponse.fromJson(obj) ?: PublicApiSearchNLSuggestResponse())
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }

    /**
     * Index 30.
     */
    override suspend fun publicSearchProduct(req: PublicApiSearchProductRequest): Result<PublicApiSearchProductResponse> = try {
        val ep = MarketProductApiContract.endpoints[30]
        val input = req.toJson()
        val obj = execute(ep, input)
        Result.success(PublicApiSearchProductResponse.fromJson(obj) ?: PublicApiSearchProductResponse())
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }

    /**
     * Index 28.
     */
    override suspend fun publicSearchSuggest(req: PublicApiSearchSuggestRequest): Result<PublicApiSearchSuggestResponse> = try {
        val ep = MarketProductApiContract.endpoints[28]
        val input = req.toJson()
        val obj = execute(ep, input)
        Result.success(PublicApiSearchSuggestResponse.fromJson(obj) ?: PublicApiSearchSuggestResponse())
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }

    /**
     * Index 96. publicSetSkillPinStatus reads 94.
     */
    override suspend fun publicSetSkillEnableStatus(req: PublicApiSetSkillEnableStatusRequest): Result<PublicApiSetSkillEnableStatusResponse> = try {
        val ep = MarketProductApiContract.endpoints[96]
        val input = req.toJson()
        val obj = execute(ep, input)
        Result.success(PublicApiSetSkillEnableStatusResponse.fromJson(obj) ?: PublicApiSetSkillEnableStatusResponse())
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }

    /**
     * Index 94.
     */
    override suspend fun publicSetSkillPinStatus(req: PublicApiSetSkillPinStatusRequest): Result<PublicApiSetSkillPinStatusResponse> = try {
        val ep = MarketProductApiContract.endpoints[94]
        val input = req.toJson()
        val obj = execute(ep, input)
        Result.success(PublicApiSetSkillPinStatusResponse.fromJson(obj) ?: PublicApiSetSkillPinStatusResponse())
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }

    /**
     * Index 98. publicGetSkillEnvVar reads 105.
     */
    override suspend fun publicSetUserSkillEnvVar(req: PublicApiSetUserSkillEnvVarRequest): Result<PublicApiSetUserSkillEnvVarResponse> = try {
        val ep = MarketProductApiContract.endpoints[98]
        val input = req.toJson()
        val obj = execute(ep, input)
        Result.success(PublicApiSetUserSkillEnvVarResponse.fromJson(obj) ?: PublicApiSetUserSkillEnvVarResponse())
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }

    /**
     * Index 72.
     */
    override suspend fun publicSignAgreement(
        req: PublicApiSignAgreementRequest,
    ): Result<PublicApiSignAgreementResponse> {
        return try {
            val endpoint = MarketProductApiContract.endpoints[72]
            val response = execute(endpoint, req.toJson())
            Result.success(PublicApiSignAgreementResponse.fromJson(response) ?: PublicApiSignAgreementResponse())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }

    /**
     * Index 79.
     */
    override suspend fun publicSubmitBuildLeadsForm(
        req: PublicApiSubmitBuildLeadsFormRequest,
    ): Result<PublicApiSubmitBuildLeadsFormResponse> {
        return try {
            val endpoint = MarketProductApiContract.endpoints[79]
            val response = execute(endpoint, req.toJson())
            Result.success(PublicApiSubmitBuildLeadsFormResponse.fromJson(response) ?: PublicApiSubmitBuildLeadsFormResponse())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }

    /**
     * Index 145.
     */
    override suspend fun publicSyncAgentSkills(
        req: PublicApiSyncAgentSkillsRequest,
    ): Result<PublicApiSyncAgentSkillsResponse> {
        return try {
            val endpoint = MarketProductApiContract.endpoints[145]
            val response = execute(endpoint, req.toJson())
            Result.success(PublicApiSyncAgentSkillsResponse.fromJson(response) ?: PublicApiSyncAgentSkillsResponse())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }

    /**
     * Index 46. publicTransText reads the next entry, 47.
     */
    override suspend fun publicTransMD(
        req: PublicApiTransMDReq,
    ): Result<PublicApiTransMDResp> {
        return try {
            val endpoint = MarketProductApiContract.endpoints[46]
            val response = execute(endpoint, req.toJson())
            Result.success(PublicApiTransMDResp.fromJson(response) ?: PublicApiTransMDResp())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }

    /**
     * Index 47.
     */
    override suspend fun publicTransText(
        req: PublicApiTransTextReq,
    ): Result<PublicApiTransTextResp> {
        return try {
            val endpoint = MarketProductApiContract.endpoints[47]
            val response = execute(endpoint, req.toJson())
            Result.success(PublicApiTransTextResp.fromJson(response) ?: PublicApiTransTextResp())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }

    /**
     * Index 61.
     */
    override suspend fun publicUploadImage(
        req: PublicApiUploadImageRequest,
    ): Result<PublicApiUploadImageResponse> {
        return try {
            val endpoint = MarketProductApiContract.endpoints[61]
            val response = execute(endpoint, req.toJson())
            Result.success(PublicApiUploadImageResponse.fromJson(response) ?: PublicApiUploadImageResponse())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }
}
