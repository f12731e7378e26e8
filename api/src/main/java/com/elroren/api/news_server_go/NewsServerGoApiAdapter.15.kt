package com.elroren.api.news_server_go

import com.elroren.api.BamEndpoint
import com.elroren.api.BamValue

import java.util.concurrent.CancellationException

/**
 * Sends each request through the adapter's execute function and wraps the outcome in a Result.
 * Cancellation is passed on rather than wrapped.
 */
class NewsServerGoApiAdapter(
    private val execute: suspend (BamEndpoint, BamValue.ObjectValue) -> BamValue.ObjectValue,
) : NewsServerGoApi {

    /** Bot 定制化 */
    override suspend fun getBotCustomizeInfo(req: BotGetBotCustomizeInfoRequest): Result<BotGetBotCustomizeInfoResponse> {
        return try {
            // The index picks this operation's entry in the contract list. Each method uses its
            // own index (83 here, 57 for getBotInfo), and a wrong one sends the request to another
            // endpoint.
            val endpoint = NewsServerGoApiContract.endpoints[83]
            val input = req.toJson()
            val output = execute(endpoint, input)
            // A null from fromJson still counts as success and yields an empty default response,
            // so callers cannot tell a missing body from an empty one.
            Result.success(BotGetBotCustomizeInfoResponse.fromJson(output) ?: BotGetBotCustomizeInfoResponse())
        } catch (e: CancellationException) {
            // Rethrown so coroutine cancellation keeps propagating; the Throwable branch below
            // would otherwise turn a cancel into an ordinary failure Result. Every method in this
            // adapter repeats this ordering.
            throw e
        } catch (e: Throwable) {
            // Errors from toJson, execute and fromJson all end up here as a failure Result instead
            // of being thrown.
            Result.failure(e)
        }
    }

    /** bot定制化详情信息 */
    override suspend fun getBotInfo(req: BotDetailGetBotInfoRequest): Result<BotDetailGetBotInfoResponse> {
        return try {
            val endpoint = NewsServerGoApiContract.endpoints[57]
            val input = req.toJson()
            val output = execute(endpoint, input)
            Result.success(BotDetailGetBotInfoResponse.fromJson(output) ?: BotDetailGetBotInfoResponse())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }

    /** bot定制化详情内容 */
    override suspend fun getBotPosts(req: BotDetailGetBotPostsRequest): Result<BotDetailGetBotPostsResponse> {
        return try {
            val endpoint = NewsServerGoApiContract.endpoints[58]
            val input = req.toJson()
            val output = execute(endpoint, input)
            Result.success(BotDetailGetBotPostsResponse.fromJson(output) ?: BotDetailGetBotPostsResponse())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }

    /** 获取智能体对话推荐问题 */
    override suspend fun getChatRecQuery(req: CozeWebGetChatRecQueryRequest): Result<CozeWebGetChatRecQueryResponse> {
        return try {
            val endpoint = NewsServerGoApiContract.endpoints[256]
            val input = req.toJson()
            val output = execute(endpoint, input)
            Result.success(CozeWebGetChatRecQueryResponse.fromJson(output) ?: CozeWebGetChatRecQueryResponse())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }

    /** 专栏订阅反馈 */
    override suspend fun getColumnFeedback(req: CozeEventGetColumnFeedbackRequest): Result<CozeEventGetColumnFeedbackResponse> {
        return try {
            val endpoint = NewsServerGoApiContract.endpoints[218]
            val input = req.toJson()
            val output = execute(endpoint, input)
            Result.success(CozeEventGetColumnFeedbackResponse.fromJson(output) ?: CozeEventGetColumnFeedbackResponse())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }

    /** 查询coze block id */
    override suspend fun getCozeBlockDetail(req: CozeEventGetCozeBlockDetailRequest): Result<CozeEventGetCozeBlockDetailResponse> {
        return try {
            val endpoint = NewsServerGoApiContract.endpoints[217]
            val input = req.toJson()
            val output = execute(endpoint, input)
            Result.success(CozeEventGetCozeBlockDetailResponse.fromJson(output) ?: CozeEventGetCozeBlockDetailResponse())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }
}
