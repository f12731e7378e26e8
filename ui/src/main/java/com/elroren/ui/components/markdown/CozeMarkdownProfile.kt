/*
 * A single-entry enum, so CMP_1_0 is the only possible profile.
 */
package com.elroren.ui.components.markdown

enum class CozeMarkdownProfile {
    CMP_1_0,
}
