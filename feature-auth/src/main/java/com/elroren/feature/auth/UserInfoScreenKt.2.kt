package com.elroren.feature.auth

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

// Supplies the icons used by the user info screen.
internal val LocalAuthUserInfoIcons: ProvidableCompositionLocal<AuthUserInfoIcons> =
    staticCompositionLocalOf<AuthUserInfoIcons> { error("LocalAuthUserInfoIcons not provided") }

@Composable
private fun PersonalInfoRow(
    label: String,
    value: String,
    showChevron: Boolean = false,
    showCopy: Boolean = false,
    enabled: Boolean = true,
    contentDescription: String? = null,
    onClick: () -> Unit,
) {
    // 使用统一的可点击修改器（按压底色反馈）
    val base = Modifier.fillMaxWidth().height(52.dp).userInfoClickable(enabled, UserInfoPressedBackground, onClick = onClick)
    // The description is attached only when given; null adds no semantics here.
    val accessibility = if (contentDescription != null) {
        Modifier.semantics { this.contentDescription = contentDescription }
    } else {
        Modifier
    }
    // Gaps between children are UserInfoSpacing.s2 when the copy icon shows, otherwise 4dp.
    Row(
        modifier = base
            .then(accessibility)
            .padding(horizontal = UserInfoSpacing.s4),
        horizontalArrangement = Arrangement.spacedBy(if (showCopy) UserInfoSpacing.s2 else 4.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(
            text = label,
            modifier = Modifier.weight(1f),
            color = PrimaryText,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            style = UserInfoTypography.base16,
        )
        // An empty value drops the trailing text entirely, so the label's weight(1f) claims the
        // full row width; with a value, label and value split the width evenly and each ellipsizes
        // on one line.
        if (value.isNotEmpty()) {
            Text(
                text = value,
                modifier = Modifier.weight(1f),
                color = LegacyTrailingText,
                textAlign = TextAlign.End,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = UserInfoTypography.base16,
            )
        }
        if (showCopy) {
            // The 20×16 box gives the 16dp copy icon 4dp of extra horizontal room.
            Box(modifier = Modifier.size(20.dp, 16.dp)) {
                // Reading LocalAuthUserInfoIcons.current throws unless a provider wraps this row.
                Icon(
                    imageVector = LocalAuthUserInfoIcons.current.copy,
                    contentDescription = "复制",
                    modifier = Modifier.size(16.dp),
                    tint = LegacyTrailingText,
                )
            }
        }
        if (showChevron) {
            // The chevron has no description, so accessibility services skip it.
            Icon(
                imageVector = LocalAuthUserInfoIcons.current.chevronRight,
                contentDescription = null,
                modifier = Modifier.size(16.dp),
                tint = LegacyTrailingText,
            )
        }
    }
}
