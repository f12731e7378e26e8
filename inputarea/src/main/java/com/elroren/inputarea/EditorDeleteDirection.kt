/*
 * Two delete directions, backward and forward, as an enum.
 */
package com.elroren.inputarea

enum class EditorDeleteDirection {
    Backward,
    Forward
}
