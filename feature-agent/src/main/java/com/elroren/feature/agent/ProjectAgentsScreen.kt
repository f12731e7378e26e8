package com.elroren.feature.agent

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import com.elroren.ui.components.avatar.rememberCozeImagePainter
import com.elroren.ui.components.button.CozeButton
import com.elroren.ui.components.button.ButtonSize
import com.elroren.ui.theme.CozeTokens

// Guide shown when a project can take more agents: an illustration, two lines of help text
// and a full-width action button.
@Composable
private fun ProjectAgentGuidePanel(onClick: () -> Unit) {
    // The painter may be null; the box below still takes its size and background, so the text and
    // button sit at the same place whether or not the image is drawn.
    val imagePainter = rememberCozeImagePainter(url = PROJECT_AGENT_GUIDE_IMAGE_URL)

    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .aspectRatio(PROJECT_AGENT_GUIDE_IMAGE_ASPECT_RATIO)
                .background(getProjectAgentsSubtleBackground()),
            contentAlignment = Alignment.TopStart,
        ) {
            imagePainter?.let {
                Image(
                    painter = it,
                    contentDescription = "新建 Agent 引导",
                    modifier = Modifier.fillMaxSize(),
                    contentScale = ContentScale.FillWidth,
                )
            }
        }

        Column(
            modifier = Modifier.padding(CozeTokens.Spacing.s4),
            verticalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s4),
            horizontalAlignment = Alignment.Start,
        ) {
            // Nested so the title and help text sit 6dp apart, closer than the s4 gap that
            // separates the text block from the button.
            Column(
                verticalArrangement = Arrangement.spacedBy(6.dp),
                horizontalAlignment = Alignment.Start,
            ) {
                Text(
                    text = "可新建更多agent添加至项目",
                    color = getProjectAgentsPrimaryText(),
                    style = CozeTokens.Typography.lg18Medium,
                )
                Text(
                    text = "新建方法：返回会话列表页面，点击右上角“+”",
                    color = getProjectAgentsMutedText(),
                    style = CozeTokens.Typography.base16,
                )
            }
            // The panel keeps no dismissed state; whether it goes away after a press is up to
            // onClick.
            CozeButton(
                modifier = Modifier.fillMaxWidth(),
                size = ButtonSize.Large,
                onClick = onClick,
            ) {
                Text(text = "知道了")
            }
        }
    }
}

/**
 * Width divided by height for the image box; a 360dp-wide panel gets a box about 291.7dp tall.
 */
private const val PROJECT_AGENT_GUIDE_IMAGE_ASPECT_RATIO = 1.2341772f

private const val PROJECT_AGENT_GUIDE_IMAGE_URL =
    "https://cdn.example/static/new-agent-guide.png"
