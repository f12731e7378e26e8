/*
 * Declares the client contract for a product marketplace service as one interface. Every function
 * is a suspend call that takes a single request object and returns a kotlin Result of the matching
 * response type, so callers check one value for both the payload and any failure. The
 * administrative operations come first and are all prefixed admin. Three open operations are
 * prefixed openAPI, and the rest are public or user-facing operations. The interface declares no
 * properties, so it shares no state across calls, and nothing in its signatures requires calls to
 * happen in a particular order.
 */
package com.elroren.api.market_product

/**
 * Because every member is a suspend function, callers must invoke them from a coroutine or from
 * another suspend function. Many members give their request parameter a default value of the
 * request type's no-argument constructor, so a bare call such as adminGetProductList() sends an
 * all-default request. Kotlin does not let an overriding function declare its own defaults, so an
 * implementation inherits exactly these defaults. Members with no default force the caller to
 * construct the request explicitly. The Method line in each KDoc gives the operation name, which
 * does not always match the Kotlin function name, as with douyinRegister.
 */
interface MarketProductApi {
    /**
     * 管理 - 首页推荐管理 - 获取下一次首页推荐配置ID
     * Method: AdminGetFeaturedProductPreviewID
     */
    suspend fun adminGetFeaturedProductPreviewID(
        req: AdminApiGetFeaturedProductPreviewIDRequest = AdminApiGetFeaturedProductPreviewIDRequest(),
    ): Result<AdminApiGetFeaturedProductPreviewIDResponse>

    /**
     * 管理 - 首页推荐管理 - 获取首页展示列表
     * Method: AdminGetFeaturedProductList
     */
    suspend fun adminGetFeaturedProductList(
        req: AdminApiGetFeaturedProductListRequst = AdminApiGetFeaturedProductListRequst(),
    ): Result<AdminApiGetFeaturedProductListResponse>

    /**
     * 管理 - 首页推荐管理 - 获取最后一次首页推荐设置
     * Method: AdminGetLatestFeaturedProduct
     */
    suspend fun adminGetLatestFeaturedProduct(
        req: AdminApiGetLatestFeaturedProductRequest = AdminApiGetLatestFeaturedProductRequest(),
    ): Result<AdminApiGetLatestFeaturedProductResponse>

    /**
     * 管理 - 首页推荐管理 - 删除首页导航位
     * Method: AdminDeleteFeaturedProduct
     */
    suspend fun adminDeleteFeaturedProduct(req: AdminApiDeleteFeaturedProductRequest): Result<AdminApiDeleteFeaturedProductResponse>

    /**
     * 管理 - 首页推荐管理 - 设置首页推荐
     * Method: AdminSetFeaturedProductConfig
     */
    suspend fun adminSetFeaturedProductConfig(req: AdminApiSetFeaturedProductConfigRequest): Result<AdminApiSetFeaturedProductConfigResponse>

    /**
     * 管理 - 上架管理 - 批量通过
     * Method: AdminBatchListingProduct
     */
    suspend fun adminBatchListingProduct(req: AdminApiBatchListingProductRequest): Result<AdminApiBatchListingProductResponse>

    /**
     * 管理 - 上架管理 - 批量下架
     * Method: AdminBatchUnListingProduct
     */
    suspend fun adminBatchUnListingProduct(req: AdminApiBatchUnListingProductRequest): Result<AdminApiBatchUnListingProductResponse>

    /**
     * 管理 - 上架管理 - 审核通过
     * Method: AdminApproveListingProduct
     */
    suspend fun adminApproveListingProduct(req: AdminApiApproveListingProductRequest): Result<AdminApiApproveListingProductResponse>

    /**
     * 管理 - 上架管理 - 通过
     * Method: AdminListingProduct
     */
    suspend fun adminListingProduct(req: AdminApiListingProductRequest): Result<AdminApiListingProductResponse>

    /**
     * 管理 - 上架管理 - 再次审核
     * Method: AdminReApproveProduct
     */
    suspend fun adminReApproveProduct(req: AdminApiReApproveProductRequest): Result<AdminApiReApproveProductResponse>

    /**
     * 管理 - 上架管理 - 重新上架
     * Method: AdminReListingProduct
     */
    suspend fun adminReListingProduct(req: AdminApiReListingProductRequest): Result<AdminApiReListingProductResponse>

    /**
     * 管理 - 上架管理 - 不通过
     * Method: AdminRejectListingProduct
     */
    suspend fun adminRejectListingProduct(req: AdminApiRejectListingProductRequest): Result<AdminApiRejectListingProductResponse>

    /**
     * 管理 - 上架管理 - 下架
     * Method: AdminUnlistingProduct
     */
    suspend fun adminUnlistingProduct(req: AdminApiUnListingProductRequest): Result<AdminApiUnListingProductResponse>

    /**
     * 管理 - 产品管理 - 删除专题导航位
     * Method: AdminDeleteTopic
     */
    suspend fun adminDeleteTopic(req: AdminApiDeleteTopicRequest): Result<AdminApiDeleteTopicResponse>

    /**
     * 管理 - 产品管理 - 获取下一次专题配置ID
     * Method: AdminGetTopicPreviewID
     */
    suspend fun adminGetTopicPreviewID(req: AdminApiGetTopicPreviewIDRequest = AdminApiGetTopicPreviewIDRequest()): Result<AdminApiGetTopicPreviewIDResponse>

    /**
     * 管理 - 产品管理 - 获取专题列表
     * Method: AdminGetTopicList
     */
    suspend fun adminGetTopicList(req: AdminApiGetTopicListRequst = AdminApiGetTopicListRequst()): Result<AdminApiGetTopicListResponse>

    /**
     * 管理 - 产品管理 - 设置专题导航
     * Method: AdminSetTopic
     */
    suspend fun adminSetTopic(req: AdminApiSetTopicRequest): Result<AdminApiSetTopicResponse>

    /**
     * 管理 - 保存编辑推荐产品
     * Method: AdminSaveEditorRecommendProducts
     */
    suspend fun adminSaveEditorRecommendProducts(req: AdminApiSaveEditorRecommendProductsRequest): Result<AdminApiSaveEditorRecommendProductsResponse>

    /**
     * 管理 - 产品管理 - 修改产品标签
     * Method: AdminSetProductLabels
     */
    suspend fun adminSetProductLabels(req: AdminApiSetProductLabelsRequest): Result<AdminApiSetProductLabelsResponse>

    /**
     * 管理 - 产品管理 - 修改专题状态
     * Method: AdminUpdateTopicStatus
     */
    suspend fun adminUpdateTopicStatus(req: AdminApiUpdateTopicStatusRequest): Result<AdminApiUpdateTopicStatusResponse>

    /**
     * 管理 - 产品管理 - 新增外部SKU
     * Method: AdminUpsertExternalSKUs
     */
    suspend fun adminUpsertExternalSKUs(req: AdminApiAdminUpsertExternalSKUsRequest): Result<AdminApiAdminUpsertExternalSKUsResponse>

    /**
     * 管理 - 产品管理 - 添加sku
     * Method: AdminAddGlobalProductSKU
     */
    suspend fun adminAddGlobalProductSKU(req: AdminApiAdminAddGlobalProductSKUsRequest): Result<AdminApiAdminAddGlobalProductSKUResponse>

    /**
     * 管理 - 产品管理 - 下线platform产品
     * Method: AdminDeactivateGlobalProduct
     */
    suspend fun adminDeactivateGlobalProduct(req: AdminApiAdminDeactivateGlobalProductRequest): Result<AdminApiAdminDeactivateGlobalProductResponse>

    /**
     * 管理 - 产品管理 - 获取platform产品详情
     * Method: AdminGetGlobalProduct
     */
    suspend fun adminGetGlobalProduct(req: AdminApiGetGlobalProductRequest = AdminApiGetGlobalProductRequest()): Result<AdminApiGetGlobalProductResponse>

    /**
     * 管理 - 产品管理 - 获取platform产品变更记录
     * Method: AdminGetGlobalProductHistory
     */
    suspend fun adminGetGlobalProductHistory(req: AdminApiAdminGetGlobalProductHistoryRequest = AdminApiAdminGetGlobalProductHistoryRequest()): Result<AdminApiAdminGetGlobalProductHistoryResponse>

    /**
     * 管理 - 产品管理 - 设置产品额外属性
     * Method: AdminSetProductExtraAttr
     */
    suspend fun adminSetProductExtraAttr(req: AdminApiSetProductExtraAttrRequest): Result<AdminApiSetProductExtraAttrResponse>

    /**
     * 管理 - 产品管理 - 上线platform产品
     * Method: AdminActivateGlobalProduct
     */
    suspend fun adminActivateGlobalProduct(req: AdminApiAdminActivateGlobalProductRequest): Result<AdminApiAdminActivateGlobalProductResponse>

    /**
     * 管理 - 产品管理 - 编辑sku
     * Method: AdminUpdateGlobalProductSKU
     */
    suspend fun adminUpdateGlobalProductSKU(req: AdminApiAdminUpdateGlobalProductSKURequest): Result<AdminApiAdminUpdateGlobalProductSKUResponse>

    /**
     * 管理 - 产品管理 - 编辑基本信息
     * Method: AdminUpdateGlobalProduct
     */
    suspend fun adminUpdateGlobalProduct(req: AdminApiAdminUpdateGlobalProductRequest): Result<AdminApiAdminUpdateGlobalProductResponse>

    /**
     * 管理 - 获取目录分类列表
     * Method: AdminGetProductCategoryList
     */
    suspend fun adminGetProductCategoryList(req: AdminApiGetProductCategoryListRequest = AdminApiGetProductCategoryListRequest()): Result<AdminApiGetProductCategoryListResponse>

    /**
     * 管理 - 获取产品详情
     * Method: AdminGetProductDetail
     */
    suspend fun adminGetProductDetail(req: AdminApiGetProductDetailRequest = AdminApiGetProductDetailRequest()): Result<AdminApiGetProductDetailResponse>

    /**
     * 管理 - 获取实体信息
     * Method: AdminGetProductEntityInfo
     */
    suspend fun adminGetProductEntityInfo(req: AdminApiGetProductEntityInfoRequest = AdminApiGetProductEntityInfoRequest()): Result<AdminApiGetProductEntityInfoResponse>

    /**
     * 管理 - 获取产品列表
     * Method: AdminGetProductList
     */
    suspend fun adminGetProductList(req: AdminApiGetProductListRequest = AdminApiGetProductListRequest()): Result<AdminApiGetProductListResponse>

    /**
     * 管理 - 商品补贴管理 - 获取补贴金额
     * Method: AdminGetSubsidyPrices
     */
    suspend fun adminGetSubsidyPrices(req: AdminApiGetSubsidyPricesRequest = AdminApiGetSubsidyPricesRequest()): Result<AdminApiGetSubsidyPricesResponse>

    /**
     * 管理 - 预览审核中产品
     * Method: AdminGetInReviewProductDetail
     */
    suspend fun adminGetInReviewProductDetail(req: AdminApiGetInReviewProductDetailRequest = AdminApiGetInReviewProductDetailRequest()): Result<AdminApiGetInReviewProductDetailResponse>

    /**
     * 管理 - 删除产品推荐配置
     * Method: AdminDeleteProductRecommendConfig
     */
    suspend fun adminDeleteProductRecommendConfig(req: AdminApiDeleteProductRecommendConfigRequest): Result<AdminApiDeleteProductRecommendConfigResponse>

    /**
     * 管理 - 获取客户案例标签
     * Method: AdminGetCustomerCaseTag
     */
    suspend fun adminGetCustomerCaseTag(req: AdminApiGetCustomerCaseTagRequest = AdminApiGetCustomerCaseTagRequest()): Result<AdminApiGetCustomerCaseTagResponse>

    /**
     * 管理 - 获取 Bot 评分列表
     * Method: AdminGetBotScoreList
     */
    suspend fun adminGetBotScoreList(req: AdminApiGetBotScoreListRequest = AdminApiGetBotScoreListRequest()): Result<AdminApiGetBotScoreListResponse>

    /**
     * 管理 - 获取操作日志
     * Method: AdminGetOpLog
     */
    suspend fun adminGetOpLog(req: AdminApiGetOpLogRequest = AdminApiGetOpLogRequest()): Result<AdminApiGetOpLogResponse>

    /**
     * 管理 - 获取合作伙伴标签
     * Method: AdminGetPartnerTag
     */
    suspend fun adminGetPartnerTag(req: AdminApiGetPartnerTagRequest = AdminApiGetPartnerTagRequest()): Result<AdminApiGetPartnerTagResponse>

    /**
     * 管理 - 获取插件信息
     * Method: AdminGetPluginInfo
     */
    suspend fun adminGetPluginInfo(req: AdminApiGetPluginInfoRequest = AdminApiGetPluginInfoRequest()): Result<AdminApiGetPluginInfoResponse>

    /**
     * 管理 - 列出产品标签
     * Method: AdminListProductLabels
     */
    suspend fun adminListProductLabels(req: AdminApiListProductLabelsRequest = AdminApiListProductLabelsRequest()): Result<AdminApiListProductLabelsResponse>

    /**
     * 管理 - 保存产品标签
     * Method: AdminSaveProductLabels
     */
    suspend fun adminSaveProductLabels(req: AdminApiSaveProductLabelsRequest): Result<AdminApiSaveProductLabelsResponse>

    /**
     * 管理 - 设置产品标签排序
     * Method: AdminSetProductLabelSort
     */
    suspend fun adminSetProductLabelSort(req: AdminApiSetProductLabelSortRequest): Result<AdminApiSetProductLabelSortResponse>

    /**
     * 管理 - 设置产品运营标签
     * Method: AdminSetProductOpTag
     */
    suspend fun adminSetProductOpTag(req: AdminApiSetProductOpTagRequest): Result<AdminApiSetProductOpTagResponse>

    /**
     * 管理 - 设置产品推荐配置
     * Method: AdminSetProductRecommendConfig
     */
    suspend fun adminSetProductRecommendConfig(req: AdminApiSetProductRecommendConfigRequest): Result<AdminApiSetProductRecommendConfigResponse>

    /**
     * 管理 - 商品补贴管理 - 调整补贴金额
     * Method: AdminSetProductSubsidyConfig
     */
    suspend fun adminSetProductSubsidyConfig(req: AdminApiSetProductSubsidyConfigRequest): Result<AdminApiSetProductSubsidyConfigResponse>

    /**
     * 管理 - 标记产品
     * Method: AdminMarkProduct
     */
    suspend fun adminMarkProduct(req: AdminApiMarkProductRequest): Result<AdminApiMarkProductResponse>

    /**
     * 管理 - 设置目录分类
     * Method: AdminSaveProductCategory
     */
    suspend fun adminSaveProductCategory(req: AdminApiSaveProductCategoryRequest): Result<AdminApiSaveProductCategoryResponse>

    /**
     * 管理 - 设置着陆页
     * Method: AdminSetLandingConfig
     */
    suspend fun adminSetLandingConfig(req: AdminApiSetLandingConfigRequest): Result<AdminApiSetLandingConfigResponse>

    /**
     * 管理 - 设置官方候选产品
     * Method: AdminSetOfficialCandidateProduct
     */
    suspend fun adminSetOfficialCandidateProduct(req: AdminApiSetOfficialCandidateProductRequest): Result<AdminApiSetOfficialCandidateProductResponse>

    /**
     * 管理 - 列出产品行业分类
     * Method: AdminListProductIndustryCategories
     */
    suspend fun adminListProductIndustryCategories(req: AdminApiListProductIndustryCategoriesRequest = AdminApiListProductIndustryCategoriesRequest()): Result<AdminApiListProductIndustryCategoriesResponse>

    /**
     * 管理 - 设置行业分类下产品排序
     * Method: AdminSetIndustryCategoryProductSort
     */
    suspend fun adminSetIndustryCategoryProductSort(req: AdminApiSetIndustryCategoryProductSortRequest): Result<AdminApiSetIndustryCategoryProductSortResponse>

    /**
     * 管理 - 设置产品的行业分类
     * Method: AdminSetProductIndustryCategories
     */
    suspend fun adminSetProductIndustryCategories(req: AdminApiSetProductIndustryCategoriesRequest): Result<AdminApiSetProductIndustryCategoriesResponse>

    /**
     * 管理 - 保存行业分类
     * Method: AdminSaveIndustryCategories
     */
    suspend fun adminSaveIndustryCategories(req: AdminApiSaveIndustryCategoriesRequest): Result<AdminApiSaveIndustryCategoriesResponse>

    /**
     * 管理 - 更新行业任务模板状态
     * Method: AdminUpdateIndustryTemplateStatus
     */
    suspend fun adminUpdateIndustryTemplateStatus(req: AdminApiUpdateIndustryTemplateStatusRequest): Result<AdminApiUpdateIndustryTemplateStatusResponse>

    /**
     * 管理 - 创建或编辑行业任务模板
     * Method: AdminSaveIndustryTemplate
     */
    suspend fun adminSaveIndustryTemplate(req: AdminApiSaveIndustryTemplateRequest): Result<AdminApiSaveIndustryTemplateResponse>

    /**
     * 管理 - 查询行业任务模板
     * Method: AdminListIndustryTemplates
     */
    suspend fun adminListIndustryTemplates(req: AdminApiListIndustryTemplatesRequest = AdminApiListIndustryTemplatesRequest()): Result<AdminApiListIndustryTemplatesResponse>

    /**
     * 管理 - 获取着陆页配置
     * Method: AdminGetLandingConfig
     */
    suspend fun adminGetLandingConfig(req: AdminApiGetLandingConfigRequest = AdminApiGetLandingConfigRequest()): Result<AdminApiGetLandingConfigResponse>

    /**
     * 管理 - 保存技能集
     * Method: AdminSaveSkillSet
     */
    suspend fun adminSaveSkillSet(req: AdminApiSaveSkillSetRequest): Result<AdminApiSaveSkillSetResponse>

    /**
     * 管理 - 查询技能集列表
     * Method: AdminListSkillSets
     */
    suspend fun adminListSkillSets(req: AdminApiListSkillSetsRequest = AdminApiListSkillSetsRequest()): Result<AdminApiListSkillSetsResponse>

    /**
     * 管理 - 设置技能集排序
     * Method: AdminSetSkillSetSort
     */
    suspend fun adminSetSkillSetSort(req: AdminApiSetSkillSetSortRequest): Result<AdminApiSetSkillSetSortResponse>

    /**
     * 管理 - 更新白名单
     * Method: AdminUpdateWhitelist
     */
    suspend fun adminUpdateWhitelist(req: AdminApiUpdateWhitelistRequest): Result<AdminApiUpdateWhitelistResponse>

    /**
     * 管理 - 获取白名单
     * Method: AdminGetWhitelist
     */
    suspend fun adminGetWhitelist(req: AdminApiGetWhitelistRequest = AdminApiGetWhitelistRequest()): Result<AdminApiGetWhitelistResponse>

    /**
     * 管理 - 上传图片
     * Method: AdminUploadImage
     */
    suspend fun adminUploadImage(req: AdminApiUploadImageRequest): Result<AdminApiUploadImageResponse>

    /**
     * 公共 - 列出插件
     * Method: OpenAPIListPlugin
     */
    suspend fun openAPIListPlugin(req: OpenApiListPluginRequest = OpenApiListPluginRequest()): Result<OpenApiListPluginResponse>

    /**
     * 公共 - 列出分类
     * Method: OpenAPIListCategory
     */
    suspend fun openAPIListCategory(req: OpenApiListCategoryRequest = OpenApiListCategoryRequest()): Result<OpenApiListCategoryResponse>

    /**
     * 公共 - 复制模板
     * Method: OpenAPIDuplicateTemplate
     */
    suspend fun openAPIDuplicateTemplate(req: OpenApiDuplicateTemplateRequest): Result<OpenApiDuplicateTemplateResponse>

    /**
     * 公共 - 抖音服务端注册回调
     * Method: douyinRegister
     */
    suspend fun douyinRegister(req: PublicApiDouyinServerRegisterCallbackReq = PublicApiDouyinServerRegisterCallbackReq()): Result<PublicApiDouyinServerRegisterCallbackResp>

    /**
     * Callers may omit the argument, in which case a default-constructed
     * PublicApiSupportLanguageReq is sent. The request and response types here use the short Req
     * and Resp suffixes, the same pattern as douyinRegister, instead of the Request and Response
     * suffixes used by most other members. Keep that in mind when searching for the model classes.
     * Read the result with getOrNull, fold or onFailure, because a failed call comes back as a
     * failed Result of PublicApiSupportLanguageResp rather than as a value.
     */
    suspend fun publicGetSupportLang(req: PublicApiSupportLanguageReq = PublicApiSupportLanguageReq()): Result<PublicApiSupportLanguageResp>

    /**
     * This member has no default argument, so every call must supply a built
     * PublicApiTransTextReq. It follows the same Req and Resp naming as publicGetSupportLang. The
     * outcome is a Result of PublicApiTransTextResp, which the caller must unwrap and check for
     * failure before reading the response.
     */
    suspend fun publicTransText(req: PublicApiTransTextReq): Result<PublicApiTransTextResp>

    /**
     * This member mirrors publicTransText in shape: it has no default request, the caller must
     * construct a PublicApiTransMDReq, and the outcome is a Result of PublicApiTransMDResp.
     * Changing either signature affects every implementation and call site of the interface,
     * because the request and response types are the only contract between them.
     */
    suspend fun publicTransMD(req: PublicApiTransMDReq): Result<PublicApiTransMDResp>

    /**
     * 公共 - 上报用户行为
     */
    suspend fun publicReportUserAction(req: PublicApiReportUserActionRequest): Result<PublicApiReportUserActionResponse>

    /**
     * 获取商店头部展位数据
     * Method: PublicGetStoreBanner
     */
    suspend fun publicGetStoreBanner(req: PublicApiGetStoreBannerRequest = PublicApiGetStoreBannerRequest()): Result<PublicApiGetStoreBannerResponse>

    /**
     * 我构建的 - 数量
     * Method: PublicGetUserProductCount
     */
    suspend fun publicGetUserProductCount(req: PublicApiGetUserProductCountRequest = PublicApiGetUserProductCountRequest()): Result<PublicApiGetUserProductCountResponse>

    /**
     * 我构建的
     * Method: PublicGetUserProductList
     */
    suspend fun publicGetUserProductList(req: PublicApiGetUserProductListRequest = PublicApiGetUserProductListRequest()): Result<PublicApiGetUserProductListResponse>

    /**
     * 我收藏的
     * Method: PublicGetUserFavoriteList
     */
    suspend fun publicGetUserFavoriteList(req: PublicApiGetUserFavoriteListRequest = PublicApiGetUserFavoriteListRequest()): Result<PublicApiGetUserFavoriteListResponse>

    /**
     * 我收藏的
     * Method: PublicGetUserFavoriteListV2
     */
    suspend fun publicGetUserFavoriteListV2(req: PublicApiGetUserFavoriteListV2Request = PublicApiGetUserFavoriteListV2Request()): Result<PublicApiGetUserFavoriteListV2Response>

    /**
     * 我启用的
     * Method: PublicGetUserEnabledSkills
     */
    suspend fun publicGetUserEnabledSkills(req: PublicApiGetUserEnabledSkillsRequest = PublicApiGetUserEnabledSkillsRequest()): Result<PublicApiGetUserEnabledSkillsResponse>

    /**
     * 用户技能计数
     * Method: PublicGetUserSkillCounter
     */
    suspend fun publicGetUserSkillCounter(req: PublicApiGetUserSkillCounterRequest = PublicApiGetUserSkillCounterRequest()): Result<PublicApiGetUserSkillCounterResponse>

    /**
     * 修改资产属性
     * Method: PublicUpdateProductAttr
     */
    suspend fun publicUpdateProductAttr(req: PublicApiUpdateProductAttrRequest): Result<PublicApiUpdateProductAttrResponse>

    /**
     * 商店文件预览-获取临时下载链接
     * Method: PublicPreviewURL
     */
    suspend fun publicPreviewURL(req: PublicApiPreviewURLRequest): Result<PublicApiPreviewURLResponse>

    /**
     * 公共 - 查询用户的技能列表
     * Method: PublicGetUserSkills
     */
    suspend fun publicGetUserSkills(req: PublicApiGetUserSkillsRequest = PublicApiGetUserSkillsRequest()): Result<PublicApiGetUserSkillsResponse>

    /**
     * 公共 - 获取实体商业化设置
     * Method: PublicGetEntityCommercialSetting
     */
    suspend fun publicGetEntityCommercialSetting(req: PublicApiGetEntityCommercialSettingRequest = PublicApiGetEntityCommercialSettingRequest()): Result<PublicApiGetEntityCommercialSettingResponse>

    /**
     * 公共 - 获取产品详情
     * Method: PublicGetProductDetail
     */
    suspend fun publicGetProductDetail(req: PublicApiGetProductDetailRequest = PublicApiGetProductDetailRequest()): Result<PublicApiGetProductDetailResponse>

    /**
     * 公共 - 获取产品详情
     * Method: PublicGetGlobalProductDetail
     */
    suspend fun publicGetGlobalProductDetail(req: PublicApiGetGlobalProductRequest = PublicApiGetGlobalProductRequest()): Result<PublicApiGetProductDetailResponse>

    /**
     * 公共 - 获取产品详情
     * Method: PublicGetGlobalProductDetailV2
     */
    suspend fun publicGetGlobalProductDetailV2(req: PublicApiGetGlobalProductRequest = PublicApiGetGlobalProductRequest()): Result<PublicApiGetGlobalProductDetailResponse>

    /**
     * 公共 - 搜索产品
     * Method: PublicSearchProduct
     */
    suspend fun publicSearchProduct(req: PublicApiSearchProductRequest = PublicApiSearchProductRequest()): Result<PublicApiSearchProductResponse>

    /**
     * 公共 - 获取Feed列表数据
     * Method: PublicGetFeedList
     */
    suspend fun publicGetFeedList(req: PublicApiGetFeedListRequest = PublicApiGetFeedListRequest()): Result<PublicApiGetFeedListResponse>

    /**
     * 公共 - 列出产品标签
     * Method: PublicListProductLabels
     */
    suspend fun publicListProductLabels(req: PublicApiListProductLabelsRequest = PublicApiListProductLabelsRequest()): Result<PublicApiListProductLabelsResponse>

    /**
     * 公共 - 获取产品实体信息
     * Method: PublicGetProductEntityInfo
     */
    suspend fun publicGetProductEntityInfo(req: PublicApiGetProductEntityInfoRequest = PublicApiGetProductEntityInfoRequest()): Result<PublicApiGetProductEntityInfoResponse>

    /**
     * 获取图片上传凭证
     * Method: PublicGetImageUploadToken
     */
    suspend fun publicGetImageUploadToken(req: PublicApiGetImageUploadTokenRequest = PublicApiGetImageUploadTokenRequest()): Result<PublicApiGetImageUploadTokenResponse>

    /**
     * 公共 - 获取首页推荐
     * Method: PublicGetCurrentFeaturedProduct
     */
    suspend fun publicGetCurrentFeaturedProduct(req: PublicApiGetCurrentFeaturedProductRequest = PublicApiGetCurrentFeaturedProductRequest()): Result<PublicApiGetCurrentFeaturedProductResponse>

    /**
     * 公共 - 获取当前专题精选位-专题推荐
     * Method: PublicGetCurrentTopicList
     */
    suspend fun publicGetCurrentTopicList(req: PublicApiGetCurrentTopicListRequst = PublicApiGetCurrentTopicListRequst()): Result<PublicApiGetCurrentTopicListtResponse>

    /**
     * 公共 - 创建分享码
     * Method: PublicCreateProductShare
     */
    suspend fun publicCreateProductShare(req: PublicApiCreateProductShareRequest): Result<PublicApiCreateProductShareResponse>

    /**
     * 公共 - 解析分享码
     * Method: PublicGetProductShareDetail
     */
    suspend fun publicGetProductShareDetail(req: PublicApiGetProductShareDetailRequest = PublicApiGetProductShareDetailRequest()): Result<PublicApiGetProductShareDetailResponse>

    /**
     * 公共 - 收藏产品
     * Method: PublicFavoriteProduct
     */
    suspend fun publicFavoriteProduct(req: PublicApiFavoriteProductRequest): Result<PublicApiFavoriteProductResponse>

    /**
     * 公共 - 求购定制
     * Method: PublicGetBuildLeadsFormSchema
     */
    suspend fun publicGetBuildLeadsFormSchema(req: PublicApiGetBuildLeadsFormSchemaRequest = PublicApiGetBuildLeadsFormSchemaRequest()): Result<PublicApiGetBuildLeadsFormSchemaResponse>

    /**
     * 公共 - 求购定制
     * Method: PublicSubmitBuildLeadsForm
     */
    suspend fun publicSubmitBuildLeadsForm(req: PublicApiSubmitBuildLeadsFormRequest): Result<PublicApiSubmitBuildLeadsFormResponse>

    /**
     * 开发者认证
     * Method: PublicVerifyDeveloper
     */
    suspend fun publicVerifyDeveloper(req: PublicApiVerifyDeveloperRequest): Result<PublicApiVerifyDeveloperResponse>

    /**
     * 获取产品分类列表
     * Method: PublicGetProductCategoryList
     */
    suspend fun publicGetProductCategoryList(req: PublicApiGetProductCategoryListRequest = PublicApiGetProductCategoryListRequest()): Result<PublicApiGetProductCategoryListResponse>

    /**
     * 添加企业商店产品
     * Method: PublicAddPublicProductToEnterpriseStore
     */
    suspend fun publicAddPublicProductToEnterpriseStore(req: PublicApiAddPublicProductToEnterpriseStoreRequest): Result<PublicApiAddPublicProductToEnterpriseStoreResponse>

    /**
     * 批量下架企业商店产品
     * Method: PublicBatchUnlistingEnterpriseProduct
     */
    suspend fun publicBatchUnlistingEnterpriseProduct(req: PublicApiBatchUnlistingEnterpriseProductRequest): Result<PublicApiBatchUnlistingEnterpriseProductResponse>

    /**
     * 获取企业商店产品
     * Method: PublicGetEnterpriseProductList
     */
    suspend fun publicGetEnterpriseProductList(req: PublicApiGetEnterpriseProductListRequest = PublicApiGetEnterpriseProductListRequest()): Result<PublicApiGetEnterpriseProductListResponse>

    /**
     * 查询企业商店提交审核中的产品
     * Method: PublicGetEnterpriseProductsInReview
     */
    suspend fun publicGetEnterpriseProductsInReview(req: PublicApiGetEnterpriseProductsInReviewRequest = PublicApiGetEnterpriseProductsInReviewRequest()): Result<PublicApiGetEnterpriseProductsInReviewResponse>

    /**
     * 管理 - 上架管理 - 上架操作
     * Method: PublicListingProduct
     */
    suspend fun publicListingProduct(req: PublicApiListingProductRequest): Result<PublicApiListingProductResponse>

    /**
     * 管理 - 上架管理 - 审核通过
     * Method: PublicApproveListingProduct
     */
    suspend fun publicApproveListingProduct(req: PublicApiApproveListingProductRequest): Result<PublicApiApproveListingProductResponse>

    /**
     * 管理 - 上架管理 - 审核不通过
     * Method: PublicRejectListingProduct
     */
    suspend fun publicRejectListingProduct(req: PublicApiRejectListingProductRequest): Result<PublicApiRejectListingProductResponse>

    /**
     * 管理 - 上架管理 - 下架操作
     * Method: PublicUnlistingProduct
     */
    suspend fun publicUnlistingProduct(req: PublicApiUnListingProductRequest): Result<PublicApiUnListingProductResponse>

    /**
     * 企业商店分页获取产品管理列表
     * Method: PublicGetProductManageList
     */
    suspend fun publicGetProductManageList(req: PublicApiGetProductManageListRequest = PublicApiGetProductManageListRequest()): Result<PublicApiGetProductManageListResponse>

    /**
     * 获取产品调用信息
     * Method: PublicGetProductCallInfo
     */
    suspend fun publicGetProductCallInfo(req: PublicApiGetProductCallInfoRequest = PublicApiGetProductCallInfoRequest()): Result<PublicApiGetProductCallInfoResponse>

    /**
     * 检索智能补全
     * Method: PublicSearchNLSuggest
     */
    suspend fun publicSearchNLSuggest(req: PublicApiSearchNLSuggestRequest = PublicApiSearchNLSuggestRequest()): Result<PublicApiSearchNLSuggestResponse>

    /**
     * 商店检索框智能补全
     * Method: PublicSearchSuggest
     */
    suspend fun publicSearchSuggest(req: PublicApiSearchSuggestRequest = PublicApiSearchSuggestRequest()): Result<PublicApiSearchSuggestResponse>

    /**
     * 获取集成页LandingInfo
     * Method: PublicGetLandingInfo
     */
    suspend fun publicGetLandingInfo(req: PublicApiGetLandingInfoRequest = PublicApiGetLandingInfoRequest()): Result<PublicApiGetLandingInfoResponse>

    /**
     * 复制到我的空间
     * Method: PublicDuplicateProduct
     */
    suspend fun publicDuplicateProduct(req: PublicApiDuplicateProductRequest): Result<PublicApiDuplicateProductResponse>

    /**
     * 获取创作者认证信息
     * Method: PublicGetDeveloperInfo
     */
    suspend fun publicGetDeveloperInfo(req: PublicApiGetDeveloperInfoRequest = PublicApiGetDeveloperInfoRequest()): Result<PublicApiGetDeveloperInfoResponse>

    /**
     * 签署协议
     * Method: PublicSignAgreement
     */
    suspend fun publicSignAgreement(req: PublicApiSignAgreementRequest): Result<PublicApiSignAgreementResponse>

    /**
     * 公共 - 获取上架价格范围
     * Method: PublicGetListingPriceRange
     */
    suspend fun publicGetListingPriceRange(req: PublicApiGetListingPriceRangeRequest = PublicApiGetListingPriceRangeRequest()): Result<PublicApiGetListingPriceRangeResponse>

    /**
     * 公共 - 生成产品上架信息
     * Method: PublicGenerateProductListingInfo
     */
    suspend fun publicGenerateProductListingInfo(req: PublicApiGenerateProductListingInfoRequest): Result<PublicApiGenerateProductListingInfoResponse>

    /**
     * 公共 - 安装产品
     * Method: PublicInstallProduct
     */
    suspend fun publicInstallProduct(req: PublicApiInstallProductRequest): Result<PublicApiInstallProductResponse>

    /**
     * 公共 - 获取开发者音色列表
     * Method: PublicGetDeveloperVoice
     */
    suspend fun publicGetDeveloperVoice(req: PublicApiGetDeveloperVoiceRequest = PublicApiGetDeveloperVoiceRequest()): Result<PublicApiGetDeveloperVoiceResponse>

    /**
     * 公共 - 计算订阅制价格
     * Method: PublicCalcSubscriptionPrices
     */
    suspend fun publicCalcSubscriptionPrices(req: PublicApiCalcSubscriptionPricesRequest): Result<PublicApiCalcSubscriptionPricesResponse>

    /**
     * 公共 - 获取客户案例列表
     * Method: PublicGetCustomerCaseList
     */
    suspend fun publicGetCustomerCaseList(req: PublicApiGetCustomerCaseListRequest = PublicApiGetCustomerCaseListRequest()): Result<PublicApiGetCustomerCaseListResponse>

    /**
     * 公共 - 根据task获取具体信息
     * Method: PublicGetTaskInfo
     */
    suspend fun publicGetTaskInfo(req: PublicApiGetTaskInfoRequest = PublicApiGetTaskInfoRequest()): Result<PublicApiGetTaskInfoResponse>

    /**
     * 公共 - 安装技能
     * Method: PublicInstallSkill
     */
    suspend fun publicInstallSkill(req: PublicApiInstallSkillRequest): Result<PublicApiInstallSkillResponse>

    /**
     * 公共 - 将用户技能安装到 agent
     */
    suspend fun publicInstallUserSkillToAgent(req: PublicApiInstallUserSkillToAgentRequest): Result<PublicApiInstallUserSkillToAgentResponse>

    /**
     * 公共 - 移除技能
     */
    suspend fun publicRemoveSkill(req: PublicApiRemoveSkillRequest): Result<PublicApiRemoveSkillResponse>

    /**
     * 公共 - 检测技能是否已安装
     */
    suspend fun publicCheckSkillsInstalled(req: PublicApiCheckSkillsInstalledRequest): Result<PublicApiCheckSkillsInstalledResponse>

    /**
     * 公共 - 发布带资源的技能
     */
    suspend fun publicPublishSkillWithAssets(req: PublicApiPublishSkillWithAssetsRequest): Result<PublicApiPublishSkillWithAssetsResponse>

    /**
     * 公共 - 发布桌面端技能
     */
    suspend fun publicPublishDesktopSkills(req: PublicApiPublishDesktopSkillsRequest): Result<PublicApiPublishDesktopSkillsResponse>

    /**
     * 公共 - 批量获取桌面端技能同步状态
     */
    suspend fun publicBatchGetDesktopSkillSyncStatus(req: PublicApiBatchGetDesktopSkillSyncStatusRequest = PublicApiBatchGetDesktopSkillSyncStatusRequest()): Result<PublicApiBatchGetDesktopSkillSyncStatusResponse>

    /**
     * 公共 - 同步 agent 技能
     */
    suspend fun publicSyncAgentSkills(req: PublicApiSyncAgentSkillsRequest): Result<PublicApiSyncAgentSkillsResponse>

    /**
     * 公共 - 列出 Coze Coding 技能
     */
    suspend fun publicListCozeCodingSkill(req: PublicApiListCozeCodingSkillRequest = PublicApiListCozeCodingSkillRequest()): Result<PublicApiListCozeCodingSkillResponse>

    /**
     * 公共 - 删除 Coze Coding 技能
     */
    suspend fun publicDeleteCozeCodingSkill(req: PublicApiDeleteCozeCodingSkillRequest): Result<PublicApiDeleteCozeCodingSkillResponse>

    /**
     * 公共 - 列出项目 agent 技能
     */
    suspend fun publicListProjectAgentSkills(req: PublicApiListProjectAgentSkillsRequest = PublicApiListProjectAgentSkillsRequest()): Result<PublicApiListProjectAgentSkillsResponse>

    /**
     * 公共 - 检查白名单
     */
    suspend fun publicCheckWhitelist(req: PublicApiCheckWhitelistRequest): Result<PublicApiCheckWhitelistResponse>

    /**
     *   获取模板白名单配置
     */
    suspend fun publicGetTemplateWhiteListConfig(req: PublicApiGetTemplateWhiteListConfigRequest = PublicApiGetTemplateWhiteListConfigRequest()): Result<PublicApiGetTemplateWhiteListConfigResponse>

    /**
     *   当前账号是否在模板白名单里
     */
    suspend fun publicCheckUserInTemplateWhiteList(req: PublicApiCheckUserInTemplateWhiteListRequest = PublicApiCheckUserInTemplateWhiteListRequest()): Result<PublicApiCheckUserInTemplateWhiteListResponse>

    /**
     * 公共 - 获取产品列表
     * Method: PublicGetProductList
     */
    suspend fun publicGetProductList(req: PublicApiGetProductListRequest = PublicApiGetProductListRequest()): Result<PublicApiGetProductListResponse>

    /**
     * 公共 - 生成技能数据集 Schema
     * Method: GenerateSkillDatasetSchema
     */
    suspend fun publicGenerateSkillDatasetSchema(req: PublicApiGenerateSkillDatasetSchemaRequest): Result<PublicApiGenerateSkillDatasetSchemaResponse>

    /**
     * 公共 - 清理技能草稿
     * Method: CleanSkillDraft
     */
    suspend fun publicCleanSkillDraft(req: PublicApiCleanSkillDraftRequest): Result<PublicApiCleanSkillDraftResponse>

    /**
     * 公共 - 获取商店筛选项
     * Method: PublicGetProductFilter
     */
    suspend fun publicGetProductFilter(req: PublicApiGetProductFilterRequest = PublicApiGetProductFilterRequest()): Result<PublicApiGetProductFilterResponse>

    /**
     * 公共 - 获取行业分类列表
     * Method: PublicListIndustryCategories
     */
    suspend fun publicListIndustryCategories(req: PublicApiListIndustryCategoriesRequest = PublicApiListIndustryCategoriesRequest()): Result<PublicApiListIndustryCategoriesResponse>

    /**
     * 公共 - 获取行业任务模版列表
     * Method: PublicListIndustryTemplates
     */
    suspend fun publicListIndustryTemplates(req: PublicApiListIndustryTemplatesRequest = PublicApiListIndustryTemplatesRequest()): Result<PublicApiListIndustryTemplatesResponse>

    /**
     * 公共 - 获取图片URL
     * Method: PublicGetImageURL
     */
    suspend fun publicGetImageURL(req: PublicApiGetImageURLRequest = PublicApiGetImageURLRequest()): Result<PublicApiGetImageURLResponse>

    /**
     * 公共 - 上传图片
     */
    suspend fun publicUploadImage(req: PublicApiUploadImageRequest): Result<PublicApiUploadImageResponse>

    /**
     * 公共 - 获取发布平台
     * Method: PublicGetPublishPlatforms
     */
    suspend fun publicGetPublishPlatforms(req: PublicApiGetPublishPlatformsRequest = PublicApiGetPublishPlatformsRequest()): Result<PublicApiGetPublishPlatformsResponse>

    /**
     * 公共 - 技能数据统计
     */
    suspend fun publicGetSkillStats(req: PublicApiGetSkillStatsRequest = PublicApiGetSkillStatsRequest()): Result<PublicApiGetSkillStatsResponse>

    /**
     * 公共 - 设置技能置顶状态
     * Method: SetSkillPinStatus
     */
    suspend fun publicSetSkillPinStatus(req: PublicApiSetSkillPinStatusRequest): Result<PublicApiSetSkillPinStatusResponse>

    /**
     * 公共 - 获取技能环境变量
     * Method: GetSkillEnvVar
     */
    suspend fun publicGetSkillEnvVar(req: PublicApiGetSkillEnvVarRequest = PublicApiGetSkillEnvVarRequest()): Result<PublicApiGetSkillEnvVarResponse>

    /**
     * 公共 - 设置用户技能环境变量
     * Method: SetUserSkillEnvVar
     */
    suspend fun publicSetUserSkillEnvVar(req: PublicApiSetUserSkillEnvVarRequest): Result<PublicApiSetUserSkillEnvVarResponse>

    /**
     * 公共 - 设置 Skill 启用/禁用状态
     * Method: SetSkillEnableStatus
     */
    suspend fun publicSetSkillEnableStatus(req: PublicApiSetSkillEnableStatusRequest): Result<PublicApiSetSkillEnableStatusResponse>

    /**
     * 公共 - 重新排序用户 Skill 列表
     * Method: ReorderUserSkill
     */
    suspend fun publicReorderUserSkill(req: PublicApiReorderUserSkillRequest): Result<PublicApiReorderUserSkillResponse>

    /**
     * 获取技能来源选项
     * Method: PublicGetSkillSourceOptions
     */
    suspend fun publicGetSkillSourceOptions(req: PublicApiGetSkillSourceOptionsRequest = PublicApiGetSkillSourceOptionsRequest()): Result<PublicApiGetSkillSourceOptionsResponse>
}
