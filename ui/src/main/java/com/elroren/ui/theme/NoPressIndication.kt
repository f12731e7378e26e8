package com.elroren.ui.theme

import androidx.compose.foundation.Indication
import androidx.compose.foundation.IndicationInstance
import androidx.compose.foundation.interaction.InteractionSource
import androidx.compose.runtime.Composable

/** 去掉默认的 press 背景层 */
private object NoPressIndication : Indication {
    /**
     * The same shared instance is returned whatever interactionSource is passed, so no press state
     * is kept per source.
     */
    @Composable
    override fun rememberUpdatedInstance(interactionSource: InteractionSource): IndicationInstance = NoPressIndicationInstance
}
