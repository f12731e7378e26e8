/*
 * Defines the login agreement entries and the Compose UI that shows them: a bottom panel of login
 * actions with a consent row, a modal confirm dialog, and the consent row itself. Agreement text
 * is built as an AnnotatedString in which each label carries a string annotation under one shared
 * tag that holds its URL. On a tap, AgreementText reads those annotations back as
 * LoginAgreementLinkRange values, and resolveLoginAgreementOffsetAction picks a link, a plain-text
 * action or nothing. Carrier codes are mapped separately to a carrier agreement and a display
 * name.
 */
package com.elroren.feature.auth

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.ClickableText
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.elroren.ui.components.basicpanel.CozeBasicPanel

data class LoginAgreement(
    val label: String,
    val url: String,
)

private val LoginVolcanoServiceAgreement = LoginAgreement("服务条款", "https://static.example/policy/service-terms.html")

private val LoginVolcanoPrivacyPolicy = LoginAgreement("隐私协议", "https://static.example/policy/privacy-agreement.html")

private val LoginUserAgreement = LoginAgreement("扣子用户协议", "https://static.example/policy/user-agreement.html")

private val LoginPrivacyPolicy = LoginAgreement("扣子隐私政策", "https://static.example/policy/privacy-policy.html")

private val LoginAppPermission = LoginAgreement("《应用权限申请与使用情况说明》", "https://static.example/policy/app-permission.html")

/**
 * Every link annotation is written and read under this tag, so annotations under any other tag
 * never become tappable links.
 */
private val AgreementAnnotationTag = "login_agreement"

/**
 * privacyConsentAnnotatedText reads entries 0, 1 and 2 by index, so this list must keep at least
 * three items in this order. The first two reuse shared entries with bracketed labels, and copy
 * keeps their URLs.
 */
internal val PrivacyConsentAgreements = listOf(
    LoginUserAgreement.copy(label = "《用户协议》"),
    LoginPrivacyPolicy.copy(label = "《隐私政策》"),
    LoginAppPermission,
)

private val ChinaMobileAuthServiceUrl = "https://wap.cmpassport.com/uni-access/contactCm.html"

private val ChinaUnicomAuthServiceUrl = "https://wap.cmpassport.com/uni-access/contactCu.html"

private val ChinaTelecomAuthServiceUrl = "https://wap.cmpassport.com/uni-access/contactCt.html"

internal val VolcanoAgreements = listOf(
    LoginVolcanoServiceAgreement,
    LoginVolcanoPrivacyPolicy,
    LoginUserAgreement,
    LoginPrivacyPolicy,
)

internal val PassportAgreements = listOf(
    LoginUserAgreement,
    LoginPrivacyPolicy,
)

/**
 * Bottom login panel that shows the actions in list order with 10dp gaps, followed by the consent
 * row. The agreement list is fixed to the four-entry list declared above and is not taken from the
 * caller; the prefix, checked state and callbacks come from the parameters. Nothing is composed
 * when visible is false.
 */
@Composable
internal fun LoginBasicPanel(
    visible: Boolean,
    onDismiss: () -> Unit,
    title: @Composable () -> Unit,
    actions: List<LoginPanelAction>,
    agreedToTerms: Boolean,
    onAgreedChange: (Boolean) -> Unit,
    onOpenAgreement: (String) -> Unit,
    agreementPrefix: String,
    bottomPadding: Dp = 29.dp,
) {
    if (!visible) return

    CozeBasicPanel(
        visible = visible,
        onDismiss = onDismiss,
        contentPadding = PaddingValues(
            start = loginHorizontalPadding,
            top = 0.dp,
            end = loginHorizontalPadding,
            bottom = bottomPadding,
        ),
        backgroundColor = loginBgColor,
        headerHeight = 0.dp,
    ) {
        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Spacer(Modifier.height(4.dp))
            Column(
                verticalArrangement = Arrangement.spacedBy(10.dp),
                horizontalAlignment = Alignment.Start,
            ) {
                actions.forEach { action ->
                    LoginPanelButton(action)
                }
            }
            Spacer(Modifier.height(20.dp))
            AgreementSection(
                checked = agreedToTerms,
                onAgreedChange = onAgreedChange,
                onOpenAgreement = onOpenAgreement,
                prefixText = agreementPrefix,
                agreements = VolcanoAgreements,
                modifier = Modifier.fillMaxWidth(),
            )
        }
    }
}

/**
 * Modal 280dp-wide card over a dimmed full-screen layer, showing the given prefix and agreements
 * centred above disagree and agree buttons. No plain-text action is passed to AgreementText, so
 * tapping outside a link does nothing. The dialog is left only through onDisagree, onAgree, or the
 * caller setting visible to false.
 */
@Composable
internal fun AgreementConfirmDialog(
    visible: Boolean,
    prefixText: String,
    agreements: List<LoginAgreement>,
    onOpenAgreement: (String) -> Unit,
    onDisagree: () -> Unit,
    onAgree: () -> Unit,
) {
    if (!visible) return

    val linkColor = loginAgreementDialogLink
    val mutedColor = loginAgreementDialogText
    // The no-op clickable without indication consumes taps on the dimmed layer so they do not
    // reach the UI beneath; tapping outside the card does not dismiss it.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(Color.Black.copy(alpha = 0.48f))
            .clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = null,
                onClick = {},
            ),
        contentAlignment = Alignment.Center,
    ) {
        Column(
            modifier = Modifier
                .width(280.dp)
                .clip(RoundedCornerShape(18.dp))
                .background(loginSurfaceColor)
                .padding(20.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Text(
                text = "服务协议及隐私保护",
                color = loginText1,
                fontSize = 18.sp,
                fontWeight = FontWeight.Medium,
                textAlign = TextAlign.Center,
                lineHeight = 25.sp,
            )
            Spacer(Modifier.height(8.dp))
            AgreementText(
                text = agreementAnnotatedText(
                    prefixText = prefixText,
                    agreements = agreements,
                    mutedColor = mutedColor,
                    linkColor = linkColor,
                ),
                onOpenAgreement = onOpenAgreement,
                textAlign = TextAlign.Center,
                fontSize = 14.sp,
                lineHeight = 20.sp,
                fontWeight = FontWeight.Normal,
            )
            Spacer(Modifier.height(20.dp))
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.Top,
            ) {
                DialogActionButton(
                    text = "不同意",
                    backgroundColor = loginSubtleBg,
                    textColor = loginText1,
                    modifier = Modifier.weight(1f),
                    height = 44.dp,
                    onClick = onDisagree,
                )
                // Both buttons take weight 1f, so they split the row equally. The card is 280dp
                // wide with 20dp padding, so each button is (240 − 8) / 2 = 116dp wide.
                DialogActionButton(
                    text = "同意",
                    backgroundColor = loginPrimary,
                    textColor = loginPrimaryContent,
                    modifier = Modifier.weight(1f),
                    height = 44.dp,
                    onClick = onAgree,
                )
            }
        }
    }
}

/**
 * Consent row made of a round check toggle followed by the agreement text. The circle and any
 * non-link tap on the text both call onAgreedChange with the negation of checked, so the checked
 * state lives with the caller. Tapping a link opens it without toggling.
 */
@Composable
internal fun AgreementSection(
    checked: Boolean,
    onAgreedChange: (Boolean) -> Unit,
    onOpenAgreement: (String) -> Unit,
    prefixText: String,
    agreements: List<LoginAgreement>,
    modifier: Modifier = Modifier.fillMaxWidth(),
) {
    // The 5.5dp offset shifts the whole row to the right after layout without changing its
    // measured width.
    Row(
        modifier = modifier.offset(x = 5.5.dp),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.Top,
    ) {
        Box(
            modifier = Modifier
                .padding(top = 2.dp)
                .size(loginCheckSize)
                .clip(CircleShape)
                .background(if (checked) loginPrimary else loginSurfaceColor)
                .border(
                    width = 1.dp,
                    color = if (checked) loginPrimary else loginCheckBorder,
                    shape = CircleShape,
                )
                .clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = null,
                    onClick = { onAgreedChange(!checked) },
                ),
            contentAlignment = Alignment.Center,
        ) {
            if (checked) {
                Icon(
                    imageVector = LocalAuthLoginIcons.current.check,
                    contentDescription = null,
                    modifier = Modifier.size(12.dp),
                    tint = loginPrimaryContent,
                )
            }
        }
        Spacer(Modifier.width(11.dp))
        val text = agreementAnnotatedText(
            prefixText = prefixText,
            agreements = agreements,
            mutedColor = loginText3,
            linkColor = loginText1,
        )
        // weight(1f) gives the text the width left after the circle and the 11dp spacer, so long
        // text wraps beside the check.
        AgreementText(
            text = text,
            onOpenAgreement = onOpenAgreement,
            onNonLinkClick = { onAgreedChange(!checked) },
            modifier = Modifier
                .padding(top = 2.dp)
                .weight(1f),
        )
    }
}

/**
 * Joins the prefix, a space and the labels separated by 、, and annotates only the labels. For
 * example, a 2-char prefix and two 6-char labels give prefix [0,2), space at 2, first label [3,9),
 * separator at 9 and second label [10,16). An empty list yields only the prefix and the space.
 */
private fun agreementAnnotatedText(
    prefixText: String,
    agreements: List<LoginAgreement>,
    mutedColor: Color,
    linkColor: Color,
): AnnotatedString = buildAnnotatedString {
    withStyle(SpanStyle(color = mutedColor)) {
        append(prefixText)
        append(" ")
    }
    agreements.forEachIndexed { index, agreement ->
        if (index > 0) {
            withStyle(SpanStyle(color = linkColor)) {
                append("、")
            }
        }
        pushStringAnnotation(tag = AgreementAnnotationTag, annotation = agreement.url)
        withStyle(SpanStyle(color = linkColor)) {
            append(agreement.label)
        }
        // This pop closes the annotation pushed above; without it the annotation would stay open
        // over all the text that follows.
        pop()
    }
}

/**
 * Writes the same link annotation as agreementAnnotatedText but with Medium weight, so links can
 * sit inside running text.
 */
private fun AnnotatedString.Builder.appendAgreement(
    linkColor: Color,
    agreement: LoginAgreement,
) {
    pushStringAnnotation(tag = AgreementAnnotationTag, annotation = agreement.url)
    withStyle(SpanStyle(color = linkColor, fontWeight = FontWeight.Medium)) {
        append(agreement.label)
    }
    pop()
}

/**
 * Fixed consent paragraph with three links taken from PrivacyConsentAgreements by index. The links
 * sit inside the outer muted style, and each link's own SpanStyle colour overrides it. The result
 * works with AgreementText and loginAgreementLinkRanges like the other builders.
 */
internal fun privacyConsentAnnotatedText(
    mutedColor: Color,
    linkColor: Color,
): AnnotatedString = buildAnnotatedString {
    withStyle(SpanStyle(color = mutedColor)) {
        append("欢迎使用本应用，在你使用本应用之前，请仔细阅读上述声明以及我们的")
        appendAgreement(linkColor, PrivacyConsentAgreements[0])
        append("和")
        appendAgreement(linkColor, PrivacyConsentAgreements[1])
        append("、")
        appendAgreement(linkColor, PrivacyConsentAgreements[2])
        append("。你在使用本应用的过程中需要联网，可能会产生流量费用。")
        append("为了保障本应用的正常运行及安全风控所需，我们会根据你使用的具体功能，")
        append("向系统申请包括但不限于麦克风、相机、位置、蓝牙、日历、存储、")
        append("读取本机电话号码、通讯录、通话记录、读取和写入媒体影音数据、屏幕截屏等权限。")
        append("点击“同意”，即表示你同意接受协议中的条款约束。")
    }
}

/**
 * Reads back every annotation under the shared tag across the whole text as ranges whose end is
 * exclusive. Text built without the tag gives an empty list, so every tap in it counts as a
 * plain-text tap.
 */
internal fun AnnotatedString.loginAgreementLinkRanges(): List<LoginAgreementLinkRange> =
    getStringAnnotations(tag = AgreementAnnotationTag, start = 0, end = length)
        .map { agreement ->
            LoginAgreementLinkRange(
                start = agreement.start,
                end = agreement.end,
                url = agreement.item,
            )
        }

/**
 * ClickableText reports the tapped character offset. On each tap the handler rebuilds the link
 * ranges from the text and dispatches through resolveLoginAgreementOffsetAction. A non-null
 * onNonLinkClick receives taps outside links; a null one turns them into no-ops. The defaults give
 * 12sp Medium left-aligned text.
 */
@Composable
internal fun AgreementText(
    text: AnnotatedString,
    onOpenAgreement: (String) -> Unit,
    onNonLinkClick: (() -> Unit)? = null,
    modifier: Modifier = Modifier,
    textAlign: TextAlign = TextAlign.Left,
    fontSize: TextUnit = 12.sp,
    lineHeight: TextUnit = 16.sp,
    fontWeight: FontWeight = FontWeight.Medium,
) {
    ClickableText(
        text = text,
        modifier = modifier,
        style = TextStyle(
            fontSize = fontSize,
            fontWeight = fontWeight,
            textAlign = textAlign,
            lineHeight = lineHeight,
        ),
        onClick = { offset ->
            when (
                val action = resolveLoginAgreementOffsetAction(
                    offset = offset,
                    textLength = text.length,
                    linkRanges = text.loginAgreementLinkRanges(),
                    hasNonLinkAction = onNonLinkClick != null,
                )
            ) {
                is LoginAgreementOffsetAction.OpenLink -> onOpenAgreement(action.url)
                LoginAgreementOffsetAction.NonLink -> onNonLinkClick?.invoke()
                null -> Unit
            }
        },
    )
}

// Maps a tapped text offset to the link under it, a plain-text tap, or nothing.
internal fun resolveLoginAgreementOffsetAction(
    offset: Int,
    textLength: Int,
    linkRanges: List<LoginAgreementLinkRange>,
    hasNonLinkAction: Boolean,
): LoginAgreementOffsetAction? {
    // Out-of-range offsets yield null even when a plain-text action exists; with textLength 16,
    // both 16 and -1 are rejected.
    if (offset !in 0 until textLength) return null
    // Ranges that are negative, empty or run past the text are skipped, and the first valid range
    // that contains the offset wins. With ranges [3,9) and [10,16), offset 5 opens the first URL,
    // while offset 9 falls through to NonLink or null.
    val range = linkRanges.firstOrNull {
        it.start >= 0 &&
            it.start < it.end &&
            it.end <= textLength &&
            offset in it.start until it.end
    }
    return when {
        range != null -> LoginAgreementOffsetAction.OpenLink(range.url)
        hasNonLinkAction -> LoginAgreementOffsetAction.NonLink
        else -> null
    }
}

/**
 * Maps a carrier code to that carrier's agreement. Each _v2 code shares its base code's agreement,
 * and only the plain mobile code is matched for that carrier. Matching is exact and
 * case-sensitive, and any other string returns null.
 */
internal fun String.toCarrierAgreement(): LoginAgreement? = when (this) {
    "telecom", "telecom_v2" -> LoginAgreement(
        label = "中国电信天翼账号服务条款",
        url = ChinaTelecomAuthServiceUrl,
    )
    "unicom", "unicom_v2" -> LoginAgreement(
        label = "中国联通认证服务协议",
        url = ChinaUnicomAuthServiceUrl,
    )
    "mobile" -> LoginAgreement(
        label = "中国移动认证服务条款",
        url = ChinaMobileAuthServiceUrl,
    )
    else -> null
}

/** The carrier's name for the one-key page, from the same carrier codes as its agreement. */
internal fun toCarrierName(carrier: String): String = when (carrier) {
    "telecom", "telecom_v2" -> "中国电信"
    "unicom", "unicom_v2" -> "中国联通"
    "mobile" -> "中国移动"
    else -> ""
}
