/*
 * Lists the four states an account row can take.
 */
package com.elroren.feature.settings

enum class AccountSelectRowState {
    Current,
    Switching,
    Available,
    Disabled,
}
