/*
 * Shows a permission-mode picker for one agent or plugin, taking the chosen mode from a local
 * store and remote capabilities from a controller rebuilt per key. The composable resolves a
 * family and key, creates the controller, syncs it on entry and disposes it on exit, then renders
 * nothing if there is no key or a plugin lacks permission-mode support. Picking an option goes
 * through select, which asks for confirmation on dangerous modes unless skipping is stored for
 * this key, then persists via the controller in a coroutine. Compact and inline menus share one
 * trigger.
 */
package com.elroren.inputarea

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import kotlinx.coroutines.launch

@Composable
fun AuthorizationModeSelector(
    store: LocalAgentAuthorizationModeStore,
    remoteDataSource: AuthorizationModeRemoteDataSource,
    agentId: String? = null,
    sessionId: String? = null,
    isProjectSession: Boolean = false,
    pluginId: String? = null,
    spaceId: String? = null,
    readOnly: Boolean = false,
    agentName: String? = null,
    target: Any? = null,
    family: LocalAgentAuthorizationFamily? = null,
    variant: AuthorizationModeSelectorVariant = AuthorizationModeSelectorVariant.Compact,
    mode: AuthorizationModeLabelMode = AuthorizationModeLabelMode.Short,
    disabled: Boolean = false,
    modifier: Modifier = Modifier,
    onError: (String, Throwable) -> Unit = { _, _ -> }
) {
    // 解析当前 provider family。显式 family 优先，再从 target 中推导。
    val resolvedFamily = family ?: getLocalAgentAuthorizationFamily(target)
    // 为当前 Agent / Skill 生成稳定存储 key，后续会被本地 store、远端控制器共用。
    val modeKey = remember(resolvedFamily, agentId, pluginId) {
        // The key may be null; the early return below relies on that to hide the selector.
        createLocalAgentAuthorizationKey(resolvedFamily, agentId, pluginId)
    }
    // 创建远端控制器。key 变化时会重建。
    val controller = remember(modeKey, agentId, sessionId, isProjectSession, remoteDataSource, store, resolvedFamily, onError) {
        // Every listed value is a remember key, so a change to any of them builds a new
        // controller, which the two effects then sync and dispose in turn.
        AuthorizationModeController(
            agentId = agentId,
            sessionId = sessionId,
            isProjectSession = isProjectSession,
            family = resolvedFamily,
            modeKey = modeKey,
            store = store,
            remoteDataSource = remoteDataSource,
            reportError = onError
        )
    }
    // 订阅底层 store 状态。
    val storeState by store.state.collectAsState()
    // 单独订阅远端控制器状态，处理权限探测、远端可用选项和同步中状态。
    val remoteState by controller.state.collectAsState()
    val scope = rememberCoroutineScope()

    // 组件挂载后先同步一次远端能力与权限，决定是否能显示权限组件。
    LaunchedEffect(controller) {
        // Keyed on the controller, so a rebuilt controller starts its own sync.
        controller.sync()
    }

    // 组件销毁时释放控制器。
    DisposableEffect(controller) {
        onDispose {
            // Runs when this controller leaves composition or is replaced by a new one.
            controller.dispose()
        }
    }

    // 没有有效 modeKey，或当前 Skill 不支持权限模式时，直接不渲染权限组件。
    if (modeKey == null || (pluginId != null && remoteState.supportsPermissionMode != true)) {
        // The effects are registered before this return, so sync still runs while hidden; for
        // plugins a null support flag counts as unsupported, so the selector appears only after
        // sync reports true.
        return
    }

    // 取当前展示模式：有本地缓存就显示缓存，否则回退到 family 的默认值。
    val currentMode = storeState.modes[modeKey] ?: DEFAULT_LOCAL_AGENT_AUTHORIZATION_MODE.getValue(resolvedFamily)
    // 根据 provider 和远端可用选项，得到菜单中最终可点击的权限选项列表。
    val menuOptions = getAuthorizationMenuOptions(resolvedFamily, remoteState.availableOptions)
    // 根据当前选中的值，解析出本轮实际应展示的标签以及危险标记。
    val optionMeta =
        resolveAuthorizationModeMeta(resolvedFamily, getAuthorizationModeOption(resolvedFamily, menuOptions, currentMode))
    val currentModeMeta = optionMeta
    // 只有 Codex 显示选项图标。
    val showOptionIcons = resolvedFamily == LocalAgentAuthorizationFamily.Codex
    val modeMenuItems = createAuthorizationMenuItems(
        family = resolvedFamily,
        menuOptions = menuOptions,
        mode = currentMode,
        showCodexIcons = showOptionIcons
    )
    val activeTriggerLabel = currentModeMeta.label
    val activeTriggerShortLabel = currentModeMeta.shortLabel
    val isTriggerDangerous = currentModeMeta.dangerous
    // Any label mode other than Full, including the default Short, uses the short label.
    val selectorLabel = if (mode == AuthorizationModeLabelMode.Full) activeTriggerLabel else activeTriggerShortLabel

    fun select(nextMode: LocalAgentAuthorizationMode) {
        val meta = getLocalAgentAuthorizationModeMeta(resolvedFamily, nextMode)
        // modeKey is non-null here because of the earlier return; the skip flag is stored per key.
        if (meta.dangerous && !store.isDangerousConfirmSkipped(modeKey)) {
            presentDangerousModeConfirmDialog(
                DangerousModeConfirmDialogParams(
                    family = resolvedFamily,
                    agentName = agentName,
                    ownerToken = controller.ownerToken,
                    onConfirm = { dontPromptAgain ->
                        scope.launch {
                            val changed = controller.persistMode(nextMode)
                            // The skip flag is saved only when persistMode reports a change, so an
                            // unchanged or failed write keeps the prompt for next time.
                            if (changed && dontPromptAgain) {
                                store.setDangerousConfirmSkipped(modeKey, true)
                            }
                        }
                    }
                )
            )
            // Stops the immediate persist below, so a dangerous mode is written only from the
            // dialog's confirm callback.
            return
        }

        scope.launch {
            // Non-dangerous modes persist at once; the changed result is not used here.
            controller.persistMode(nextMode)
        }
    }

    // The trigger is disabled while the controller is syncing a mode, and it is marked active when
    // the current mode is dangerous.
    val triggerContent: @Composable (onToggle: () -> Unit) -> Unit = { onToggle ->
        AuthorizationModeTrigger(
            meta = currentModeMeta,
            mode = currentMode,
            label = selectorLabel,
            variant = variant,
            isDisabled = disabled || remoteState.syncingMode,
            showModeIcon = showOptionIcons,
            isActive = isTriggerDangerous,
            onClick = onToggle
        )
    }

    // Compact, the default, uses NoBlurMenuTrigger; every other variant uses the inline menu.
    if (variant == AuthorizationModeSelectorVariant.Compact) {
        NoBlurMenuTrigger(
            family = resolvedFamily,
            items = modeMenuItems,
            onSelect = ::select,
            modifier = modifier,
            trigger = triggerContent
        )
    } else {
        AuthorizationModeInlineMenuTrigger(
            family = resolvedFamily,
            items = modeMenuItems,
            onSelect = ::select,
            modifier = modifier,
            trigger = triggerContent
        )
    }
}
