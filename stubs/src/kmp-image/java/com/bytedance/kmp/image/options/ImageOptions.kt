// Stands in for the KMP image SDK's request options (com.bytedance.kmp.image.options), which no registry serves:
// the sources, scale type, priority, listener, animation options and the Fresco request hooks that the ui module
// sets. Compiled by the ui module with Fresco on its class path; only the members it calls.
package com.bytedance.kmp.image.options

import com.facebook.imagepipeline.request.ImageRequestBuilder

/** Where an image comes from. */
sealed interface KImageSource

/** Network (or file/content/data) URLs, tried in order until one loads. */
data class UrlSource(val urls: List<String>) : KImageSource {
    constructor(url: String) : this(listOf(url))
}

enum class ImageScaleType { CENTER_CROP, FILL, FIT_CENTER, INSIDE }

enum class Priority { Low, Normal, High }

interface ImageLoadListener {
    fun onLoadStart() {}
    fun onSuccess(successResult: SuccessResult) {}
    fun onFail(error: Throwable) {}

    /** The decoded image's own size in pixels. */
    class SuccessResult(val imageWidth: Int, val imageHeight: Int)
}

/** Playback control of an animated image, handed out once it is ready. */
class AnimatedImageController {
    var repeatCount: Int = 0
    var isRunning: Boolean = false
        private set

    fun start() {
        isRunning = true
    }

    fun stop() {
        isRunning = false
    }
}

class AnimatedImageOptions private constructor() {
    var controllerReady: ((AnimatedImageController) -> Unit)? = null
        private set

    fun onControllerReady(block: (AnimatedImageController) -> Unit): AnimatedImageOptions = apply { controllerReady = block }

    companion object {
        fun newInstance(): AnimatedImageOptions = AnimatedImageOptions()
    }
}

/** Android's platform hook: changes to the Fresco request that a load builds. */
class AndroidFrescoImageConfigurator {
    private val requestBuilders = mutableListOf<(ImageRequestBuilder) -> Unit>()

    fun buildRequest(block: (ImageRequestBuilder) -> Unit) {
        requestBuilders += block
    }

    fun applyTo(builder: ImageRequestBuilder): ImageRequestBuilder = builder.also { b -> requestBuilders.forEach { it(b) } }
}

class ImageOptions private constructor() {
    var scaleType: ImageScaleType = ImageScaleType.FIT_CENTER
        private set
    var priority: Priority = Priority.Normal
        private set
    var listener: ImageLoadListener? = null
        private set
    var animatedImageOptions: AnimatedImageOptions? = null
        private set
    val frescoConfigurator: AndroidFrescoImageConfigurator = AndroidFrescoImageConfigurator()

    fun scaleType(scaleType: ImageScaleType): ImageOptions = apply { this.scaleType = scaleType }
    fun priority(priority: Priority): ImageOptions = apply { this.priority = priority }
    fun imageLoadListener(listener: ImageLoadListener): ImageOptions = apply { this.listener = listener }
    fun animateImageOptions(options: AnimatedImageOptions): ImageOptions = apply { animatedImageOptions = options }

    /** Runs [block] with this platform's configurator; on Android that is the Fresco one. */
    inline fun <reified T : Any> configurePlatformImage(block: (T) -> Unit): ImageOptions = apply {
        (frescoConfigurator as? T)?.let(block)
    }

    companion object {
        fun newInstance(): ImageOptions = ImageOptions()
    }
}
