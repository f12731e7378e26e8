package com.elroren.launcher

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import com.elroren.domain.device.AgentProfile
import com.elroren.feature.agent.AgentFeedbackKind
import com.elroren.feature.agent.ChannelAuthorizationCoordinator
import com.elroren.feature.agent.ChannelScreen
import com.elroren.runtime.CozeRuntimeDepend
import com.elroren.ui.platform.LocalCozePlatformHostActions

@Composable
fun CozeAgentChannelsRoute(
    agentId: String?,
    channelId: String? = null,
    repositories: CozeProductionRepositories,
    runtime: CozeRuntimeDepend,
    authorizationCoordinator: ChannelAuthorizationCoordinator,
    authorize: (suspend (agentId: String, options: List<String>) -> Result<String>)? = { _, _ ->
        Result.failure(UnsupportedOperationException("当前平台不支持飞书渠道授权"))
    },
    onBack: () -> Unit,
) {
    val queryActivation = rememberCozeDataQueryActivation()
    val scope = rememberCoroutineScope()
    val platformSaveImageToAlbum = LocalCozePlatformHostActions.current.saveImageToAlbum
    // agentId 为空时异步解析当前 Agent，解析完成前显示加载态。
    val resolvedAgentId = remember(agentId) { mutableStateOf(agentId.orEmpty()) }
    val resolveError = remember(agentId) { mutableStateOf<String?>(null) }
    val agentProfileResult = remember(agentId) {
        mutableStateOf<Result<AgentProfile>?>(null)
    }
    val observedAgentProfile = remember(
        repositories.deviceRepository,
        resolvedAgentId.value,
    ) {
        // A blank id yields null here, so no query is made before the id is known.
        resolvedAgentId.value.takeIf(String::isNotBlank)?.let { id ->
            repositories.deviceRepository.getAgentProfileQuery(agentId = id)?.current()?.data
        }
    }
    LaunchedEffect(agentId, repositories.deviceRepository) {
        // A non-null agentId is already in resolvedAgentId, so only a null id needs the current
        // Agent looked up.
        if (agentId == null) {
            repositories.deviceRepository.getCurrentAgentId()
                .onSuccess { id -> resolvedAgentId.value = id }
                .onFailure { throwable ->
                    resolveError.value = throwable.message ?: "当前 Agent 加载失败"
                }
        }
    }
    LaunchedEffect(resolvedAgentId.value, repositories.deviceRepository) {
        // 尚未拿到 Agent id 时不拉取资料。
        if (resolvedAgentId.value.isBlank()) {
            return@LaunchedEffect
        }
        val result = repositories.deviceRepository.getAgentProfile(resolvedAgentId.value)
        agentProfileResult.value = result
    }
    // Once resolution fails, the loading view shows the error message instead of spinning
    // silently.
    if (resolvedAgentId.value.isBlank()) {
        ChannelRouteLoading(
            message = resolveError.value,
            onBack = onBack,
        )
        return
    }
    // A fresh fetch result wins over the cached query snapshot. The snapshot only lets the screen
    // render before the fetch returns. A failed fetch still counts as a result, so the screen
    // renders rather than loading forever.
    val resolvedReadResult = agentProfileResult.value ?: observedAgentProfile?.let { Result.success(it) }
    if (resolvedReadResult == null) {
        ChannelRouteLoading(
            message = null,
            onBack = onBack,
        )
        return
    }
    // With no cached user the id is empty. The read-only decision then gets an empty user id.
    val currentUserId = repositories.authRepository.cachedUserInfo?.userId.orEmpty()
    val channelScreenReadOnly = cozeAgentChannelsRouteReadOnly(
        agentProfileResult = resolvedReadResult.getOrNull(),
        currentUserId = currentUserId,
    )
    val channelProductTrackingReporter = remember(
        runtime,
        repositories,
        scope,
    ) {
        // The route is passed as a function reference, so each tracking event reads the route
        // current at that moment rather than at creation.
        createProductionAgentChannelProductTrackingReporter(
            tracker = runtime.tracker,
            scope = scope,
            route = repositories.productTrackingRouteState::current,
        )
    }
    val channelScreenIcons = cozeAgentChannelIcons()
    val productionTechnicalReporter = repositories.agentTechnicalReporter
    // A missing platform action and a false return both become a failed Result. Neither throws to
    // the caller. The lambda is rebuilt only when the platform action changes.
    val routeSaveImageToAlbum: suspend (String) -> Result<Unit> = remember(platformSaveImageToAlbum) {
        { imageUrl ->
            runCatching {
                val saveImage = platformSaveImageToAlbum
                    ?: error("当前平台不支持保存到相册")
                check(saveImage(imageUrl)) { "二维码保存失败" }
            }
        }
    }
    // Remembered per runtime so ChannelScreen receives the same lambda across recompositions.
    val reportAgentFeedback: (AgentFeedbackKind, String) -> Unit = remember(runtime) {
        { kind, sessionId -> reportAgentFeedback(runtime, kind, sessionId) }
    }
    ChannelScreen(
        agentId = resolvedAgentId.value,
        channelId = channelId,
        readOnly = channelScreenReadOnly,
        repository = repositories.deviceRepository,
        icons = channelScreenIcons,
        authorize = authorize,
        authorizationCoordinator = authorizationCoordinator,
        saveImageToAlbum = routeSaveImageToAlbum,
        productionTechnicalReporter = productionTechnicalReporter,
        productTrackingReporter = channelProductTrackingReporter,
        reportAgentFeedback = reportAgentFeedback,
        renderSkillImage = { url, modifier, fallback ->
            cozeSkillImage(
                url = url,
                modifier = modifier,
                photoBlockingDispatcher = repositories.blockingDispatcher,
                fallback = fallback,
            )
        },
        onBack = onBack,
        queryActivation = queryActivation,
    )
}
