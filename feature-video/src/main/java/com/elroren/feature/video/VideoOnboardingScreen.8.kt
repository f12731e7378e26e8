package com.elroren.feature.video

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.elroren.ui.components.foundation.cozeClickable
import com.elroren.ui.icons.CozeIcons
import com.elroren.ui.theme.CozeTokens

data class DemoConversation(
    val id: String,
    val title: String,
    val updatedAt: String,
    val bot: DemoBot,
    val starred: Boolean,
    val unread: Boolean,
)

/**
 * Nothing here requires exactly one of text, file or videoResult to be set, so any combination,
 * including none, can be built.
 */
data class DemoMessage(
    val id: String,
    val direction: DemoMessageDirection,
    val label: String,
    val text: String? = null,
    val file: DemoFile? = null,
    val loading: Boolean = false,
    val videoResult: VideoResult? = null,
) {
    enum class DemoMessageDirection { Incoming, Outgoing }
    data class VideoResult(val title: String, val cover: String, val duration: String)
}

@Composable
private fun VideoResultCard(result: DemoMessage.VideoResult) {
    Surface(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(CozeTokens.Radius.roundedLg),
        color = settingsCardBackground,
    ) {
        Column(
            modifier = Modifier.padding(CozeTokens.Spacing.s3),
        ) {
            VideoCover(result.cover, Modifier.fillMaxWidth())
            Spacer(Modifier.height(CozeTokens.Spacing.s3))
            Row(
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // weight(1f) gives the text column the leftover width, so the 24dp icon stays at
                // the end even with a long title.
                Column(
                    modifier = Modifier.weight(1f),
                ) {
                    Text(result.title, color = settingsPrimaryText, style = CozeTokens.Typography.base16.copy(fontWeight = FontWeight.SemiBold))
                    Text(result.duration, color = settingsTertiaryText, style = CozeTokens.Typography.xs12)
                }
                // A null contentDescription leaves the icon out of accessibility output, so the
                // title and duration text carry the meaning.
                Icon(CozeIcons.squarePlay, contentDescription = null, modifier = Modifier.size(24.dp), tint = settingsPrimaryText)
            }
        }
    }
}

@Composable
private fun FileBubble(title: String, icon: ImageVector, onClick: () -> Unit) {
    Surface(
        modifier = Modifier.fillMaxWidth().cozeClickable(onClick = onClick),
        shape = RoundedCornerShape(CozeTokens.Radius.roundedLg),
        color = settingsCardBackground,
    ) {
        Row(
            modifier = Modifier.padding(CozeTokens.Spacing.s3),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s2),
        ) {
            Surface(
                modifier = Modifier.size(36.dp),
                shape = RoundedCornerShape(CozeTokens.Radius.roundedSm),
                color = settingsSubtleBackground,
            ) {
                // The Box centers the 18dp icon inside the 36dp tile.
                Box(contentAlignment = Alignment.Center) {
                    Icon(icon, contentDescription = null, modifier = Modifier.size(18.dp), tint = settingsPrimaryText)
                }
            }
            // weight(1f) with a single ellipsized line lets a long title shrink while the trailing
            // chevron keeps its 18dp.
            Text(
                title,
                modifier = Modifier.weight(1f),
                color = settingsPrimaryText,
                style = CozeTokens.Typography.sm14,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
            )
            Icon(CozeIcons.chevronRight, contentDescription = null, modifier = Modifier.size(18.dp), tint = settingsTertiaryText)
        }
    }
}

data class DemoBot(val palette: DemoPalette)

/**
 * Size, counts, resolution and imageItem all have defaults, so a file can be built from just title
 * and kind.
 */
data class DemoFile(
    val title: String,
    val kind: DemoFileKind,
    val size: String = "",
    val pageCount: Int = 0,
    val slideCount: Int = 0,
    val resolution: String = "",
    val imageItem: DemoImageItem? = null,
)

enum class DemoFileKind { Pdf, Word, Ppt, Sheet, Image }

/**
 * Each entry carries its own display title and description, and values() returns the entries in
 * declaration order.
 */
enum class DemoImageItem(val title: String, val description: String) {
    Reference("参考图", "用于参考的画面构图和色彩风格"),
    HeadPortrait("人物头像", "用于二次创作的人物头像 图片来源于用户上传"),
    DressPortrait("人物着装", "用于二次创作的人物穿着（包括戴的配饰） 图片来源于用户上传"),
    Background("背景环境", "用于二次创作的背景环境 图片来源于用户上传"),
    ActorAction("Actor演绎", "用于二次创作的人物动作 图片来源于用户上传"),
    Mask("遮罩图", "用于遮罩Mask的图片，需要与素材图片一致"),
    LastFrame("尾帧参考", "第一帧的参考图，设置后视频的最终画面会向该图靠近"),
}

enum class DemoPalette {
    Video,
    HistoryA,
    HistoryB,
    HistoryC,
}
