/*
 * Lays out the settings column as an AI content section, a system permissions section and an
 * optional coding section driven by the debug presentation flags. Repositories and MutableState
 * holders pass straight through to the section composables, so those sections read and write state
 * the caller owns. Each coding entry's callback must be non-null whenever its matching flag is
 * true.
 */
package com.elroren.feature.settings

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.elroren.domain.auth.AuthRepository
import com.elroren.domain.settings.CommonSettingsRepository
import com.elroren.domain.settings.SystemSettingsTarget
import kotlinx.coroutines.CoroutineScope

@Composable
internal fun ColumnScope.SettingsPageColumnContent(
    presentation: CommonSettingsDebugPresentation,
    showAiWatermarkSetting: Boolean,
    productTrackingReporter: SettingsProductTrackingReporter,
    coroutineScope: CoroutineScope,
    commonSettingsRepository: CommonSettingsRepository,
    aiWatermarkDisabled: MutableState<Boolean?>,
    aiWatermarkLoaded: MutableState<Boolean>,
    dataExperienceState: MutableState<DataExperienceLoadState>,
    authRepository: AuthRepository,
    isUpdatingWatermark: MutableState<Boolean>,
    watermarkConfirmOpen: MutableState<Boolean>,
    dataExperienceUpdateError: MutableState<String?>,
    dataExperienceUpdating: MutableState<Boolean>,
    clipboardEnabled: Boolean,
    onClipboardEnabledChange: (Boolean) -> Unit,
    clipboardSettingLoaded: Boolean,
    onOpenSystemSettings: (SystemSettingsTarget) -> Unit,
    confirmPermission: MutableState<SystemPermissionItem?>,
    onOpenDebugPanel: (() -> Unit)?,
    onOpenCodingDebugTool: (() -> Unit)?,
    onOpenCodingDefaultSpace: (() -> Unit)?,
) {
    CommonSettingsSection(title = "AI 内容设置") {
        // Gets the caller's MutableState holders themselves, so any writes made inside show up in
        // the caller's state.
        AiContentSettingsContent(
            showAiWatermarkSetting = showAiWatermarkSetting,
            productTrackingReporter = productTrackingReporter,
            coroutineScope = coroutineScope,
            commonSettingsRepository = commonSettingsRepository,
            aiWatermarkDisabled = aiWatermarkDisabled,
            aiWatermarkLoaded = aiWatermarkLoaded,
            dataExperienceState = dataExperienceState,
            authRepository = authRepository,
            isUpdatingWatermark = isUpdatingWatermark,
            watermarkConfirmOpen = watermarkConfirmOpen,
            dataExperienceUpdateError = dataExperienceUpdateError,
            dataExperienceUpdating = dataExperienceUpdating,
        )
    }

    CommonSettingsSection(title = "系统权限") {
        // The clipboard setting arrives as a plain value plus a change handler, while
        // confirmPermission is shared mutable state.
        SystemPermissionsContent(
            clipboardEnabled = clipboardEnabled,
            onClipboardEnabledChange = onClipboardEnabledChange,
            clipboardSettingLoaded = clipboardSettingLoaded,
            onOpenSystemSettings = onOpenSystemSettings,
            confirmPermission = confirmPermission,
        )
    }

    // The whole coding section, title included, is skipped when no flag is set.
    if (presentation.showGroup) {
        CommonSettingsSection(title = "编程") {
            if (presentation.showDebugPanel) {
                // An item draws a divider only if some later item is visible, so the last visible
                // entry has none; with only the debug panel and default space on, the debug item
                // gets a divider and the default space item does not.
                SettingsListItem(
                    title = "调试面板",
                    onClick = requireNotNull(onOpenDebugPanel),
                    showDividerBelow = presentation.showCodingDebugTool || presentation.showCodingDefaultSpace,
                )
            }
            if (presentation.showCodingDebugTool) {
                SettingsListItem(
                    title = "编程调试工具",
                    onClick = requireNotNull(onOpenCodingDebugTool),
                    showDividerBelow = presentation.showCodingDefaultSpace,
                )
            }
            if (presentation.showCodingDefaultSpace) {
                // Always last in the group, so it never draws a divider.
                SettingsListItem(
                    title = "编程项目默认空间",
                    onClick = requireNotNull(onOpenCodingDefaultSpace),
                    showDividerBelow = false,
                )
            }
        }
    }
}
