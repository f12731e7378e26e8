/*
 * Declares the coroutine-based client contract for a marketplace interaction service. It covers
 * three areas: building share links and short URLs, public social actions on posts, comments,
 * follows, reactions, visitors and behavior records, and admin moderation and top-post
 * configuration. Every member is a suspend function that takes a single request object and returns
 * a kotlin.Result wrapping a matching response type. Methods with a default request can be called
 * with no argument. Every delete, publish, pin, ban, set, update and upsert call has no default,
 * so the caller must build its request.
 */
package com.elroren.api.flow_marketplace_interaction

/**
 * Callers must invoke these from a coroutine and inspect each returned Result, for example with
 * fold or getOrElse, to tell success from failure. Public and admin calls never share request or
 * response types, even where their names match.
 */
interface FlowMarketplaceInteractionApi {
    /**
     * 根据renderType获取分享链接
     */
    suspend fun getShareLink(req: ShareGetShareLinkRequest = ShareGetShareLinkRequest()): Result<ShareGetShareLinkResponse>

    /**
     * Mirrors getShareLink but uses its own V2 request and response types, so values from the two
     * methods are not interchangeable. The default request lets it be called with no argument.
     */
    suspend fun getShareLinkV2(req: ShareGetShareLinkV2Request = ShareGetShareLinkV2Request()): Result<ShareGetShareLinkV2Response>

    /**
     * 获取短链
     */
    suspend fun getShortURL(req: ShareGetShortURLRequest): Result<ShareGetShortURLResponse>

    /**
     * 封禁用户
     */
    suspend fun publicBanUser(req: PublicApiBanUserRequest): Result<PublicApiBanUserResponse>

    /**
     * 取消置顶帖子
     */
    suspend fun publicCancelPinPost(req: PublicApiCancelPinPostRequest): Result<PublicApiCancelPinPostResponse>

    /**
     * 删除评论
     */
    suspend fun publicDeleteComment(req: PublicApiDeleteCommentRequest): Result<PublicApiDeleteCommentResponse>

    /**
     * 删除帖子
     */
    suspend fun publicDeletePost(req: PublicApiDeletePostRequest): Result<PublicApiDeletePostResponse>

    /**
     * 删除用户行为记录
     */
    suspend fun publicDeleteUserBehaviorRecord(req: PublicApiDeleteUserBehaviorRecordRequest): Result<PublicApiDeleteUserBehaviorRecordResponse>

    /**
     * 关注
     */
    suspend fun publicDoFollow(req: PublicApiDoFollowRequest): Result<PublicApiDoFollowResponse>

    /**
     * 点赞
     */
    suspend fun publicDoReaction(req: PublicApiDoReactionRequest): Result<PublicApiDoReactionResponse>

    /**
     * 查看评论列表
     */
    suspend fun publicGetCommentList(req: PublicApiGetCommentListRequest = PublicApiGetCommentListRequest()): Result<PublicApiGetCommentListResponse>

    /**
     * 获取关注列表
     */
    suspend fun publicGetFolloweeList(req: PublicApiGetFolloweeListRequest = PublicApiGetFolloweeListRequest()): Result<PublicApiGetFolloweeListResponse>

    /**
     * 粉丝列表
     */
    suspend fun publicGetFollowerList(req: PublicApiGetFollowerListRequest = PublicApiGetFollowerListRequest()): Result<PublicApiGetFollowerListResponse>

    /**
     * Public counterpart of adminGetImgURL. The two take and return distinct types, so a request
     * built for one cannot be passed to the other.
     */
    suspend fun publicGetImgURL(req: PublicApiGetImgURLRequest = PublicApiGetImgURLRequest()): Result<PublicApiGetImgURLResponse>

    /**
     * GetItemRating 获取商品评分。
     */
    suspend fun publicGetItemRating(req: PublicApiGetItemRatingRequest = PublicApiGetItemRatingRequest()): Result<PublicApiGetItemRatingResponse>

    /**
     * 获取点赞统计列表
     */
    suspend fun publicGetLikeStatisticsList(req: PublicApiGetLikeStatisticsListRequest = PublicApiGetLikeStatisticsListRequest()): Result<PublicApiGetLikeStatisticsListResponse>

    /**
     * Has no doc comment. Its default request means a call with no argument is valid.
     */
    suspend fun publicGetMeta(req: PublicApiGetMetaRequest = PublicApiGetMetaRequest()): Result<PublicApiGetMetaResponse>

    /**
     * 获取帖子详情
     */
    suspend fun publicGetPostDetail(req: PublicApiGetPostDetailRequest = PublicApiGetPostDetailRequest()): Result<PublicApiGetPostDetailResponse>

    /**
     * 获取标签列表
     */
    suspend fun publicGetPostLabelList(req: PublicApiGetPostLabelListRequest = PublicApiGetPostLabelListRequest()): Result<PublicApiGetPostLabelListResponse>

    /**
     * 获取帖子列表
     */
    suspend fun publicGetPostList(req: PublicApiGetPostListRequest = PublicApiGetPostListRequest()): Result<PublicApiGetPostListResponse>

    /**
     * Takes a PublicApiGetProductLikeRequest that defaults to a freshly constructed instance when
     * omitted.
     */
    suspend fun publicGetProductLike(req: PublicApiGetProductLikeRequest = PublicApiGetProductLikeRequest()): Result<PublicApiGetProductLikeResponse>

    /**
     * 获取评论下的回复列表
     */
    suspend fun publicGetReplyList(req: PublicApiGetReplyListRequest = PublicApiGetReplyListRequest()): Result<PublicApiGetReplyListResponse>

    /**
     * Public counterpart of adminGetUploadToken, with separate request and response types.
     */
    suspend fun publicGetUploadToken(req: PublicApiGetUploadTokenRequest = PublicApiGetUploadTokenRequest()): Result<PublicApiGetUploadTokenResponse>

    /**
     * GetUserInteractionData 获取用户数据
     */
    suspend fun publicGetUserInteractionData(req: PublicApiGetUserInteractionDataRequest = PublicApiGetUserInteractionDataRequest()): Result<PublicApiGetUserInteractionDataResponse>

    /**
     * 获取访客列表
     */
    suspend fun publicGetVisitorUserList(req: PublicApiGetVisitorUserListRequest = PublicApiGetVisitorUserListRequest()): Result<PublicApiGetVisitorUserListResponse>

    /**
     * 置顶帖子
     */
    suspend fun publicPinPost(req: PublicApiPinPostRequest): Result<PublicApiPinPostResponse>

    /**
     * 发表评论
     */
    suspend fun publicPublishComment(req: PublicApiPublishCommentRequest): Result<PublicApiPublishCommentResponse>

    /**
     * 发表帖子
     */
    suspend fun publicPublishPost(req: PublicApiPublishPostRequest): Result<PublicApiPublishPostResponse>

    /**
     * 回复评论
     */
    suspend fun publicReplyComment(req: PublicApiReplyCommentRequest): Result<PublicApiReplyCommentResponse>

    /**
     * 上报用户行为
     */
    suspend fun publicReportUserBehavior(req: PublicApiReportUserBehaviorRequest): Result<PublicApiReportUserBehaviorResponse>

    /**
     * 访客记录
     */
    suspend fun publicSetSelfView(req: PublicApiSetSelfViewRequest): Result<PublicApiSetSelfViewResponse>

    /**
     * Uses PublicApi request and response types although its name lacks the public prefix. As
     * declared, it suspends and then yields one Result holding one response, not a sequence of
     * values.
     */
    suspend fun streamReply(req: PublicApiStreamReplyRequest = PublicApiStreamReplyRequest()): Result<PublicApiStreamReplyResponse>

    /**
     * The admin group starts here, all using AdminApi-prefixed types. This call has no default
     * request, so the caller must supply which top post to delete.
     */
    suspend fun adminDeleteTopPost(req: AdminApiDeleteTopPostRequest): Result<AdminApiDeleteTopPostResponse>

    /**
     * Like every admin read call in this group, it defaults its request, so it can be called bare.
     */
    suspend fun adminGetCommentList(req: AdminApiGetCommentListRequest = AdminApiGetCommentListRequest()): Result<AdminApiGetCommentListResponse>

    /**
     * Read half of the discussion global config. It pairs with adminSetDiscussionGlobalConfig,
     * which requires an explicit request.
     */
    suspend fun adminGetDiscussionGlobalConfig(req: AdminApiGetDiscussionGlobalConfigRequest = AdminApiGetDiscussionGlobalConfigRequest()): Result<AdminApiGetDiscussionGlobalConfigResponse>

    /**
     * Default-constructible request, as with the other admin list reads.
     */
    suspend fun adminGetDiscussionList(req: AdminApiGetDiscussionListRequest = AdminApiGetDiscussionListRequest()): Result<AdminApiGetDiscussionListResponse>

    suspend fun adminGetImgURL(req: AdminApiGetImgURLRequest = AdminApiGetImgURLRequest()): Result<AdminApiGetImgURLResponse>

    /**
     * Admin counterpart of publicGetPostDetail, using its own request and response types.
     */
    suspend fun adminGetPostDetail(req: AdminApiGetPostDetailRequest = AdminApiGetPostDetailRequest()): Result<AdminApiGetPostDetailResponse>

    suspend fun adminGetPostLabelList(req: AdminApiGetPostLabelListRequest = AdminApiGetPostLabelListRequest()): Result<AdminApiGetPostLabelListResponse>

    suspend fun adminGetPostList(req: AdminApiGetPostListRequest = AdminApiGetPostListRequest()): Result<AdminApiGetPostListResponse>

    /**
     * Preview read for top posts, alongside adminGetTopPostList. Both have default requests,
     * unlike the top-post writes below them.
     */
    suspend fun adminGetPreviewTopPost(req: AdminApiGetPreviewTopPostRequest = AdminApiGetPreviewTopPostRequest()): Result<AdminApiGetPreviewTopPostResponse>

    suspend fun adminGetTopPostList(req: AdminApiGetTopPostListRequest = AdminApiGetTopPostListRequest()): Result<AdminApiGetTopPostListResponse>

    suspend fun adminGetUploadToken(req: AdminApiGetUploadTokenRequest = AdminApiGetUploadTokenRequest()): Result<AdminApiGetUploadTokenResponse>

    /**
     * One of the top-post write calls, together with adminUpdateTopPost, adminSetTopPostConfig and
     * adminDeleteTopPost. None of them has a default request.
     */
    suspend fun adminPublishTopPost(req: AdminApiPublishTopPostRequest): Result<AdminApiPublishTopPostResponse>

    suspend fun adminSetDiscussionGlobalConfig(req: AdminApiSetDiscussionGlobalConfigRequest): Result<AdminApiSetDiscussionGlobalConfigResponse>

    /**
     * Changes top-post configuration and needs an explicit request.
     */
    suspend fun adminSetTopPostConfig(req: AdminApiSetTopPostConfigRequest): Result<AdminApiSetTopPostConfigResponse>

    /**
     * 更新评论状态
     */
    suspend fun adminUpdateCommentStatus(req: AdminApiUpdateCommentStatusRequest): Result<AdminApiUpdateCommentStatusResponse>

    /**
     * Follows the same required-request pattern as adminUpdateCommentStatus and
     * adminUpdatePostStatus, but has no doc comment.
     */
    suspend fun adminUpdateDiscussionStatus(req: AdminApiUpdateDiscussionStatusRequest): Result<AdminApiUpdateDiscussionStatusResponse>

    /**
     * 更新帖子状态
     */
    suspend fun adminUpdatePostStatus(req: AdminApiUpdatePostStatusRequest): Result<AdminApiUpdatePostStatusResponse>

    /**
     * Edits an existing top post. Like adminPublishTopPost, it needs an explicit request.
     */
    suspend fun adminUpdateTopPost(req: AdminApiUpdateTopPostRequest): Result<AdminApiUpdateTopPostResponse>

    /**
     * Name says upsert, so one call serves both creating and changing a user status. A request is
     * always required.
     */
    suspend fun adminUpsertUserStatus(req: AdminApiUpsertUserStatusRequest): Result<AdminApiUpsertUserStatusResponse>

}
