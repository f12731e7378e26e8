/*
 * Wires the launcher's production enterprise and commerce support: enterprise state providers
 * filtered by generation, the first usable team account context, an incentive API adapter, redeem
 * diagnostics, and conversion of trade subscription details into plan snapshots. A module-level
 * counter is advanced by nextProductionRepositoryGeneration and compared with
 * EnterpriseState.generation, so state stamped with any other generation reads as absent. The
 * incentive adapter sends every request through one BamHttpExecutor and adds device query values
 * to one endpoint. Response observations carrying the organization permission-denied business code
 * are turned into organization-removal callbacks.
 */
package com.elroren.launcher

import com.elroren.api.BamValue
import com.elroren.api.adapter.BamHttpExecutor
import com.elroren.api.adapter.BamHttpRequestObservation
import com.elroren.api.adapter.BamHttpResponseObservation
import com.elroren.api.flow_marketplace_incentive.FlowMarketplaceIncentiveApiAdapter
import com.elroren.api.trade.CommonCozeAccountType
import com.elroren.api.trade.CommonInstanceStatus
import com.elroren.api.trade.SubscriptionPublicGetSubscriptionDetailV2Request
import com.elroren.api.trade.SubscriptionSubscriptionDetailV2
import com.elroren.api.trade.TradeApi
import com.elroren.data.auth.config.AuthRequestEnvironment
import com.elroren.data.auth.debug.AuthLocalDebugLoginConfig
import com.elroren.data.commerce.CommerceAccountContext
import com.elroren.data.commerce.RedeemRequestMetadata
import com.elroren.data.enterprise.EnterprisePlanSnapshotBusinessException
import com.elroren.domain.commerce.RedeemDiagnosticEnv
import com.elroren.domain.commerce.RedeemDiagnosticEvent
import com.elroren.domain.commerce.RedeemDiagnosticHeaderPresence
import com.elroren.domain.commerce.RedeemDiagnosticHostCategory
import com.elroren.domain.commerce.toSafeProperties
import com.elroren.domain.enterprise.EnterpriseAccountContext
import com.elroren.domain.enterprise.EnterprisePlanInstanceStatus
import com.elroren.domain.enterprise.EnterprisePlanSnapshot
import com.elroren.domain.enterprise.EnterpriseState
import com.elroren.domain.enterprise.accountContext
import com.elroren.runtime.CozeRuntimeDepend
import com.elroren.runtime.logger.CozeLogLevel
import com.elroren.runtime.network.CozeNetworkService

/**
 * Starts at 0, so the first generation handed out is 1; only nextProductionRepositoryGeneration
 * changes it.
 */
private var productionRepositoryGeneration = 0L

/**
 * Compared as a string against BamHttpResponseObservation.businessCode in
 * handleOrganizationPermissionDeniedObservation.
 */
internal const val ORG_PERMISSION_DENIED_CODE = "1000402"

/**
 * The returned lambda reads both providers on every call, so a generation change takes effect at
 * once; for example, state with generation 2 while the current generation is 3 yields null.
 */
internal fun currentEnterpriseStateProvider(
    enterpriseStateProvider: () -> EnterpriseState?,
    currentGeneration: () -> Long,
): () -> EnterpriseState? = {
    val state = enterpriseStateProvider()
    state.takeIf { it != null && it.generation == currentGeneration() }
}

/**
 * Evaluated lazily on each call; a null state returns null without reading the personal account
 * id.
 */
internal fun enterpriseAccountContextProvider(
    enterpriseStateProvider: () -> EnterpriseState?,
    personalAccountIdProvider: () -> String,
): () -> EnterpriseAccountContext? = {
    enterpriseStateProvider()?.accountContext(personalAccountIdProvider())
}

/**
 * Returns null when the state or its enterpriseInfo is null, or when neither organizationList nor
 * currentOrg offers a non-blank organization id.
 */
internal fun firstTeamCommerceAccountContext(state: EnterpriseState?): CommerceAccountContext? {
    val enterpriseInfo = state?.enterpriseInfo ?: return null
    val organization = enterpriseInfo.organizationList.firstOrNull { it.organizationId.isNotBlank() }
        ?: state.currentOrg?.takeIf { it.organizationId.isNotBlank() }
        ?: return null
    // The context is always marked as an organization, and a blank organization enterpriseId falls
    // back to the enterprise-wide id.
    return CommerceAccountContext(
        accountId = organization.organizationId,
        isOrganization = true,
        enterpriseId = organization.enterpriseId.ifBlank { enterpriseInfo.enterpriseId },
        isAdmin = state.isAdmin,
    )
}

internal fun createProductionIncentiveApi(
    httpClient: CozeNetworkService,
    cozeWebBaseUrl: String,
    requestEnvironment: AuthRequestEnvironment,
    requestObserver: ((BamHttpRequestObservation) -> Unit)? = null,
    httpResponseObserver: ((BamHttpResponseObservation) -> Unit)? = null,
    responseObserver: ((BamHttpResponseObservation) -> Unit)? = null,
    deviceQuery: () -> Map<String, String> = ::emptyMap,
): FlowMarketplaceIncentiveApiAdapter {
    // The defaultHeaders lambda rebuilds headers for each request, leaves out organization headers
    // and always adds Agw-Js-Conv set to str.
    val executor = BamHttpExecutor(
        httpClient = httpClient,
        baseUrl = cozeWebBaseUrl,
        defaultHeaders = { requestEnvironment.buildCozeWebHeadersWithoutOrganization() + ("Agw-Js-Conv" to "str") },
        requestObserver = requestObserver,
        httpResponseObserver = httpResponseObserver,
        responseObserver = responseObserver,
    )
    // Every endpoint except publicActivityReward passes through unchanged.
    return FlowMarketplaceIncentiveApiAdapter { endpoint, value ->
        if (endpoint.name != "publicActivityReward") {
            executor.execute(endpoint, value)
        } else {
            // Blank device values are dropped; the remaining keys are appended to queryKeys and
            // their values merged into the request fields as strings, where a device key that
            // matches an existing field replaces it because the right side of map plus wins.
            val dynamicQuery = deviceQuery().filterValues { it.isNotBlank() }
            executor.execute(
                endpoint.copy(queryKeys = endpoint.queryKeys + dynamicQuery.keys),
                BamValue.ObjectValue(value.fields + dynamicQuery.mapValues { BamValue.StringValue(it.value) }),
            )
        }
    }
}

internal fun redeemRequestMetadata(
    appApiBaseUrl: String,
    cozeWebBaseUrl: String,
    localDebugLoginConfig: AuthLocalDebugLoginConfig,
    headerNames: Set<String>,
): RedeemRequestMetadata {
    // Order matters: "code.coze" is checked before "coze" because any such URL also contains
    // "coze", so a code.coze host maps to Coding; AppApi is reached only when "coze" is absent and
    // the app API host appears.
    val hostCategory = when {
        cozeWebBaseUrl.contains("code.coze", ignoreCase = true) -> RedeemDiagnosticHostCategory.Coding
        cozeWebBaseUrl.contains("coze", ignoreCase = true) -> RedeemDiagnosticHostCategory.CozeWeb
        cozeWebBaseUrl.contains(appApiBaseUrl.hostWithoutScheme(), ignoreCase = true) ->
            RedeemDiagnosticHostCategory.AppApi
        else -> RedeemDiagnosticHostCategory.Unknown
    }
    // PPE headers win first; next, if neither URL contains "boe", a stored debug login gives Debug
    // ahead of the coze.cn check for Prod, and "boe" in either URL gives Boe. For example, a
    // coze.cn web URL with no PPE headers and no debug login yields Prod.
    val env = when {
        headerNames.any { it.equals("x-use-ppe", ignoreCase = true) } -> RedeemDiagnosticEnv.Ppe
        headerNames.any { it.equals("x-tt-env", ignoreCase = true) } -> RedeemDiagnosticEnv.Ppe
        !cozeWebBaseUrl.contains("boe", ignoreCase = true) && !appApiBaseUrl.contains("boe", ignoreCase = true) -> when {
            localDebugLoginConfig.hasLoginState() -> RedeemDiagnosticEnv.Debug
            cozeWebBaseUrl.contains("coze.cn", ignoreCase = true) -> RedeemDiagnosticEnv.Prod
            else -> RedeemDiagnosticEnv.Unknown
        }
        else -> RedeemDiagnosticEnv.Boe
    }
    // Header names are matched case-insensitively, and only their presence is recorded.
    val headerPresence = RedeemDiagnosticHeaderPresence(
        hasAgwJsConv = headerNames.any { it.equals("Agw-Js-Conv", ignoreCase = true) },
        hasCookie = headerNames.any { it.equals("Cookie", ignoreCase = true) },
        hasXTtToken = headerNames.any { it.equals("x-Tt-Token", ignoreCase = true) },
        hasXCozeAccount = headerNames.any { it.equals("x-coze-account", ignoreCase = true) },
        hasXTtEnv = headerNames.any { it.equals("x-tt-env", ignoreCase = true) },
        hasXUsePpe = headerNames.any { it.equals("x-use-ppe", ignoreCase = true) },
    )
    return RedeemRequestMetadata(
        hostCategory = hostCategory,
        env = env,
        headerPresence = headerPresence,
    )
}

/**
 * Logs the properties at Info before tracking, so the log line appears even if tracking throws;
 * tracker errors are logged at Warn with only the error class name, and the result is success
 * either way.
 */
internal suspend fun CozeRuntimeDepend.reportRedeemDiagnostic(event: RedeemDiagnosticEvent): Result<Unit> {
    val properties = event.toSafeProperties()
    logger.log(
        level = CozeLogLevel.Info,
        tag = "CozeRedeem",
        message = "[CozeRedeem] ${properties.entries.joinToString(" ") { "${it.key}=${it.value}" }}",
    )
    try {
        tracker.track("coze_commerce_redeem_diagnostic", properties)
    } catch (error: Throwable) {
        logger.log(
            level = CozeLogLevel.Warn,
            tag = "CozeRedeem",
            message = "[CozeRedeem] tracker_failed stage=${event.stage} error_type=${error::class.simpleName ?: "Unknown"}",
        )
    }
    return Result.success(Unit)
}

private fun String.hostWithoutScheme(): String =
    removePrefix("https://")
        .removePrefix("http://")
        .substringBefore('/')

/**
 * Increments before returning, so each call yields a value one higher than the last.
 */
internal fun nextProductionRepositoryGeneration(): Long {
    productionRepositoryGeneration += 1
    return productionRepositoryGeneration
}

/**
 * A one-to-one mapping in which null stays null; because the when is exhaustive over the enum, a
 * new CommonInstanceStatus constant stops compilation until it is mapped.
 */
internal fun CommonInstanceStatus?.toEnterprisePlanInstanceStatus(): EnterprisePlanInstanceStatus? =
    when (this) {
        null -> null
        CommonInstanceStatus.InstanceStatusCreating -> EnterprisePlanInstanceStatus.Creating
        CommonInstanceStatus.Running -> EnterprisePlanInstanceStatus.Running
        CommonInstanceStatus.InstanceStatusFailed -> EnterprisePlanInstanceStatus.Failed
        CommonInstanceStatus.UnsubsRecycled -> EnterprisePlanInstanceStatus.UnsubsRecycled
        CommonInstanceStatus.ExpiredClosed -> EnterprisePlanInstanceStatus.ExpiredClosed
        CommonInstanceStatus.ExpiredRecycled -> EnterprisePlanInstanceStatus.ExpiredRecycled
        CommonInstanceStatus.InstanceStatusOverdueShutdown -> EnterprisePlanInstanceStatus.OverdueShutdown
        CommonInstanceStatus.InstanceStatusOverdueRecycled -> EnterprisePlanInstanceStatus.OverdueRecycled
        CommonInstanceStatus.InstanceStatusTerminatedShutdown -> EnterprisePlanInstanceStatus.TerminatedShutdown
    }

/**
 * Transport failures are rethrown by getOrThrow, a missing response code counts as 0.0, any other
 * code throws EnterprisePlanSnapshotBusinessException, and a blank enterpriseId is sent as null.
 */
internal suspend fun TradeApi.getEnterprisePlanSnapshot(
    organizationAccountId: String?,
    enterpriseId: String,
): EnterprisePlanSnapshot? {
    val response = publicGetSubscriptionDetailV2(
        SubscriptionPublicGetSubscriptionDetailV2Request(
            cozeAccountId = organizationAccountId,
            cozeAccountType = CommonCozeAccountType.Organization,
            enterpriseId = enterpriseId.takeIf { it.isNotBlank() },
        )
    ).getOrThrow()
    val code = response.code ?: 0.0
    if (code != 0.0) {
        throw EnterprisePlanSnapshotBusinessException(code)
    }
    return response.data.toEnterprisePlanSnapshot()
}

/**
 * Returns null if the detail, its userBasicInfo or its volcAccountInfo is missing; an endAt that
 * does not parse as a Long gives a null endAtSeconds.
 */
private fun SubscriptionSubscriptionDetailV2?.toEnterprisePlanSnapshot(): EnterprisePlanSnapshot? {
    val volcAccountInfo = this?.userBasicInfo?.volcAccountInfo ?: return null
    return EnterprisePlanSnapshot(
        instanceStatus = volcAccountInfo.instanceStatus.toEnterprisePlanInstanceStatus(),
        endAtSeconds = volcAccountInfo.endAt?.toLongOrNull(),
    )
}

/**
 * Ignores observations whose code differs or whose organization id is null or blank; otherwise it
 * reports the id once per observation.
 */
internal fun handleOrganizationPermissionDeniedObservation(
    observation: BamHttpResponseObservation,
    onOrganizationRemoved: (String) -> Unit,
) {
    if (observation.businessCode != ORG_PERMISSION_DENIED_CODE) {
        return
    }
    val organizationId = observation.organizationId?.takeIf { it.isNotBlank() } ?: return
    onOrganizationRemoved(organizationId)
}
