/*
 * Fixed color constants for Markdown rendering, grouped in nested singleton objects: three
 * syntax-highlight palettes for code blocks, plus colors for links, smart links and task
 * checkboxes. Nothing here switches between light and dark, so callers pick the matching member.
 */
package com.elroren.ui.theme

import androidx.compose.ui.graphics.Color

/**
 * Coze Markdown 组件专用 Design Tokens
 *
 * Markdown 组件用于格式化文本渲染，
 * 支持代码块语法高亮、链接样式、任务列表等。
 */
object CozeMarkdownTokens {
    /** Code Block 代码区域 */
    object Code {
        /**
         * Each value is an ARGB Long whose leading FF means full opacity, and the trailing hex
         * comments repeat only its RGB part.
         */
        val plain = Color(0xFF383A42)
        val gutterForeground = Color(0xFF237893) // #237893
        val keyword = Color(0xFF0000FF) // #0000ff
        val declaration = Color(0xFF0070C1) // #0070c1
        val type = Color(0xFF267F99) // #267f99
        val string = Color(0xFFA31515) // #a31515
        val number = Color(0xFF098658) // #098658
        val comment = Color(0xFF008000) // #008000
        val annotation = Color(0xFF808000) // #808000
        val function = Color(0xFF795E26) // #795e26
        /**
         * Code has three bracket colors, while the other two palettes have a single bracket value,
         * so Code cannot be swapped for them member for member.
         */
        val bracket1 = Color(0xFFFFD700)
        val bracket2 = Color(0xFFDA70D6) // #da70d6
        val bracket3 = Color(0xFF179FFF)

    }

    /**
     * In this palette, keyword, type and annotation share one color, so those token kinds look the
     * same.
     */
    object GitHubLightCode {
        val plain = Color(0xFF24292E)
        val gutterForeground = Color(0xFF6E7781)
        val keyword = Color(0xFFD73A49)
        val declaration = Color(0xFF6F42C1)
        val type = Color(0xFFD73A49)
        val string = Color(0xFF032F62)
        val number = Color(0xFF005CC5)
        val comment = Color(0xFF6A737D)
        val annotation = Color(0xFFD73A49)
        val function = Color(0xFF6F42C1)
        val bracket = Color(0xFF6A737D)
    }

    /**
     * Here plain and declaration share one color, so declarations look like plain text.
     */
    object VsCodeDark {
        val plain = Color(0xFF9CDCFE)
        val gutterForeground = Color(0xFF838383)
        val keyword = Color(0xFF569CD6)
        val declaration = Color(0xFF9CDCFE)
        val type = Color(0xFF4EC9B0)
        val string = Color(0xFFCE9178)
        val number = Color(0xFFB5CEA8)
        val comment = Color(0xFF6A9955)
        val annotation = Color(0xFF4EC9B0)
        val function = Color(0xFFDCDCAA)
        val bracket = Color(0xFFD4D4D4)
    }

    /** Link 链接 */
    object Link {
        /**
         * Light and dark variants are separate fields rather than separate objects.
         */
        val accentForeground = Color(0xFF0969DA)
        val accentForegroundDark = Color(0xFF2F81F7)
    }

    /** Smart Link Pill 智能链接标签 */
    object SmartLink {
        val lightText = Color(0xFF0D9488) // #0D9488
        val lightIcon = Color(0xFF164E63) // #164E63
        val darkText = Color(0xFF10B981) // #10B981
        val darkIcon = Color(0xFF08A370) // #08A370
    }

    /** Task List Item 任务列表复选框 */
    object TaskCheckbox {
        val lightChecked = Color(0xFF0066FF)
        val lightBorder = Color(0xFFD0D7DE)
        val darkChecked = Color(0xFFFF9900)
        val darkBorder = Color(0xFF30363D)
    }
}
