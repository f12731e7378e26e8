/*
 * Renders a single card for a task's plan document, either as a tappable entry or as a
 * placeholder, depending on whether the task has a plan file. The class keeps the task, an open
 * callback and an icon set from construction, and invoking it composes a surface that holds a text
 * column and an optional trailing icon.
 */
package com.elroren.feature.task

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import com.elroren.domain.task.TaskDetail
import com.elroren.ui.theme.CozeTokens

/**
 * 计划事项条目内容组件。
 * 展示计划文档查看入口或占位卡片。
 */
internal class PlanMatterItemContent(
    private val task: TaskDetail,
    private val onOpenPlanDocument: (String) -> Unit,
    private val icons: TaskDetailIcons
) {

    @Composable
    operator fun invoke(item: LazyItemScope) {
        // isReady is true only when planFile is non-null, and it gates the click so taps on a
        // placeholder card do nothing.
        val isReady = task.planFile != null
        // The click passes task.taskId, not the plan file, to onOpenPlanDocument, so the receiver
        // must find the document from the id.
        Surface(
            modifier = Modifier
                .fillMaxWidth()
                .clickable(enabled = isReady) { onOpenPlanDocument(task.taskId) },
            shape = RoundedCornerShape(CozeTokens.Radius.roundedMd),
            color = taskCardBackground,
            elevation = 0.dp
        ) {
            Row(
                modifier = Modifier.padding(CozeTokens.Spacing.s4),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s3)
            ) {
                // weight(1f) gives the text column all the width left after the optional 24dp
                // icon, so long text wraps instead of pushing the icon out.
                Column(
                    modifier = Modifier.weight(1f),
                    verticalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s1),
                    horizontalAlignment = Alignment.Start
                ) {
                    // The title and description repeat the same planFile check as isReady, so a
                    // null plan file shows the placeholder wording on a card that cannot be
                    // clicked.
                    Text(
                        text = if (task.planFile != null) "计划有更新" else "暂无记忆",
                        color = taskPrimaryText,
                        style = CozeTokens.Typography.base16.copy(fontWeight = FontWeight.Medium)
                    )
                    Text(
                        text = if (task.planFile != null) "这里是我们一起对齐的计划文档，我会根据最近的对话持续校准，确保接下来的每一步都紧跟你的思路。" else "如果计划中有需要长期记忆的规则，我会自动为你创建计划文档，持续记录这些规则。",
                        color = taskMutedText,
                        style = CozeTokens.Typography.xs12
                    )
                }

                // The icon is drawn only in the ready case, as the visible cue that the card opens
                // the document.
                if (task.planFile != null) {
                    // 查看计划文档的入口图标
                    Icon(
                        imageVector = icons.list,
                        contentDescription = "查看计划文档",
                        modifier = Modifier.size(24.dp),
                        tint = taskPrimaryText
                    )
                }
            }
        }
    }
}
