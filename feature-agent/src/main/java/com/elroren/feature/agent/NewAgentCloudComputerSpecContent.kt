/*
 * Renders the cloud computer spec picker, the selected spec card and the owned computers sheet
 * with Jetpack Compose. It also supplies the string helpers that turn spec ids, quotas and hourly
 * prices into display text. AgentComputerPackageControls reads NewAgentCloudComputerState and
 * shows a loading view, a retry view, or the tabs plus the selected spec card. Taps are passed
 * back through the onSelectSpec callbacks; no selection is stored here. The known ids PC2C4G,
 * PC4C8G and PC8C16G are mapped in separate `when` tables for label, capacity and specification,
 * so a new id must be added to each table or it falls into the else branches.
 */
package com.elroren.feature.agent

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.PathEffect
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.elroren.domain.device.AgentComputerQuota
import com.elroren.domain.device.AgentComputerSpecCount
import com.elroren.domain.device.DeviceExpansionSpec
import com.elroren.domain.device.DeviceSpecAvailability
import com.elroren.ui.components.basicpanel.BasicPanelHeight
import com.elroren.ui.components.basicpanel.BasicPanelTitleAlignment
import com.elroren.ui.components.basicpanel.CozeBasicPanel
import com.elroren.ui.components.commerce.CozeCreditDiamondIcon
import com.elroren.ui.components.foundation.cozeClickable
import com.elroren.ui.icons.CozeIcons
import com.elroren.ui.theme.CozeTheme
import com.elroren.ui.theme.CozeTokens
import kotlin.math.roundToLong

/**
 * Shows exactly one of three branches. Loading is checked first, so a state that is loading and
 * also has an error shows only the loading view. The label, tabs and card appear only after specs
 * arrive without an error.
 */
@Composable
internal fun AgentComputerPackageControls(
    state: NewAgentCloudComputerState,
    label: String,
    onRetry: () -> Unit,
    onSelectSpec: (String) -> Unit,
    onSelectSpecFallback: (() -> Unit)? = null,
    modifier: Modifier = Modifier,
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        when {
            state.specsLoading -> TemplateLoadStateView("正在加载可选云电脑")
            // A non-null specsError shows the retry view even when specs is non-empty, and an
            // empty list without an error is treated the same way.
            state.specsError != null || state.specs.isEmpty() -> TemplateLoadStateView("云电脑规格加载失败", onRetry = onRetry)
            else -> {
                Text(
                    text = label,
                    color = NewAgentPrimaryText,
                    style = CozeTokens.Typography.mini13.copy(fontWeight = FontWeight.Medium),
                )
                AgentComputerSpecTabs(
                    state = state,
                    onSelectSpec = onSelectSpec,
                    onSelectSpecFallback = onSelectSpecFallback,
                )
                // With selectedSpec null the tabs still render but no detail card follows them.
                state.selectedSpec?.let { spec ->
                    SelectedAgentComputerSpec(spec = spec)
                }
            }
        }
    }
}

@Composable
private fun AgentComputerSpecTabs(
    state: NewAgentCloudComputerState,
    onSelectSpec: (String) -> Unit,
    onSelectSpecFallback: (() -> Unit)?,
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = CozeTokens.Spacing.s2),
        horizontalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s1),
        verticalAlignment = Alignment.Top,
    ) {
        // Only the first three specs get a tab, so any later entries in state.specs can't be
        // picked here. weight(1f) gives each tab an equal share of the row.
        state.specs.take(3).forEach { spec ->
            val selected = state.selectedSpecId == spec.id
            // Only Available and NeedUpgradePlan are tappable. Any other availability still draws
            // the tab but ignores taps.
            val enabled = spec.availability == DeviceSpecAvailability.Available ||
                spec.availability == DeviceSpecAvailability.NeedUpgradePlan
            // In the click handler, a non-null fallback's invoke returns Unit, which is non-null,
            // so the elvis skips onSelectSpec. With a null fallback, `?.invoke()` yields null and
            // the elvis calls onSelectSpec(spec.id) again for the already selected spec.
            Surface(
                modifier = Modifier
                    .weight(1f)
                    .height(36.dp)
                    .cozeClickable(enabled = enabled) {
                        // A tap on the already selected spec goes to the fallback action, if there is one.
                        if (selected) onSelectSpecFallback?.invoke() ?: onSelectSpec(spec.id) else onSelectSpec(spec.id)
                    },
                shape = RoundedCornerShape(10.dp),
                color = NewAgentCardBackground,
                border = BorderStroke(1.dp, if (selected) NewAgentPrimaryText else NewAgentBorderColor),
            ) {
                Row(
                    modifier = Modifier.padding(horizontal = 10.dp),
                    horizontalArrangement = Arrangement.spacedBy(6.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    AgentComputerSpecRadio(selected = selected)
                    Text(
                        text = spec.agentComputerLabel(),
                        color = NewAgentPrimaryText,
                        style = CozeTokens.Typography.mini13.copy(fontWeight = FontWeight.Medium),
                        maxLines = 1,
                    )
                    // The upgrade badge is checked first. A spec that needs a plan upgrade shows
                    // the diamond even if it would also get the chip. The chip appears only when
                    // agentCapacity() returns exactly 5.
                    when {
                        spec.availability == DeviceSpecAvailability.NeedUpgradePlan -> CozeCreditDiamondIcon(
                            modifier = Modifier.size(16.dp),
                            contentDescription = "需要升级套餐",
                        )
                        spec.agentCapacity() == 5 -> Surface(
                            shape = CircleShape,
                            color = NewAgentSubtleBackground,
                        ) {
                            Text(
                                text = "推荐",
                                color = NewAgentPrimaryText,
                                style = CozeTokens.Typography.xs12,
                                modifier = Modifier.padding(horizontal = 8.dp, vertical = 2.dp),
                            )
                        }
                    }
                }
            }
        }
    }
}

/**
 * Billing is computed once. A null result swaps the price for a settle-at-checkout text and hides
 * the promo tag, the per-day suffix and the struck-through original price together.
 */
@Composable
private fun SelectedAgentComputerSpec(spec: DeviceExpansionSpec) {
    val billing = spec.agentComputerBilling()
    val borderColor = NewAgentBorderColor
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = CozeTokens.Spacing.s4),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.Top,
        ) {
            Text(
                text = "云电脑（${spec.agentComputerLabel()}）",
                color = NewAgentPrimaryText,
                style = CozeTokens.Typography.sm14.copy(fontWeight = FontWeight.Medium),
            )
            // The quantity is fixed text; no count is taken from spec or state.
            Text(
                text = "x1 台",
                color = NewAgentPrimaryText,
                style = CozeTokens.Typography.sm14.copy(fontWeight = FontWeight.Medium),
            )
        }
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .padding(vertical = CozeTokens.Spacing.s3)
                .height(0.5.dp)
                .background(CozeTheme.colorScheme.alphaBlack95),
        )
        // This is the DeviceExpansionSpec overload, giving the compact form such as "4C8G" for
        // PC4C8G, not the String overload's "4 vCPU / 8 GiB".
        Text(
            text = spec.agentComputerSpecification(),
            color = NewAgentPrimaryText,
            style = CozeTokens.Typography.sm14.copy(fontWeight = FontWeight.SemiBold),
        )
        Text(
            text = spec.agentComputerUsageDescription(),
            modifier = Modifier.padding(top = CozeTokens.Spacing.s1),
            color = NewAgentTertiaryText,
            style = CozeTokens.Typography.mini13,
        )
        // The dashed divider is drawn by hand: a 0.5dp stroke along the top edge of a 0.5dp-tall
        // box, 4dp dashes with 4dp gaps. The dp values are converted with toPx inside the draw
        // scope so they follow screen density.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .padding(vertical = CozeTokens.Spacing.s3)
                .height(0.5.dp)
                .drawBehind {
                    drawLine(
                        color = borderColor,
                        start = Offset.Zero,
                        end = Offset(size.width, 0f),
                        strokeWidth = 0.5.dp.toPx(),
                        pathEffect = PathEffect.dashPathEffect(
                            intervals = floatArrayOf(4.dp.toPx(), 4.dp.toPx()),
                            phase = 0f,
                        ),
                    )
                },
        )
        Surface(
            modifier = Modifier.fillMaxWidth(),
            shape = RoundedCornerShape(10.dp),
            color = NewAgentSubtleBackground,
        ) {
            Row(
                modifier = Modifier.padding(CozeTokens.Spacing.s3),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.Top,
            ) {
                Text(
                    text = "所需积分",
                    color = NewAgentTertiaryText,
                    style = CozeTokens.Typography.mini13,
                )
                Column(horizontalAlignment = Alignment.End) {
                    Row(
                        horizontalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s1),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        if (billing != null) {
                            Surface(
                                shape = CircleShape,
                                color = CozeTheme.colorScheme.yellowLow2,
                            ) {
                                Text(
                                    text = "限时优惠",
                                    color = CozeTheme.colorScheme.yellow3,
                                    style = CozeTokens.Typography.xs12,
                                    modifier = Modifier.padding(horizontal = 4.dp),
                                )
                            }
                        }
                        // billing.current already carries the credit unit, for example "1,200 积分";
                        // the literal after the elvis is shown only when billing is null.
                        Text(
                            text = billing?.current ?: "以实际结算为准",
                            color = NewAgentPrimaryText,
                            style = CozeTokens.Typography.base16.copy(fontWeight = FontWeight.Medium),
                        )
                        if (billing != null) {
                            Text(
                                text = "/天",
                                color = NewAgentPrimaryText,
                                style = CozeTokens.Typography.xs12,
                            )
                        }
                    }
                    if (billing != null) {
                        // original holds twice the daily credits, so a current value of 1,200
                        // shows a struck original of 2,400.
                        Text(
                            text = "原价${billing.original}积分/天",
                            modifier = Modifier.padding(top = CozeTokens.Spacing.s1),
                            color = NewAgentTertiaryText,
                            style = CozeTokens.Typography.xs12.copy(
                                textDecoration = TextDecoration.LineThrough,
                            ),
                        )
                    }
                }
            }
        }
    }
}

/**
 * The sheet lists the computers already owned according to state.quota. It can't be dragged, and
 * its height is capped by MaxFraction(0.85f).
 */
@Composable
internal fun AgentComputerDetailsPanel(
    visible: Boolean,
    icons: NewAgentIcons,
    state: NewAgentCloudComputerState,
    onDismiss: () -> Unit,
) {
    CozeBasicPanel(
        visible = visible,
        onDismiss = onDismiss,
        title = "云电脑详情",
        titleAlignment = BasicPanelTitleAlignment.Start,
        draggable = false,
        panelHeight = BasicPanelHeight.MaxFraction(0.85f),
        backgroundColor = Color(NewAgentCardBackground.value),
        headerHeight = 46.dp,
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(
                    top = CozeTokens.Spacing.s2,
                    bottom = CozeTokens.Spacing.s4,
                ),
            verticalArrangement = Arrangement.spacedBy(6.dp),
            horizontalAlignment = Alignment.Start,
        ) {
            // A null quota and an empty specCounts both take the fallback branch.
            val counts = state.quota?.specCounts.orEmpty()
            if (counts.isEmpty()) {
                // Inside the fallback, a positive computerCount reports the count without per-spec
                // detail. A null, zero or negative count shows the no-computers text.
                Text(
                    text = state.quota?.computerCount?.takeIf { it > 0 }
                        ?.let { "已有云电脑 ${it} 台，规格详情暂不可用" }
                        ?: "暂无可用云电脑",
                    color = NewAgentTertiaryText,
                    style = CozeTokens.Typography.mini13,
                )
            } else {
                // One row per spec count entry. The title uses the display label and count, and
                // the second line uses the String tables. An unknown specId shows the raw id as
                // its specification and a capacity of 0.
                counts.forEach { count ->
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .background(NewAgentSubtleBackground, RoundedCornerShape(12.dp))
                            .padding(CozeTokens.Spacing.s2),
                        horizontalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s3),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        AgentComputerIcon(icons, size = 40)
                        Column(
                            modifier = Modifier.weight(1f),
                            verticalArrangement = Arrangement.Top,
                        ) {
                            Text(
                                text = "云电脑（${count.agentComputerDisplayLabel()}·${count.count}）",
                                color = NewAgentPrimaryText,
                                style = CozeTokens.Typography.sm14.copy(fontWeight = FontWeight.Medium),
                                overflow = TextOverflow.Ellipsis,
                                maxLines = 1,
                            )
                            Text(
                                text = "${count.specId.agentComputerSpecification()}，可运行 Agent ${count.specId.agentCapacity()} 个",
                                modifier = Modifier.padding(top = 2.dp),
                                color = NewAgentTertiaryText,
                                style = CozeTokens.Typography.mini13,
                                overflow = TextOverflow.Ellipsis,
                                maxLines = 1,
                            )
                        }
                    }
                }
            }
        }
    }
}

/**
 * The radio is filled with a check icon when selected and is a bordered transparent circle
 * otherwise. The icon has no content description, so only visuals convey selection.
 */
@Composable
private fun AgentComputerSpecRadio(selected: Boolean) {
    Surface(
        modifier = Modifier.size(16.dp),
        shape = CircleShape,
        color = if (selected) NewAgentPrimaryText else Color.Transparent,
        border = BorderStroke(1.dp, if (selected) NewAgentPrimaryText else NewAgentBorderColor),
    ) {
        Box(contentAlignment = Alignment.Center) {
            if (selected) {
                Icon(
                    imageVector = CozeIcons.check,
                    contentDescription = null,
                    modifier = Modifier.size(12.dp),
                    tint = NewAgentCardBackground,
                )
            }
        }
    }
}

/**
 * maxCreate is used when positive. Otherwise the maximum is the larger of used plus available and
 * totalCapacity. For example, maxCreate 0, used 3, available 4, total 5 gives 7.
 */
fun AgentComputerQuota.usageSummary(): String {
    val maxCapacity = maxCreate.takeIf { it > 0 }
        ?: maxOf(usedCapacity + availableCapacity, totalCapacity)
    return "已运行Agent：${usedCapacity}个（最多可运行${maxCapacity}个）"
}

/**
 * A computerCount of 0 returns early. Otherwise per-spec entries are joined with the ideographic
 * comma. An empty specCounts joins to "", becomes null through takeIf, and adds no parentheses.
 */
fun AgentComputerQuota.inventorySummary(): String {
    if (computerCount == 0) return "暂无云电脑"
    val specText = specCounts.joinToString("、") { "${it.agentComputerDisplayLabel()}·${it.count}" }
        .takeIf { it.isNotBlank() }
    // For example, computerCount 2 with a single entry whose label is 基础 and count 2 yields the
    // count followed by "（基础·2）".
    return "已有云电脑：${computerCount}台" + specText?.let { "（$it）" }.orEmpty()
}

/**
 * The word 云电脑 is removed from displayName. If only blank text remains, the label comes from the
 * id table, and unknown ids are passed through as is.
 */
fun AgentComputerSpecCount.agentComputerDisplayLabel(): String {
    val simplified = displayName.replace("云电脑", "")
    return simplified.ifBlank { specId.agentComputerLabel() }
}

/**
 * Unknown ids are returned unchanged, so the raw id becomes the label.
 */
fun String.agentComputerLabel(): String = when (this) {
    "PC2C4G" -> "基础"
    "PC4C8G" -> "中级"
    "PC8C16G" -> "高级"
    else -> this
}

/**
 * Unknown ids give 0. The details sheet then prints a runnable count of 0.
 */
fun String.agentCapacity(): Int = when (this) {
    "PC2C4G" -> 1
    "PC4C8G" -> 5
    "PC8C16G" -> 10
    else -> 0
}

/**
 * This String overload gives the long vCPU/GiB form and passes unknown ids through. The
 * DeviceExpansionSpec overload below gives a different, compact form.
 */
fun String.agentComputerSpecification(): String = when (this) {
    "PC2C4G" -> "2 vCPU / 4 GiB"
    "PC4C8G" -> "4 vCPU / 8 GiB"
    "PC8C16G" -> "8 vCPU / 16 GiB"
    else -> this
}

/**
 * For unknown ids it uses name, then title if name is blank, then "-" if both are blank.
 */
fun DeviceExpansionSpec.agentComputerSpecification(): String = when (id) {
    "PC2C4G" -> "2C4G"
    "PC4C8G" -> "4C8G"
    "PC8C16G" -> "8C16G"
    else -> name.ifBlank { title }.ifBlank { "-" }
}

/**
 * Capacities 1, 5 and 10 get fixed sentences. Any other value uses description, or a generic
 * sentence with the number when description is blank.
 */
fun DeviceExpansionSpec.agentComputerUsageDescription(): String = when (agentCapacity()) {
    1 -> "轻量日常编码，可同时运行1个精选框架 Agent"
    5 -> "复杂工程协作，可同时运行5个精选框架 Agent"
    10 -> "大型项目并行，可同时运行10个精选框架 Agent"
    else -> description.ifBlank {
        "可同时运行 ${agentCapacity()} 个精选框架 Agent"
    }
}

/**
 * The hourly price is multiplied by 24 and rounded. For example, 12.5 per hour gives 300 per day
 * and an original of 600. A null price, or one that rounds to 0 or less (0.01 per hour gives 0.24
 * and then 0), returns null.
 */
fun DeviceExpansionSpec.agentComputerBilling(): AgentComputerBilling? {
    val dailyCredits = pricePerHourAmount
        ?.times(24)
        ?.roundToLong()
        ?.takeIf { it > 0 }
        ?: return null
    return AgentComputerBilling(
        current = "${dailyCredits.withThousandsSeparator()} 积分",
        original = (dailyCredits * 2).withThousandsSeparator(),
    )
}

/**
 * Reversing first lets chunked(3) group from the lowest digit. For example, 1234567 reverses to
 * "7654321", chunks to 765/432/1, joins to "765,432,1" and reverses to "1,234,567". Callers here
 * pass only positive values.
 */
private fun Long.withThousandsSeparator(): String = toString()
    .reversed()
    .chunked(3)
    .joinToString(",")
    .reversed()
