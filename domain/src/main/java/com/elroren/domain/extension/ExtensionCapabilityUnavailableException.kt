package com.elroren.domain.extension

/** An extension capability the backend does not offer yet; code lets callers tell which. */
class ExtensionCapabilityUnavailableException(
    val code: String,
    message: String,
) : UnsupportedOperationException(message)
