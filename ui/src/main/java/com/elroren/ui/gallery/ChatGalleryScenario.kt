/*
 * Fixed chat gallery scenarios, each pairing a display label with the user message shown for it.
 */
package com.elroren.ui.gallery

enum class ChatGalleryScenario(val label: String, val userMessage: String) {
    Completed(
        label = "已完成",
        userMessage = "帮我做一个 PPT，主题是黄金近期的走势。",
    ),
    Artifacts(
        label = "产物卡片",
        userMessage = "把 PPT 的核心结论同步到摘要邮件，并更新复盘日程。",
    ),
    ArtifactOverflow(
        label = "产物过多",
        userMessage = "把黄金走势材料整理一下，准备 PPT、复盘日程和摘要邮件，并更新分析 Plugin。",
    ),
    Media(
        label = "多媒体",
        userMessage = "帮我生成一组有设计感的图片和短视频，方便在项目里直接查看。",
    ),
    /**
     * Running repeats Completed's user message, so code that must tell these two scenarios apart
     * has to compare the entries rather than userMessage.
     */
    Running(
        label = "进行中",
        userMessage = "帮我做一个 PPT，主题是黄金近期的走势。",
    ),
    ImageGenerating(
        label = "图片生成中",
        userMessage = "帮我生成一张红色玻璃质感的抽象主视觉。",
    ),
    Multi(
        label = "多人项目",
        userMessage = "帮我生成 5 页信息图，展示一下黄金今年的走势。",
    ),
}
