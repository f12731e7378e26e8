/*
 * Marks which extra input action applies: none, erase or text replace.
 */
package com.elroren.feature.settings

internal enum class ClawImageEditInputExtraAction {
    None,
    Erase,
    TextReplace,
}
