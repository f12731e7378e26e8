package com.elroren.feature.skill

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.elroren.ui.components.button.ButtonSize
import com.elroren.ui.components.button.ButtonVariant
import com.elroren.ui.components.button.CozeButton
import com.elroren.ui.components.button.CozeButtonText

/**
 * The "load more" button under an agent list. It shows busy while a page loads, and stays disabled
 * while [loadingMoreAgentsError] is set (the manage-agents dialog passes its pending binding key).
 */
@Composable
internal fun LoadMoreAgentsFooter(
    loadingMoreAgents: Boolean,
    loadingMoreAgentsError: String?,
    onLoadMoreAgents: () -> Unit,
    modifier: Modifier = Modifier,
) {
    CozeButton(
        onClick = onLoadMoreAgents,
        modifier = modifier,
        enabled = !loadingMoreAgents && loadingMoreAgentsError == null,
        loading = loadingMoreAgents,
        variant = ButtonVariant.Secondary,
        size = ButtonSize.Small,
    ) { CozeButtonText("加载更多") }
}
