package com.elroren.ui.theme

import androidx.compose.foundation.IndicationNodeFactory
import androidx.compose.foundation.interaction.InteractionSource
import androidx.compose.ui.Modifier
import androidx.compose.ui.node.DelegatableNode

/** 去掉默认的 press 背景层 */
internal object NoPressIndication : IndicationNodeFactory {
    /**
     * The node draws nothing of its own and keeps no press state, whatever interactionSource is
     * passed. (Compose 1.7 takes an indication as a node factory; the instance form is gone.)
     */
    override fun create(interactionSource: InteractionSource): DelegatableNode = object : Modifier.Node() {}

    override fun equals(other: Any?): Boolean = other === this

    override fun hashCode(): Int = System.identityHashCode(this)
}
