/*
 * Building blocks for the team-subscription creation dialog: a theme-dependent palette, a
 * status-to-width mapping, and composables for the title text, the organization card and the
 * action buttons. Visual choices such as surface color, border color and the outline shadow flag
 * are also written into custom semantics properties. Writing them there lets semantics-based tests
 * assert on styling that would otherwise only be visible in pixels. Layout sizes, gaps and shapes
 * come from TeamSubscriptionCreationDialogMetrics, and colors come from the palette returned by
 * teamSubscriptionCreationPalette.
 */
package com.elroren.feature.settings

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import com.elroren.ui.theme.CozeTheme
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Text
import androidx.compose.ui.Alignment
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsPropertyKey
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.sp
import com.elroren.domain.commerce.TeamCreateStatus
import com.elroren.domain.enterprise.OrganizationInfo
import com.elroren.ui.components.avatar.CozeAvatarImage
import com.elroren.ui.components.button.CozeButton
import com.elroren.ui.components.button.CozeButtonText
import com.elroren.ui.components.button.ButtonSize
import com.elroren.ui.components.button.ButtonVariant
import com.elroren.ui.theme.CozeTokens
import com.elroren.ui.theme.baseAccent

/**
 * Fallback avatar content: a tinted building icon sized to the metrics fallback size, tagged so
 * tests can find it.
 */
internal val lambda172417649: @Composable BoxScope.() -> Unit = {
    Icon(
        imageVector = TeamCreateBuilding2Icon,
        contentDescription = "企业头像",
        modifier =
            Modifier
                .size(size = TeamSubscriptionCreationDialogMetrics.AvatarFallbackSize)
                .testTag(tag = "team-subscription-creation-avatar-fallback"),
        tint = CozeTheme.colorScheme.green3,
    )
}

/**
 * Custom semantics keys that are filled in by TeamCreateOrganizationCard and TeamCreateAction and
 * read back through the semantics tree.
 */
internal val TeamDialogSurfaceColorKey = SemanticsPropertyKey<Color>("TeamDialogSurfaceColor")
internal val TeamDialogBorderColorKey = SemanticsPropertyKey<Color>("TeamDialogBorderColor")
internal val TeamDialogOutlineShadowEnabledKey = SemanticsPropertyKey<Boolean>("TeamDialogOutlineShadowEnabled")
internal val NoOpAction: () -> Unit = {}
/**
 * Description texts for the success state and for the delayed (still creating) state.
 */
internal const val TeamCreateSuccessDescription = "已为你分配默认头像和名称，如要修改和管理团队请前往网页端进行操作"
internal const val TeamCreateDelayedDescription = "当前创建遇到点问题正在努力创建中，创建成功后将会自动提示"

/**
 * Fixed light and dark avatar backdrops, chosen by teamSubscriptionAvatarBackground according to
 * CozeTheme.isDark.
 */
private val TeamAvatarBackgroundLight = Color(0xFFF7F7F5)
private val TeamAvatarBackgroundDark = Color(0xFF1F1F1C)

@Composable
internal fun teamSubscriptionCreationPalette(): TeamSubscriptionCreationPalette {
    return TeamSubscriptionCreationPalette(
        dialogBackground = CozeTheme.colorScheme.popover,
        organizationCardBackground = CozeTheme.colorScheme.bg1,
        organizationCardBorder = CozeTheme.colorScheme.border2,
        outlineButtonBackground = CozeTheme.colorScheme.baseAccent,
        outlineButtonPressedBackground = CozeTheme.colorScheme.alphaBlack90,
        outlineButtonBorder = Color.Transparent,
    )
}

/**
 * Only the Creating state uses its own width; Timeout and Success share the default. Because the
 * when has no else branch, adding a new status will not compile until it is mapped here.
 */
internal fun TeamCreateStatus.dialogWidth(): Dp = when (this) {
    TeamCreateStatus.Creating -> TeamSubscriptionCreationDialogMetrics.CreatingWidth
    TeamCreateStatus.Timeout,
    TeamCreateStatus.Success -> TeamSubscriptionCreationDialogMetrics.DefaultWidth
}

@Composable
internal fun teamSubscriptionAvatarBackground(): Color {
    return if (CozeTheme.isDark) TeamAvatarBackgroundDark else TeamAvatarBackgroundLight
}

@Composable
internal fun TeamCreateTitleAndDescription(
    title: String,
    description: String,
) {
    val metrics = TeamSubscriptionCreationDialogMetrics
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(metrics.TextGap),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Text(
            text = title,
            modifier = Modifier
                .fillMaxWidth()
                .testTag("team-subscription-creation-title"),
            color = CozeTheme.colorScheme.text1,
            style = CozeTokens.Typography.lg18Medium.copy(lineHeight = 28.sp),
            textAlign = TextAlign.Center,
        )
        Text(
            text = description,
            modifier = Modifier
                .fillMaxWidth()
                .testTag("team-subscription-creation-description"),
            color = CozeTheme.colorScheme.text2,
            style = CozeTokens.Typography.sm14,
            textAlign = TextAlign.Center,
        )
    }
}

@Composable
internal fun TeamCreateOrganizationCard(
    info: OrganizationInfo?,
    palette: TeamSubscriptionCreationPalette,
) {
    val metrics = TeamSubscriptionCreationDialogMetrics
    // Blank strings count as missing, so a blank enterprise name falls through to organizationName
    // and then to the fixed placeholder.
    val organizationName = info?.enterpriseName?.takeIf { it.isNotBlank() }
        ?: info?.organizationName?.takeIf { it.isNotBlank() }
        ?: "团队名称"
    // Only enterpriseIconUri is checked for blank; organizationIconUrl is used whenever it is
    // non-null, and an empty string is passed only when both are null.
    val iconSource = info?.enterpriseIconUri?.takeIf { it.isNotBlank() }
        ?: info?.organizationIconUrl
        ?: ""
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .shadow(
                elevation = metrics.OrganizationCardShadow,
                shape = metrics.OrganizationCardShape,
            )
            .clip(metrics.OrganizationCardShape)
            .background(palette.organizationCardBackground)
            .border(
                width = metrics.OrganizationCardBorderWidth,
                color = palette.organizationCardBorder,
                shape = metrics.OrganizationCardShape,
            )
            .padding(metrics.OrganizationCardPadding)
            .testTag("team-subscription-creation-organization-card")
            .semantics {
                // Records the same palette colors used for drawing so tests can verify the card's
                // styling.
                this[TeamDialogSurfaceColorKey] = palette.organizationCardBackground
                this[TeamDialogBorderColorKey] = palette.organizationCardBorder
            },
        verticalArrangement = Arrangement.spacedBy(metrics.TextGap),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Box(
            modifier = Modifier
                .size(metrics.AvatarContainerSize)
                .clip(CircleShape)
                .background(teamSubscriptionAvatarBackground())
                .testTag("team-subscription-creation-avatar"),
            contentAlignment = Alignment.Center,
        ) {
            CozeAvatarImage(
                url = iconSource,
                size = metrics.AvatarImageSize,
                contentDescription = "企业头像",
                modifier = Modifier
                    .size(metrics.AvatarImageSize)
                    .clip(metrics.AvatarImageShape),
            ) { }
        }
        // The name is forced onto one line and ellipsized, so a long organization name cannot
        // change the card height.
        Text(
            text = organizationName,
            modifier = Modifier
                .fillMaxWidth()
                .testTag("team-subscription-creation-organization-name"),
            color = CozeTheme.colorScheme.sidebarForeground,
            style = CozeTokens.Typography.base16.copy(fontWeight = FontWeight.Medium),
            textAlign = TextAlign.Center,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
        )
    }
}

@Composable
internal fun TeamCreateAction(
    text: String,
    variant: ButtonVariant,
    enabled: Boolean,
    loading: Boolean,
    testTag: String,
    onClick: () -> Unit,
    backgroundColor: Color? = null,
    pressedBackgroundColor: Color? = null,
    borderColor: Color? = null,
    outlineShadowEnabled: Boolean = true,
) {
    // Size is always Large and width always fills, so every dialog action lines up the same way.
    CozeButton(
        variant = variant,
        size = ButtonSize.Large,
        onClick = onClick,
        enabled = enabled,
        loading = loading,
        modifier = Modifier
            .fillMaxWidth()
            .testTag(testTag)
            .semantics {
                // The button text doubles as the content description, so accessibility and tests
                // see the label even while loading.
                role = Role.Button
                contentDescription = text
                // In this function, background and border colors are only written into semantics,
                // and only when non-null, while the shadow flag is always recorded.
                backgroundColor?.let { this[TeamDialogSurfaceColorKey] = it }
                borderColor?.let { this[TeamDialogBorderColorKey] = it }
                this[TeamDialogOutlineShadowEnabledKey] = outlineShadowEnabled
            },
    ) {
        CozeButtonText(text)
    }
}
