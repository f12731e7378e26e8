package com.elroren.feature.auth

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.elroren.domain.auth.UserJobOption

/**
 * Static local: providing a different value recomposes the whole subtree beneath it, not only the
 * readers. The default lets screens read the icons without any provider.
 */
internal val LocalAuthUserInfoIcons: ProvidableCompositionLocal<AuthUserInfoIcons> = staticCompositionLocalOf {
    AuthUserInfoIcons(
        check = UserInfoImageVector(
            resId = com.elroren.android.core.icons.R.drawable.icon_16_check_mark_outlined,
            contentDescription = null
        ),
        chevronDown = UserInfoImageVector(
            resId = com.elroren.android.core.icons.R.drawable.icon_16_chevron_down_outlined,
            contentDescription = null
        )
    )
}

/**
 * With no start or end given, the gradient runs from the top-left corner to the bottom-right.
 */
private val UserAvatarFallbackBrush = Brush.linearGradient(
    colors = listOf(
        Color(0xFF00A35B),
        Color(0xFF00A9D6)
    )
)

@Composable
internal fun AvatarFallback(name: String) {
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(UserAvatarFallbackBrush),
        contentAlignment = Alignment.Center
    ) {
        Text(
            text = userAvatarFallbackLabel(name),
            color = Color.White,
            style = UserInfoTypography.xl24.copy(fontWeight = FontWeight.Medium)
        )
    }
}

@Composable
private fun UserInfoHeaderTextAction(
    text: String,
    selected: Boolean,
    loading: Boolean,
    modifier: Modifier = Modifier
) {
    // Fixed 28x24 slot so swapping the label for the spinner does not shift the header layout.
    Box(
        modifier = modifier.size(width = 28.dp, height = 24.dp),
        contentAlignment = Alignment.Center
    ) {
        if (loading) {
            CircularProgressIndicator(
                modifier = Modifier.size(14.dp),
                color = getSecondaryText(),
                strokeWidth = 2.dp
            )
        } else {
            Text(
                text = text,
                color = if (selected) getPrimaryText() else getSecondaryText(),
                style = UserInfoTypography.sm14
            )
        }
    }
}

@Composable
internal fun JobOptionRow(
    option: UserJobOption,
    selected: Boolean,
    loading: Boolean,
    enabled: Boolean,
    onClick: () -> Unit
) {
    // The click modifier comes before padding, so the pressed background covers the full row,
    // including the horizontal padding.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(52.dp)
            .userInfoClickable(enabled, getUserInfoPressedBackground(), onClick = onClick)
            .padding(horizontal = UserInfoSpacing.s4),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(UserInfoSpacing.s2)
    ) {
        // Weight plus single-line ellipsis keeps long job names from pushing the trailing icon out
        // of the row.
        Text(
            text = option.jobName,
            modifier = Modifier.weight(1f),
            color = getPrimaryText(),
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            style = UserInfoTypography.base16
        )
        // Loading takes precedence over selection. The check shows only when selected and not
        // loading; otherwise the trailing slot stays empty.
        if (loading) {
            CircularProgressIndicator(
                modifier = Modifier.size(16.dp),
                color = getPrimaryText(),
                strokeWidth = 2.dp
            )
        } else {
            if (selected) {
                Icon(
                    imageVector = LocalAuthUserInfoIcons.current.check,
                    contentDescription = null,
                    modifier = Modifier.size(18.dp),
                    tint = getPrimaryText()
                )
            }
        }
    }
}
