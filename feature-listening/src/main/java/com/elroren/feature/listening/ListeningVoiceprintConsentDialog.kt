/*
 * Shows a modal consent dialog for collecting a voiceprint in the listening feature, with a notice
 * text whose trailing label links to a privacy notice. listeningVoiceprintConsentNoticeText builds
 * that text and tags the label with the notice URL. The tap offsets that ClickableText reports go
 * to resolveListeningVoiceprintConsentNoticeUrl, which maps them back to the URL and passes it to
 * onOpenPrivacyNotice. The dialog holds no state of its own: visibility and busy come from the
 * caller, and the two buttons only invoke callbacks, so the caller decides when the dialog goes
 * away.
 */
package com.elroren.feature.listening

import androidx.compose.foundation.background
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.ClickableText
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.semantics.paneTitle
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.elroren.ui.components.button.ButtonSize
import com.elroren.ui.components.button.ButtonVariant
import com.elroren.ui.components.button.CozeButton
import com.elroren.ui.components.foundation.CozeOverlay
import com.elroren.ui.theme.CozeTheme
import com.elroren.ui.theme.CozeTokens

import torletor.features_listening.generated.resources.Res
import torletor.features_listening.generated.resources.listening_voiceprint_speech

import org.jetbrains.compose.resources.painterResource

/**
 * This value is the annotation item on the link label, so it is the exact string that
 * onOpenPrivacyNotice receives.
 */
internal const val LISTENING_VOICEPRINT_PRIVACY_NOTICE_URL =
    "https://docs.example/voiceprint-recognition-privacy-notice"

private const val VoiceprintConsentTitle = "声纹采集授权提示"
private const val VoiceprintConsentNoticePrefix = "本次将采集您的声纹用于旁听功能，严格保密不外泄；您可自主选择是否授权，详情见"
private const val VoiceprintConsentNoticeLabel = "声纹识别服务隐私声明"
/**
 * The builder and the resolver must both use this tag, because annotations are looked up by tag;
 * if they differed, every tap would resolve to null.
 */
private const val VoiceprintConsentNoticeAnnotationTag = "voiceprint_privacy_notice"

/**
 * The annotation is pushed before the style, and the two pops close them in reverse order. Both
 * ranges therefore cover only the label text. With a prefix of length P, the URL annotation spans
 * [P, P + label length) and the prefix carries none.
 */
internal fun listeningVoiceprintConsentNoticeText(linkColor: Color): AnnotatedString {
    return buildAnnotatedString {
        append(VoiceprintConsentNoticePrefix)
        // The link label carries the notice URL as an annotation so taps can be resolved to it.
        pushStringAnnotation(VoiceprintConsentNoticeAnnotationTag, LISTENING_VOICEPRINT_PRIVACY_NOTICE_URL)
        pushStyle(SpanStyle(color = linkColor))
        append(VoiceprintConsentNoticeLabel)
        pop()
        pop()
    }
}

internal fun resolveListeningVoiceprintConsentNoticeUrl(
    text: AnnotatedString,
    offset: Int,
): String? {
    // Out-of-range offsets, including negative values and offsets equal to the length, return null
    // instead of querying. For empty text every offset is rejected.
    if (offset !in 0 until text.length) return null
    // The query window [offset, offset + 1) matches only an annotation that covers the tapped
    // character. With prefix length P, offset P returns the URL and offset P - 1 returns null, so
    // taps on the prefix do nothing.
    return text
        .getStringAnnotations(
            tag = VoiceprintConsentNoticeAnnotationTag,
            start = offset,
            end = offset + 1,
        )
        .firstOrNull()
        ?.item
}

/**
 * visible drives the overlay, and busy disables reject while showing loading on confirm. Neither
 * button changes visible itself, so the caller must do that in onReject or onConfirm.
 */
@Composable
fun ListeningVoiceprintConsentDialog(
    visible: Boolean,
    busy: Boolean,
    onReject: () -> Unit,
    onConfirm: () -> Unit,
    onOpenPrivacyNotice: (String) -> Unit,
) {
    val colorScheme = CozeTheme.colorScheme
    val spacing = CozeTokens.Spacing
    val app8 = spacing.app(8)
    // The text is rebuilt on each recomposition. The same instance is passed both to ClickableText
    // and to the resolver, so tap offsets always index the text that was drawn.
    val noticeText = listeningVoiceprintConsentNoticeText(colorScheme.blue3)
    // The empty onDismiss together with dismissOnOverlayClick = false means that a tap on the
    // scrim does nothing, which leaves the two buttons as the only way out shown here.
    CozeOverlay(
        visible = visible,
        onDismiss = {},
        scrimColor = CozeTokens.Palette.Alpha.black70,
        dismissOnOverlayClick = false,
    ) {
        Column(
            modifier =
                Modifier
                    .width(spacing.app(280))
                    .clip(RoundedCornerShape(spacing.app(18)))
                    .background(colorScheme.bg1)
                    .semantics { paneTitle = VoiceprintConsentTitle },
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            Column(
                modifier =
                    Modifier
                        .fillMaxWidth()
                        .padding(spacing.app(20)),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                Image(
                    painter = painterResource(Res.drawable.listening_voiceprint_speech),
                    contentDescription = null,
                    modifier = Modifier.size(spacing.app(40)),
                    colorFilter = ColorFilter.tint(colorScheme.text1),
                )
                Spacer(Modifier.height(spacing.app(16)))
                Text(
                    text = VoiceprintConsentTitle,
                    modifier = Modifier.fillMaxWidth(),
                    color = colorScheme.text1,
                    fontSize = 18.sp,
                    lineHeight = 28.sp,
                    fontWeight = FontWeight.Medium,
                    textAlign = TextAlign.Center,
                )
                Spacer(Modifier.height(app8))
                // onClick fires for every tap. Only taps that resolve to a URL reach
                // onOpenPrivacyNotice, through also, and all other taps are dropped.
                ClickableText(
                    text = noticeText,
                    modifier = Modifier.fillMaxWidth(),
                    style =
                        TextStyle(
                            color = colorScheme.text2,
                            fontSize = 14.sp,
                            lineHeight = 20.sp,
                            textAlign = TextAlign.Center,
                        ),
                    onClick = { offset ->
                        resolveListeningVoiceprintConsentNoticeUrl(noticeText, offset)
                            ?.also(onOpenPrivacyNotice)
                    },
                )
            }
            // Both buttons use weight(1f), so they share the row width equally after the side
            // padding and the single app8 gap between them.
            Row(
                modifier =
                    Modifier
                        .fillMaxWidth()
                        .padding(
                            start = spacing.app(16),
                            end = spacing.app(16),
                            bottom = spacing.app(16),
                        ),
                horizontalArrangement = Arrangement.spacedBy(app8),
                verticalAlignment = Alignment.Top,
            ) {
                // Reject is disabled while busy, so it cannot be pressed during the pending
                // operation.
                CozeButton(
                    modifier = Modifier.weight(1f),
                    variant = ButtonVariant.Secondary,
                    size = ButtonSize.Large,
                    shape = RoundedCornerShape(app8),
                    contentPadding = PaddingValues(0.dp),
                    enabled = !busy,
                    onClick = onReject,
                ) {
                    Text("拒绝")
                }
                // Confirm has no enabled flag here. While busy it only gets loading = true, so any
                // blocking of input during loading depends on CozeButton.
                CozeButton(
                    modifier = Modifier.weight(1f),
                    size = ButtonSize.Large,
                    shape = RoundedCornerShape(app8),
                    contentPadding = PaddingValues(0.dp),
                    loading = busy,
                    onClick = onConfirm,
                ) {
                    Text("授权")
                }
            }
        }
    }
}
