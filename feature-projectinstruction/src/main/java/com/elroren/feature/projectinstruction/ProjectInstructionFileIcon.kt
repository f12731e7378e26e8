package com.elroren.feature.projectinstruction

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.unit.dp

import com.elroren.ui.icons.CozeIcons
import com.elroren.ui.theme.CozeTheme

@Composable
fun ProjectInstructionFileIcon() {
    // Centers the 24dp icon when incoming minimum constraints make the box larger.
    Box(contentAlignment = Alignment.Center) {
        // A null description marks the icon as decorative, so accessibility services skip it.
        Icon(
            imageVector = CozeIcons.fileText,
            contentDescription = null,
            modifier = Modifier.size(24.dp),
            tint = CozeTheme.colorScheme.text1,
        )
    }
}

/**
 * Placeholder: the shared icon set has no agent-project symbol, so the bot icon stands in for the
 * empty state's project icon.
 */
internal val CozeIcons.agentProject: ImageVector
    get() = CozeIcons.bot
