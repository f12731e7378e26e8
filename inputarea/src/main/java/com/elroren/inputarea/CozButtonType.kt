/*
 * Lists the seven visual button variants; declaration order fixes each constant's ordinal.
 */
package com.elroren.inputarea

enum class CozButtonType {
    Black,
    Brand,
    Highlight,
    Default,
    Primary,
    Red,
    Secondary,
}
