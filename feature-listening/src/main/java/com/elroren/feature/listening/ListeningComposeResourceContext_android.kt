package com.elroren.feature.listening

import android.content.ContentProvider
import android.content.Context
import android.content.pm.ProviderInfo

/**
 * Hands [context] to the Compose resources library, which reads the listening resources through
 * the context its content provider records when the app starts; a host that starts no content
 * providers calls this first. That provider class is internal to the library, so it is created by
 * name and attached the way the system attaches it.
 */
fun initializeListeningComposeResourceContext(context: Context) {
    val applicationContext = context.applicationContext ?: context
    val provider = Class.forName("org.jetbrains.compose.resources.AndroidContextProvider")
        .getDeclaredConstructor()
        .newInstance() as ContentProvider
    provider.attachInfo(
        applicationContext,
        ProviderInfo().apply {
            authority = "${applicationContext.packageName}.resources.AndroidContextProvider"
        },
    )
}
