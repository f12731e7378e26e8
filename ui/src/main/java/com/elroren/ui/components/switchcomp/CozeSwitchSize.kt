/*
 * Two size options, Default and Small, with no dimensions attached here.
 */
package com.elroren.ui.components.switchcomp

enum class CozeSwitchSize {
    Default,
    Small,
}
