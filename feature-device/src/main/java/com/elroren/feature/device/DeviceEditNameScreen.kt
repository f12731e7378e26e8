/*
 * Loads a device's current name through the repository, lets the user edit it in a three-line
 * field capped at 40 characters, and saves the trimmed result. DeviceEditNameScreen owns the name,
 * originalName, loading and saving state: a LaunchedEffect fills it, and the nested save() checks
 * it before launching renameDevice on the composition's coroutine scope. SaveAction and
 * DeviceNameInput hold no screen state; they receive values and report clicks and edits back
 * through lambdas. deviceEditNamePresentation picks the input colours for the theme, and
 * editNameTitleLabel picks the title wording for each device kind.
 */
package com.elroren.feature.device

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsFocusedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.elroren.domain.device.DeviceKind
import com.elroren.domain.device.DeviceRepository
import com.elroren.ui.components.foundation.cozeClickable
import com.elroren.ui.components.skeleton.PageLoadingSkeleton
import com.elroren.ui.components.skeleton.PageLoadingSkeletonLayout
import com.elroren.ui.theme.CozeTheme
import com.elroren.ui.theme.CozeTokens
import kotlinx.coroutines.launch

@Composable
fun DeviceEditNameScreen(
    deviceRepository: DeviceRepository,
    icons: DeviceIcons,
    kind: DeviceKind,
    deviceId: String,
    onShowFeedback: (DeviceFeedbackKind, String) -> Unit,
    onBack: () -> Unit,
    onSaved: () -> Unit = {},
) {
    val scope = rememberCoroutineScope()
    // These states are keyed on kind and deviceId, so opening another device starts from an empty
    // name instead of showing the previous one.
    var name by remember(kind, deviceId) { mutableStateOf("") }
    var originalName by remember(kind, deviceId) { mutableStateOf("") }
    // Loading starts true, so the skeleton shows and Save stays disabled until the first fetch
    // ends.
    var loading by remember(deviceId, kind) { mutableStateOf(true) }
    var saving by remember(deviceId, kind) { mutableStateOf(false) }

    // The effect reruns, and its previous run is cancelled, when the repository, kind or id
    // changes.
    LaunchedEffect(deviceRepository, kind, deviceId) {
        // A change of repository alone does not reset the remembered state, so loading is raised
        // again here on every rerun.
        loading = true
        // On failure name and originalName keep their old values, which are empty on a first load;
        // the fallback message is built from kind.editLabel.
        deviceRepository.getDeviceName(kind, deviceId)
            .onSuccess { detail ->
                originalName = detail.name
                name = detail.name
            }
            .onFailure { throwable ->
                onShowFeedback(DeviceFeedbackKind.Error, throwable.message ?: "${kind.editLabel}加载失败")
            }
        // This runs after either outcome, so a failed load still drops the skeleton and shows the
        // input.
        loading = false
    }

    // Checks run in order. A blank or whitespace-only name reports an error, and a name equal to
    // the loaded one just goes back; for example, with originalName "Phone A", the input " Phone A
    // " trims to an equal value and sends no request.
    fun save() {
        val trimmedName = name.trim()
        if (trimmedName.isEmpty()) {
            onShowFeedback(DeviceFeedbackKind.Error, "请输入设备名称")
            return
        }
        // An unchanged name needs no request.
        if (trimmedName == originalName) {
            onBack()
            return
        }
        // This guard stops a second rename while one is in flight; SaveAction is disabled in that
        // state as well.
        if (saving) return
        scope.launch {
            // Setting saving here greys out and disables the Save action for the length of the
            // request.
            saving = true
            deviceRepository.renameDevice(kind, deviceId, trimmedName)
                .onSuccess {
                    // On success the screen reports the result, then calls onSaved, then leaves
                    // through onBack.
                    onShowFeedback(DeviceFeedbackKind.Success, "设备名称修改成功")
                    onSaved()
                    onBack()
                }
                .onFailure { throwable ->
                    onShowFeedback(DeviceFeedbackKind.Error, throwable.message ?: "设备名称修改失败")
                }
            // saving is cleared after both outcomes, so the user can retry after a failure.
            saving = false
        }
    }

    DeviceScaffold(
        icons = icons,
        title = "编辑${kind.editNameTitleLabel()}名称",
        onBack = onBack,
        actions = {
            SaveAction(enabled = !loading && !saving, onClick = ::save)
        },
    ) {
        // While loading, the input is replaced by a detail skeleton, so no edit can happen before
        // originalName is known.
        if (loading) {
            PageLoadingSkeleton(
                layout = PageLoadingSkeletonLayout.Detail,
                modifier = Modifier.fillMaxSize(),
                description = "设备信息加载中",
            )
        } else {
            DevicePageColumn {
                DeviceNameInput(
                    icons = icons,
                    value = name,
                    onValueChange = { name = it },
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = CozeTokens.Spacing.s4),
                )
            }
        }
    }
}

@Composable
private fun RowScope.SaveAction(
    enabled: Boolean,
    onClick: () -> Unit,
) {
    // The disabled look comes from the tertiary colour, and cozeClickable receives the same
    // enabled flag.
    val textColor = if (enabled) DevicePrimaryText else DeviceTertiaryText
    Text(
        text = "保存",
        modifier = Modifier
            .padding(start = CozeTokens.Spacing.s3)
            .cozeClickable(enabled = enabled, onClick = onClick),
        color = textColor,
        style = CozeTokens.Typography.sm14.copy(fontWeight = FontWeight.Medium),
    )
}

@Composable
private fun DeviceNameInput(
    icons: DeviceIcons,
    value: String,
    onValueChange: (String) -> Unit,
    modifier: Modifier = Modifier,
) {
    // The field and this screen share this source, so the focus state read below decides whether
    // the clear icon appears.
    val interactionSource = remember { MutableInteractionSource() }
    val isFocused by interactionSource.collectIsFocusedAsState()
    val presentation = deviceEditNamePresentation(
        isDark = CozeTheme.isDark,
        lightBackground = DeviceCardBackground,
        lightBorder = CozeTheme.colorScheme.alphaBlack95,
        darkBackground = CozeTheme.colorScheme.input,
    )
    val shape = RoundedCornerShape(CozeTokens.Radius.roundedXl)
    val border = presentation.border
    Column(
        modifier = modifier
            .height(126.dp)
            .then(if (border != null) Modifier.border(1.dp, border, shape) else Modifier)
            .background(presentation.background, shape)
            .padding(
                horizontal = CozeTokens.Spacing.s4,
                vertical = CozeTokens.Spacing.s3,
            ),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // weight(1f) gives the text row whatever height is left in the fixed 126dp column after
        // the counter below.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .weight(1f),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top,
        ) {
            BasicTextField(
                value = value,
                onValueChange = { next -> onValueChange(next.take(MAX_DEVICE_NAME_LENGTH)) },
                modifier = Modifier.weight(1f),
                textStyle = CozeTokens.Typography.base16.copy(color = DevicePrimaryText),
                maxLines = 3,
                minLines = 3,
                interactionSource = interactionSource,
                cursorBrush = SolidColor(DevicePrimaryText),
                decorationBox = { innerTextField ->
                    Box(
                        modifier = Modifier.fillMaxWidth(),
                        contentAlignment = Alignment.TopStart,
                    ) {
                        // The placeholder is drawn in the same box beneath the inner text field,
                        // and only while the value is empty.
                        if (value.isEmpty()) {
                            Text(
                                text = "请输入设备名称",
                                color = DeviceTertiaryText,
                                style = CozeTokens.Typography.base16,
                            )
                        }
                        innerTextField()
                    }
                },
            )
            // The clear icon shows only when the field is focused and has text; clearing it
            // empties the value, which hides the icon again.
            if (isFocused && value.isNotEmpty()) {
                Spacer(Modifier.width(CozeTokens.Spacing.s2))
                // A separate source with indication null makes the clear tap show no ripple and
                // leave the field's focus state alone.
                val clearInteractionSource = remember { MutableInteractionSource() }
                Icon(
                    imageVector = icons.x,
                    contentDescription = "清除",
                    modifier = Modifier
                        .size(20.dp)
                        .clickable(
                            interactionSource = clearInteractionSource,
                            indication = null,
                            onClick = { onValueChange("") },
                        ),
                    tint = DeviceTertiaryText,
                )
            }
        }
        // The counter shows the current length against the cap, e.g. "12/40".
        Text(
            text = "${value.length}/$MAX_DEVICE_NAME_LENGTH",
            modifier = Modifier.fillMaxWidth(),
            color = DeviceTertiaryText,
            textAlign = TextAlign.End,
            style = CozeTokens.Typography.xs12,
        )
    }
}

/**
 * This cap is used both to truncate edits and to render the counter.
 */
private const val MAX_DEVICE_NAME_LENGTH = 40

// The dark theme draws the input without a border.
fun deviceEditNamePresentation(
    isDark: Boolean,
    lightBackground: Color,
    lightBorder: Color,
    darkBackground: Color,
): DeviceEditNamePresentation = if (isDark) {
    DeviceEditNamePresentation(background = darkBackground, border = null)
} else {
    DeviceEditNamePresentation(background = lightBackground, border = lightBorder)
}

/**
 * Personal reuses editLabel, the same label that appears in the load-failure message.
 */
private fun DeviceKind.editNameTitleLabel(): String = when (this) {
    DeviceKind.Mobile -> "云手机"
    DeviceKind.Computer -> "云电脑"
    DeviceKind.Personal -> editLabel
}
