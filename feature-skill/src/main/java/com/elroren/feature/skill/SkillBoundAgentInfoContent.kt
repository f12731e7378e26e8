/*
 * Renders one row summarizing the agents bound to a skill: an avatar cluster, a label with the
 * agent count, and a trailing chevron when enabled. Everything is recomputed from the constructor
 * values on each invoke, with no remembered state. Avatar images go through the caller's
 * renderSkillImage lambda, which gets the avatar URL, a fill modifier and fallback content.
 */
package com.elroren.feature.skill

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Icon
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.elroren.domain.skill.SkillAgentBinding
import com.elroren.ui.theme.CozeTokens

internal class SkillBoundAgentInfoContent(
    private val agents: List<SkillAgentBinding>,
    private val enabled: Boolean,
    private val icons: SkillIcons,
    private val renderSkillImage: @Composable (String, Modifier, @Composable () -> Unit) -> Unit,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        Row(
            modifier = Modifier.padding(horizontal = CozeTokens.Spacing.s2, vertical = CozeTokens.Spacing.s1),
            horizontalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s2),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // 列表为空时显示一个空圆圈，否则堆叠显示 Agent 头像。
            if (agents.isEmpty()) {
                // The placeholder circle uses the card background with a thin border, so it reads
                // as an empty slot rather than an avatar.
                Surface(
                    modifier = Modifier.size(20.dp),
                    shape = CircleShape,
                    color = SkillCardBackground,
                    border = BorderStroke(0.5.dp, CozeTokens.Palette.Border.border2),
                ) {}
            } else {
                val avatarSize = 20.dp
                val step = 12.dp
                // 叠加规则：列表 ≤ 7 将全部堆叠(step 12dp)；> 7 则显示
                // 前 6 个加溢出 "+N"。按顺序最多取前 6 个，
                // 再加 "+N" 以表示剩余个数。
                val stackLimit = if (agents.size > 7) 6 else agents.size.coerceAtMost(7)
                val stacked = agents.take(stackLimit)
                val showOverflow = agents.size > 7
                // 宽度：首个头像占 avatarSize，其后每个渲染项（堆叠头像及可选的 +N 芯片）
                // 再加 step，即 20 + (n-1)*12。
                val rendered = (stacked.size + if (showOverflow) 1 else 0).coerceAtLeast(1)
                // Traced: 10 agents give 6 stacked plus the chip, so rendered is 7 and width is 20
                // + 6*12 = 92dp, while 3 agents give 44dp. Because the 12dp step is smaller than
                // 20dp, each avatar overlaps the previous one by 8dp.
                val stackWidth = avatarSize + step * (rendered - 1)
                Box(modifier = Modifier.width(stackWidth).height(avatarSize), contentAlignment = Alignment.TopStart) {
                    // Box draws children in composition order, so later avatars paint over earlier
                    // ones.
                    stacked.forEachIndexed { index, agent ->
                        Surface(
                            modifier = Modifier.offset(x = step * index).size(avatarSize),
                            shape = CircleShape,
                            color = CozeTokens.Palette.Fill.grey2,
                            border = BorderStroke(1.dp, SkillCardBackground),
                        ) {
                            // SkillIconFallback at 10dp is passed as the third argument, the
                            // fallback content the caller's image renderer can show.
                            renderSkillImage(agent.avatarUrl, Modifier.fillMaxSize()) {
                                SkillIconFallback(icons, 10.dp)
                            }
                        }
                    }
                    // 溢出芯片:"+N"，其中 N = 总数 − 堆叠位，封顶为 99。
                    if (showOverflow) {
                        // The chip is offset to step * stacked.size, directly after the last
                        // avatar and matching the last slot counted in stackWidth; for 10 agents
                        // that is 72dp and the text is +4.
                        Surface(
                            modifier = Modifier.offset(x = step * stacked.size).size(avatarSize),
                            shape = CircleShape,
                            color = CozeTokens.Palette.Fill.grey2,
                            border = BorderStroke(1.dp, SkillCardBackground),
                        ) {
                            Box(contentAlignment = Alignment.Center) {
                                Text(
                                    text = "+${(agents.size - stacked.size).coerceAtMost(99)}",
                                    color = SkillTertiaryText,
                                    style = CozeTokens.Typography.xs12,
                                    maxLines = 1,
                                )
                            }
                        }
                    }
                }
            }
            val text = if (agents.isEmpty()) "添加 Agent" else "${agents.size}个 Agent 已添加"
            // The label shows the full agent count without the 99 cap, and its weight of 1f takes
            // the remaining row width so the chevron stays at the end.
            Text(
                text = text,
                modifier = Modifier.weight(1f),
                style = CozeTokens.Typography.xs12,
                color = SkillTertiaryText,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
            )
            // Only the chevron depends on enabled; the avatars and label render the same either
            // way.
            if (enabled) {
                Icon(imageVector = icons.chevronRight, contentDescription = null, modifier = Modifier.size(14.dp), tint = SkillTertiaryText)
            }
        }
    }
}
