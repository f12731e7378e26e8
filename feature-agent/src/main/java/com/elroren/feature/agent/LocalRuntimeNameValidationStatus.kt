/*
 * Names the four states a local runtime name's validation can hold.
 */
package com.elroren.feature.agent

enum class LocalRuntimeNameValidationStatus {
    Unvalidated,
    Validating,
    Valid,
    Invalid,
}
