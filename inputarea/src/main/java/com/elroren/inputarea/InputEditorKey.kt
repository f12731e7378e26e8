/*
 * Sorts editor key presses into Enter and everything else.
 */
package com.elroren.inputarea

enum class InputEditorKey {
    Enter,
    Other,
}
