/*
 * Declares four private button size steps, listed from Tiny up to Large.
 */
package com.elroren.feature.settings

private enum class CommerceButtonSize {
    Tiny,
    Small,
    Default,
    Large,
}
