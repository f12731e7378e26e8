package com.elroren.feature.settings

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.text.ClickableText
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.elroren.domain.auth.AuthRepository
import com.elroren.domain.settings.UnregisterNoticeItem
import com.elroren.ui.components.checkbox.CozeCheckbox
import com.elroren.ui.components.checkbox.CheckboxSize
import com.elroren.ui.theme.CozeTokens

@Composable
private fun BindPhoneAgreementRow(
    checked: Boolean,
    onCheckedChange: (Boolean) -> Unit,
    onAgreementClick: (String, String) -> Unit,
) {
    // Two colours are passed in so the agreement links can stand apart from the surrounding
    // sentence.
    val agreementText = bindPhoneAgreementText(
        secondaryText = settingsTertiaryText,
        primaryText = settingsPrimaryText,
    )
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = 20.dp),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.Top,
    ) {
        CozeCheckbox(
            checked = checked,
            onCheckedChange = onCheckedChange,
            size = CheckboxSize.Small,
            shape = CircleShape,
            modifier = Modifier.padding(4.dp),
        )
        // A tap only does something when the character at the tapped offset lies inside a span
        // tagged "agreement". Taps on plain text fall through without a callback. The callback
        // receives that span's item together with the full plain text of the row.
        ClickableText(
            text = agreementText,
            modifier = Modifier.padding(start = 8.dp, top = 3.5.dp),
                style = CozeTokens.Typography.xs12
                    .copy(fontWeight = CozeTokens.Weight.medium),
            onClick = { offset ->
                agreementText.getStringAnnotations(start = offset, end = offset)
                    .firstOrNull { it.tag == "agreement" }
                    ?.let { annotation ->
                        onAgreementClick(annotation.item, agreementText.text)
                    }
            },
        )
    }
}

@Composable
internal fun UnregisterNoticeItem(item: UnregisterNoticeItem) {
    Column(
        verticalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s1),
        horizontalAlignment = Alignment.Start,
    ) {
        Text(
            text = item.title,
            color = settingsPrimaryText,
            style = CozeTokens.Typography.base16Medium.copy(lineHeight = 24.sp),
        )
        // Empty or whitespace-only descriptions skip the second Text entirely, so spacedBy adds no
        // gap below a lone title.
        item.description.takeIf { it.isNotBlank() }?.let { description ->
            Text(
                text = description,
                color = settingsMutedText,
                style = CozeTokens.Typography.sm14.copy(
                    lineHeight = 20.sp,
                    letterSpacing = 0.03.sp,
                ),
            )
        }
    }
}

@Composable
fun AccountSecurityScreen(
    authRepository: AuthRepository,
    onBack: () -> Unit,
    onOpenUnregister: () -> Unit,
    onShowMessage: (String) -> Unit,
) {
    // Both the checking flag and the open callback come from this remembered action. The content
    // only reflects whatever state it tracks.
    val unregisterEntryAction = rememberAccountUnregisterEntryAction(
        repository = authRepository,
        onOpenUnregister = onOpenUnregister,
        onShowMessage = onShowMessage,
    )
    SettingsScaffold(
        title = "账号安全与管理",
        onBack = onBack,
    ) {
        AccountSecurityContent(
            unregisterChecking = unregisterEntryAction.checking,
            onOpenUnregister = unregisterEntryAction.open,
        )
    }
}
