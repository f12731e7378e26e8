/*
 * Provides the shared frame for settings screens: composable color getters read from the app
 * theme, a Material theme wrapper built from those colors, and a scaffold with an optional header
 * over a content area. SettingsScaffold enters SettingsMaterialTheme first, then places a padded
 * header (SettingsHeader) above a content Box. The header's accessibility label comes from
 * settingsHeaderDescription. Its test tags let UI tests find the back button, title, actions and
 * content. Each color is a composable getter, so it gives the current theme's value wherever it is
 * read.
 */
package com.elroren.feature.settings

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.material.darkColors
import androidx.compose.material.lightColors
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.luminance
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

import com.elroren.ui.components.insets.cozeScaffoldContentWindowInsets
import com.elroren.ui.components.insets.cozeStatusBarsPadding
import com.elroren.ui.theme.CozeTheme
import com.elroren.ui.theme.CozeTokens

/**
 * Page background. The scaffold also uses it for its top bar, content and bottom-inset colors when
 * callers pass null.
 */
val SettingsPageBackground: Color
    @Composable get() = CozeTheme.colorScheme.bg2

/**
 * Card color, which SettingsMaterialTheme maps to the Material surface slot.
 */
val SettingsCardBackground: Color
    @Composable get() = CozeTheme.colorScheme.bg1

val SettingsSubtleBackground: Color
    @Composable get() = CozeTheme.colorScheme.alphaBlack95

val SettingsPressedBackground: Color
    @Composable get() = CozeTheme.colorScheme.alphaBlack90

/**
 * Primary text color. It tints the back icon, colors the default title, and fills Material
 * onBackground and onSurface.
 */
val SettingsPrimaryText: Color
    @Composable get() = CozeTheme.colorScheme.text1

val SettingsActionBackground: Color
    /**
     * Unlike most getters here, which read an entry of the themed color scheme, this one picks a
     * dark or light palette token from isSettingsDarkTheme. SettingsMaterialTheme uses it for
     * primary, primaryVariant and secondary.
     */
    @Composable get() = if (isSettingsDarkTheme) {
        CozeTokens.Palette.Base.primaryDark
    } else {
        CozeTokens.Palette.Base.primary
    }

val SettingsActionContent: Color
    /**
     * Follows the same dark-or-light switch as SettingsActionBackground and fills the Material
     * onPrimary, onSecondary and onError slots.
     */
    @Composable get() = if (isSettingsDarkTheme) {
        CozeTokens.Palette.Base.primaryForegroundDark
    } else {
        CozeTokens.Palette.Base.primaryForeground
    }

val SettingsSecondaryText: Color
    @Composable get() = CozeTheme.colorScheme.text2

val SettingsTertiaryText: Color
    @Composable get() = CozeTheme.colorScheme.text3

val SettingsMutedText: Color
    @Composable get() = CozeTheme.colorScheme.text5

val SettingsBorderColor: Color
    @Composable get() = CozeTheme.colorScheme.border2

val SettingsDangerText: Color
    /**
     * Chosen by the same dark check and used as the Material error color.
     */
    @Composable get() = if (isSettingsDarkTheme) {
        CozeTokens.Palette.Base.destructiveDark
    } else {
        CozeTokens.Palette.Base.destructive
    }

val SettingsLinkText: Color
    /**
     * Comes from a fixed token instead of the color scheme or the dark check, so it does not
     * change with the theme.
     */
    @Composable get() = CozeTokens.Fg.cozFgHighlightBlue

const val CozeOfficialWebsiteUrl = "https://www.app.example"
const val CozeUserAgreementUrl =
    "https://cdn.static.example/obj/policy/app-term-of-usepolicy.html"
const val CozePrivacyPolicyUrl =
    "https://cdn.static.example/obj/policy/app-privacy-policy.html"
const val CozeDataProcessUrl =
    "https://cdn.static.example/obj/policy/data-process.html"
const val CozeAccessNoteUrl =
    "https://cdn.static.example/obj/policy/open-source.html"
const val VolcanoPrivacyPolicyUrl =
    "https://cdn.static.example/obj/policy/privacy_policy_vo.html"
const val CozeModelGovUrl =
    "https://cdn.static.example/obj/policy/model-gov.html"
const val AppPermissionUrl =
    "https://cdn.static.example/obj/policy/app-permission.html"
const val ThirdPartyInfoShareUrl =
    "https://cdn.static.example/obj/policy/app-third-party-info-share.html"
const val CozeDeleteAccountPolicyUrl =
    "https://cdn.static.example/obj/policy/delete-account.html"
const val CozeBusinessLicenseUrl = "https://www.app.example/cn-business-license"
const val CozeIcpRecordUrl = "https://beian.miit.gov.cn/#/home"
const val InviteUrl = "https://code.app.example/h5/invite?hide_nav_bar=1"
const val BenefitDiffUrl = "https://www.app.example/benefits-diff"
const val PurchaseInvoiceUrl = "https://code.app.example/h5/invoice/list-status"

// Dark mode is inferred from how bright the theme's primary text color is.
private val isSettingsDarkTheme: Boolean
    /**
     * luminance() gives relative luminance from 0 to 1. A white text1 (1.0) therefore counts as
     * dark theme, and a black one (0.0) as light. The test is strictly greater, so a value of
     * exactly 0.5 counts as light.
     */
    @Composable get() = CozeTheme.colorScheme.text1.luminance() > 0.5f

@Composable
fun SettingsScaffold(
    title: String,
    onBack: () -> Unit,
    showBack: Boolean = true,
    showTopBar: Boolean = true,
    applyBottomSystemInset: Boolean = true,
    bottomInsetColor: Color? = null,
    topBarColor: Color? = null,
    contentBackgroundColor: Color? = null,
    titleContent: (@Composable () -> Unit)? = null,
    alignTitleStart: Boolean = false,
    actions: @Composable RowScope.() -> Unit = {},
    content: @Composable () -> Unit,
) {
    // Because the theme is entered first, the Material Scaffold, IconButton and Text below read
    // colors mapped from the app palette instead of Material defaults.
    SettingsMaterialTheme {
        // Each null color argument falls back to the page background. By default the top bar, the
        // content and the area behind insets therefore all share one color.
        val safeBottomInsetColor = bottomInsetColor ?: SettingsPageBackground
        val safeTopBarColor = topBarColor ?: SettingsPageBackground
        val safeContentBackgroundColor = contentBackgroundColor ?: SettingsPageBackground
        // When applyBottomSystemInset is false, zero insets are passed, so innerPadding holds only
        // the top bar's height. Otherwise cozeScaffoldContentWindowInsets decides what padding the
        // Scaffold adds.
        val contentWindowInsets =
            if (applyBottomSystemInset) {
                cozeScaffoldContentWindowInsets()
            } else {
                WindowInsets(0, 0, 0, 0)
            }
        // backgroundColor paints the Scaffold's whole area. It shows wherever the content Box
        // leaves space, which is why bottomInsetColor feeds it.
        Scaffold(
            contentWindowInsets = contentWindowInsets,
            backgroundColor = safeBottomInsetColor,
            topBar = {
                if (showTopBar) {
                    // The background comes before cozeStatusBarsPadding in the chain, so the top
                    // bar color also covers whatever space that modifier adds. When showTopBar is
                    // false the slot stays empty and content starts at the top.
                    Column(
                        modifier = Modifier
                            .fillMaxWidth()
                            .background(safeTopBarColor)
                            .cozeStatusBarsPadding(),
                    ) {
                        SettingsHeader(
                            title = title,
                            onBack = onBack,
                            showBack = showBack,
                            titleContent = titleContent,
                            alignTitleStart = alignTitleStart,
                            actions = actions,
                        )
                    }
                }
            },
            content = { innerPadding ->
                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(innerPadding)
                        .background(safeContentBackgroundColor)
                        .testTag("settings-scaffold-content"),
                ) {
                    // The Box pads by innerPadding before painting its background. The space it
                    // leaves (top bar height and any insets) therefore shows the Scaffold's
                    // backgroundColor instead of the content color.
                    content()
                }
            },
        )
    }
}

/**
 * Back button, title and actions are stacked children of one 48 dp Box, not items in a Row. A
 * centered title stays centered on the full header width whatever the widths of the back button or
 * actions.
 */
@Composable
private fun SettingsHeader(
    title: String,
    onBack: () -> Unit,
    showBack: Boolean,
    titleContent: (@Composable () -> Unit)?,
    alignTitleStart: Boolean,
    actions: @Composable RowScope.() -> Unit,
) {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(48.dp)
            .padding(horizontal = CozeTokens.Spacing.s4)
            .testTag("settings-scaffold-header")
            .semantics {
                // The label is built from title even when titleContent replaces the visible text,
                // so it can differ from what is shown.
                contentDescription = settingsHeaderDescription(title)
            },
        contentAlignment = Alignment.TopStart,
    ) {
        // When showBack is false no space is kept for the button. A centered title stays centered
        // either way.
        if (showBack) {
            IconButton(
                onClick = onBack,
                modifier = Modifier
                    .align(Alignment.CenterStart)
                    .size(48.dp)
                    .testTag("settings-scaffold-back-button"),
                content = {
                    Icon(
                        painter = painterResource(id = R.drawable.ic_arrow_left_alt1),
                        contentDescription = "返回上一页",
                        tint = SettingsPrimaryText,
                        modifier = Modifier.size(CozeTokens.Spacing.s5),
                    )
                },
            )
        }
        // With alignTitleStart, the title box is pinned to the start and padded only at its end by
        // Spacing.app(32). Otherwise it is padded equally on both sides, which keeps the text
        // centered on the header.
        Box(
            modifier = Modifier
                .then(
                    if (alignTitleStart) {
                        Modifier
                            .align(Alignment.CenterStart)
                            .padding(end = CozeTokens.Spacing.app(32))
                    } else {
                        Modifier
                            .align(Alignment.Center)
                            .padding(horizontal = CozeTokens.Spacing.app(32))
                    },
                )
                .fillMaxWidth()
                .testTag("settings-scaffold-title"),
            contentAlignment = if (alignTitleStart) Alignment.CenterStart else Alignment.Center,
        ) {
            // A caller's titleContent fully replaces the default Text, but it still gets the
            // surrounding box's alignment, padding and test tag.
            if (titleContent != null) {
                titleContent()
            } else {
                // Long titles are cut to one line with an ellipsis rather than growing past the
                // fixed 48 dp header height.
                Text(
                    text = title,
                    modifier = Modifier.fillMaxWidth(),
                    style = CozeTokens.Typography.lg18Medium,
                    color = SettingsPrimaryText,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                    textAlign = if (alignTitleStart) TextAlign.Start else TextAlign.Center,
                )
            }
        }
        // Actions are the last child, so they are drawn above the title box and get touches first
        // where the two overlap.
        Row(
            modifier = Modifier
                .align(Alignment.CenterEnd)
                .testTag("settings-scaffold-actions"),
            horizontalArrangement = Arrangement.End,
            verticalAlignment = Alignment.CenterVertically,
            content = actions,
        )
    }
}

/**
 * Blank titles (empty or whitespace only) get a fixed generic label. Any other title is put in
 * front of that same label, joined by a full-width comma: for title "Account", the result is
 * "Account，" followed by the label.
 */
fun settingsHeaderDescription(title: String): String =
    if (title.isBlank()) {
        "设置页标题栏"
    } else {
        "$title，设置页标题栏"
    }

@Composable
fun SettingsMaterialTheme(content: @Composable () -> Unit) {
    // The dark check is read once here to pick darkColors or lightColors. Both branches pass the
    // same slot mappings, so the choice only changes Material's isLight flag and the library
    // defaults for slots not listed, such as secondaryVariant.
    val darkTheme = isSettingsDarkTheme
    MaterialTheme(
        colors = if (darkTheme) {
            darkColors(
                primary = SettingsActionBackground,
                primaryVariant = SettingsActionBackground,
                secondary = SettingsActionBackground,
                background = SettingsPageBackground,
                surface = SettingsCardBackground,
                error = SettingsDangerText,
                onPrimary = SettingsActionContent,
                onSecondary = SettingsActionContent,
                onBackground = SettingsPrimaryText,
                onSurface = SettingsPrimaryText,
                onError = SettingsActionContent,
            )
        } else {
            lightColors(
                primary = SettingsActionBackground,
                primaryVariant = SettingsActionBackground,
                secondary = SettingsActionBackground,
                background = SettingsPageBackground,
                surface = SettingsCardBackground,
                error = SettingsDangerText,
                onPrimary = SettingsActionContent,
                onSecondary = SettingsActionContent,
                onBackground = SettingsPrimaryText,
                onSurface = SettingsPrimaryText,
                onError = SettingsActionContent,
            )
        },
        content = content,
    )
}
