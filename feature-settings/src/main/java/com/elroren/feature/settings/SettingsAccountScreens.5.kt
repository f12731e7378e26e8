package com.elroren.feature.settings

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.ClickableText
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Divider
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.DialogProperties
import com.elroren.ui.components.foundation.CozeDialog

/**
 * List order sets the order in which titles appear in the agreement text.
 */
val BindPhoneAgreements = listOf(
        BindPhoneAgreement(
        title = "《用户协议》",
        url = "https://portal.example/open/docs/legacy/permissions/agreement",
    ),
        BindPhoneAgreement(
        title = "《隐私政策》",
        url = "https://portal.example/open/docs/legacy/permissions/privacy",
    ),
)

@Composable
fun BindPhoneAgreementConfirmDialog(
    visible: Boolean,
    onOpenAgreement: (title: String, url: String) -> Unit,
    onDisagree: () -> Unit,
    onAgree: () -> Unit,
) {
    // Nothing, including the agreement text, is built while the dialog is hidden. The text is
    // rebuilt on each recomposition while it is visible.
    if (visible) {
        // The click handler resolves offsets against this same string instance, so what is drawn
        // and what is hit-tested always agree.
        val agreementText = bindPhoneAgreementText(
            prefix = "请先阅读并同意 ",
            mutedColor = settingsTertiaryText,
            linkColor = settingsSecondaryText,
        )
        // Dismissing the dialog from outside or with back calls onDisagree, so only the explicit
        // button grants consent.
        CozeDialog(
            onDismissRequest = onDisagree,
            properties = DialogProperties(usePlatformDefaultWidth = false),
        ) {
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(horizontal = 32.dp),
                contentAlignment = Alignment.Center,
            ) {
                Surface(
                    modifier = Modifier
                        .width(280.dp)
                        .testTag("bind-phone-agreement-dialog"),
                    shape = RoundedCornerShape(18.dp),
                    color = settingsCardBackground,
                    elevation = 0.dp,
                ) {
                    Column(modifier = Modifier.fillMaxWidth()) {
                        Column(
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(start = 24.dp, top = 24.dp, end = 24.dp, bottom = 12.dp),
                            horizontalAlignment = Alignment.CenterHorizontally,
                        ) {
                            Text(
                                text = "账号授权",
                                fontSize = 14.sp,
                                fontWeight = FontWeight(590),
                                lineHeight = 20.sp,
                                letterSpacing = (-0.084).sp,
                                color = settingsPrimaryText,
                                textAlign = TextAlign.Center,
                            )
                            Spacer(Modifier.height(12.dp))
                            Text(
                                text = "此功能需要获取您的手机号码",
                                fontSize = 12.sp,
                                fontWeight = FontWeight(400),
                                lineHeight = 16.sp,
                                letterSpacing = 0.sp,
                                color = settingsTertiaryText,
                                textAlign = TextAlign.Center,
                            )
                            Spacer(Modifier.height(10.dp))
                            BindPhoneAgreementText(
                                text = agreementText,
                                onClick = { offset ->
                                    dispatchBindPhoneAgreementClick(
                                        text = agreementText,
                                        offset = offset,
                                        onOpenAgreement = onOpenAgreement,
                                    )
                                },
                            )
                        }
                        // This rule separates the message block from the action row.
                        Divider(color = Color(0xFFE8E8E8))
                        // SpaceBetween pushes the two actions to the row edges, with the divider
                        // between them.
                        Row(
                            modifier = Modifier.fillMaxWidth(),
                            horizontalArrangement = Arrangement.SpaceBetween,
                        ) {
                            BindPhoneAgreementDialogAction(
                                text = "不同意",
                                color = Color(0xFFC13635),
                                onClick = onDisagree,
                            )
                            // This 1dp rule matches the 48dp button height so it spans the full
                            // action row between the two buttons.
                            Box(
                                modifier = Modifier
                                    .height(48.dp)
                                    .width(1.dp)
                                    .background(settingsDivider),
                            )
                            BindPhoneAgreementDialogAction(
                                text = "同意",
                                color = settingsPrimaryText,
                                onClick = onAgree,
                            )
                        }
                    }
                }
            }
        }
    }
}

@Composable
private fun BindPhoneAgreementDialogAction(
    text: String,
    color: Color,
    onClick: () -> Unit,
) {
    // The 48dp height matches the divider between the actions.
    TextButton(
        onClick = onClick,
        modifier = Modifier.height(48.dp),
        shape = RectangleShape,
        colors = ButtonDefaults.textButtonColors(contentColor = color),
    ) {
        Text(
            text = text,
            fontSize = 16.sp,
            fontWeight = FontWeight(590),
            lineHeight = 24.sp,
            letterSpacing = (-0.096).sp,
            color = color,
        )
    }
}

@Composable
private fun BindPhoneAgreementText(
    text: AnnotatedString,
    onClick: (Int) -> Unit,
) {
    ClickableText(
        text = text,
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 8.dp),
        style = TextStyle(
            fontSize = 12.sp,
            lineHeight = 16.sp,
            letterSpacing = 0.sp,
            textAlign = TextAlign.Center,
        ),
        onTextLayout = {},
        onClick = onClick,
    )
}

/**
 * With the default prefix and two agreements, this builds prefix + first title + "、" + second
 * title. Each title is covered by a "bind_phone_agreement" annotation holding its URL. The prefix
 * and separators carry no annotation.
 */
fun bindPhoneAgreementText(
    prefix: String = "已阅读并同意 ",
    mutedColor: Color,
    linkColor: Color,
): AnnotatedString {
    return buildAnnotatedString {
        withStyle(SpanStyle(color = mutedColor)) {
            append(prefix)
        }
        BindPhoneAgreements.forEachIndexed { index, agreement ->
            if (index > 0) {
                withStyle(SpanStyle(color = linkColor)) {
                    append("、")
                }
            }
            // The URL annotation lets a click offset be resolved back to its agreement.
            pushStringAnnotation(tag = "bind_phone_agreement", annotation = agreement.url)
            withStyle(SpanStyle(color = linkColor, textDecoration = TextDecoration.None)) {
                append(agreement.title)
            }
            // Popping here ends the annotation at the title, so the next separator is not included
            // in it.
            pop()
        }
    }
}

fun dispatchBindPhoneAgreementClick(
    text: AnnotatedString,
    offset: Int,
    onOpenAgreement: (title: String, url: String) -> Unit,
) {
    val agreement =
        resolveBindPhoneAgreementAtOffset(
            text = text,
            offset = offset,
        )

    // A click that resolves to no agreement, such as one on the prefix or a separator, does
    // nothing.
    if (agreement != null) {
        onOpenAgreement(agreement.title, agreement.url)
    }
}
