package com.elroren.ui.components.lottie

// Default loader used when no loader is provided through LocalCozeLottieResourceLoader.
internal object MissingCozeLottieResourceLoader : CozeLottieResourceLoader {
    /**
     * error() throws IllegalStateException on every call.
     */
    override suspend fun load(key: String): String {
        error("Coze Lottie resource loader is not provided")
    }
}
