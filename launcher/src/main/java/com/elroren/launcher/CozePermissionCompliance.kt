/*
 * Supplies the permission-request UI around app content and maps each permission usage to its
 * copy, runtime permission and denied-state key. The provider creates one compliance controller
 * per runtime and exposes it to descendants through LocalCozePermissionRequester. It then reads
 * the controller's notice and deniedPrompt. A non-null notice draws an explanation card over the
 * top of the content. A non-null prompt opens one of two dialogs, chosen by the copy's
 * deniedPromptStyle. Both dialogs report back through dismissDeniedPrompt and
 * openPermissionSettings.
 */
package com.elroren.launcher

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Surface
import androidx.compose.material.Text
import com.elroren.ui.components.button.ButtonSize
import com.elroren.ui.components.button.ButtonVariant
import com.elroren.ui.components.button.CozeButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.DialogProperties
import androidx.compose.ui.zIndex

import com.elroren.runtime.CozeRuntimeDepend
import com.elroren.runtime.device.CozePlatform
import com.elroren.runtime.permission.CozePermission
import com.elroren.runtime.permission.CozePermissionStatus
import com.elroren.ui.components.foundation.CozeDialog
import com.elroren.ui.components.foundation.cozeClickable
import com.elroren.ui.components.materialcompat.CozeAlertDialog
import com.elroren.ui.permission.LocalCozePermissionRequester
import com.elroren.ui.permission.CozePermissionUsage
import com.elroren.ui.theme.CozeTheme
import com.elroren.ui.theme.CozeTokens

import kotlinx.coroutines.launch

private const val PermissionNoticeDelayMillis = 200L

/**
 * One half of the compact dialog's button row. It is a centered, clickable box filling the row's
 * height, so the whole half reacts to taps, not only the text. The text is nudged up 1.5dp.
 * Callers pass a weight so two buttons split the row evenly.
 */
@Composable
internal fun CozeVoiceprintPermissionDialogButton(
    text: String,
    fontWeight: FontWeight,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    Box(
        modifier = modifier
            .fillMaxHeight()
            .cozeClickable(onClick = onClick),
        contentAlignment = Alignment.Center,
    ) {
        Text(
            text = text,
            modifier = Modifier.offset(y = (-1.5).dp),
            color = CozeTheme.colorScheme.text1,
            style = CozeTokens.Typography.cssPx(
                fontSize = 16,
                lineHeight = 20,
                fontWeight = fontWeight,
            ),
            textAlign = TextAlign.Center,
        )
    }
}

/**
 * Card that explains a permission: the title is drawn in primary text color above the message in a
 * dimmer color.
 */
@Composable
private fun CozePermissionNotice(
    copy: CozePermissionCopy,
    modifier: Modifier = Modifier,
) {
    val colors = CozeTheme.colorScheme
    val shape = RoundedCornerShape(CozeTokens.Radius.radiusXl)
    // Modifier order matters here. Status-bar padding and the s4 padding come first, so they form
    // an outer margin outside the shadow, background and border. The final s3 padding insets the
    // text inside the bordered card.
    Column(
        modifier = modifier
            .statusBarsPadding()
            .padding(horizontal = CozeTokens.Spacing.s4, vertical = CozeTokens.Spacing.s4)
            .fillMaxWidth()
            .shadow(elevation = 8.dp, shape = shape)
            .background(color = colors.bg1, shape = shape)
            .border(
                border = BorderStroke(1.dp, colors.border1),
                shape = shape,
            )
            .padding(CozeTokens.Spacing.s3),
        verticalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s1),
        horizontalAlignment = Alignment.Start,
    ) {
        Text(
            text = copy.title,
            color = colors.text1,
            style = CozeTokens.Typography.base16Medium,
        )
        Text(
            text = copy.message,
            color = colors.text3,
            style = CozeTokens.Typography.sm14,
        )
    }
}

/**
 * Wraps content so descendants can request permissions through the compliance controller, and
 * draws that controller's notice and denied-prompt UI.
 */
@Composable
fun CozePermissionComplianceProvider(
    runtime: CozeRuntimeDepend,
    modifier: Modifier = Modifier,
    content: @Composable () -> Unit,
) {
    // Keyed on runtime, so a new runtime instance creates a new controller and drops any notice or
    // prompt state held by the old one.
    val compliance = remember(runtime) { CozePermissionComplianceController(runtime) }
    // The settings actions run in this composition-bound scope because the button callbacks are
    // not coroutines.
    val scope = rememberCoroutineScope()
    CompositionLocalProvider(LocalCozePermissionRequester provides compliance) {
        Box(
            modifier = modifier.fillMaxSize(),
            contentAlignment = Alignment.TopStart,
        ) {
            content()
            // Drawn after content and given zIndex 1 so the card sits over the content, pinned to
            // the top center. It disappears when the controller's notice becomes null.
            compliance.notice?.let { notice ->
                CozePermissionNotice(
                    copy = notice,
                    modifier = Modifier
                        .align(Alignment.TopCenter)
                        .zIndex(1f),
                )
            }
        }
        // The dialogs sit outside the Box but still inside the provider, so they appear whenever
        // deniedPrompt is non-null, independent of the content layout.
        compliance.deniedPrompt?.let { prompt ->
            when (prompt.deniedPromptStyle) {
                // Standard style: a title, the usage's deniedMessage, and two full-width small
                // buttons. Dismissing the dialog or pressing the secondary button clears the
                // prompt.
                CozePermissionDeniedPromptStyle.Standard ->
                    CozeAlertDialog(
                        onDismissRequest = { compliance.dismissDeniedPrompt() },
                        text = {
                            Text(
                                text = prompt.deniedMessage,
                                style = CozeTokens.Typography.base16Medium,
                                textAlign = TextAlign.Center,
                            )
                        },
                        confirmButton = {
                            // A full-width (block) small primary button labelled with the text.
                            CozeButton(
                                modifier = Modifier.offset(y = (-2).dp).fillMaxWidth(),
                                variant = ButtonVariant.Primary,
                                size = ButtonSize.Small,
                                onClick = {
                                    scope.launch {
                                        // Runs before dismissal inside the same coroutine, so the
                                        // prompt is cleared only after openPermissionSettings
                                        // returns.
                                        compliance.openPermissionSettings()
                                        compliance.dismissDeniedPrompt()
                                    }
                                },
                            ) {
                                Text(text = "去设置")
                            }
                        },
                        dismissButton = {
                            CozeButton(
                                modifier = Modifier.offset(y = (-2).dp).fillMaxWidth(),
                                variant = ButtonVariant.Secondary,
                                size = ButtonSize.Small,
                                onClick = { compliance.dismissDeniedPrompt() },
                            ) {
                                Text(text = "取消")
                            }
                        },
                        title = {
                            Column {
                                Text(
                                    modifier = Modifier
                                        .fillMaxWidth()
                                        .padding(bottom = 24.dp),
                                    text = "权限已被禁用",
                                )
                            }
                        },
                    )
                // Compact style, selected only by VoiceprintMicrophone in permissionCopy. Its
                // settings action calls openPermissionSettings alone, while its cancel action and
                // outside dismissal clear the prompt.
                CozePermissionDeniedPromptStyle.VoiceprintCompact ->
                    CozeVoiceprintPermissionDeniedDialog(
                        message = prompt.deniedMessage,
                        onDismiss = { compliance.dismissDeniedPrompt() },
                        onOpenSettings = { scope.launch { compliance.openPermissionSettings() } },
                    )
            }
        }
    }
}

/**
 * Fixed-size 250×132dp dialog with a bold title, a body message and a bottom row of two
 * equal-width text buttons.
 */
@Composable
private fun CozeVoiceprintPermissionDeniedDialog(
    message: String,
    onDismiss: () -> Unit,
    onOpenSettings: () -> Unit,
) {
    val colors = CozeTheme.colorScheme
    // usePlatformDefaultWidth is false so the Surface's fixed 250dp width is used instead of the
    // platform's default dialog width.
    CozeDialog(
        onDismissRequest = onDismiss,
        properties = DialogProperties(
            usePlatformDefaultWidth = false,
        ),
    ) {
        CozeVoiceprintPermissionDialogWindowStyle()
        Surface(
            modifier = Modifier
                .width(250.dp)
                .height(132.dp),
            shape = RoundedCornerShape(CozeTokens.Radius.radiusLg),
            color = colors.bg1,
            elevation = 4.dp,
        ) {
            Column(
                modifier = Modifier.fillMaxSize(),
                verticalArrangement = Arrangement.spacedBy(8.dp),
            ) {
                Text(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 16.dp)
                        .padding(top = 16.dp),
                    text = "麦克风权限已被禁用",
                    color = colors.text1,
                    style = CozeTokens.Typography.cssPx(
                        fontSize = 16,
                        lineHeight = 20,
                        fontWeight = FontWeight.Bold,
                    ),
                )
                Text(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 16.dp),
                    text = message,
                    color = colors.text2,
                    style = CozeTokens.Typography.cssPx(
                        fontSize = 14,
                        lineHeight = 18,
                        fontWeight = FontWeight.Normal,
                    ),
                )
                // Each button is given weight 1f, so each takes half of the 250dp width.
                // SpaceBetween therefore leaves no visible gap.
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(vertical = 8.dp),
                    horizontalArrangement = Arrangement.SpaceBetween,
                ) {
                    CozeVoiceprintPermissionDialogButton(
                        text = "取消",
                        fontWeight = FontWeight.Normal,
                        onClick = onDismiss,
                        modifier = Modifier.weight(1f),
                    )
                    CozeVoiceprintPermissionDialogButton(
                        text = "去设置",
                        fontWeight = FontWeight.Bold,
                        onClick = onOpenSettings,
                        modifier = Modifier.weight(1f),
                    )
                }
            }
        }
    }
}

/**
 * Picks the explanation title, message and denied message for each usage. ReadPhotos and ReadMedia
 * share one copy. Microphone and VoiceprintMicrophone share a title and message but differ in
 * deniedMessage and prompt style. Only VoiceprintMicrophone sets deniedPromptStyle, so every other
 * usage gets CozePermissionCopy's default.
 */
fun CozePermissionUsage.permissionCopy(): CozePermissionCopy =
    when (this) {
        CozePermissionUsage.Camera ->
            CozePermissionCopy(
                title = "相机权限说明",
                message = "请授权相机权限，以便使用拍照发图、拍照上传、更换头像功能",
                deniedMessage = "相机权限已被禁用，请到设置中授予扣子允许访问相机权限",
            )
        CozePermissionUsage.Microphone ->
            CozePermissionCopy(
                title = "麦克风权限说明",
                message = "请授权麦克风权限，以便给AI发送语音消息、旁听录音、实时转写或声纹录入。",
                deniedMessage = "麦克风权限已被禁用，请到设置中授予扣子允许访问麦克风权限",
            )
        CozePermissionUsage.VoiceprintMicrophone ->
            CozePermissionCopy(
                title = "麦克风权限说明",
                message = "请授权麦克风权限，以便给AI发送语音消息、旁听录音、实时转写或声纹录入。",
                deniedMessage = "请在系统设置中开启麦克风权限",
                deniedPromptStyle = CozePermissionDeniedPromptStyle.VoiceprintCompact,
            )
        CozePermissionUsage.ReadPhotos, CozePermissionUsage.ReadMedia ->
            CozePermissionCopy(
                title = "相册权限说明",
                message = "请授权相册权限，以便读取、上传、发送图片或更换头像",
                deniedMessage = "相册权限已被禁用，请到设置中授予扣子允许访问相册权限",
            )
        CozePermissionUsage.WritePhotos ->
            CozePermissionCopy(
                title = "相册权限说明",
                message = "请授权相册权限，以便下载、或保存图片",
                deniedMessage = "相册权限已被禁用，请到设置中授予扣子允许访问相册权限",
            )
        CozePermissionUsage.Location ->
            CozePermissionCopy(
                title = "位置权限说明",
                message = "请授权位置权限，以便使用定位功能",
                deniedMessage = "位置权限已被禁用，请到设置中授予扣子允许访问位置权限",
            )
    }

/**
 * Maps UI usages to runtime permissions. Microphone and VoiceprintMicrophone both become
 * CozePermission.Microphone, so the two differ only in copy and dialog style, not in what is
 * requested.
 */
fun CozePermissionUsage.toRuntimePermission(): CozePermission =
    when (this) {
        CozePermissionUsage.Camera -> CozePermission.Camera
        CozePermissionUsage.Microphone,
        CozePermissionUsage.VoiceprintMicrophone,
        -> CozePermission.Microphone
        CozePermissionUsage.ReadPhotos -> CozePermission.PhotosRead
        CozePermissionUsage.ReadMedia -> CozePermission.MediaRead
        CozePermissionUsage.WritePhotos -> CozePermission.PhotosWrite
        CozePermissionUsage.Location -> CozePermission.Location
    }

/**
 * Builds the string key for a usage's denied state. On Ohos, ReadPhotos, ReadMedia and WritePhotos
 * all return the album_read key. On other platforms, ReadMedia and WritePhotos get their own keys.
 */
internal fun CozePermissionUsage.permissionDeniedKey(platform: CozePlatform): String =
    when (this) {
        CozePermissionUsage.ReadPhotos ->
            "privacy_permission_request.album_read.denied"
        CozePermissionUsage.ReadMedia ->
            if (platform == CozePlatform.Ohos) {
                "privacy_permission_request.album_read.denied"
            } else {
                "privacy_permission_request.media_read.denied"
            }
        CozePermissionUsage.WritePhotos ->
            if (platform == CozePlatform.Ohos) {
                "privacy_permission_request.album_read.denied"
            } else {
                "privacy_permission_request.writephotos.denied"
            }
        else -> "privacy_permission_request.${name.lowercase()}.denied"
    }

/**
 * Both Denied and PermanentlyDenied count as denied. Any other status returns false.
 */
internal fun CozePermissionStatus.isDenied(): Boolean =
    this == CozePermissionStatus.Denied || this == CozePermissionStatus.PermanentlyDenied
