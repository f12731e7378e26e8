/*
 * Compose screen for signing in with the device's own number, showing the carrier attribution, the
 * masked number, a primary login button, an outline button to switch numbers and the agreement
 * section. The page holds no state of its own: the caller passes agreement, loading, phone and
 * carrier values and gets each user action back through the lambdas. Label and enabled state for
 * the primary button come from oneKeyLoginPresentation(isLoading).
 */
package com.elroren.feature.auth

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.Spacer
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

@Composable
fun OneKeyLoginPage(
    agreedToTerms: Boolean,
    onAgreedChange: (Boolean) -> Unit,
    onOpenAgreement: (String) -> Unit,
    isLoading: Boolean,
    maskedPhone: String,
    carrier: String,
    onOneKeyLogin: () -> Unit,
    onOtherPhoneLogin: () -> Unit,
    onBack: () -> Unit
) {
    // ifBlank puts a generic label in place of a blank toCarrierName result, so the attribution
    // line below always names some provider.
    val carrierName = toCarrierName(carrier).ifBlank { "运营商" }
    // Only buttonText and buttonEnabled are read on this page; showGlobalLoading is not used here.
    val presentation = oneKeyLoginPresentation(isLoading)

    LoginFormScaffold(onBack = onBack) {
        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Text(
                text = "本机号登录",
                textAlign = TextAlign.Center,
                style = LoginFormTitleStyle
            )
            Spacer(Modifier.height(8.dp))
            Text(
                text = "认证服务由${carrierName}提供",
                color = loginText5,
                fontSize = 13.sp,
                textAlign = TextAlign.Center,
                lineHeight = 20.sp
            )

            Spacer(Modifier.height(100.dp))

            Text(
                text = formatOneKeyPhone(maskedPhone),
                color = loginText1,
                fontSize = 30.sp,
                fontWeight = FontWeight.SemiBold,
                textAlign = TextAlign.Center,
                lineHeight = 36.sp
            )

            Spacer(Modifier.height(32.dp))

            LoginActionButton(
                text = presentation.buttonText,
                variant = LoginButtonVariant.Primary,
                onClick = onOneKeyLogin,
                enabled = presentation.buttonEnabled
            )

            Spacer(Modifier.height(10.dp))
            // Enabled straight from isLoading rather than through presentation, so switching to
            // another number is blocked while isLoading is true.
            LoginActionButton(
                text = "其他手机号登录",
                variant = LoginButtonVariant.Outline,
                onClick = onOtherPhoneLogin,
                enabled = !isLoading
            )

            Spacer(Modifier.height(20.dp))
            // listOfNotNull drops the carrier agreement when toCarrierAgreement returns null,
            // leaving only PassportAgreements in that case.
            AgreementSection(
                checked = agreedToTerms,
                onAgreedChange = onAgreedChange,
                onOpenAgreement = onOpenAgreement,
                prefixText = "已阅读并同意",
                agreements = PassportAgreements + listOfNotNull(carrier.toCarrierAgreement())
            )
        }
    }
}
