/*
 * Gives any type exposing a string code default error metadata.
 */
package com.elroren.runtime.account

import com.elroren.runtime.observability.RuntimeErrorCategory
import com.elroren.runtime.observability.RuntimeErrorMetadata
import com.elroren.runtime.observability.RuntimeErrorMetadataProvider

interface AuthErrorCodeCarrier : RuntimeErrorMetadataProvider {
    val code: String

    /**
     * Default maps the code to the Platform category with no request id; CozeRuntimeException
     * overrides it.
     */
    override val errorMetadata: RuntimeErrorMetadata
        get() = RuntimeErrorMetadata(
            category = RuntimeErrorCategory.Platform,
            platformCode = code,
        )
}
