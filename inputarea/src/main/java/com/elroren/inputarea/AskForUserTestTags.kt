/*
 * Holds the constant test tag OtherInput, for locating that element in tests.
 */
package com.elroren.inputarea

object AskForUserTestTags {
    const val OtherInput = "ask-for-user-other-input"
}
