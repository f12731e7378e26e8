/*
 * Always returns null, so callers never get a clipboard revision number.
 */
package com.elroren.launcher

internal fun currentClipboardRevision(): Long? = null
