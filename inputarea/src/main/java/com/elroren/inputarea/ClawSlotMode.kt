/*
 * Four internal constants whose ordinals and entries follow their declaration order.
 */
package com.elroren.inputarea

internal enum class ClawSlotMode {
    Remove,
    ExtractContent,
    ConvertToRichText,
    ExtractId
}
