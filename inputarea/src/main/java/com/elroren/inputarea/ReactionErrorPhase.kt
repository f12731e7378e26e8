/*
 * Tags reaction errors with one of two phases: Load or Submit.
 */
package com.elroren.inputarea

enum class ReactionErrorPhase {
    Load,
    Submit,
}
