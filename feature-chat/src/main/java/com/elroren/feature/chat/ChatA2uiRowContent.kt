/*
 * Lays out a row's resolved children inside a FlowRow scope, choosing a modifier for each item and
 * then delegating drawing to renderChild. Items keep their list order.
 */
package com.elroren.feature.chat

import androidx.compose.foundation.layout.FlowRowScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

private class ChatA2uiRowContent(
    private val resolvedChildren: List<ChatA2uiResolvedChild>,
    private val components: Map<String, SimpleJsonValue.ObjectValue>,
    private val presentation: ChatA2uiRowPresentation,
    private val renderChild: @Composable (ChatA2uiResolvedChild, Modifier) -> Unit,
) : @Composable (FlowRowScope) -> Unit {
    @Composable
    override fun invoke(scope: FlowRowScope) {
        resolvedChildren.forEach { child ->
            val component = components[child.componentId]
            // The safe call yields null when the child's id has no entry in components.
            val weight = component?.a2uiParentWeight()
            // An explicit parent weight takes precedence over equal-width distribution.
            val itemModifier = when {
                // weight needs the FlowRowScope receiver, hence with(scope). For example, with
                // equalWidth on and one child weighted 2, three children get weights 2, 1 and 1.
                weight != null -> with(scope) { Modifier.weight(weight) }
                presentation.equalWidth -> with(scope) { Modifier.weight(1f) }
                else -> Modifier
            }
            // Without a weight or equalWidth, the item gets a plain Modifier and keeps its natural
            // width.
            renderChild(child, itemModifier)
        }
    }
}
