/*
 * Renders a bordered card saying a chat message can't be shown because the app is too old, with an
 * optional button that opens the app's store listing. The store URI comes from chatA2uiUpgradeUri
 * and the URI handler from composition locals, both read once per composition. The upgrade button
 * appears only when a URI exists, and tapping it hands the URI to the handler with any failure
 * ignored.
 */
package com.elroren.feature.chat

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalUriHandler
import androidx.compose.ui.unit.dp
import com.elroren.ui.components.button.ButtonVariant
import com.elroren.ui.components.button.CozeButton
import com.elroren.ui.theme.CozeTheme
import com.elroren.ui.theme.CozeTokens

@Composable
fun ChatA2uiUpgradeCard(
    modifier: Modifier = Modifier,
) {
    // A null result (blank or missing package name) removes the upgrade button below and leaves
    // only the text.
    val upgradeUri = chatA2uiUpgradeUri()
    // Read here because composition locals can't be read inside the non-composable onClick lambda.
    val uriHandler = LocalUriHandler.current
    Surface(
        modifier = modifier.fillMaxWidth(),
        shape = RoundedCornerShape(12.dp),
        color = CozeTokens.Base.background,
        border = BorderStroke(width = 1.dp, color = CozeTheme.colorScheme.blueLow2),
    ) {
        Column {
            // The header strip holds an 8dp round dot and the title, spaced 8dp apart on a light
            // blue tint.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(CozeTheme.colorScheme.blueLow1)
                    .padding(10.dp),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Box(
                    modifier = Modifier
                        .size(8.dp)
                        .clip(CircleShape)
                        .background(CozeTheme.colorScheme.blue3),
                )
                Text(
                    text = "无法查看该消息",
                    style = CozeTokens.Typography.sm14,
                    color = CozeTheme.colorScheme.text1,
                )
            }
            Column(modifier = Modifier.padding(10.dp)) {
                Text(
                    text = "应用版本过旧, 请升级到最新版本以查看",
                    style = CozeTokens.Typography.sm14,
                    color = CozeTheme.colorScheme.text3,
                )
                // upgradeUri is a local val, so it smart-casts to non-null inside this branch.
                if (upgradeUri != null) {
                    // runCatching discards any exception from openUri, such as when no installed
                    // app handles the market: scheme, so the tap does nothing rather than
                    // crashing.
                    CozeButton(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(top = 8.dp),
                        variant = ButtonVariant.Outline,
                        onClick = { runCatching { uriHandler.openUri(upgradeUri) } },
                    ) {
                        Text("去升级")
                    }
                }
            }
        }
    }
}

/** The app's own store page, which the card's upgrade button opens; null without a package name. */
@Composable
internal fun chatA2uiUpgradeUri(): String? =
    LocalContext.current.packageName?.takeIf { it.isNotBlank() }?.let { "market://details?id=$it" }
