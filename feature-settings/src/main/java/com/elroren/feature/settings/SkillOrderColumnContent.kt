/*
 * Renders the skill purchase-order list inside a caller's ColumnScope, showing one of three views:
 * a loading placeholder, a full error with a retry button, or the loaded orders followed by
 * load-more status. All state lives in MutableState holders passed in from outside, so whoever
 * owns those holders drives recomposition. This class only reads them, bumps the reload counter,
 * or calls loadMoreOrders with the same holders to retry a failed page.
 */
package com.elroren.feature.settings

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.elroren.domain.commerce.CommerceRepository
import com.elroren.domain.commerce.PurchaseOrderPage
import com.elroren.domain.query.InfiniteDataQuery
import com.elroren.ui.icons.CozeIcons
import com.elroren.ui.theme.CozeTokens
import kotlinx.coroutines.CoroutineScope

/**
 * Holds no state of its own; every constructor value is read again on each composition, so
 * changing a holder's value is what changes the output.
 */
internal class SkillOrderColumnContent(
    private val loadingState: MutableState<Boolean>,
    private val errorTextState: MutableState<String?>,
    private val reloadGenerationState: MutableState<Int>,
    private val orderPageState: MutableState<PurchaseOrderPage?>,
    private val onOpenSkillDetail: (String) -> Unit,
    private val loadingMoreState: MutableState<Boolean>,
    private val loadMoreErrorState: MutableState<String?>,
    private val coroutineScope: CoroutineScope,
    private val orderQuery: InfiniteDataQuery<String, PurchaseOrderPage>,
    private val commerceRepository: CommerceRepository,
) {
    /**
     * Declared as a ColumnScope extension so the retry controls can use Modifier.align for
     * horizontal centering; it must be called from inside a Column.
     */
    @Composable
    fun ColumnScope.Content() {
        // Branches are checked in order, so loading wins over a stored error; if both are set,
        // only the loading placeholder appears.
        when {
            loadingState.value -> SettingsEmptyState(
                icon = CozeIcons.refreshCcw,
                title = "加载中",
                message = "正在读取技能购买记录"
            )

            // orEmpty only satisfies the type here, because this branch runs only when the error
            // text is non-null.
            errorTextState.value != null -> {
                SettingsEmptyState(
                    icon = CozeIcons.circleAlert,
                    title = "加载失败",
                    message = errorTextState.value.orEmpty()
                )
                // Retry only increments the generation counter; reloading is left to whatever
                // observes that counter, and the error stays on screen until that code clears it.
                TextButton(
                    modifier = Modifier.align(Alignment.CenterHorizontally),
                    onClick = { reloadGenerationState.value += 1 }
                ) {
                    Text("重试")
                }
            }

            else -> {
                // A null page renders as an empty list, so no cards or dividers appear and only
                // the load-more status can show.
                val orders = orderPageState.value?.orders.orEmpty()
                Column(
                    modifier = Modifier.fillMaxWidth(),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    orders.forEachIndexed { index, order ->
                        SkillOrderCard(
                            order = order,
                            onClick = {
                                // Blank product ids have no detail page to open.
                                val productId = order.productId.takeIf(String::isNotBlank)
                                    ?: return@SkillOrderCard
                                onOpenSkillDetail(productId)
                            }
                        )
                        // Dividers go between cards, not after the last one: with three orders,
                        // indexes 0 and 1 each get a divider and index 2 gets none.
                        if (index != orders.lastIndex) {
                            Divider(
                                thickness = 0.5.dp,
                                color = SettingsBorderColor,
                                modifier = Modifier.padding(start = 64.dp)
                            )
                        }
                    }
                    // The in-progress text and the load-more error are checked independently, so
                    // both rows show if both states are set.
                    if (loadingMoreState.value) {
                        Text(
                            text = "加载中",
                            modifier = Modifier.align(Alignment.CenterHorizontally),
                            color = SettingsTertiaryText,
                            style = CozeTokens.Typography.sm14
                        )
                    }
                    loadMoreErrorState.value?.let { errorText ->
                        Row(
                            modifier = Modifier.align(Alignment.CenterHorizontally),
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            Text(
                                text = errorText,
                                color = SettingsTertiaryText,
                                style = CozeTokens.Typography.sm14
                            )
                            // Retries by passing the same state holders to loadMoreOrders, so its
                            // result lands back in the states this block reads.
                            TextButton(
                                onClick = {
                                    loadMoreOrders(
                                        coroutineScope = coroutineScope,
                                        orderPage = orderPageState,
                                        loadingMore = loadingMoreState,
                                        loadMoreError = loadMoreErrorState,
                                        orderQuery = orderQuery,
                                        commerceRepository = commerceRepository
                                    )
                                }
                            ) {
                                Text("重试")
                            }
                        }
                    }
                }
            }
        }
    }
}
