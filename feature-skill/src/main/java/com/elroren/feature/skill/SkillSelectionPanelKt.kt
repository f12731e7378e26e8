package com.elroren.feature.skill

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.elroren.ui.components.button.ButtonShape
import com.elroren.ui.components.button.ButtonSize
import com.elroren.ui.components.button.ButtonVariant
import com.elroren.ui.components.button.CozeButton
import com.elroren.ui.theme.CozeTheme
import com.elroren.ui.theme.CozeTokens

@Composable
internal fun AgentAddSkillHeader(onClose: () -> Unit) {
    val spacing = CozeTokens.Spacing
    // Children set their own alignment, so TopStart only places content that does not.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(spacing.app(56))
            .semantics { contentDescription = "agent_add_skill_header" }
            .padding(horizontal = spacing.app(16), vertical = 0.dp),
        contentAlignment = Alignment.TopStart
    ) {
        // Centering on the Box, not beside the button, keeps the title centered across the full
        // header width whatever the close button's size.
        Text(
            text = "添加技能",
            modifier = Modifier.align(Alignment.Center),
            color = CozeTheme.colorScheme.text1,
            style = CozeTokens.Typography.lg18.copy(fontWeight = FontWeight.Medium)
        )

        // Circular close button pinned to the end of the header
        CozeButton(
            modifier = Modifier
                .align(Alignment.CenterEnd)
                .size(spacing.app(32))
                .semantics { contentDescription = "agent_add_skill_close_button" },
            variant = ButtonVariant.Secondary,
            size = ButtonSize.Small,
            shape = ButtonShape.Circle,
            onClick = onClose
        ) {
            Icon(
                imageVector = Icons.Default.Close,
                contentDescription = "关闭",
                modifier = Modifier.size(spacing.app(16))
            )
        }
    }
}

private fun DisposableEffectScope.SkillAuthorizationContinuationOnDispose(
    controller: SkillAuthorizationContinuationController,
): DisposableEffectResult {
    return onDispose {
        // Runs when the effect leaves composition or its keys change, so the controller is unbound
        // before any later effect binds it again.
        controller.unbind()
    }
}

private fun DisposableEffectScope.RowCornerRadiusOnDispose(
    insets: MutableState<WindowInsets?>,
): DisposableEffectResult {
    return onDispose {
        // Resetting to null on dispose stops later readers from seeing the insets of a row that is
        // no longer composed.
        insets.value = null
    }
}
