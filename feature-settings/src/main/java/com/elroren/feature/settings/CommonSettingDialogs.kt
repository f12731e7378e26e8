/*
 * Shows a confirmation dialog about saving AI-generated images without the AI label, with one
 * underlined, tappable phrase in its body text. The text builder and the URL resolver are tied
 * together by a private tag constant. The builder stores the agreement URL as a string annotation
 * under that tag, and the resolver finds it again from a tap offset. The composable builds the
 * text once and uses that same instance for both drawing and tap lookup, so offsets always line
 * up. It reports link taps, confirmation and dismissal through three separate callbacks.
 */
package com.elroren.feature.settings

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.ClickableText
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import com.elroren.ui.components.foundation.CozeDialog
import com.elroren.ui.components.foundation.cozeClickable
import com.elroren.ui.theme.CozeTokens

/**
 * Both the builder and the resolver use this tag, so renaming it in only one place would make
 * every tap resolve to null.
 */
private const val CommonSettingsWatermarkAgreementAnnotationTag = "common_settings_watermark_agreement"

fun commonSettingsWatermarkAgreementText(): AnnotatedString {
    return buildAnnotatedString {
        append("保存 AI 生成的图片时，不展示“AI 生成”标识。我已了解“AI 生成”标识使用的")
        // The annotation covers only the text appended before the matching pop, so just the
        // underlined phrase is linkable.
        pushStringAnnotation(
            tag = CommonSettingsWatermarkAgreementAnnotationTag,
            annotation = "https://static.example/policy/app-terms-of-use.html",
        )
        withStyle(style = SpanStyle(textDecoration = TextDecoration.Underline)) {
            append("义务和责任")
        }
        // Closes the annotation; without it, the trailing full stop would also resolve to the
        // agreement URL.
        pop()
        append("。")
    }
}

/** Returns the agreement URL annotated at [offset], or null when the offset hits no link. */
fun resolveCommonSettingsWatermarkAgreementUrl(text: AnnotatedString, offset: Int): String? {
    // Rejects offsets outside the text, such as -1 or text.length, before any lookup; an empty
    // text rejects every offset.
    if (offset !in 0..<text.length) {
        return null
    }
    // Collects tagged ranges across the whole text, then keeps the first one whose half-open range
    // holds the offset. For a span from 10 to 15, offset 14 matches and offset 15 does not.
    return text.getStringAnnotations(
        tag = CommonSettingsWatermarkAgreementAnnotationTag,
        start = 0,
        end = text.length,
    ).firstOrNull { range -> offset in range.start..<range.end }?.item
}

@Composable
internal fun WatermarkConfirmDialog(
    onConfirm: () -> Unit,
    onOpenAgreement: (String) -> Unit,
    onDismiss: () -> Unit,
) {
    // Rebuilt on each recomposition; the click handler below resolves against this same instance.
    val agreementText = commonSettingsWatermarkAgreementText()
    // Dismiss requests from the dialog go to onDismiss, while the confirm button below calls only
    // onConfirm.
    CozeDialog(onDismissRequest = onDismiss) {
        Surface(
            modifier = Modifier.width(width = 266.dp),
            shape = RoundedCornerShape(size = 24.dp),
            color = SettingsCardBackground,
        ) {
            Column(
                modifier = Modifier.padding(start = 20.dp, top = 18.dp, end = 20.dp, bottom = 12.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                Text(
                    text = "保存时无“AI 生成”水印",
                    color = SettingsPrimaryText,
                    textAlign = TextAlign.Center,
                    style = CozeTokens.Typography.xl20.copy(fontWeight = FontWeight.SemiBold),
                )
                // Taps that land outside the link resolve to null, and the let then skips
                // onOpenAgreement, so nothing happens.
                ClickableText(
                    text = agreementText,
                    modifier = Modifier
                        .padding(top = 12.dp)
                        .fillMaxWidth(),
                    style = CozeTokens.Typography.sm14.copy(
                        color = SettingsSecondaryText,
                        textAlign = TextAlign.Center,
                    ),
                    onClick = { offset ->
                        resolveCommonSettingsWatermarkAgreementUrl(
                            text = agreementText,
                            offset = offset,
                        )?.let { url ->
                            onOpenAgreement(url)
                        }
                    },
                )
                // Acts as the full-width, 44 dp confirm button, with the rounded background drawn
                // behind its centred label.
                Box(
                    modifier = Modifier
                        .padding(top = 16.dp)
                        .fillMaxWidth()
                        .height(height = 44.dp)
                        .background(
                            color = SettingsActionBackground,
                            shape = RoundedCornerShape(size = CozeTokens.Radius.roundedMd),
                        )
                        .cozeClickable(
                            onClick = onConfirm,
                        ),
                    contentAlignment = Alignment.Center,
                ) {
                    Text(
                        text = "我知道了",
                        color = SettingsActionContent,
                        style = CozeTokens.Typography.base16.copy(fontWeight = FontWeight.SemiBold),
                    )
                }
            }
        }
    }
}
