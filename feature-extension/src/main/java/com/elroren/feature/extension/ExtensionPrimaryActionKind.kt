/*
 * Enumerates the four primary action kinds an ExtensionPrimaryAction can carry.
 */
package com.elroren.feature.extension

enum class ExtensionPrimaryActionKind {
    Add,
    Remove,
    Unlisted,
    Use,
}
