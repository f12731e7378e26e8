/*
 * Renders the common settings switches for the AI watermark and for data-experience sharing,
 * driving each one from MutableState objects that the caller owns. A toggle launches a repository
 * call in the given coroutine scope and writes the outcome back into those states. Busy flags are
 * set before each call and cleared when it ends, and they disable the matching switch so requests
 * cannot overlap. Turning the watermark off only raises a confirmation flag, and the actual save
 * is left to whoever watches that flag.
 */
package com.elroren.feature.settings

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import com.elroren.domain.auth.AuthRepository
import com.elroren.domain.settings.CommonSettingsRepository
import com.elroren.ui.components.toast.CozeToastManager
import com.elroren.ui.theme.CozeTheme
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Saves the watermark setting in a coroutine and brackets the call with isUpdatingState true and
 * then false, which is the flag the watermark switch reads to disable itself.
 */
private fun updateWatermark(
    coroutineScope: CoroutineScope,
    isUpdatingState: MutableState<Boolean>,
    commonSettingsRepository: CommonSettingsRepository,
    aiWatermarkDisabledState: MutableState<Boolean>,
    aiWatermarkLoadedState: MutableState<Boolean>,
    disabled: Boolean,
) {
    coroutineScope.launch {
        isUpdatingState.value = true
        val result = commonSettingsRepository.setAiGeneratedWatermarkDisabled(disabled)
        // aiWatermarkDisabledState changes only on success, so after a failure the switch still
        // shows the previously stored value.
        result.onSuccess { aiWatermarkDisabledState.value = disabled }
        result.onFailure {
            CozeToastManager.showError("修改保存时 AI 生成水印设置失败")
            aiWatermarkLoadedState.value = false
            aiWatermarkLoadedState.value = true
        }
        // This runs after both result branches, so the busy flag is cleared on failure as well as
        // on success.
        isUpdatingState.value = false
    }
}

internal class CommonSettingsSwitchesContent(
    private val showAiWatermarkSetting: Boolean,
    private val productTrackingReporter: SettingsProductTrackingReporter,
    private val coroutineScope: CoroutineScope,
    private val commonSettingsRepository: CommonSettingsRepository,
    private val aiWatermarkDisabledState: MutableState<Boolean>,
    private val aiWatermarkLoadedState: MutableState<Boolean>,
    private val dataExperienceLoadState: MutableState<DataExperienceLoadState>,
    private val authRepository: AuthRepository,
    private val isUpdatingWatermarkState: MutableState<Boolean>,
    private val watermarkConfirmOpenState: MutableState<Boolean>,
    private val dataExperienceUpdateErrorState: MutableState<String?>,
    private val dataExperienceUpdatingState: MutableState<Boolean>,
) : @Composable ColumnScope.() -> Unit {
    @Composable
    override fun invoke(scope: ColumnScope) {
        with(scope) {
            // When showAiWatermarkSetting is false the watermark row is not composed, and only the
            // data-experience switch appears.
            if (showAiWatermarkSetting) {
                SettingsSwitchItem(
                    title = "保存时无“AI 生成”水印",
                    checked = aiWatermarkDisabledState.value,
                    onCheckedChange = remember(
                        productTrackingReporter,
                        coroutineScope,
                        commonSettingsRepository,
                        aiWatermarkDisabledState,
                        aiWatermarkLoadedState,
                    ) {
                        { value ->
                            when (commonSettingsWatermarkToggleAction(value)) {
                                // Disabling the watermark is not saved here; it only opens the
                                // confirmation flag.
                                CommonSettingsWatermarkToggleAction.ConfirmDisableWatermark ->
                                    watermarkConfirmOpenState.value = true
                                CommonSettingsWatermarkToggleAction.EnableWatermark -> {
                                    // The event is reported before the save starts, so it is sent
                                    // even if the repository call later fails.
                                    productTrackingReporter.reportSafely(commonSettingsWatermarkTrackingEvent(false))
                                    updateWatermark(
                                        coroutineScope = coroutineScope,
                                        isUpdatingState = isUpdatingWatermarkState,
                                        commonSettingsRepository = commonSettingsRepository,
                                        aiWatermarkDisabledState = aiWatermarkDisabledState,
                                        aiWatermarkLoadedState = aiWatermarkLoadedState,
                                        disabled = false,
                                    )
                                }
                            }
                        }
                    },
                    switchColor = CozeTheme.colorScheme.transGreen100,
                    showDividerBelow = true,
                    enabled = aiWatermarkLoadedState.value &&
                        !isUpdatingWatermarkState.value,
                )
            }
            // The safe cast gives null for Loading and Failure, so the switch shows unchecked and
            // stays disabled until content arrives.
            val dataExperienceContent = dataExperienceLoadState.value as? DataExperienceLoadState.Content
            SettingsSwitchItem(
                title = "数据用于优化体验",
                subtitle = when {
                    // Order sets precedence: an update error beats Loading, Updating and Failure.
                    // For example, Content with an error message shows that message in the danger
                    // colour.
                    dataExperienceUpdateErrorState.value != null ->
                        dataExperienceUpdateErrorState.value ?: ""
                    dataExperienceLoadState.value is DataExperienceLoadState.Loading ->
                        "正在读取数据优化体验设置..."
                    dataExperienceUpdatingState.value ->
                        "正在更新数据优化体验设置..."
                    dataExperienceLoadState.value is DataExperienceLoadState.Failure ->
                        "数据优化设置加载失败"
                    else -> "允许扣子将对话内容用于服务体验提升"
                },
                subtitleColor = when {
                    dataExperienceUpdateErrorState.value != null -> SettingsDangerText
                    dataExperienceLoadState.value is DataExperienceLoadState.Failure -> SettingsDangerText
                    else -> SettingsMutedText
                },
                checked = dataExperienceContent?.enabled ?: false,
                onCheckedChange = remember(
                    dataExperienceLoadState,
                    coroutineScope,
                    authRepository,
                ) {
                    { checked ->
                        val currentContent = dataExperienceLoadState.value
                            as? DataExperienceLoadState.Content
                        if (currentContent != null && !dataExperienceUpdatingState.value) {
                            val targetEnabled = checked
                            // The old value is captured before the launch so the result resolver
                            // can compare it with the requested one after the request finishes.
                            val previousEnabled = currentContent.enabled
                            dataExperienceUpdatingState.value = true
                            // The stale error is cleared because it outranks the updating text in
                            // the subtitle; otherwise the progress message would stay hidden
                            // behind it.
                            dataExperienceUpdateErrorState.value = null
                            coroutineScope.launch {
                                val result = authRepository.updateDataExperienceEnabled(targetEnabled)
                                // resolveDataExperienceUpdateResult turns the previous value, the
                                // requested value and the repository result into the next load
                                // state and an optional error message.
                                val updateResult = resolveDataExperienceUpdateResult(
                                    previous = previousEnabled,
                                    requested = targetEnabled,
                                    result = result,
                                )
                                dataExperienceLoadState.value = updateResult.state
                                dataExperienceUpdateErrorState.value = updateResult.errorMessage
                                // The toast is shown only when the resolver returns an error
                                // message, and that same message stays on as the subtitle until
                                // the next toggle clears it.
                                if (updateResult.errorMessage != null) {
                                    CozeToastManager.showError("修改数据使用设置失败")
                                }
                                // The busy flag is cleared last, after the new state and error are
                                // written, so the switch is enabled again only once its displayed
                                // state is final.
                                dataExperienceUpdatingState.value = false
                            }
                        }
                    }
                },
                showDividerBelow = false,
                enabled = dataExperienceContent != null &&
                    !dataExperienceUpdatingState.value,
                switchColor = CozeTheme.colorScheme.transGreen100,
            )
        }
    }
}
