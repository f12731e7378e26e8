/*
 * Supplies one reusable composable lambda that renders the blocks icon at 16.dp, tinted with the
 * theme's blue3 colour.
 */
package com.elroren.inputarea

import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.elroren.ui.icons.CozeIcons
import com.elroren.ui.theme.CozeTheme

internal object `ComposableSingletons$Inputarea_scenes_coding_chat_input_mobile_components_readonly_prompt_content_elements_page_elements_indexKt` {
    /**
     * Without a content description the icon is treated as decorative and is not announced by
     * accessibility services.
     */
    internal val blocksIcon: @Composable () -> Unit = {
        Icon(
            imageVector = CozeIcons.blocks,
            contentDescription = null,
            modifier = Modifier.size(16.dp),
            tint = CozeTheme.colorScheme.blue3,
        )
    }
}
