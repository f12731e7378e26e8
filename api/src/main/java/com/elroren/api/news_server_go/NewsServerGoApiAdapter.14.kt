package com.elroren.api.news_server_go

import com.elroren.api.BamEndpoint
import com.elroren.api.BamValue
import java.util.concurrent.CancellationException

// Each override sends a request to one endpoint and turns the reply into a Result.
public class NewsServerGoApiAdapter(
  private val execute: suspend (BamEndpoint, BamValue.ObjectValue) -> BamValue.ObjectValue,
) : NewsServerGoApi {
  override suspend fun finishFirstRun(
    req: TopicInternalFinishFirstRunRequest,
  ): Result<TopicInternalFinishFirstRunResponse> =
    try {
      // The lookup is by position, so the index must match this operation's slot in the contract
      // list. Reordering that list silently sends the call to another endpoint, and an index out
      // of range throws and comes back as a failure.
      val endpoint = NewsServerGoApiContract.endpoints[178]
      val value = execute(endpoint, req.toJson())
      // A null from fromJson is not treated as an error: the caller gets a default-constructed
      // response, so it cannot tell a null decode apart from a reply whose fields all hold
      // defaults.
      val decoded = TopicInternalFinishFirstRunResponse.fromJson(value) ?: TopicInternalFinishFirstRunResponse()
      Result.success(decoded)
    } catch (cause: CancellationException) {
      // Rethrown so coroutine cancellation keeps propagating to the caller instead of coming back
      // as an ordinary failed Result; every method below follows the same rule.
      throw cause
    } catch (cause: Throwable) {
      // Anything else thrown by toJson, execute or the decoder is returned as a failure rather
      // than thrown.
      Result.failure(cause)
    }

  override suspend fun followBot(
    req: BotFollowBotRequest,
  ): Result<BotFollowBotResponse> =
    try {
      val endpoint = NewsServerGoApiContract.endpoints[46]
      val value = execute(endpoint, req.toJson())
      val decoded = BotFollowBotResponse.fromJson(value) ?: BotFollowBotResponse()
      Result.success(decoded)
    } catch (cause: CancellationException) {
      throw cause
    } catch (cause: Throwable) {
      Result.failure(cause)
    }

  override suspend fun followCustomTheme(
    req: CustomThemeFollowCustomThemeRequest,
  ): Result<CustomThemeFollowCustomThemeResponse> =
    try {
      val endpoint = NewsServerGoApiContract.endpoints[126]
      val value = execute(endpoint, req.toJson())
      val decoded = CustomThemeFollowCustomThemeResponse.fromJson(value) ?: CustomThemeFollowCustomThemeResponse()
      Result.success(decoded)
    } catch (cause: CancellationException) {
      throw cause
    } catch (cause: Throwable) {
      Result.failure(cause)
    }

  override suspend fun followTopic(
    req: TopicFollowTopicRequest,
  ): Result<TopicFollowTopicResponse> =
    try {
      val endpoint = NewsServerGoApiContract.endpoints[143]
      val value = execute(endpoint, req.toJson())
      val decoded = TopicFollowTopicResponse.fromJson(value) ?: TopicFollowTopicResponse()
      Result.success(decoded)
    } catch (cause: CancellationException) {
      throw cause
    } catch (cause: Throwable) {
      Result.failure(cause)
    }

  override suspend fun genDailyOpEd(
    req: VoiceGenDailyOpEdRequest,
  ): Result<VoiceGenDailyOpEdResponse> =
    try {
      val endpoint = NewsServerGoApiContract.endpoints[119]
      val value = execute(endpoint, req.toJson())
      val decoded = VoiceGenDailyOpEdResponse.fromJson(value) ?: VoiceGenDailyOpEdResponse()
      Result.success(decoded)
    } catch (cause: CancellationException) {
      throw cause
    } catch (cause: Throwable) {
      Result.failure(cause)
    }

  override suspend fun getAllShowedOpening(
    req: CozeTopicGetAllShowedOpeningRequest,
  ): Result<CozeTopicGetAllShowedOpeningResponse> =
    try {
      val endpoint = NewsServerGoApiContract.endpoints[241]
      val value = execute(endpoint, req.toJson())
      val decoded = CozeTopicGetAllShowedOpeningResponse.fromJson(value) ?: CozeTopicGetAllShowedOpeningResponse()
      Result.success(decoded)
    } catch (cause: CancellationException) {
      throw cause
    } catch (cause: Throwable) {
      Result.failure(cause)
    }

  override suspend fun getBot(
    req: ManagementGetBotDetailRequest,
  ): Result<ManagementGetBotDetailResponse> =
    try {
      val endpoint = NewsServerGoApiContract.endpoints[48]
      val value = execute(endpoint, req.toJson())
      val decoded = ManagementGetBotDetailResponse.fromJson(value) ?: ManagementGetBotDetailResponse()
      Result.success(decoded)
    } catch (cause: CancellationException) {
      throw cause
    } catch (cause: Throwable) {
      Result.failure(cause)
    }

}
