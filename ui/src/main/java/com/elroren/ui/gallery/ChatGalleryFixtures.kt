/*
 * Holds fixed sample data for a chat component gallery: the scenario order, four authors, artifact
 * cards, image and video media, tool-call groups, and a lookup from screen id to starting state.
 * Top-level values initialize in textual order, so later values can read earlier ones. The
 * multi-media list, the media group and both pair groups are built from the media lists declared
 * above them. Several titles and counts are written as literals beside the lists they describe, so
 * editing a list means editing its text by hand. The lookup maps each known id to one state and
 * sends null or any other id to the default state.
 */
package com.elroren.ui.gallery

import com.elroren.ui.components.chat.ChatArtifact
import com.elroren.ui.components.chat.ChatArtifactField
import com.elroren.ui.components.chat.ChatArtifactKind
import com.elroren.ui.components.chat.ChatArtifactPreview
import com.elroren.ui.components.chat.ChatAuthorModel
import com.elroren.ui.components.chat.ChatAuthorTone
import com.elroren.ui.components.chat.ChatMedia
import com.elroren.ui.components.chat.ChatMediaKind
import com.elroren.ui.components.chat.ChatToolCallField
import com.elroren.ui.components.chat.ChatToolCallGroup
import com.elroren.ui.components.chat.ChatToolCallKind
import com.elroren.ui.components.chat.ChatToolCallModel
import com.elroren.ui.components.chat.ChatToolCallPhase
import com.elroren.ui.components.chat.ChatWebReference

/**
 * Holds seven scenarios in a fixed order, so anything that walks or indexes this list sees
 * Completed first and Multi last.
 */
val chatGalleryScenarios = listOf(
    ChatGalleryScenario.Completed,
    ChatGalleryScenario.Artifacts,
    ChatGalleryScenario.ArtifactOverflow,
    ChatGalleryScenario.Media,
    ChatGalleryScenario.Running,
    ChatGalleryScenario.ImageGenerating,
    ChatGalleryScenario.Multi,
)

/**
 * Sets no initials or tone, so this author takes whatever defaults ChatAuthorModel declares.
 */
internal val chatGalleryUser = ChatAuthorModel("Alexxxx", "13:18")
/**
 * The only author given the Claw tone; it sets no initials, unlike the next two.
 */
internal val chatGalleryCoze = ChatAuthorModel("扣子", "13:18", tone = ChatAuthorTone.Claw)
/**
 * Passes explicit initials and tone instead of relying on defaults.
 */
internal val chatGalleryMia = ChatAuthorModel("Mia", "13:19", initials = "M", tone = ChatAuthorTone.Blue)
internal val chatGalleryWenxi = ChatAuthorModel("lina", "13:19", initials = "l", tone = ChatAuthorTone.Green)

/**
 * Is private and attached only to the first artifact through its previews argument. Each entry is
 * three strings, with the page caption last.
 */
private val ChatGalleryArtifactPreviews = listOf(
    ChatArtifactPreview("artifact-red-glass", "红色玻璃抽象主视觉", "第 1 页 · 年度走势总览"),
    ChatArtifactPreview("artifact-palms-video", "海岛棕榈视频预览", "第 2 页 · 关键节点与核心数据"),
)

/**
 * Defines six artifacts: one File, one Plugin, and two each of Calendar and Email, all with
 * distinct ids. The first entry uses named arguments, while the rest pass values by position, so
 * they depend on ChatArtifact's parameter order. The last two omit the body list, and only the
 * first sets previews. Field labels and values are plain string pairs shown in the order listed.
 */
internal val chatGalleryArtifacts = listOf(
    ChatArtifact(
        id = "gold-ppt",
        kind = ChatArtifactKind.File,
        title = "黄金近期走势深度分析.pptx",
        description = "10 页信息图风格",
        fields = listOf(
            ChatArtifactField("类型", "PPTX"),
            ChatArtifactField("页数", "10 页"),
            ChatArtifactField("大小", "12.8 MB"),
            ChatArtifactField("更新时间", "今天 12:04"),
        ),
        body = listOf("涵盖近 30 日金价变化、核心驱动因素和后续风险观察点。"),
        previews = ChatGalleryArtifactPreviews,
    ),
    ChatArtifact(
        "review-calendar", ChatArtifactKind.Calendar, "黄金走势复盘会", "下周二 10:00 · 单次",
        listOf(
            ChatArtifactField("时间", "下周二 10:00–10:30"),
            ChatArtifactField("参与人", "lina、银朵朵"),
            ChatArtifactField("地点", "飞书会议"),
            ChatArtifactField("状态", "已创建")
        ),
        listOf("过一遍 10 页 PPT 的结构和核心结论。", "确认数据来源、图表表达和最终交付口径。")
    ),
    ChatArtifact(
        "summary-email", ChatArtifactKind.Email, "黄金走势调研摘要邮件", "大家好，黄金近期从高位进入震荡区间…",
        listOf(
            ChatArtifactField("收件人", "lina"), ChatArtifactField("抄送", "银朵朵"),
            ChatArtifactField("附件", "黄金近期走势深度分析.pptx"), ChatArtifactField("状态", "待发送")
        ),
        listOf("PPT 初稿已经整理完成，共 10 页，覆盖黄金近期走势的完整分析。", "详细结论和图表已整理在附件中，也同步更新了复盘日程。")
    ),
    ChatArtifact(
        "analysis-plugin", ChatArtifactKind.Plugin, "黄金走势分析 Plugin", "v1.2 · 已更新",
        listOf(
            ChatArtifactField("版本", "v1.2"), ChatArtifactField("状态", "已更新"),
            ChatArtifactField("作用范围", "当前项目"), ChatArtifactField("更新时间", "今天 13:18")
        ),
        listOf("已补充黄金近期走势的数据口径、关键驱动因素和风险观察维度。")
    ),
    ChatArtifact(
        "weekly-calendar", ChatArtifactKind.Calendar, "黄金周度跟踪提醒", "每周一 09:30 · 重复",
        listOf(
            ChatArtifactField("时间", "每周一 09:30–10:00"), ChatArtifactField("重复", "每周"),
            ChatArtifactField("参与人", "lina、银朵朵")
        )
    ),
    ChatArtifact(
        "risk-email", ChatArtifactKind.Email, "黄金风险提示邮件", "草稿 · 待确认",
        listOf(
            ChatArtifactField("收件人", "lina"), ChatArtifactField("状态", "草稿"),
            ChatArtifactField("附件", "黄金近期走势深度分析.pptx")
        )
    ),
)

/**
 * Defines four square 125 by 125 images, each with 2860 as the sixth positional argument; the same
 * number appears as the GenerateImage entry in both mediaCredits maps. The first item is reused by
 * chatGalleryMultiMedia, and the first two feed both pair groups, so reordering this list changes
 * those values.
 */
internal val chatGalleryMedia = listOf(
    ChatMedia("red-glass", ChatMediaKind.Image, "红色玻璃", "红色玻璃抽象图片", "抽象主视觉", 2860, width = 125,
        height = 125),
    ChatMedia("palms", ChatMediaKind.Image, "海岛棕榈", "蓝天下的棕榈树", "阳光与海风", 2860, width = 125, height = 125),
    ChatMedia("folds", ChatMediaKind.Image, "折叠曲面", "灰紫色折叠曲面", "柔和曲面主题", 2860, width = 125, height = 125),
    ChatMedia("bird", ChatMediaKind.Image, "枝头小鸟", "枝头上的小鸟", "自然主题", 2860, width = 125, height = 125),
)

/**
 * A one-item list holding a non-square 259 by 134 image with no 2860 argument. Readers take it
 * with first(), so the list must never be empty.
 */
internal val chatGallerySingleMedia = listOf(
    ChatMedia(
        "single-red-glass",
        ChatMediaKind.Image,
        "红色玻璃抽象主视觉",
        "红色玻璃抽象主视觉",
        "单图按原始比例展示",
        width = 259,
        height = 134
    )
)

/**
 * The only media with a duration and the Video kind, at 314 by 189. chatGalleryMultiMedia copies
 * it with a new id, no duration and the square tile size.
 */
internal val chatGalleryVideo = listOf(
    ChatMedia(
        "palms-video",
        ChatMediaKind.Video,
        "海岛棕榈",
        "海岛棕榈短视频封面",
        "阳光、海风与棕榈树",
        duration = "16:00",
        width = 314,
        height = 189
    ),
)

// The video copy drops its duration and takes the grid tile size.
internal val chatGalleryMultiMedia = listOf(
    chatGalleryMedia.first(),
    chatGalleryVideo.first().copy(id = "multi-palms-video", duration = null, width = 125, height = 125),
)

/**
 * Builds twelve references with List(12). The status text "12 个结果" is a separate literal, so
 * changing the count does not update it.
 */
private val ChatGallerySearchToolCall = ChatToolCallModel(
    id = "search-gold",
    kind = ChatToolCallKind.SearchWeb,
    subject = "搜索近30日国际金价走势",
    query = "搜索近30日国际金价走势",
    status = "12 个结果",
    references = List(12) {
        // The index from List is zero-based, so adding one gives ids that run from
        // gold-search-result-1 to gold-search-result-12. Each reference repeats the same title.
        ChatWebReference(
            "gold-search-result-${it + 1}",
            "搜索近30日国际金价走势",
            ""
        )
    }
)

/**
 * Holds five calls, three SearchWeb and two ReadWeb, which match the counts written in the title.
 * Only the first call carries a query, a status and references; the other four pass only id, kind
 * and subject.
 */
internal val chatGalleryCompletedGroup = ChatToolCallGroup(
    id = "completed-group",
    elapsed = "1m 36s",
    title = "已完成 3 次搜索、已读取 2 个网页",
    toolCalls = listOf(
        ChatGallerySearchToolCall,
        ChatToolCallModel("search-gold-context", ChatToolCallKind.SearchWeb, "黄金价格关键驱动因素"),
        ChatToolCallModel("search-gold-risk", ChatToolCallKind.SearchWeb, "黄金走势风险观察"),
        ChatToolCallModel("read-gold-overview", ChatToolCallKind.ReadWeb, "国际金价走势分析"),
        ChatToolCallModel("read-gold-outlook", ChatToolCallKind.ReadWeb, "黄金市场后续展望"),
    ),
)

/**
 * The three subjects repeat the titles of the gold-ppt, review-calendar and summary-email
 * artifacts. The title's count of three is a literal that must match the list.
 */
internal val chatGalleryArtifactGroup = ChatToolCallGroup(
    id = "artifact-group", elapsed = "20s",
    title = "已完成 3 个产物操作", toolCalls = listOf(
        ChatToolCallModel("artifact-file", ChatToolCallKind.ReadFile, "黄金近期走势深度分析.pptx"),
        ChatToolCallModel("artifact-calendar", ChatToolCallKind.UpdateCalendar, "黄金走势复盘会"),
        ChatToolCallModel("artifact-email", ChatToolCallKind.SendEmail, "黄金走势调研摘要邮件")
    )
)

/**
 * Top-level properties in a file initialize in textual order. chatGallerySingleMedia must stay
 * declared above this group, or it is still null when first() runs. Reading the title from the
 * same media keeps the tool title and the media title equal.
 */
internal val chatGalleryMediaGroup = ChatToolCallGroup(
    id = "media-group",
    elapsed = "24s",
    title = "已生成 1 张图片",
    toolCalls = listOf(
        ChatToolCallModel("image-skill", ChatToolCallKind.CallSkill, "已调用技能 图片生成技能"),
        ChatToolCallModel(
            "tool-single-red-glass",
            ChatToolCallKind.GenerateImage,
            chatGallerySingleMedia.first().title,
            media = chatGallerySingleMedia.first()
        ),
    ),
    mediaCredits = mapOf(ChatToolCallKind.GenerateImage to 2860)
)

/**
 * Both groups are built by position. A list is passed third and a string fourth, which only
 * compiles if ChatToolCallGroup declares its tool calls before its title. Both set the Running
 * phase explicitly. Only the command call carries fields, given as status and progress pairs.
 */
internal val chatGalleryRunningGroups = listOf(
    ChatToolCallGroup(
        "running-command", "9s",
        listOf(ChatToolCallModel(
            "validate-command", ChatToolCallKind.ExecuteCommand,
            "python build_deck.py --pages 10", fields = listOf(
                ChatToolCallField("status", "running"),
                ChatToolCallField("progress", "generating 10 pages"),
            ),
        )),
        "正在执行命令",
        ChatToolCallPhase.Running,
    ),
    ChatToolCallGroup(
        "running-calendar", "6s",
        listOf(ChatToolCallModel("calendar-running", ChatToolCallKind.UpdateCalendar, "黄金走势复盘会")),
        "正在创建日程",
        ChatToolCallPhase.Running,
    )
)

/**
 * Has a subject but no media and no mediaCredits. Its subject equals the title of
 * chatGallerySingleMedia's item, which the completed media group attaches as media.
 */
internal val chatGallerySingleImageRunningGroup = ChatToolCallGroup(
    id = "single-image-running",
    elapsed = "8s",
    title = "正在生成单张图片",
    toolCalls = listOf(
        ChatToolCallModel(
            "single-image-running-tool",
            ChatToolCallKind.GenerateImage,
            subject = "红色玻璃抽象主视觉",
        )
    ),
    phase = ChatToolCallPhase.Running,
)

/**
 * Takes the first two chatGalleryMedia items, giving the ids pair-running-red-glass and
 * pair-running-palms. It attaches no media and no credits, unlike the completed pair group. It
 * reads chatGalleryMedia during initialization, so that list must stay declared above.
 */
internal val chatGalleryPairImageRunningGroup = ChatToolCallGroup(
    id = "pair-image-running",
    elapsed = "8s",
    title = "正在生成 2 张图片",
    toolCalls = chatGalleryMedia.take(2).map { media ->
        ChatToolCallModel(
            "pair-running-${media.id}",
            ChatToolCallKind.GenerateImage,
            subject = media.title,
        )
    },
    phase = ChatToolCallPhase.Running,
)

/**
 * This uses the same two media objects as the running pair, now attached as results.
 * chatGalleryMedia must stay declared above, for the same initialization-order reason as the media
 * group.
 */
internal val chatGalleryPairImageCompletedGroup = ChatToolCallGroup(
    id = "pair-image-completed",
    elapsed = "18s",
    title = "已生成 2 张图片",
    toolCalls = chatGalleryMedia.take(2).map { media ->
        ChatToolCallModel(
            "pair-completed-${media.id}",
            ChatToolCallKind.GenerateImage,
            subject = media.title,
            media = media,
        )
    },
    mediaCredits = mapOf(ChatToolCallKind.GenerateImage to 2860),
)

// Maps a gallery screen id to the state the gallery opens with.
internal fun chatGalleryInitialState(id: String?): ChatGalleryInitialState = when (id) {
    "02-toolcall-basic-panel" -> ChatGalleryInitialState(
        overlay = ChatGalleryInitialOverlay.CompletedToolCall,
        executionExpanded = true,
    )

    "03-artifact-cards" -> ChatGalleryInitialState(scenario = ChatGalleryScenario.Artifacts)
    "04-artifact-detail" -> ChatGalleryInitialState(
        scenario = ChatGalleryScenario.Artifacts,
        overlay = ChatGalleryInitialOverlay.FirstArtifact,
    )

    "05-artifact-overflow-collapsed" ->
        ChatGalleryInitialState(scenario = ChatGalleryScenario.ArtifactOverflow)

    "06-artifact-overflow-expanded" -> ChatGalleryInitialState(
        scenario = ChatGalleryScenario.ArtifactOverflow,
        artifactExpanded = true,
    )

    "07-media-layout" -> ChatGalleryInitialState(scenario = ChatGalleryScenario.Media)
    "08-image-detail" -> ChatGalleryInitialState(
        scenario = ChatGalleryScenario.Media,
        overlay = ChatGalleryInitialOverlay.SingleImage,
    )

    "09-media-basic-panel" -> ChatGalleryInitialState(
        scenario = ChatGalleryScenario.Media,
        overlay = ChatGalleryInitialOverlay.MediaToolCall,
    )

    "18-video-detail" -> ChatGalleryInitialState(
        scenario = ChatGalleryScenario.Media,
        overlay = ChatGalleryInitialOverlay.Video,
    )

    "10-running-command" -> ChatGalleryInitialState(
        scenario = ChatGalleryScenario.Running,
    )

    "11-running-calendar" -> ChatGalleryInitialState(scenario = ChatGalleryScenario.Running, stage = 1)
    "12-running-completed" -> ChatGalleryInitialState(scenario = ChatGalleryScenario.Running, stage = 2)
    "13-generating-loading" -> ChatGalleryInitialState(
        scenario = ChatGalleryScenario.ImageGenerating,
    )

    "14-generating-partial" -> ChatGalleryInitialState(
        scenario = ChatGalleryScenario.ImageGenerating,
        stage = 1,
    )

    "15-generating-completed" -> ChatGalleryInitialState(
        scenario = ChatGalleryScenario.ImageGenerating,
        stage = 2,
    )

    "16-multi-agent-unread" -> ChatGalleryInitialState(
        scenario = ChatGalleryScenario.Multi,
        floatingState = ChatGalleryFloatingState(
            unreadLabel = "两条新消息",
            scrollAnchorId = "multi-risk-trace",
        ),
    )

    "17-multi-agent-jump" -> ChatGalleryInitialState(
        scenario = ChatGalleryScenario.Multi,
        floatingState = ChatGalleryFloatingState(
            showJumpToBottom = true,
            scrollAnchorId = "multi-mia",
        ),
    )

    else -> ChatGalleryInitialState()
}
