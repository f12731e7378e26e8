/*
 * Renders a basic panel header with a title and close control, then a body sample labelled with
 * its variant.
 */
package com.elroren.ui.gallery

import androidx.compose.runtime.Composable
import com.elroren.ui.components.basicpanel.CozeBasicPanelHeader

internal val DisplayParityBasicPanelHeader: @Composable () -> Unit = {
    CozeBasicPanelHeader(
        title = "居中标题",
        showClose = true,
    )
    BasicPanelBody("white / close")
}
