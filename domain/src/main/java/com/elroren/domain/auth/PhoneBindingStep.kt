/*
 * Pairs an input step with a code step for binding, verifying the old phone and binding the new
 * one.
 */
package com.elroren.domain.auth

enum class PhoneBindingStep {
    BindInput,
    BindCode,
    VerifyOldInput,
    VerifyOldCode,
    BindNewInput,
    BindNewCode,
}
