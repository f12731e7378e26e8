/*
 * Shows a paged list of skill purchases backed by a query object obtained from CommerceRepository,
 * held in state holders keyed to that query. One effect mirrors the query's observed stream into
 * those holders, and a second refreshes on entry and on each retry. A third watches the scroll
 * position and fetches further pages. SkillOrderColumnContent receives the same holders to draw
 * the list and its states, and SkillOrderCard draws a single order.
 */
package com.elroren.feature.settings

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.unit.dp
import com.elroren.domain.commerce.CommerceRepository
import com.elroren.domain.commerce.PurchaseOrderPage
import com.elroren.domain.commerce.PurchaseOrderSummary
import com.elroren.ui.components.foundation.cozeClickable
import com.elroren.ui.icons.CozeIcons
import com.elroren.ui.theme.CozeTokens

/**
 * Skill purchase records. The first page comes from the repository's paged query; reaching the end
 * of the column asks for the next page (see [SkillOrderLoadMoreSignal]). A tapped order opens its
 * skill through [onSkillOrderText] with the product id; [onSkillOrder] opens the skill store.
 */
@Composable
fun SkillOrderScreen(
    commerceRepository: CommerceRepository,
    onBack: () -> Unit,
    onSkillOrder: () -> Unit,
    onSkillOrderText: (String) -> Unit,
) {
    // The query may be null. Every holder below is keyed on it, so a new repository or query
    // starts again from empty state.
    val orderQuery = remember(commerceRepository) { commerceRepository.getSkillPurchaseOrderQuery() }
    val orderPage = remember(orderQuery) { mutableStateOf<PurchaseOrderPage?>(null) }
    // Starts true so the first frame shows loading until the initial refresh returns.
    val loading = remember(orderQuery) { mutableStateOf(true) }
    val errorText = remember(orderQuery) { mutableStateOf<String?>(null) }
    val reloadGeneration = remember(orderQuery) { mutableStateOf(0) }
    // These two holders, together with the scroll position and hasMore, are the inputs of
    // SkillOrderLoadMoreSignal below.
    val loadingMore = remember(orderQuery) { mutableStateOf(false) }
    val loadMoreError = remember(orderQuery) { mutableStateOf<String?>(null) }
    val scrollState = rememberScrollState()
    val coroutineScope = rememberCoroutineScope()
    SettingsScaffold(
        title = "技能购买记录",
        onBack = onBack,
        actions = {
            TextButton(onClick = onSkillOrder) {
                Text(text = "技能商店", color = SettingsSecondaryText, style = CozeTokens.Typography.sm14)
            }
        },
    ) {
        if (orderQuery == null) {
            // Without a paged query this repository holds no skill purchase list to show.
            SettingsEmptyState(icon = CozeIcons.circleAlert, title = "加载失败", message = "暂不支持查看技能购买记录")
            // Returning here also skips the effects below, so a null query is never observed,
            // refreshed or paged.
            return@SettingsScaffold
        }
        LaunchedEffect(orderQuery) {
            // Collects for as long as the query is unchanged. The collector is given the page,
            // loading and error holders.
            orderQuery.observe().collect(skillOrderStateCollector(orderPage, loading, errorText))
        }
        // Retry bumps the generation; the first composition's refresh is generation 0.
        LaunchedEffect(orderQuery, reloadGeneration.value) {
            // force is false for the first load and true for every retry. A failure sets the error
            // only when no page has arrived yet, so a failed retry over existing data keeps the
            // list, and a null message falls back to the generic text.
            orderQuery.refresh(force = reloadGeneration.value > 0)
                .onFailure { if (orderPage.value == null) errorText.value = it.message ?: "加载失败" }
            // Cleared after success and failure alike.
            loading.value = false
        }
        LaunchedEffect(orderQuery, scrollState) {
            // Recomputes the signal whenever the scroll value, the max value, the page or either
            // load-more holder changes. If the list fits on screen, maxValue is 0 and reachedEnd
            // is true at once.
            snapshotFlow {
                SkillOrderLoadMoreSignal(
                    reachedEnd = scrollState.value >= scrollState.maxValue,
                    hasMore = orderPage.value?.hasMore == true,
                    loading = loadingMore.value,
                    hasError = loadMoreError.value != null,
                )
            }.collect { signal ->
                if (signal.shouldLoadMore) {
                    loadMoreOrders(coroutineScope, orderPage, loadingMore, loadMoreError, orderQuery, commerceRepository)
                }
            }
        }
        // Rebuilt only when the query, the scope or the open-skill callback changes. It keeps the
        // same remembered holders, so value changes still reach it.
        val columnContent = remember(orderQuery, coroutineScope, onSkillOrderText) {
            SkillOrderColumnContent(
                loadingState = loading,
                errorTextState = errorText,
                reloadGenerationState = reloadGeneration,
                orderPageState = orderPage,
                onOpenSkillDetail = onSkillOrderText,
                loadingMoreState = loadingMore,
                loadMoreErrorState = loadMoreError,
                coroutineScope = coroutineScope,
                orderQuery = orderQuery,
                commerceRepository = commerceRepository,
            )
        }
        SettingsPageColumn(state = scrollState) {
            with(columnContent) { Content() }
        }
    }
}

/** One skill order: name, purchase time and paid amount; an invalid product is marked as such. */
@Composable
internal fun SkillOrderCard(
    order: PurchaseOrderSummary,
    onClick: () -> Unit,
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .cozeClickable(onClick = onClick, color = SettingsPressedBackground, role = Role.Button)
            .padding(vertical = 12.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        // Takes the remaining width, leaving the amount at the end of the row at its natural size.
        Column(modifier = Modifier.weight(1f)) {
            Text(text = order.productName, color = SettingsPrimaryText, style = CozeTokens.Typography.sm14)
            // The timestamp is in seconds, so multiplying by 1_000 gives milliseconds. For
            // example, 1_700_000_000 becomes 1_700_000_000_000.
            Text(
                text = formatSettingsUtc8DateTimeWithSeconds(order.purchaseTimestampSeconds * 1_000),
                color = SettingsTertiaryText,
                style = CozeTokens.Typography.xs12,
            )
            // Invalid products stay in the list, with an extra line under the purchase time.
            if (!order.isProductValid) {
                Text(text = "技能已下架", color = SettingsTertiaryText, style = CozeTokens.Typography.xs12)
            }
        }
        Text(text = order.paidAmountText, color = SettingsSecondaryText, style = CozeTokens.Typography.sm14)
    }
}
