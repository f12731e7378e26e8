/*
 * Lays out the phone-binding agreement prompt as a centered title, then the agreement as clickable
 * annotated text, then a row of two equal-width buttons. A tap on the text passes its character
 * offset, the same annotated text and the open-agreement callback to
 * dispatchBindPhoneAgreementClick. The disagree and agree buttons call their callbacks directly.
 */
package com.elroren.feature.settings

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.ClickableText
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.elroren.ui.components.button.ButtonSize
import com.elroren.ui.components.button.ButtonVariant
import com.elroren.ui.components.button.CozeButton
import com.elroren.ui.theme.CozeTokens

private class BindPhoneAgreementContent(
    private val agreementText: AnnotatedString,
    private val onOpenAgreement: (title: String, url: String) -> Unit,
    private val onDisagree: () -> Unit,
    private val onAgree: () -> Unit,
) {
    @Composable
    fun Content() {
        // The 20 dp padding is applied once around the whole column, so the title, text and button
        // row all share the same inset.
        Column(
            modifier = Modifier.padding(20.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Text(
                text = "服务协议及隐私保护",
                color = SettingsPrimaryText,
                style =
                    CozeTokens.Typography.lg18.copy(
                        fontWeight = CozeTokens.Weight.medium,
                    ),
                textAlign = TextAlign.Center,
            )
            Spacer(modifier = Modifier.height(8.dp))
            // The same agreementText both draws the text and goes to the dispatcher, so the
            // offsets ClickableText reports index into the exact string being checked. Color and
            // centering go through the TextStyle because ClickableText has no separate color or
            // alignment parameters.
            ClickableText(
                text = agreementText,
                modifier = Modifier.fillMaxWidth(),
                style =
                    CozeTokens.Typography.sm14.copy(
                        color = SettingsTertiaryText,
                        textAlign = TextAlign.Center,
                        lineHeight = 20.sp,
                    ),
                onClick = { offset ->
                    dispatchBindPhoneAgreementClick(
                        text = agreementText,
                        offset = offset,
                        onOpenAgreement = onOpenAgreement,
                    )
                },
            )
            Spacer(modifier = Modifier.height(20.dp))
            // Both buttons take weight(1f) in a full-width row, so they split the width left after
            // the 8 dp gap equally. For example, a 320 dp row gives each button 156 dp.
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.Top,
            ) {
                // Disagree uses the Secondary variant, while agree keeps CozeButton's default
                // variant. The test tags identify each button for Compose UI tests.
                CozeButton(
                    modifier = Modifier
                        .weight(1f)
                        .testTag("bind-phone-agreement-disagree"),
                    variant = ButtonVariant.Secondary,
                    size = ButtonSize.Large,
                    onClick = onDisagree,
                ) {
                    Text("不同意")
                }
                CozeButton(
                    modifier = Modifier
                        .weight(1f)
                        .testTag("bind-phone-agreement-agree"),
                    size = ButtonSize.Large,
                    onClick = onAgree,
                ) {
                    Text("同意并继续")
                }
            }
        }
    }
}
