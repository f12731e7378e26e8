package com.elroren.domain.settings

/**
 * Dialog content configuration for model access.
 */
data class ModelAccessDialogConfig(
    val title: String? = null,
    val benefits: List<String>? = null,
    val headerImageUrl: String? = null,
    val buttonText: String? = null,
    val unsupportedMessage: String? = null,
    val confirmButtonText: String? = null
)
