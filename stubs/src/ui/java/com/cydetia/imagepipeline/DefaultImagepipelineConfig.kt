// Stands in for the image SDK's pipeline config holder (com.cydetia.imagepipeline.DefaultImagepipelineConfig), which
// no file holds and no registry serves: the values the pipeline's lazy fields (com.facebook.imagepipeline.core) read.
// No file sets any of them, so each is null, which those lazies hand on as "not configured".
// Members as the lazies read them: some as properties, some through getX(). Compiled by ui.
package com.cydetia.imagepipeline

import android.content.Context
import android.graphics.Bitmap
import com.facebook.cache.disk.DiskCacheConfig
import com.facebook.common.internal.Supplier
import com.facebook.common.memory.MemoryTrimmableRegistry
import com.facebook.imagepipeline.bitmaps.PlatformBitmapFactory
import com.facebook.imagepipeline.cache.CacheKeyFactory
import com.facebook.imagepipeline.cache.ImageCacheStatsTracker
import com.facebook.imagepipeline.cache.MemoryCache
import com.facebook.imagepipeline.cache.MemoryCacheParams
import com.facebook.imagepipeline.core.ExecutorSupplier
import com.facebook.imagepipeline.core.FileCacheFactory
import com.facebook.imagepipeline.core.ImagePipelineExperiments
import com.facebook.imagepipeline.decoder.ImageDecoder
import com.facebook.imagepipeline.decoder.ImageDecoderConfig
import com.facebook.imagepipeline.decoder.ProgressiveJpegConfig
import com.facebook.imagepipeline.listener.RequestListener
import com.facebook.imagepipeline.memory.PoolFactory
import com.facebook.imagepipeline.producers.FetchState
import com.facebook.imagepipeline.producers.NetworkFetcher
import com.facebook.imagepipeline.transcoder.ImageTranscoderFactory

/**
 * Each of the 24 properties and 23 getters here is a fixed null. The vals have no setters and the
 * functions take no arguments, so every read gives null. Members are declared either as properties
 * or as getX() functions, and a caller must use the form each one is declared in.
 */
object DefaultImagepipelineConfig {
    val animMemoryCacheParams: Supplier<MemoryCacheParams>? = null
    val animatedHeifIndividualCacheEnabled: Boolean? = null
    val animatedHeifIndividualCacheForImageRequestEnabled: Boolean? = null
    val bigBitmapMemoryCacheParams: Supplier<MemoryCacheParams>? = null
    val bigImgSizeLimit: Long? = null
    val bitmapConfig: Bitmap.Config? = null
    val memoryCacheParams: Supplier<MemoryCacheParams>? = null
    val cacheTrimStrategy: MemoryCache.CacheTrimStrategy? = null
    val cacheKeyFactory: CacheKeyFactory? = null
    val context: Context? = null
    val customImageDiskCacheConfigMap: HashMap<String, DiskCacheConfig>? = null
    val diskCacheEnabled: Boolean? = null
    val downsampleEnabled: Boolean? = null
    val enableBigImgCache: Boolean? = null
    val enableNewLocalVideoThumbnailOpt: Boolean? = null
    val enablePrefetchImgCache: Boolean? = null
    val enableSingleMemCache: Boolean? = null
    val encodedMemoryCacheParams: Supplier<MemoryCacheParams>? = null
    val executorSupplier: ExecutorSupplier? = null
    val fileCacheFactory: FileCacheFactory? = null
    val heifBitmapPoolEnabled: Boolean? = null
    val httpNetworkTimeout: Int? = null
    val imageCacheStatsTracker: ImageCacheStatsTracker? = null
    val imageDecoder: ImageDecoder? = null

    fun getImageDecoderConfig(): ImageDecoderConfig? = null
    fun getImagePipelineExperiments(): ImagePipelineExperiments? = null
    fun getImageTranscoderFactory(): ImageTranscoderFactory? = null
    fun getImageTranscoderType(): Int? = null
    fun getIsPrefetchEnabledSupplier(): Supplier<Boolean?>? = null
    fun getIsSplitMemCache(): Boolean? = null
    fun getDiskCacheConfig(): DiskCacheConfig? = null
    fun getMemoryChunkType(): Int? = null
    fun getMemoryTrimmableRegistry(): MemoryTrimmableRegistry? = null
    fun getNetworkFetcher(): NetworkFetcher<out FetchState>? = null
    fun getPlatformBitmapFactory(): PlatformBitmapFactory? = null
    fun getPoolFactory(): PoolFactory? = null
    fun getPrefetchImgBitmapMemoryCacheParams(): Supplier<MemoryCacheParams>? = null
    fun getProgressiveJpegConfig(): ProgressiveJpegConfig? = null
    fun getRequestListeners(): Set<RequestListener?>? = null
    fun getResizeAndRotateEnabledForNetwork(): Boolean? = null
    fun getRetainPreviousImage(): Boolean? = null
    fun getShowHeifDebugLog(): Boolean? = null
    fun getSingleBitmapMemoryCacheParams(): Supplier<MemoryCacheParams>? = null
    fun getSmallImageDiskCacheConfig(): DiskCacheConfig? = null
    fun getUseOptHeifBitmap(): Boolean? = null
    fun getUseSingleImageRequest(): Boolean? = null
    fun getWasImmediate(): Boolean? = null
}
