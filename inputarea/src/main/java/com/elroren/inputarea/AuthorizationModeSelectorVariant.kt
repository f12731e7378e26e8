/*
 * Lists the two selector variants, Compact and Inline, with no attached data.
 */
package com.elroren.inputarea

enum class AuthorizationModeSelectorVariant {
    Compact,
    Inline,
}
