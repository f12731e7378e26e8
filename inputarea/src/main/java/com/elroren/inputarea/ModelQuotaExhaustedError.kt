package com.elroren.inputarea

/**
 * Raised when the quota for a model is exhausted.
 */
class ModelQuotaExhaustedError(
    message: String? = null,
) : Exception(message)
