/*
 * Implements the deployment repository on top of a V2 deploy API. Each public method reads the
 * account generation and checks it again around every network call, so results from an account
 * that has since switched become failures. A nonzero response code is turned into an exception,
 * and everything is wrapped in a Result that still lets coroutine cancellation through. Listing
 * maps items to domain applications and drops duplicates by id. For ambiguous general-type items
 * it asks the online deploy history for a more specific type. QR codes come from that same
 * history: a mini program connector's share link, or an Android artifact URL.
 */
package com.elroren.data.deployment

import com.elroren.api.deploy_api.CommonDeployArtifactType
import com.elroren.api.deploy_api.CommonDeployDeployConnectorData
import com.elroren.api.deploy_api.CommonDeployProjectType
import com.elroren.api.deploy_api.PublicDeployGetDeployHistoryData
import com.elroren.api.deploy_api.PublicDeployV2DeployApplicationV2
import com.elroren.domain.deployment.DeploymentApplication
import com.elroren.domain.deployment.DeploymentApplicationType
import com.elroren.domain.deployment.DeploymentQrCode
import java.util.concurrent.CancellationException
import com.elroren.api.deploy_api.CommonDeployUnitType
import com.elroren.api.deploy_api.DeployApiApi
import com.elroren.api.deploy_api.PublicDeployV2DeleteDeployApplicationV2Request
import com.elroren.api.deploy_api.PublicDeployV2GetOnlineDeployHistoryV2Request
import com.elroren.api.deploy_api.PublicDeployV2ListDeployApplicationV2Request
import com.elroren.api.deploy_api.PublicDeployV2ListDomainRelatedV2Request
import com.elroren.api.deploy_api.PublicDeployV2OperateDeployApplicationV2Request
import com.elroren.domain.deployment.DeploymentApplicationPage
import com.elroren.domain.deployment.DeploymentApplicationRepository
import com.elroren.domain.deployment.DeploymentDomain
import com.elroren.runtime.logger.CozeLogLevel
import com.elroren.runtime.logger.CozeLogger

/** Reports only whether a page token is present, never its value. */
private fun String?.safePageToken(): String = if (isNullOrBlank()) "none" else "present"

/**
 * Walks the candidate histories in order and returns the first connector whose share link is
 * non-blank, trimmed, as a remote image; for example, histories [A with no links, B with link " u
 * "] give RemoteImage("u", label). The result is null when no history has such a connector.
 */
private fun List<PublicDeployGetDeployHistoryData>.toMiniProgramQrCode(): DeploymentQrCode? {
    for (history in miniProgramCandidateHistories()) {
        val connector = history.connectorDataList.orEmpty().firstOrNull { !it.shareLink.isNullOrBlank() }
        val shareLink = connector?.shareLink?.trim()?.takeIf { it.isNotBlank() }
        if (connector != null && shareLink != null) {
            return DeploymentQrCode.RemoteImage(shareLink, connector.miniProgramQrCodeLabel())
        }
    }
    return null
}

/**
 * Unlike the mini program path, histories are not filtered by project type here; the first history
 * holding an Android artifact with a non-blank URL wins.
 */
private fun List<PublicDeployGetDeployHistoryData>.toMobileQrCode(): DeploymentQrCode? {
    for (history in this) {
        val artifact = history.mobileArtifactList.orEmpty().firstOrNull {
            it.artifactType == CommonDeployArtifactType.Android && !it.artifactUrl.isNullOrBlank()
        }
        // A history without a usable Android artifact is skipped rather than ending the search.
        val artifactUrl = artifact?.artifactUrl?.trim() ?: continue
        return DeploymentQrCode.Generated(artifactUrl, "移动应用二维码")
    }
    return null
}

/**
 * Like `runCatching`, but rethrows [CancellationException] so cancellation keeps propagating.
 */
private suspend fun <T> resultPreservingCancellation(
    block: suspend () -> T,
): Result<T> =
    try {
        Result.success(block())
    } catch (cause: CancellationException) {
        // On the JVM, coroutine cancellation is this exception type; wrapping it in a failure
        // would let a cancelled coroutine carry on as if the call had merely failed.
        throw cause
    } catch (cause: Throwable) {
        // Every other throwable, including argument checks and stale-account checks, becomes a
        // failed Result instead of reaching the caller as an exception.
        Result.failure(cause)
    }

/**
 * A null code and 0.0 both count as success. Any other code throws with the server message, or
 * with the fallback when that message is null or blank; for example, code 4001.0 with msg ""
 * throws the fallback text.
 */
private fun ensureSuccess(code: Double?, message: String?, fallbackMessage: String) {
    if (code != null && code != 0.0) {
        throw IllegalStateException(message?.takeIf { it.isNotBlank() } ?: fallbackMessage)
    }
}

/**
 * Trims the id and throws when it is blank; callers run this inside the Result wrapper, so a blank
 * id becomes a failed Result without any network call.
 */
private fun String.requiredApplicationId(): String =
    trim().takeIf { it.isNotBlank() } ?: throw IllegalArgumentException("applicationId 不能为空")

/** Mini program histories, or all histories when none of them is a mini program. */
private fun List<PublicDeployGetDeployHistoryData>.miniProgramCandidateHistories(): List<PublicDeployGetDeployHistoryData> =
    filter { it.isMiniProgramHistory() }.ifEmpty { this }

/**
 * removeSuffix strips one trailing occurrence of the suffix, so a connector name that already ends
 * with it is not doubled when the suffix is appended again; a blank name gives the bare label.
 */
private fun CommonDeployDeployConnectorData.miniProgramQrCodeLabel(): String {
    val name = connectorName.orEmpty().removeSuffix("小程序")
    return if (name.isNotBlank()) "${name}小程序二维码" else "小程序二维码"
}

/**
 * Uses the effective type, so a General history whose generalProjectType is the mini program type
 * counts too.
 */
private fun PublicDeployGetDeployHistoryData.isMiniProgramHistory(): Boolean =
    effectiveProjectType() == CommonDeployProjectType.WechatMiniProgram

/** General projects carry their concrete type in `generalProjectType`. */
private fun PublicDeployGetDeployHistoryData.effectiveProjectType() =
    if (projectType == CommonDeployProjectType.General &&
        generalProjectType != null &&
        generalProjectType != CommonDeployProjectType.General
    ) {
        // Reached only when the top-level type is General and generalProjectType is a non-null,
        // non-General value.
        generalProjectType
    } else {
        // Otherwise the declared projectType is used as is, and it may be null.
        projectType
    }

/**
 * Only general-type list items that have a deploy unit id and are not pages need a history lookup;
 * every other item keeps the type its own mapping gave it.
 */
private fun PublicDeployV2DeployApplicationV2.shouldResolveHistoryType(application: DeploymentApplication): Boolean =
    application.deployUnitId.isNotBlank() && !application.isPage &&
        projectType == CommonDeployProjectType.General

/**
 * Maps histories in order and skips Web and Unknown, because they add nothing beyond the list
 * item's own type. The sequence stops at the first remaining type. The result is null when none
 * remains, and the caller then keeps the existing application unchanged.
 */
private fun List<PublicDeployGetDeployHistoryData>.resolvedApplicationType(): DeploymentApplicationType? =
    asSequence()
        .map { history -> history.effectiveProjectType().toDomainApplicationType() }
        .filter { it != DeploymentApplicationType.Web && it != DeploymentApplicationType.Unknown }
        .firstOrNull()

/**
 * The default generation provider always returns 0, so stale-account checks never fire unless a
 * caller supplies one. A null logger turns logging into a no-op, and the default reporter discards
 * failure reports.
 */
class CozeDeploymentApplicationRepository(
    private val api: DeploymentApplicationV2Api,
    private val accountGenerationProvider: () -> Long = { 0L },
    private val logger: CozeLogger? = null,
    private val technicalReporter: DeploymentDataTechnicalReporter = DeploymentDataTechnicalReporter.None,
) : DeploymentApplicationRepository {
    // Adapts the generated DeployApiApi client to the V2 interface, so both constructors share one
    // code path.
    constructor(
        deployApi: DeployApiApi,
        accountGenerationProvider: () -> Long = { 0L },
        logger: CozeLogger? = null,
        technicalReporter: DeploymentDataTechnicalReporter = DeploymentDataTechnicalReporter.None,
    ) : this(
        api = GeneratedDeploymentApplicationV2Api(deployApi),
        accountGenerationProvider = accountGenerationProvider,
        logger = logger,
        technicalReporter = technicalReporter,
    )

    override suspend fun listApplications(
        pageToken: String?,
    ): Result<DeploymentApplicationPage> = resultPreservingCancellation {
        // Captured once per call; every later ensureCurrentAccount compares against this value.
        val accountGeneration = accountGenerationProvider()
        // A blank or whitespace-only token is sent as null, which requests the first page.
        val requestedPageToken = pageToken?.trim()?.takeIf { it.isNotBlank() }
        ensureCurrentAccount(accountGeneration)
        // Transport failures are logged at Warn with only the token's presence and the exception
        // class, then getOrThrow rethrows them into the Result wrapper.
        val response = api.listApplications(
            PublicDeployV2ListDeployApplicationV2Request(
                pageToken = requestedPageToken,
                pageSize = PAGE_SIZE.toDouble(),
                sortBy = SORT_BY_UPDATED_AT,
                sortDesc = true,
            ),
        ).onFailure { throwable ->
            logListApplications(
                level = CozeLogLevel.Warn,
                message = "list failed pageToken=${requestedPageToken.safePageToken()} error=${throwable::class.simpleName}",
                throwable = throwable,
            )
        }.getOrThrow()
        // Checked after the await and before the code check, so a switched account fails with the
        // stale message even when the response itself reported an error.
        ensureCurrentAccount(accountGeneration)
        ensureSuccess(
            code = response.code,
            message = response.msg,
            fallbackMessage = "部署应用加载失败",
        )

        val data = response.data
        val responseNextPageToken = data?.nextPageToken?.trim()?.takeIf { it.isNotBlank() }
        // hasMore is true only when the server says so and also gives a non-blank token; for
        // example, hasMore=true with token "  " gives false.
        val responseHasMore = data?.hasMore == true && responseNextPageToken != null
        // A repeated token would make the caller request the same page forever.
        check(!responseHasMore || responseNextPageToken != requestedPageToken) {
            "部署应用分页返回重复 next_page_token"
        }
        logListApplications(
            level = CozeLogLevel.Debug,
            message = "list code=${response.code ?: 0.0} items=${data?.items?.size ?: 0} " +
                "hasMore=$responseHasMore nextPageToken=${responseNextPageToken.safePageToken()}",
        )
        // Items whose mapping yields null are dropped. distinctBy keeps the first item for each
        // domain id, so ids [a, b, a] become [a, b]. Each raw item stays paired with its mapped
        // application for type resolution.
        val fallbackProjects = (data?.items ?: emptyList())
            .mapNotNull { application -> application.toDomainOrNull()?.let { application to it } }
            .distinctBy { (_, application) -> application.id }
        // Type resolution swallows per-item errors, including a stale-account check raised inside
        // it, so the account is checked again after it returns.
        val resolvedItems = resolveAmbiguousApplicationTypes(fallbackProjects, accountGeneration)
        ensureCurrentAccount(accountGeneration)
        // nextPageToken is passed through even when hasMore is false.
        DeploymentApplicationPage(
            items = resolvedItems,
            nextPageToken = responseNextPageToken,
            hasMore = responseHasMore,
        )
    }

    private fun logListApplications(
        level: CozeLogLevel,
        message: String,
        throwable: Throwable? = null,
    ) {
        logger?.log(level, DIAGNOSTIC_LOG_TAG, message, throwable)
    }

    override suspend fun listDomains(
        applicationId: String,
    ): Result<List<DeploymentDomain>> = resultPreservingCancellation {
        // The id is validated before the generation is read, so a blank id fails without touching
        // the provider or the network.
        val id = applicationId.requiredApplicationId()
        val accountGeneration = accountGenerationProvider()
        ensureCurrentAccount(accountGeneration)
        // Domains are always requested for the Prod unit type. Items that map to null are dropped,
        // and missing data yields an empty list.
        val response = api.listDomains(
            PublicDeployV2ListDomainRelatedV2Request(
                appId = id,
                unitType = CommonDeployUnitType.Prod,
            ),
        ).getOrThrow()
        ensureCurrentAccount(accountGeneration)
        ensureSuccess(
            code = response.code,
            message = response.msg,
            fallbackMessage = "部署域名加载失败",
        )

        response.data?.items
            ?.mapNotNull { domain -> domain.toDomain() }
            .orEmpty()
    }

    override suspend fun getQrCode(
        applicationId: String,
        projectId: String,
        miniProgram: Boolean,
    ): Result<DeploymentQrCode> = resultPreservingCancellation {
        val id = applicationId.requiredApplicationId()
        // projectId is not part of the history request.
        val accountGeneration = accountGenerationProvider()
        ensureCurrentAccount(accountGeneration)
        // Queried by application id. When no candidate is found, error() throws
        // IllegalStateException, and this returns as a failed Result.
        val response = api.getOnlineHistory(
            PublicDeployV2GetOnlineDeployHistoryV2Request(
                appId = id,
            ),
        ).getOrThrow()
        ensureCurrentAccount(accountGeneration)
        ensureSuccess(
            code = response.code,
            message = response.msg,
            fallbackMessage = "部署二维码加载失败",
        )

        // Missing data or a missing history list become an empty list, and that leads to the
        // no-QR-code error below.
        val history = response.data?.deployHistoryList.orEmpty()
        (if (miniProgram) history.toMiniProgramQrCode() else history.toMobileQrCode())
            ?: error("暂无可用二维码")
    }

    // Pause, stop, resume and delete share one sequence: validate the id, capture the generation,
    // check it, call, check it again, then check the response code; success carries no data.
    override suspend fun pauseApplication(applicationId: String): Result<Unit> =
        resultPreservingCancellation {
            val id = applicationId.requiredApplicationId()
            val accountGeneration = accountGenerationProvider()
            ensureCurrentAccount(accountGeneration)
            val response = api.pauseApplication(PublicDeployV2OperateDeployApplicationV2Request(id)).getOrThrow()
            ensureCurrentAccount(accountGeneration)
            ensureSuccess(
                code = response.code,
                message = response.msg,
                fallbackMessage = "停止部署失败",
            )
        }

    // Differs from pause only in the API method it calls.
    override suspend fun stopApplication(applicationId: String): Result<Unit> =
        resultPreservingCancellation {
            val id = applicationId.requiredApplicationId()
            val accountGeneration = accountGenerationProvider()
            ensureCurrentAccount(accountGeneration)
            val response = api.stopApplication(PublicDeployV2OperateDeployApplicationV2Request(id)).getOrThrow()
            ensureCurrentAccount(accountGeneration)
            ensureSuccess(
                code = response.code,
                message = response.msg,
                fallbackMessage = "停止部署失败",
            )
        }

    // Same sequence as pause, with its own fallback message.
    override suspend fun resumeApplication(applicationId: String): Result<Unit> =
        resultPreservingCancellation {
            val id = applicationId.requiredApplicationId()
            val accountGeneration = accountGenerationProvider()
            ensureCurrentAccount(accountGeneration)
            val response = api.resumeApplication(PublicDeployV2OperateDeployApplicationV2Request(id)).getOrThrow()
            ensureCurrentAccount(accountGeneration)
            ensureSuccess(
                code = response.code,
                message = response.msg,
                fallbackMessage = "恢复部署失败",
            )
        }

    // Deletion uses its own request type but otherwise follows the same sequence.
    override suspend fun deleteApplication(applicationId: String): Result<Unit> =
        resultPreservingCancellation {
            val id = applicationId.requiredApplicationId()
            val accountGeneration = accountGenerationProvider()
            ensureCurrentAccount(accountGeneration)
            val response = api.deleteApplication(PublicDeployV2DeleteDeployApplicationV2Request(id)).getOrThrow()
            ensureCurrentAccount(accountGeneration)
            ensureSuccess(
                code = response.code,
                message = response.msg,
                fallbackMessage = "删除部署失败",
            )
        }

    // Reads the provider again and throws IllegalStateException with the stale message on any
    // change; for example, a captured generation of 3 with the provider now at 4 throws.
    private fun ensureCurrentAccount(expectedGeneration: Long) {
        check(accountGenerationProvider() == expectedGeneration) {
            STALE_ACCOUNT_MESSAGE
        }
    }

    /**
     * Looks up the online deploy history for applications whose type can't be told from the
     * list item; a failed lookup keeps the application as it is.
     */
    private suspend fun resolveAmbiguousApplicationTypes(
        fallbackProjects: List<Pair<PublicDeployV2DeployApplicationV2, DeploymentApplication>>,
        accountGeneration: Long,
    ): List<DeploymentApplication> = fallbackProjects.map { (history, application) ->
        if (!history.shouldResolveHistoryType(application)) {
            // Items that need no lookup are returned without a network call.
            return@map application
        }
        // Each lookup has its own try, so one failing item keeps its list type while the rest of
        // the page still resolves.
        try {
            // The history is queried by the deploy unit id, not by the application id.
            api.getOnlineHistory(
                PublicDeployV2GetOnlineDeployHistoryV2Request(
                    appId = application.deployUnitId,
                ),
            ).getOrThrow()
                .also { ensureCurrentAccount(accountGeneration) }
                .also { response ->
                    ensureSuccess(
                        code = response.code,
                        message = response.msg,
                        fallbackMessage = "部署历史加载失败",
                    )
                }
                .data
                ?.deployHistoryList
                .orEmpty()
                .resolvedApplicationType()
                ?.let { application.copy(type = it) }
                ?: application
        } catch (cancellation: CancellationException) {
            // Cancellation must escape the per-item catch, or the map would keep issuing lookups
            // after the coroutine was cancelled.
            throw cancellation
        } catch (throwable: Throwable) {
            // The failure is reported and logged, then the item falls back to its unresolved
            // application; this also covers a stale-account check here, which the check after
            // resolution turns into a page failure.
            technicalReporter.reportSafely(
                "[DeploymentList] resolve history type failed",
                "resolve_history_type",
                throwable,
            )
            logger?.log(
                level = CozeLogLevel.Warn,
                tag = DIAGNOSTIC_LOG_TAG,
                message = "resolve type failed appId=${application.deployUnitId} error=${throwable::class.simpleName}",
                throwable = throwable,
            )
            application
        }
    }

    // PAGE_SIZE is sent as a Double because the request field is numeric. Lists are sorted by
    // updated_at, newest first.
    private companion object {
        const val PAGE_SIZE: Int = 20
        const val SORT_BY_UPDATED_AT = "updated_at"
        const val DIAGNOSTIC_LOG_TAG = "DeploymentRepository"
        const val STALE_ACCOUNT_MESSAGE = "账号已切换，忽略旧部署请求结果"
    }
}
