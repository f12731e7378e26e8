/*
 * Builds a Compose settings screen with an AI content section, a system permission section and an
 * optional coding section, plus an app update dialog and prompt. Small pure functions decide which
 * entry titles and coding entries appear, which action a watermark toggle triggers, and whether
 * the watermark dialog stays open. The screen loads the watermark and data-experience values from
 * its two repositories in launched effects and holds them as local state. It writes changes back
 * through coroutines that report results with toasts or inline error text. Permission rows and
 * turning the watermark switch on both go through a confirmation dialog before anything is
 * changed.
 */
package com.elroren.feature.settings

import androidx.compose.ui.unit.dp
import com.elroren.ui.components.switchcomp.CozeSwitch
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import com.elroren.ui.components.foundation.cozeClickable
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import com.elroren.domain.auth.AuthRepository
import com.elroren.domain.settings.AppUpdate
import com.elroren.domain.settings.CommonSettingsRepository
import com.elroren.domain.settings.SystemSettingsTarget
import com.elroren.ui.components.materialcompat.CozeAlertDialog
import com.elroren.ui.components.toast.CozeToastManager
import com.elroren.ui.theme.CozeTokens
import kotlinx.coroutines.launch

const val CommonSettingsAiSectionTitle = "AI 内容设置"
const val CommonSettingsClipboardEntryTitle = "剪贴板读取权限"
const val CommonSettingsCodingDebugToolTitle = "编程调试工具"
const val CommonSettingsCodingDefaultSpaceTitle = "编程项目默认空间"
const val CommonSettingsCodingSectionTitle = "编程"
const val CommonSettingsDataExperienceDescription = "允许扣子将对话内容用于服务体验提升"
const val CommonSettingsDataExperienceEntryTitle = "数据用于优化体验"
const val CommonSettingsDebugPanelTitle = "调试面板"
const val CommonSettingsSystemSectionTitle = "系统权限"
const val CommonSettingsWatermarkEntryTitle = "保存时无“AI 生成”水印"

/**
 * None of the title builders or sections in this file produce any title in this set.
 */
val CommonSettingsRemovedEntryTitles: Set<String> = setOf(
    "主题",
    "我的内容偏好",
    "个性化推荐",
    "账号与安全",
    "关于扣子",
    "检查更新",
    "切换账号",
    "退出登录",
)

/**
 * Lists section titles in the order the screen renders its sections, so the coding title appears
 * only under the same showGroup flag that gates that section.
 */
fun commonSettingsSectionTitles(debugPresentation: CommonSettingsDebugPresentation): List<String> = buildList {
    add(CommonSettingsAiSectionTitle)
    add(CommonSettingsSystemSectionTitle)
    if (debugPresentation.showGroup) {
        add(CommonSettingsCodingSectionTitle)
    }
}

/**
 * Follows the AI section's order: the watermark title comes first and only when that setting is
 * shown, and the data-experience title always comes last.
 */
fun commonSettingsAiEntryTitles(showAiWatermarkSetting: Boolean): List<String> = buildList {
    if (showAiWatermarkSetting) {
        add(CommonSettingsWatermarkEntryTitle)
    }
    add(CommonSettingsDataExperienceEntryTitle)
}

/**
 * Uses the same systemPermissionItems() call the system section renders, so permission titles come
 * before the clipboard title, matching the screen.
 */
fun commonSettingsSystemEntryTitles(): List<String> =
    systemPermissionItems().map { it.title } + CommonSettingsClipboardEntryTitle

/**
 * Each flag already requires its callback to be non-null (see commonSettingsDebugPresentation), so
 * this list matches the entries the coding section draws.
 */
fun commonSettingsCodingEntryTitles(debugPresentation: CommonSettingsDebugPresentation): List<String> = buildList {
    if (debugPresentation.showDebugPanel) {
        add(CommonSettingsDebugPanelTitle)
    }
    if (debugPresentation.showCodingDebugTool) {
        add(CommonSettingsCodingDebugToolTitle)
    }
    if (debugPresentation.showCodingDefaultSpace) {
        add(CommonSettingsCodingDefaultSpaceTitle)
    }
}

@Composable
fun CommonSettingsScreen(
    authRepository: AuthRepository,
    commonSettingsRepository: CommonSettingsRepository,
    showAiWatermarkSetting: Boolean,
    debugPanelEnabled: Boolean,
    codingDebugEnabled: Boolean,
    hasCurrentOrganization: Boolean,
    clipboardEnabled: Boolean,
    clipboardSettingLoaded: Boolean,
    onBack: () -> Unit,
    onOpenSystemSettings: (SystemSettingsTarget) -> Unit,
    onClipboardEnabledChange: (Boolean) -> Unit,
    onOpenDebugPanel: (() -> Unit)? = null,
    onOpenCodingDefaultSpace: (() -> Unit)? = null,
    onOpenCodingDebugTool: (() -> Unit)? = null,
    onOpenWatermarkAgreement: (String) -> Unit = {},
    productTrackingReporter: SettingsProductTrackingReporter = NoopSettingsProductTrackingReporter,
    content: @Composable () -> Unit = {},
) {
    // Recomputed on every recomposition from plain inputs; for example, debugPanelEnabled = true
    // with onOpenDebugPanel = null still gives showDebugPanel = false.
    val debugPresentation = commonSettingsDebugPresentation(
        debugPanelEnabled = debugPanelEnabled,
        codingDebugEnabled = codingDebugEnabled,
        hasCurrentOrganization = hasCurrentOrganization,
        hasDebugPanelAction = onOpenDebugPanel != null,
        hasCodingDebugToolAction = onOpenCodingDebugTool != null,
        hasCodingDefaultSpaceAction = onOpenCodingDefaultSpace != null,
    )
    val coroutineScope = rememberCoroutineScope()
    // Keyed on the repository, so passing a different repository resets the value to false and
    // marks it unloaded until the effect below fetches it again.
    var aiWatermarkDisabled by remember(commonSettingsRepository) { mutableStateOf(false) }
    var aiWatermarkLoaded by remember(commonSettingsRepository) { mutableStateOf(false) }
    // While true, the watermark switch is disabled and updateWatermark returns early.
    var isUpdatingWatermark by remember { mutableStateOf(false) }
    var watermarkConfirmOpen by remember { mutableStateOf(false) }
    // Keyed on authRepository, so a new repository starts again from Loading.
    var dataExperienceState by remember(authRepository) {
        mutableStateOf<DataExperienceLoadState>(DataExperienceLoadState.Loading)
    }
    var dataExperienceUpdating by remember { mutableStateOf(false) }
    // Holds the message of the last failed data-experience write; the effect, retry and each new
    // write reset it to null.
    var dataExperienceUpdateError by remember { mutableStateOf<String?>(null) }
    // The permission row awaiting confirmation; null means no permission dialog is shown.
    var confirmPermission by remember { mutableStateOf<SystemPermissionItem?>(null) }

    // Ignores new requests while an update is still running.
    fun updateWatermark(disabled: Boolean) {
        if (isUpdatingWatermark) return
        isUpdatingWatermark = true
        coroutineScope.launch {
            commonSettingsRepository.updateAiWatermarkDisabled(disabled)
                .onSuccess {
                    // The local value changes only after the repository reports success, so a
                    // failed write leaves the switch showing the old value.
                    aiWatermarkDisabled = disabled
                    aiWatermarkLoaded = true
                    CozeToastManager.showText("修改成功")
                }
                .onFailure {
                    CozeToastManager.showText(commonSettingsWatermarkUpdateFailureMessage(disabled))
                }
            // Runs after either outcome, so the switch is enabled again once the request ends.
            isUpdatingWatermark = false
        }
    }

    // Restarts whenever the repository or the visibility flag changes; marking the value unloaded
    // and closing the dialog first keeps the switch disabled until a fresh value arrives.
    LaunchedEffect(commonSettingsRepository, showAiWatermarkSetting) {
        aiWatermarkLoaded = false
        watermarkConfirmOpen = false
        // When the setting is hidden, no fetch runs and aiWatermarkLoaded stays false.
        if (!showAiWatermarkSetting) return@LaunchedEffect
        commonSettingsRepository.getAiWatermarkDisabled()
            .onSuccess { disabled ->
                aiWatermarkDisabled = disabled
                aiWatermarkLoaded = true
            }
            .onFailure {
                // On failure the value stays unloaded, so the switch remains disabled until this
                // effect runs again.
                CozeToastManager.showText("水印设置加载失败，请稍后重试")
            }
    }

    // Resets to Loading and clears any old write error before fetching, so a stale error or value
    // is not shown against a new repository.
    LaunchedEffect(authRepository) {
        dataExperienceState = DataExperienceLoadState.Loading
        dataExperienceUpdateError = null
        dataExperienceState = resolveDataExperienceLoadState(
            authRepository.getDataExperienceEnabled(),
        )
        // The Failure state also makes the inline switch show its retry action, which repeats this
        // same fetch sequence.
        if (dataExperienceState == DataExperienceLoadState.Failure) {
            CozeToastManager.showError("获取数据使用设置失败")
        }
    }

    Box(modifier = Modifier.fillMaxSize()) {
        SettingsScaffold(
            title = "通用设置",
            onBack = onBack,
        ) {
            SettingsPageColumn(
                spacing = CozeTokens.Spacing.s4,
            ) {
                CommonSettingsSection(title = CommonSettingsAiSectionTitle) {
                    if (showAiWatermarkSetting) {
                        // checked means the watermark is disabled, so switching on asks for
                        // confirmation first while switching off writes right away.
                        SettingsSwitchItem(
                            title = CommonSettingsWatermarkEntryTitle,
                            checked = aiWatermarkDisabled,
                            onCheckedChange = { disabled ->
                                when (commonSettingsWatermarkToggleAction(disabled)) {
                                    CommonSettingsWatermarkToggleAction.ConfirmDisableWatermark -> {
                                        watermarkConfirmOpen = true
                                    }

                                    CommonSettingsWatermarkToggleAction.EnableWatermark -> {
                                        updateWatermark(disabled)
                                    }
                                }
                            },
                            enabled = aiWatermarkLoaded && !isUpdatingWatermark,
                        )
                    }
                    // onClick is null, so the row itself does nothing on tap; only the trailing
                    // switch or retry text reacts.
                    CommonSettingsEntry(
                        title = CommonSettingsDataExperienceEntryTitle,
                        subtitle = CommonSettingsDataExperienceDescription,
                        onClick = null,
                    ) {
                        DataExperienceInlineSwitch(
                            loadState = dataExperienceState,
                            updating = dataExperienceUpdating,
                            onRetry = {
                                coroutineScope.launch {
                                    dataExperienceState = DataExperienceLoadState.Loading
                                    dataExperienceUpdateError = null
                                    dataExperienceState = resolveDataExperienceLoadState(
                                        authRepository.getDataExperienceEnabled(),
                                    )
                                    if (dataExperienceState == DataExperienceLoadState.Failure) {
                                        CozeToastManager.showError("获取数据使用设置失败")
                                    }
                                }
                            },
                            onCheckedChange = { enabled ->
                                coroutineScope.launch {
                                    // Skips the request while another write has the flag set, so
                                    // repeated taps do not start overlapping writes.
                                    if (dataExperienceUpdating) return@launch
                                    dataExperienceUpdating = true
                                    dataExperienceUpdateError = null
                                    authRepository.updateDataExperienceEnabled(enabled)
                                        .onSuccess {
                                            // Stores the requested value without fetching it
                                            // again, so the switch shows what was sent once the
                                            // write succeeds.
                                            dataExperienceState = resolveDataExperienceLoadState(Result.success(enabled))
                                        }
                                        .onFailure { error ->
                                            dataExperienceUpdateError = error.message
                                        }
                                    dataExperienceUpdating = false
                                }
                            },
                        )
                    }
                    // The error appears inside the AI section, just below the data-experience row.
                    dataExperienceUpdateError?.let { error ->
                        Text(
                            text = error,
                            modifier = Modifier.padding(
                                start = CozeTokens.Spacing.s4,
                                end = CozeTokens.Spacing.s4,
                                bottom = CozeTokens.Spacing.s2,
                            ),
                            color = SettingsDangerText,
                            style = CozeTokens.Typography.sm14,
                        )
                    }
                }

                CommonSettingsSection(title = CommonSettingsSystemSectionTitle) {
                    // A tap only records the item; the confirmation dialog below opens system
                    // settings once the user confirms.
                    systemPermissionItems().forEach { item ->
                        CommonSettingsEntry(
                            title = item.title,
                            onClick = { confirmPermission = item },
                        )
                    }
                    // The caller owns both the value and the change handler; the switch stays
                    // disabled until the caller reports the setting as loaded.
                    SettingsSwitchItem(
                        title = CommonSettingsClipboardEntryTitle,
                        checked = clipboardEnabled,
                        onCheckedChange = onClipboardEnabledChange,
                        enabled = clipboardSettingLoaded,
                    )
                }

                // The callbacks are checked for null again here, although each show flag already
                // includes that check.
                if (debugPresentation.showGroup) {
                    CommonSettingsSection(title = CommonSettingsCodingSectionTitle) {
                        if (debugPresentation.showDebugPanel && onOpenDebugPanel != null) {
                            CommonSettingsEntry(
                                title = CommonSettingsDebugPanelTitle,
                                subtitle = "内部工具，仅用于开发调试",
                                onClick = onOpenDebugPanel,
                            )
                        }
                        if (debugPresentation.showCodingDebugTool && onOpenCodingDebugTool != null) {
                            CommonSettingsEntry(
                                title = CommonSettingsCodingDebugToolTitle,
                                subtitle = "查看编码项目最近会话的执行明细",
                                onClick = onOpenCodingDebugTool,
                            )
                        }
                        if (debugPresentation.showCodingDefaultSpace && onOpenCodingDefaultSpace != null) {
                            CommonSettingsEntry(
                                title = CommonSettingsCodingDefaultSpaceTitle,
                                subtitle = "选择后新建编码项目默认使用该空间",
                                onClick = onOpenCodingDefaultSpace,
                            )
                        }
                    }
                }
            }
        }
        // Drawn in the same Box after the scaffold, so caller content sits on top of the settings
        // page.
        content()
    }

    // Both buttons clear confirmPermission first, so the dialog closes before or without opening
    // settings.
    confirmPermission?.let { permission ->
        PermissionConfirmDialog(
            title = permission.title,
            message = permission.confirmMessage,
            onCancel = {
                confirmPermission = null
            },
            onConfirm = {
                confirmPermission = null
                onOpenSystemSettings(permission.target)
            },
        )
    }

    // Confirm closes the dialog, reports the tracking event and then writes disabled = true;
    // opening the agreement keeps the dialog open; dismissing closes it.
    if (watermarkConfirmOpen) {
        WatermarkConfirmDialog(
            onConfirm = {
                watermarkConfirmOpen =
                    shouldKeepWatermarkDialogOpenAfter(CommonSettingsWatermarkDialogAction.Confirm)
                productTrackingReporter.reportSafely(commonSettingsWatermarkTrackingEvent(enabled = true))
                updateWatermark(true)
            },
            onOpenAgreement = { url ->
                watermarkConfirmOpen =
                    shouldKeepWatermarkDialogOpenAfter(CommonSettingsWatermarkDialogAction.OpenAgreement)
                onOpenWatermarkAgreement(url)
            },
            onDismiss = {
                watermarkConfirmOpen =
                    shouldKeepWatermarkDialogOpenAfter(CommonSettingsWatermarkDialogAction.Dismiss)
            },
        )
    }
}

/**
 * Places a header text above a rounded SettingsList and passes the caller's rows straight through
 * as its content.
 */
@Composable
internal fun CommonSettingsSection(
    title: String,
    content: @Composable ColumnScope.() -> Unit,
) {
    Column {
        Text(
            text = title,
            modifier = Modifier.padding(bottom = CozeTokens.Spacing.s2),
            color = SettingsTertiaryText,
            style = CozeTokens.Typography.sm14,
        )
        SettingsList(
            shape = RoundedCornerShape(CozeTokens.Radius.rounded2xl),
            content = content,
        )
    }
}

/**
 * All three flags need their callback to be present. For example, with codingDebugEnabled = true,
 * hasCurrentOrganization = false and all actions present, the result has showCodingDebugTool =
 * true and showCodingDefaultSpace = false.
 */
fun commonSettingsDebugPresentation(
    debugPanelEnabled: Boolean,
    codingDebugEnabled: Boolean,
    hasCurrentOrganization: Boolean,
    hasDebugPanelAction: Boolean,
    hasCodingDebugToolAction: Boolean,
    hasCodingDefaultSpaceAction: Boolean,
): CommonSettingsDebugPresentation = CommonSettingsDebugPresentation(
    showDebugPanel = debugPanelEnabled && hasDebugPanelAction,
    showCodingDebugTool = codingDebugEnabled && hasCodingDebugToolAction,
    showCodingDefaultSpace = codingDebugEnabled && hasCurrentOrganization && hasCodingDefaultSpaceAction,
)

/**
 * true gives ConfirmDisableWatermark, which routes through the dialog; false gives
 * EnableWatermark, which writes immediately.
 */
fun commonSettingsWatermarkToggleAction(requestedDisabled: Boolean): CommonSettingsWatermarkToggleAction =
    if (requestedDisabled) {
        CommonSettingsWatermarkToggleAction.ConfirmDisableWatermark
    } else {
        CommonSettingsWatermarkToggleAction.EnableWatermark
    }

/**
 * requestedDisabled = true selects the first verb and false selects the second, so the toast names
 * the direction of the failed write.
 */
fun commonSettingsWatermarkUpdateFailureMessage(requestedDisabled: Boolean): String =
    "${if (requestedDisabled) "开启" else "关闭"}水印设置失败"

/**
 * Only OpenAgreement gives true; Confirm and Dismiss both give false, and the screen assigns the
 * result to watermarkConfirmOpen.
 */
fun shouldKeepWatermarkDialogOpenAfter(action: CommonSettingsWatermarkDialogAction): Boolean =
    action == CommonSettingsWatermarkDialogAction.OpenAgreement

@Composable
fun AppUpdateDialog(
    update: AppUpdate,
    onUpdate: () -> Unit,
    onDismiss: () -> Unit,
    productTrackingReporter: SettingsProductTrackingReporter = NoopSettingsProductTrackingReporter,
) {
    // Keyed on the update and the reporter, so the Show event is sent again only when one of them
    // changes.
    LaunchedEffect(update, productTrackingReporter) {
        productTrackingReporter.reportSafely(appUpdatePopupTrackingEvent(update, AppUpdatePopupTrackingAction.Show))
    }
    val settingsCardBackground = SettingsCardBackground
    val settingsPrimaryText = SettingsPrimaryText

    // For a forced update, dismiss requests such as back presses or outside taps are ignored, and
    // the dismiss button below is omitted, so the update button is the only action.
    CozeAlertDialog(
        onDismissRequest = {
            if (!update.isForced) {
                onDismiss()
            }
        },
        confirmButton = {
            TextButton(
                onClick = {
                    if (update.updateUrl.isNotBlank()) {
                        // The Download event is sent only when there is a URL, but onUpdate is
                        // called in every case.
                        productTrackingReporter.reportSafely(
                            appUpdatePopupTrackingEvent(update, AppUpdatePopupTrackingAction.Download),
                        )
                    }
                    onUpdate()
                },
            ) {
                Text("更新")
            }
        },
        dismissButton = if (update.isForced) {
            null
        } else {
            {
                TextButton(
                    onClick = {
                        productTrackingReporter.reportSafely(
                            appUpdatePopupTrackingEvent(update, AppUpdatePopupTrackingAction.Skip),
                        )
                        onDismiss()
                    },
                ) {
                    Text("跳过")
                }
            }
        },
        title = {
            Text(update.title)
        },
        text = {
            Column {
                // The version line and its spacer appear only when versionName is not blank.
                update.versionName.takeIf { it.isNotBlank() }?.let { versionName ->
                    Text(
                        text = "版本 $versionName",
                        color = SettingsSecondaryText,
                        style = CozeTokens.Typography.sm14,
                    )
                    Spacer(Modifier.height(CozeTokens.Spacing.s2))
                }
                Text(update.changelog)
            }
        },
        containerColor = settingsCardBackground,
        contentColor = settingsPrimaryText,
    )
}

@Composable
fun AppUpdatePrompt(
    update: AppUpdate,
    onDismiss: () -> Unit,
    productTrackingReporter: SettingsProductTrackingReporter = NoopSettingsProductTrackingReporter,
) {
    // openUrl returns false when the link cannot be opened, which triggers the error toast; the
    // update action does not call onDismiss.
    val openUrl = rememberOpenSettingsExternalUrl()
    AppUpdateDialog(
        update = update,
        onUpdate = {
            if (!openUrl(update.updateUrl)) {
                CozeToastManager.showError("无法打开更新链接")
            }
        },
        onDismiss = onDismiss,
        productTrackingReporter = productTrackingReporter,
    )
}

/** A settings row with its description as the row's value and an optional trailing slot. */
@Composable
internal fun CommonSettingsEntry(
    title: String,
    subtitle: String? = null,
    onClick: (() -> Unit)?,
    trailing: (@Composable RowScope.() -> Unit)? = null,
) = SettingsListItem(title = title, value = subtitle, onClick = onClick, trailing = trailing)

/**
 * The data-experience switch in its load states: a spinner while loading, a retry action after a
 * failed load, and the switch (disabled while an update runs) once loaded.
 */
@Composable
internal fun DataExperienceInlineSwitch(
    loadState: DataExperienceLoadState,
    updating: Boolean,
    onRetry: () -> Unit,
    onCheckedChange: (Boolean) -> Unit,
) {
    // The when covers all three states; Content carries the loaded value that the switch displays.
    when (loadState) {
        DataExperienceLoadState.Loading -> CircularProgressIndicator(
            modifier = Modifier.size(16.dp),
            color = SettingsMutedText,
            strokeWidth = 2.dp,
        )
        DataExperienceLoadState.Failure -> Text(
            text = "重试",
            modifier = Modifier.cozeClickable(onClick = onRetry),
            color = SettingsLinkText,
            style = CozeTokens.Typography.sm14,
        )
        is DataExperienceLoadState.Content -> CozeSwitch(
            checked = loadState.enabled,
            onCheckedChange = onCheckedChange,
            enabled = !updating,
        )
    }
}
