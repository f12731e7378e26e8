/*
 * Holds the slot ids under which the built-in plugin registers its three renderers.
 */
package com.elroren.inputarea

/** 内置输入区插槽渲染器 ID 常量 */
object BuiltInInputAreaRenderer {
    const val InputFrame = "builtin.input-frame"
    const val ComposerEditor = "builtin.composer-editor"
    const val OptionsRow = "builtin.options-row"
}
