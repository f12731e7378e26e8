/*
 * Shows a white modal panel that blocks a points top-up: an alert icon, a fixed centered message
 * and one full-width button. The dialog keeps no visibility state of its own. It is shown or
 * hidden only through the caller's isVisible. Dismissing the panel and pressing the button both
 * call the same onDismiss, so the caller decides what closing means.
 */
package com.elroren.launcher

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.style.TextAlign
import com.elroren.ui.components.basicpanel.BasicPanelColor
import com.elroren.ui.components.basicpanel.CozeBasicPanel
import com.elroren.ui.components.button.CozeButton
import com.elroren.ui.icons.CozeIcons
import com.elroren.ui.theme.CozeTheme
import com.elroren.ui.theme.CozeTokens

/**
 * Test tag set on the panel's modifier, so UI tests can find this dialog.
 */
internal const val LarkCrmPointsTopUpBlockPanelTag = "lark-crm-points-top-up-block-panel"
/**
 * User-facing text shown verbatim in the body. As a module-internal constant, the dialog and any
 * other code in this module can share the same string.
 */
internal const val LarkCrmPointsTopUpBlockMessage = "当前套餐为飞书渠道下单，若需增购积分，请联系飞书销售进行下单"

@Composable
fun CozeLarkCrmPointsTopUpBlockDialog(
    isVisible: Boolean,
    onDismiss: () -> Unit
) {
    // The panel gets onDismiss directly, so closing the panel from outside runs the same callback
    // as the confirm button.
    CozeBasicPanel(
        visible = isVisible,
        onDismiss = onDismiss,
        modifier = Modifier.testTag(LarkCrmPointsTopUpBlockPanelTag),
        panelColor = BasicPanelColor.White,
        contentPadding = PaddingValues(CozeTokens.Spacing.s6)
    ) {
        Column(
            modifier = Modifier.fillMaxWidth(),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s4)
        ) {
            // The icon is decorative, and its null contentDescription keeps accessibility services
            // from reading it. The message text carries the meaning.
            Icon(
                imageVector = CozeIcons.circleAlert,
                contentDescription = null,
                tint = CozeTheme.colorScheme.text1,
                modifier = Modifier.size(CozeTokens.Spacing.s12)
            )
            Text(
                text = LarkCrmPointsTopUpBlockMessage,
                color = CozeTheme.colorScheme.text1,
                style = CozeTokens.Typography.lg18,
                textAlign = TextAlign.Center,
                modifier = Modifier.padding(horizontal = CozeTokens.Spacing.s2)
            )
            // The only action reuses onDismiss, so confirming has no effect beyond dismissing.
            CozeButton(
                onClick = onDismiss,
                modifier = Modifier.fillMaxWidth()
            ) {
                Text(text = "确定")
            }
        }
    }
}
