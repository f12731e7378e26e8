/*
 * Button size options: Default and Large.
 */
package com.elroren.inputarea

enum class CozButtonSize {
    Default,
    Large,
}
