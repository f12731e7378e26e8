/*
 * Immutable view state for the login button and global loading indicator.
 */
package com.elroren.feature.auth

internal data class OneKeyLoginPresentation(
    val buttonText: String,
    val buttonEnabled: Boolean,
    val showGlobalLoading: Boolean
)
