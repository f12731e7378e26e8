/*
 * Renders a panel for sharing a project invite, either as a text link or as a QR code. Capsule
 * tabs switch between the two, and the selected tab key is kept in remembered state. The top-level
 * composable builds the share sentence once from the owner, the project and the resolved URL,
 * gives it to both tab bodies, and gets it back through their copy and share callbacks. Both
 * bodies use the same card, header, validity line and two-button row, and both show loading, error
 * and retry states from the caller's loading and errorText. Saving the QR code runs on a
 * remembered coroutine scope: it encodes the URL as a PNG, wraps it as a base64 data URL and
 * passes it to the image saver, with a saving flag set while this runs.
 */
package com.elroren.feature.coding

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.elroren.ui.components.avatar.CozeImage
import com.elroren.ui.components.basicpanel.CozeBasicPanel
import com.elroren.ui.components.button.ButtonSize
import com.elroren.ui.components.button.ButtonVariant
import com.elroren.ui.components.button.CozeButton
import com.elroren.ui.components.button.CozeButtonText
import com.elroren.ui.components.foundation.CozeDropShadow
import com.elroren.ui.components.foundation.cozeDropShadow
import com.elroren.ui.components.qrcode.CozeQrCode
import com.elroren.ui.components.qrcode.rememberCozeQrCodePngEncoder
import com.elroren.ui.components.tabs.CozeTabs
import com.elroren.ui.components.tabs.TabVariant
import com.elroren.ui.theme.CozeTokens
import kotlin.io.encoding.Base64
import kotlinx.coroutines.launch

/**
 * Sizes in CSS pixels, turned into dp through CozeTokens.Spacing.app where they are used. The QR
 * box is 160 and the centred logo 40, so the logo spans a quarter of the box width. The raw 160 is
 * also passed to the QR component as sizeCssPx.
 */
private const val CodingInviteQrSizeCssPx = 160

private const val CodingInviteQrLogoSizeCssPx = 40

private const val CodingInviteQrRadiusCssPx = 16

private const val CodingInviteQrHeaderSpacingCssPx = 12

/**
 * Two stacked shadows drawn with the same rounded shape as the QR surface. The negative spread
 * pulls each shadow inside the edges, and the 4dp downward offset makes it show mostly below the
 * box.
 */
private val CodingInviteQrShadows = listOf(
    CozeDropShadow(
        offsetY = 4.dp,
        blurRadius = 22.dp,
        spreadRadius = (-3).dp,
        color = Color.Black.copy(alpha = 0.10f),
    ),
    CozeDropShadow(
        offsetY = 4.dp,
        blurRadius = 6.dp,
        spreadRadius = (-4).dp,
        color = Color.Black.copy(alpha = 0.03f),
    ),
)

/**
 * The caller owns loading, error and retry. The panel only reports copy and share requests with
 * the finished share text, and handles QR saving itself.
 */
@Composable
fun CodingProjectInviteSharePanel(
    projectName: String,
    ownerName: String,
    inviteUrl: String?,
    loading: Boolean,
    errorText: String?,
    onDismiss: () -> Unit,
    onRetry: () -> Unit,
    onCopy: (shareText: String) -> Unit,
    onShare: (shareText: String) -> Unit,
) {
    // A null URL becomes an empty string, so later code only has to check isNotBlank. An empty URL
    // disables the action buttons and leaves the QR value blank.
    val resolvedUrl = inviteUrl.orEmpty()
    val coroutineScope = rememberCoroutineScope()
    val encodeQrCodePng = rememberCozeQrCodePngEncoder()
    val saveCodingImage = rememberSaveCodingImage()
    // The selection starts on the Link tab each time the panel enters composition. It survives
    // recomposition but resets if the panel is removed and shown again.
    val activeTabKey = remember {
        mutableStateOf(CodingProjectInviteShareTab.Link.key)
    }
    val qrSaving = remember {
        mutableStateOf(false)
    }
    // Rebuilt on every recomposition, so it always matches the current owner, project and URL
    // arguments.
    val shareText = codingProjectInviteShareText(
        ownerName = ownerName,
        projectName = projectName,
        inviteUrl = resolvedUrl,
    )

    // Visibility is fixed to true, so the panel is shown exactly as long as the caller keeps
    // composing it. Closing only calls onDismiss.
    CozeBasicPanel(
        visible = true,
        title = "分享以邀请",
        showClose = true,
        onDismiss = onDismiss,
        contentScrollable = false,
        contentPadding = PaddingValues(0.dp),
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = CozeTokens.Spacing.s4)
                .padding(bottom = CozeTokens.Spacing.s4),
            verticalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s4),
            horizontalAlignment = Alignment.Start,
        ) {
            CozeTabs(
                items = CodingProjectInviteShareTab.items,
                value = activeTabKey.value,
                onValueChange = { key ->
                    activeTabKey.value = key
                },
                variant = TabVariant.Capsule,
            )

            // fromKey turns the stored key back into a tab entry, and the when covers both
            // entries: Link and QrCode.
            when (CodingProjectInviteShareTab.fromKey(activeTabKey.value)) {
                CodingProjectInviteShareTab.Link -> {
                    CodingProjectInviteLinkContent(
                        projectName = projectName,
                        ownerName = ownerName,
                        inviteUrl = resolvedUrl,
                        shareText = shareText,
                        loading = loading,
                        errorText = errorText,
                        onRetry = onRetry,
                        onCopy = {
                            onCopy(shareText)
                        },
                        onShare = {
                            onShare(shareText)
                        },
                    )
                }

                CodingProjectInviteShareTab.QrCode -> {
                    CodingProjectInviteQrContent(
                        projectName = projectName,
                        ownerName = ownerName,
                        inviteUrl = resolvedUrl,
                        loading = loading,
                        errorText = errorText,
                        saving = qrSaving.value,
                        onRetry = onRetry,
                        onSave = {
                            if (resolvedUrl.isNotBlank() && !qrSaving.value) {
                                // The surrounding check skips saving when the URL is blank or a
                                // save is already marked as running.
                                coroutineScope.launch {
                                    // Encode the invite URL as a QR code PNG and save it as an image.
                                    qrSaving.value = true
                                    try {
                                        // onSuccess calls the saver only for a successful
                                        // encoding. If encoding fails, nothing is saved and the
                                        // flag is simply reset below.
                                        encodeQrCodePng(resolvedUrl).onSuccess { png ->
                                            saveCodingImage(codingQrCodePngDataUrl(png))
                                        }
                                    } finally {
                                        // The finally block clears the flag even when encoding or
                                        // saving throws or the coroutine is cancelled, so the Save
                                        // and Share buttons become enabled again.
                                        qrSaving.value = false
                                    }
                                }
                            }
                        },
                        onShare = {
                            onShare(shareText)
                        },
                    )
                }
            }
        }
    }
}

/**
 * Blank or whitespace-only names are replaced with placeholders. The URL is inserted as given,
 * even when empty. Example: owner "Ann", project "Demo", url "abc" gives a sentence starting "Ann
 * ", with Demo inside corner brackets and abc after the click word, ending in a newline.
 */
fun codingProjectInviteShareText(
    ownerName: String,
    projectName: String,
    inviteUrl: String,
): String {
    val normalizedOwnerName = ownerName.ifBlank { "我" }
    val normalizedProjectName = projectName.ifBlank { "项目名称" }
    // The trailing newline is part of the text handed to onCopy and onShare.
    return "$normalizedOwnerName 邀请你加入「$normalizedProjectName」，点击 $inviteUrl 提交加入申请。\n"
}

/**
 * The link tab. The card shows the share sentence, or the loading or error state, inside a subtle
 * inset surface. Copy and Share below are enabled only when nothing is loading, there is no error
 * and the URL is not blank.
 */
@Composable
private fun CodingProjectInviteLinkContent(
    projectName: String,
    ownerName: String,
    inviteUrl: String,
    shareText: String,
    loading: Boolean,
    errorText: String?,
    onRetry: () -> Unit,
    onCopy: () -> Unit,
    onShare: () -> Unit,
) {
    Column(
        verticalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s4),
        horizontalAlignment = Alignment.Start,
    ) {
        CodingProjectInviteCard {
            CodingProjectInviteHeader(
                projectName = projectName,
                ownerName = ownerName,
            )
            Surface(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = CozeTokens.Spacing.s4),
                shape = RoundedCornerShape(CozeTokens.Radius.roundedMd),
                color = SettingsSubtleBackground,
            ) {
                CodingProjectInviteLoadState(
                    loading = loading,
                    errorText = errorText,
                    text = shareText,
                    onRetry = onRetry,
                )
            }
            CodingProjectInviteValidityText("该链接长期有效")
        }
        CodingProjectInviteButtons(
            leftText = "复制",
            rightText = "分享",
            enabled = !loading && errorText == null && inviteUrl.isNotBlank(),
            onLeftClick = onCopy,
            onRightClick = onShare,
        )
    }
}

/**
 * Internal, so other screens in the module can reuse the same three-way display. Loading takes
 * priority over an error, and an error takes priority over the text. For example, loading=true
 * with errorText set shows the generating message and no retry button.
 */
@Composable
internal fun CodingProjectInviteLoadState(
    loading: Boolean,
    errorText: String?,
    text: String,
    onRetry: () -> Unit,
) {
    Column(
        modifier = Modifier.padding(CozeTokens.Spacing.s3),
        verticalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s2),
        horizontalAlignment = Alignment.Start,
    ) {
        Text(
            text = when {
                loading -> "邀请链接生成中"
                errorText == null -> text
                else -> errorText
            },
            color = SettingsSecondaryText,
            style = CozeTokens.Typography.sm14,
        )
        // The retry button appears under exactly the condition that shows the error text above.
        if (!loading && errorText != null) {
            CozeButton(
                size = ButtonSize.Small,
                onClick = onRetry,
            ) {
                CozeButtonText(text = "重试")
            }
        }
    }
}

/**
 * The QR tab. It draws the URL as a fixed-size QR code with a shadow and the project logo at its
 * centre. Save shows a busy state while the parent's save coroutine runs.
 */
@Composable
private fun CodingProjectInviteQrContent(
    projectName: String,
    ownerName: String,
    inviteUrl: String,
    loading: Boolean,
    errorText: String?,
    saving: Boolean,
    onRetry: () -> Unit,
    onSave: () -> Unit,
    onShare: () -> Unit,
) {
    Column(
        verticalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s4),
        horizontalAlignment = Alignment.Start,
    ) {
        CodingProjectInviteCard(horizontalAlignment = Alignment.CenterHorizontally) {
            CodingProjectInviteHeader(
                projectName = projectName,
                ownerName = ownerName,
            )
            // One shape instance is shared by the shadow modifier and the surface, so the shadow
            // follows the same rounded corners.
            val qrShape = RoundedCornerShape(CozeTokens.Spacing.app(CodingInviteQrRadiusCssPx))
            Surface(
                modifier = Modifier
                    .padding(top = CozeTokens.Spacing.app(CodingInviteQrHeaderSpacingCssPx))
                    .size(CozeTokens.Spacing.app(CodingInviteQrSizeCssPx))
                    .cozeDropShadow(
                        shape = qrShape,
                        shadows = CodingInviteQrShadows,
                    ),
                shape = qrShape,
                color = SettingsCardBackground,
                border = BorderStroke(
                    width = 0.5.dp,
                    color = SettingsBorderColor,
                ),
            ) {
                Box(
                    modifier = Modifier
                        .padding(CozeTokens.Spacing.s3),
                    contentAlignment = Alignment.Center,
                ) {
                    // A blank value is passed when there is an error or no URL. Here an empty or
                    // whitespace errorText still counts as no error, unlike the button check
                    // below, which disables the buttons for any non-null errorText.
                    CozeQrCode(
                        value = inviteUrl.takeIf {
                            errorText.isNullOrBlank() && inviteUrl.isNotBlank()
                        }.orEmpty(),
                        modifier = Modifier.fillMaxWidth(),
                        sizeCssPx = CodingInviteQrSizeCssPx,
                        label = "分享以邀请二维码",
                        onRetry = onRetry,
                        loading = loading,
                        errorText = errorText,
                        content = {
                            CodingAppRemoteImage(
                                model = CodingCozeProjectLogoUrl,
                                contentDescription = "项目标识",
                                modifier = Modifier.size(CozeTokens.Spacing.app(CodingInviteQrLogoSizeCssPx)),
                                contentScale = ContentScale.Fit,
                                fallback = {
                                    Box(
                                        modifier = Modifier.fillMaxSize(),
                                        contentAlignment = Alignment.Center,
                                    ) {
                                        // This fallback appears in place of the logo while it
                                        // loads or if it fails. Size and line height are both 10sp
                                        // on a single line, so the label fits inside the 40px logo
                                        // box.
                                        Text(
                                            text = "项目",
                                            color = CozeTokens.Palette.Base.primaryForeground,
                                            textAlign = TextAlign.Center,
                                            maxLines = 1,
                                            style = TextStyle(
                                                fontFamily = CozeTokens.Font.family,
                                                fontSize = 10.sp,
                                                lineHeight = 10.sp,
                                                fontWeight = FontWeight.Bold,
                                            ),
                                        )
                                    }
                                },
                            )
                        },
                    )
                }
            }
            CodingProjectInviteValidityText("该二维码长期有效")
        }
        // Unlike the link tab, the buttons also turn off while saving. busy shows the loading
        // state only on the left Save button.
        CodingProjectInviteButtons(
            leftText = "保存",
            rightText = "分享",
            enabled = !loading && !saving && errorText == null && inviteUrl.isNotBlank(),
            busy = saving,
            onLeftClick = onSave,
            onRightClick = onShare,
        )
    }
}

/**
 * Uses the same blank-name placeholders as codingProjectInviteShareText, so the card header and
 * the shared sentence agree when a name is missing. Both lines keep to one line and end in an
 * ellipsis when too long.
 */
@Composable
private fun CodingProjectInviteHeader(
    projectName: String,
    ownerName: String,
) {
    Text(
        text = projectName.ifBlank { "项目名称" },
        modifier = Modifier.fillMaxWidth(),
        color = SettingsPrimaryText,
        textAlign = TextAlign.Center,
        maxLines = 1,
        overflow = TextOverflow.Ellipsis,
        style = CozeTokens.Typography.cssPx(18, 28, FontWeight.Medium),
    )
    Text(
        text = "${ownerName.ifBlank { "我" }} 邀请你一起加入该扣子项目",
        modifier = Modifier.fillMaxWidth(),
        color = SettingsTertiaryText,
        textAlign = TextAlign.Center,
        maxLines = 1,
        overflow = TextOverflow.Ellipsis,
        style = CozeTokens.Typography.cssPx(12, 16, FontWeight.Medium),
    )
}

/**
 * A full-width rounded card that lays out its content top-down in a padded Column. Alignment
 * defaults to start, and the QR tab passes CenterHorizontally to centre the code.
 */
@Composable
private fun CodingProjectInviteCard(
    horizontalAlignment: Alignment.Horizontal = Alignment.Start,
    content: @Composable ColumnScope.() -> Unit,
) {
    Surface(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(CozeTokens.Radius.roundedLg),
        color = SettingsCardBackground,
    ) {
        Column(
            modifier = Modifier.padding(CozeTokens.Spacing.s4),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = horizontalAlignment,
            content = content,
        )
    }
}

/**
 * A centred note under each card's main content, spaced from it by top padding.
 */
@Composable
private fun CodingProjectInviteValidityText(text: String) {
    Text(
        text = text,
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = CozeTokens.Spacing.s3),
        color = SettingsTertiaryText,
        textAlign = TextAlign.Center,
        style = CozeTokens.Typography.xs12,
    )
}

/**
 * Two buttons of equal width thanks to weight(1f): an outlined left button and a filled right
 * button. Both share the same enabled flag, and busy affects only the left one.
 */
@Composable
private fun CodingProjectInviteButtons(
    leftText: String,
    rightText: String,
    enabled: Boolean,
    busy: Boolean = false,
    onLeftClick: () -> Unit,
    onRightClick: () -> Unit,
) {
    Row(
        horizontalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s3),
    ) {
        CozeButton(
            modifier = Modifier.weight(1f),
            variant = ButtonVariant.Outline,
            size = ButtonSize.Large,
            loading = busy,
            enabled = enabled,
            onClick = onLeftClick,
        ) {
            CozeButtonText(text = leftText)
        }
        CozeButton(
            modifier = Modifier.weight(1f),
            size = ButtonSize.Large,
            enabled = enabled,
            onClick = onRightClick,
        ) {
            CozeButtonText(text = rightText)
        }
    }
}

/**
 * Kotlin's default Base64 uses the standard alphabet with padding, so n bytes become 4 × ceil(n/3)
 * characters. For example, a 100-byte PNG gives 136 characters after the data URL prefix.
 */
fun codingQrCodePngDataUrl(png: ByteArray): String = "data:image/png;base64,${Base64.encode(png)}"

/** The project logo drawn over the centre of the invite QR code. */
private const val CodingCozeProjectLogoUrl = "https://cdn.example/obj/assets/project_logo.png"

/** A remote image; fallback shows until the image loads, and stays when it fails. */
@Composable
private fun CodingAppRemoteImage(
    model: String,
    contentDescription: String?,
    modifier: Modifier = Modifier,
    contentScale: ContentScale = ContentScale.Fit,
    fallback: @Composable () -> Unit = {},
) {
    // Maps the arguments onto CozeImage's url and scale parameters. The fallback is wrapped in a
    // lambda and passed as the image's content slot.
    CozeImage(
        url = model,
        contentDescription = contentDescription,
        modifier = modifier,
        scale = contentScale,
        content = { fallback() },
    )
}
