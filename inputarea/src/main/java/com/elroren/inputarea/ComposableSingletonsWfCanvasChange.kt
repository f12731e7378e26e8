/*
 * Provides one reusable composable lambda that draws an orange2 circle inside a 16.dp box, so it
 * takes the same space as the 16.dp icons in this package.
 */
package com.elroren.inputarea

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.elroren.ui.theme.CozeTheme

internal object `ComposableSingletons$Inputarea_scenes_coding_chat_input_mobile_components_readonly_prompt_content_elements_wf_canvas_change_indexKt` {
    internal val orangeDot: @Composable () -> Unit = {
        Box(
            modifier = Modifier.size(16.dp),
            contentAlignment = Alignment.Center,
        ) {
            // The 12.dp circle sits centred in the 16.dp box, which leaves a 2.dp margin on each
            // side.
            Box(
                modifier = Modifier.size(12.dp).background(CozeTheme.colorScheme.orange2, CircleShape),
            )
        }
    }
}
