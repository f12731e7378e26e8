/*
 * Builds the about page inside the settings scaffold: a header with logo, app name and version, a
 * list of rows for checking updates and opening info pages, and a fixed block of filing text. An
 * update dialog is drawn over the page whenever an update value is present. Spacing and font sizes
 * come from the small spec functions at the end, which are read on each composition, so layout
 * numbers are changed there rather than inside the composables. Every navigation and update action
 * arrives as a callback, and the screen keeps no state beyond remembered lambdas.
 */
package com.elroren.feature.settings

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.elroren.domain.settings.AppUpdate
import com.elroren.ui.components.toast.CozeToastManager
import com.elroren.ui.theme.CozeTokens

import torletor.features_settings.generated.resources.Res
import torletor.features_settings.generated.resources.coze_app_logo

import org.jetbrains.compose.resources.painterResource

/**
 * The update dot follows hasAppUpdate, the row's disabled state and label follow isCheckingUpdate,
 * and the dialog follows a non-null update. The three inputs are read independently, so a caller
 * can show the dialog without the dot. The reporter defaults to the no-op reporter and is only
 * handed on to the dialog.
 */
@Composable
fun AboutScreen(
    versionName: String,
    hasAppUpdate: Boolean,
    isCheckingUpdate: Boolean,
    update: AppUpdate?,
    onBack: () -> Unit,
    onCheckUpdate: () -> Unit,
    onDismissUpdate: () -> Unit,
    onOpenWebPage: (String, String) -> Unit,
    onOpenIcpInfo: () -> Unit,
    reporter: SettingsProductTrackingReporter = NoopSettingsProductTrackingReporter,
) {
    val openExternalUrl = rememberOpenSettingsExternalUrl()

    SettingsScaffold(title = "关于扣子", onBack = onBack) {
        // The horizontal padding is applied to both start and end, while top and bottom padding
        // take separate tokens.
        val pageLayout = aboutPageLayoutSpec()
        SettingsPageColumn(
            spacing = pageLayout.verticalSpacing,
            contentPadding = PaddingValues(
                start = pageLayout.horizontalPadding,
                top = pageLayout.topPadding,
                end = pageLayout.horizontalPadding,
                bottom = pageLayout.bottomPadding,
            ),
        ) {
            AboutHeader(versionName = versionName)

            SettingsList {
                SettingsListItem(
                    title = "检查更新",
                    onClick = onCheckUpdate,
                    enabled = !isCheckingUpdate,
                ) {
                    // The dot is drawn before the trailing text, and it shows whether or not a
                    // check is running.
                    if (hasAppUpdate) {
                        AppUpdateDot()
                    }
                    // While a check runs, the version is replaced by an in-progress label and the
                    // row gets enabled = false.
                    Text(
                        text = if (isCheckingUpdate) "检查中..." else versionName,
                        color = SettingsMutedText,
                        style = CozeTokens.Typography.sm14,
                    )
                }
                // Keying remember on onOpenWebPage keeps the same lambda across recompositions
                // until the parent passes a new callback. Each web row sends a page title and a
                // fixed URL.
                val onWebsiteClick = remember(onOpenWebPage) {
                    { onOpenWebPage("扣子官网", "https://www.app.example") }
                }
                SettingsListItem(
                    title = "扣子官网",
                    onClick = onWebsiteClick,
                )
                val onModelFilingClick = remember(onOpenWebPage) {
                    { onOpenWebPage("模型算法备案", "https://cdn.app.example/policy/model-filing.html") }
                }
                SettingsListItem(
                    title = "豆包大模型算备",
                    onClick = onModelFilingClick,
                )
                // This row has no URL and calls its own callback instead.
                SettingsListItem(
                    title = "ICP备案号",
                    onClick = onOpenIcpInfo,
                )
                val onLicenseClick = remember(onOpenWebPage) {
                    { onOpenWebPage("营业执照", "https://www.app.example/cn-business-license") }
                }
                // As the last row, it turns off its divider so no line is drawn under the list.
                SettingsListItem(
                    title = "营业执照",
                    onClick = onLicenseClick,
                    showDividerBelow = false,
                )
            }

            AboutModelInfo()
        }
    }

    // The dialog is emitted after the scaffold rather than inside the page column, so it is not
    // placed within the scrolling content.
    update?.let {
        // Keying on update as well rebuilds the handler when a new update with a different
        // updateUrl arrives.
        val onUpdateClick = remember(openExternalUrl, update) {
            {
                // A failed open only shows an error toast and leaves the dialog up; it closes only
                // through onDismissUpdate.
                if (!openExternalUrl(update.updateUrl)) {
                    CozeToastManager.showError("无法打开更新链接")
                }
            }
        }
        AppUpdateDialog(
            update = update,
            onUpdate = onUpdateClick,
            onDismiss = onDismissUpdate,
            productTrackingReporter = reporter,
        )
    }
}

@Composable
private fun AboutModelInfo() {
    val layout = aboutModelInfoLayoutSpec()
    // The Box centres the text block across the width, while TextAlign.Start keeps its lines
    // left-aligned within it.
    Box(
        modifier = Modifier.fillMaxWidth(),
        contentAlignment = Alignment.Center,
    ) {
        Text(
            text = aboutModelInfoText(),
            color = SettingsTertiaryText,
            fontSize = layout.fontSizeSp.sp,
            textAlign = TextAlign.Start,
            lineHeight = layout.lineHeightSp.sp,
        )
    }
}

@Composable
private fun AboutHeader(versionName: String) {
    val layout = aboutHeaderLayoutSpec()
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // With the default spec, the logo is 72dp square with 16dp rounded corners.
        Image(
            painter = painterResource(Res.drawable.coze_app_logo),
            contentDescription = "扣子",
            modifier = Modifier
                .size(aboutHeaderLogoSize(layout))
                .clip(RoundedCornerShape(16.dp)),
        )
        Spacer(Modifier.height(layout.logoToNameSpacing))
        Text(
            text = "扣子",
            color = SettingsPrimaryText,
            style = CozeTokens.Typography
                .cssPx(layout.nameFontSizePx, layout.nameLineHeightPx)
                .copy(fontWeight = FontWeight.Medium),
        )
        Spacer(Modifier.height(layout.nameToVersionSpacing))
        // The literal prefix is added here, so versionName should be passed without one.
        Text(
            text = "version $versionName",
            color = SettingsTertiaryText,
            style = CozeTokens.Typography.cssPx(layout.versionFontSizePx, layout.versionLineHeightPx),
        )
    }
}

@Composable
private fun AppUpdateDot() {
    // The semantics description lets accessibility services announce the otherwise silent coloured
    // dot.
    Box(
        modifier = Modifier
            .size(CozeTokens.Spacing.s2)
            .background(CozeTokens.Palette.Chromatic.Red.red3, CircleShape)
            .semantics {
                contentDescription = "发现新版本"
            },
    )
}

internal fun aboutPageLayoutSpec(): AboutPageLayoutSpec =
    AboutPageLayoutSpec(
        verticalSpacing = CozeTokens.Spacing.s4,
        horizontalPadding = CozeTokens.Spacing.s4,
        topPadding = CozeTokens.Spacing.s8,
        bottomPadding = CozeTokens.Spacing.s6,
    )

/**
 * With nameToVersionSpacing at 0.dp, the gap between name and version comes only from their line
 * heights of 28 and 20 px.
 */
internal fun aboutHeaderLayoutSpec(): AboutHeaderLayoutSpec =
    AboutHeaderLayoutSpec(
        logoSize = 72.dp,
        logoToNameSpacing = CozeTokens.Spacing.s4,
        nameToVersionSpacing = 0.dp,
        nameFontSizePx = 18,
        nameLineHeightPx = 28,
        versionFontSizePx = 14,
        versionLineHeightPx = 20,
    )

/**
 * When the caller passes no spec, the default argument builds a fresh one; AboutHeader passes the
 * spec it already holds.
 */
internal fun aboutHeaderLogoSize(layout: AboutHeaderLayoutSpec = aboutHeaderLayoutSpec()): Dp =
    layout.logoSize

/**
 * These are plain Ints that AboutModelInfo turns into sp, giving 12sp text on 16sp lines.
 */
internal fun aboutModelInfoLayoutSpec(): AboutModelInfoLayoutSpec =
    AboutModelInfoLayoutSpec(
        fontSizeSp = 12,
        lineHeightSp = 16,
    )

/**
 * The text is four lines joined by newlines, arranged as two pairs of a model name followed by its
 * filing number.
 */
internal fun aboutModelInfoText(): String =
    "模型名称：豆包大模型（原名\"云雀大模型\"）\n备案编号：Beijing-YunQue-20230821\n" +
        "模型名称：豆包文生图模型（原名\"福禄瓜\"）\n备案编号：Beijing-FuLuGua-20231205"
