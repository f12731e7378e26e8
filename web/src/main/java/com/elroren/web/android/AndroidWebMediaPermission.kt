package com.elroren.web.android

/** Media permissions a page in the platform WebView can request. */
enum class AndroidWebMediaPermission { Camera, Microphone }
