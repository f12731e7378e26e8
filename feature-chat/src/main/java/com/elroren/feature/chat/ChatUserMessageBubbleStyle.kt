package com.elroren.feature.chat

/** 发送者消息气泡样式。 */
object ChatUserMessageBubbleStyle {
    /** 气泡四角统一使用 10 dp 圆角。 */
    val cornerRadius = chatWebAndroidAppDp(10)

    /** 气泡内容区域使用 10 dp 内边距。 */
    val contentPadding = chatWebAndroidAppDp(10)
}
