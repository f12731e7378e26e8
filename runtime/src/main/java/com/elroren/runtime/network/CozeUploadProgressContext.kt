/*
 * Carries an upload progress callback in a coroutine context, where code running in that context
 * can find it through the companion Key and report uploaded and total bytes.
 */
package com.elroren.runtime.network

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

/**
 * Coroutine context element containing an upload progress callback.
 */
public class CozeUploadProgressContext(
    public val onProgress: (bytesUploaded: Long, bytesTotal: Long) -> Unit,
) : AbstractCoroutineContextElement(Key) {
    public companion object Key : CoroutineContext.Key<CozeUploadProgressContext>
}
