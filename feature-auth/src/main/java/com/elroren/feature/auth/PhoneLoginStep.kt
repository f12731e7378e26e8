/*
 * Lists the two phone login steps, declared in the order Input then Code.
 */
package com.elroren.feature.auth

enum class PhoneLoginStep {
    Input,
    Code,
}
