package com.elroren.feature.coding

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.elroren.ui.icons.CozeIcons
import com.elroren.ui.theme.CozeTheme
import com.elroren.ui.theme.CozeTokens

/**
 * Shows the live preview, reports route changes upward and overlays load errors.
 */
@Composable
private fun PreviewReadyFrame(
    projectId: String,
    activeRoute: String,
    serverUrl: String,
    previewUrl: String,
    reopenKey: Int,
    bottomPadding: Dp,
    diagnosticLogger: (String) -> Unit,
    onRouteChange: (String) -> Unit,
) {
    // Cleared whenever the preview URL changes
    var webError by remember(previewUrl) { mutableStateOf<String?>(null) }

    Column(
        modifier = Modifier.fillMaxSize().padding(bottom = bottomPadding),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // weight(1f) gives the preview all height left after the bottom padding.
        Surface(
            modifier = Modifier.fillMaxWidth().weight(1f),
            color = settingsCardBackground,
        ) {
            Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.TopStart,) {
                CodingPreviewWebView(
                    url = previewUrl,
                    reopenKey = reopenKey,
                    modifier = Modifier.fillMaxSize(),
                    onUrlChange = { url ->
                        if (url.isNotBlank()) {
                            // Blank URLs are skipped above, but the route derived from a non-blank
                            // URL may still be blank and is forwarded as is.
                            val route = extractPreviewRoute(url, serverUrl)
                            // Logs only presence flags, never the URL or route text, so log lines
                            // do not carry preview addresses.
                            diagnosticLogger(
                                "phase=webview_route_change projectId=$projectId routePresent=${route.isNotBlank()} urlPresent=${url.isNotBlank()} serverUrlPresent=${serverUrl.isNotBlank()}"
                            )
                            onRouteChange(route)
                        }
                    },
                    onError = { error -> webError = error },
                    onReady = {
                        diagnosticLogger(
                            "phase=webview_ready projectId=$projectId activeRoutePresent=${activeRoute.isNotBlank()} previewUrlPresent=${previewUrl.isNotBlank()} reopenKey=$reopenKey"
                        )
                    },
                )
                // Drawn after the web view in the same Box, so the error frame sits on top of the
                // page; dismissing clears it until the next onError.
                webError?.let { error ->
                    PreviewErrorFrame(
                        message = "路由 $activeRoute 加载失败：$error",
                        onDismiss = { webError = null },
                    )
                }
            }
        }
    }
}

@Composable
private fun PreviewScaleUpTip(
    visible: Boolean,
    onScaleUp: () -> Unit,
) {
    // Emits nothing when hidden, so the 40dp strip takes no space.
    if (!visible) return
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(40.dp)
            .background(CozeTheme.colorScheme.yellow1)
            .padding(horizontal = CozeTokens.Spacing.s4),
        horizontalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s2),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Icon(
            imageVector = CozeIcons.triangleAlert,
            contentDescription = null,
            modifier = Modifier.size(18.dp),
            tint = CozeTheme.colorScheme.yellow3,
        )
        // weight(1f) lets the message shrink and ellipsize on one line, so the scale-up action
        // always stays visible.
        Text(
            text = "沙箱运行环境资源负载偏高，请进行扩容",
            modifier = Modifier.weight(1f),
            color = settingsPrimaryText,
            style = CozeTokens.Typography.sm14,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
        )
        Text(
            text = "扩容",
            color = settingsPrimaryText,
            style = CozeTokens.Typography.sm14.copy(fontWeight = FontWeight.Medium),
            modifier = Modifier.clickable(onClick = onScaleUp),
        )
    }
}
