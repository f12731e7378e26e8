package com.elroren.inputarea

import kotlinx.coroutines.flow.StateFlow

/**
 * Suppressed so value_2 can sit beside value: value is read once, while value_2 is a StateFlow for
 * observers.
 */
@Suppress("PropertyName")
public interface ChatEditorApi {
    /** 聚焦编辑器输入点 */
    public fun focus()

    /** 当前正文 */
    public val value: String

    /**
     * 正文流，用于 observe
     */
    public val value_2: StateFlow<String>

    /** 获取编辑器输出的内容块 */
    public fun getContent(value: String? = null): List<ChatContentTypes>

    /** 获取当前选区范围 */
    public fun getSelectionRange(): EditorSelectionRange

    /** 设置光标位置 */
    public fun setCursor(position: Int)

    /** 替换指定选区范围，并可指定替换后的光标位置 */
    public fun replaceRange(
        from: Int,
        to: Int,
        text: String,
        cursorAt: Int? = null,
    )

    /** 插入结构化内容 */
    public fun insertContent(
        content: ChatContentTypes,
        append: Boolean = false,
    )

    /** 控制编辑器可编辑性 */
    public fun setEditable(editable: Boolean)

    /** 控制编辑器只读状态 */
    public fun setReadOnly(readOnly: Boolean)

    /**
     * 屏蔽编辑器的选区/输入能力
     * @param locked true代表锁住不允许输入
     *
     * - true,不允许选择和输入内容
     * - false,允许选择和输入内容
     */
    public fun setSelectionLocked(locked: Boolean)

    /**
     * 隐藏光标（不影响选区）
     * @param hidden true,隐藏光标（不影响选区）
     * - true, 隐藏光标
     * - false, 展示光标
     */
    public fun setCursorHidden(hidden: Boolean)

    /** 直接覆盖正文 */
    public fun setValue(value: String)
}
