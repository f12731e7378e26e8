package com.elroren.launcher

internal actual fun currentClipboardRevision(): Long? = null
