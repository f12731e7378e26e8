package com.elroren.domain.coding

/**
 * Kind of a CodingChatMessage; a message built without one is Text.
 */
enum class CodingChatMessageKind {
    /** 普通文本。 */
    Text,
    /** 主回复。 */
    Answer,
    /** 思考过程。 */
    Thinking,
    /** 工具调用卡片。 */
    ToolCall,
    /** 部署阶段卡片。 */
    Deploy,
    /** 版本卡片。 */
    Version,
    /** 错误消息。 */
    Error,
    /** 回退消息。 */
    Fallback
}
