// Stands in for the image SDK's pipeline config holder (com.cydetia.imagepipeline.DefaultImagepipelineConfig), which
// no file holds and no registry serves: it keeps what the host sets for the pipeline's lazy fields
// (com.facebook.imagepipeline.core); a value never set stays null, which those lazies hand on as "not configured".
// Members as the lazies read them: some as properties, some through getX() (each with its setX()). Compiled by ui.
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

object DefaultImagepipelineConfig {
    var animMemoryCacheParams: Supplier<MemoryCacheParams>? = null
    var animatedHeifIndividualCacheEnabled: Boolean? = null
    var animatedHeifIndividualCacheForImageRequestEnabled: Boolean? = null
    var bigBitmapMemoryCacheParams: Supplier<MemoryCacheParams>? = null
    var bigImgSizeLimit: Long? = null
    var bitmapConfig: Bitmap.Config? = null
    var memoryCacheParams: Supplier<MemoryCacheParams>? = null
    var cacheTrimStrategy: MemoryCache.CacheTrimStrategy? = null
    var cacheKeyFactory: CacheKeyFactory? = null
    var context: Context? = null
    var customImageDiskCacheConfigMap: HashMap<String, DiskCacheConfig>? = null
    var diskCacheEnabled: Boolean? = null
    var downsampleEnabled: Boolean? = null
    var enableBigImgCache: Boolean? = null
    var enableNewLocalVideoThumbnailOpt: Boolean? = null
    var enablePrefetchImgCache: Boolean? = null
    var enableSingleMemCache: Boolean? = null
    var encodedMemoryCacheParams: Supplier<MemoryCacheParams>? = null
    var executorSupplier: ExecutorSupplier? = null
    var fileCacheFactory: FileCacheFactory? = null
    var heifBitmapPoolEnabled: Boolean? = null
    var httpNetworkTimeout: Int? = null
    var imageCacheStatsTracker: ImageCacheStatsTracker? = null
    var imageDecoder: ImageDecoder? = null

    private var imageDecoderConfig: ImageDecoderConfig? = null
    private var imagePipelineExperiments: ImagePipelineExperiments? = null
    private var imageTranscoderFactory: ImageTranscoderFactory? = null
    private var imageTranscoderType: Int? = null
    private var isPrefetchEnabledSupplier: Supplier<Boolean?>? = null
    private var isSplitMemCache: Boolean? = null
    private var diskCacheConfig: DiskCacheConfig? = null
    private var memoryChunkType: Int? = null
    private var memoryTrimmableRegistry: MemoryTrimmableRegistry? = null
    private var networkFetcher: NetworkFetcher<out FetchState>? = null
    private var platformBitmapFactory: PlatformBitmapFactory? = null
    private var poolFactory: PoolFactory? = null
    private var prefetchImgBitmapMemoryCacheParams: Supplier<MemoryCacheParams>? = null
    private var progressiveJpegConfig: ProgressiveJpegConfig? = null
    private var requestListeners: Set<RequestListener?>? = null
    private var resizeAndRotateEnabledForNetwork: Boolean? = null
    private var retainPreviousImage: Boolean? = null
    private var showHeifDebugLog: Boolean? = null
    private var singleBitmapMemoryCacheParams: Supplier<MemoryCacheParams>? = null
    private var smallImageDiskCacheConfig: DiskCacheConfig? = null
    private var useOptHeifBitmap: Boolean? = null
    private var useSingleImageRequest: Boolean? = null
    private var wasImmediate: Boolean? = null

    fun getImageDecoderConfig() = imageDecoderConfig
    fun setImageDecoderConfig(value: ImageDecoderConfig?) { imageDecoderConfig = value }
    fun getImagePipelineExperiments() = imagePipelineExperiments
    fun setImagePipelineExperiments(value: ImagePipelineExperiments?) { imagePipelineExperiments = value }
    fun getImageTranscoderFactory() = imageTranscoderFactory
    fun setImageTranscoderFactory(value: ImageTranscoderFactory?) { imageTranscoderFactory = value }
    fun getImageTranscoderType() = imageTranscoderType
    fun setImageTranscoderType(value: Int?) { imageTranscoderType = value }
    fun getIsPrefetchEnabledSupplier() = isPrefetchEnabledSupplier
    fun setIsPrefetchEnabledSupplier(value: Supplier<Boolean?>?) { isPrefetchEnabledSupplier = value }
    fun getIsSplitMemCache() = isSplitMemCache
    fun setIsSplitMemCache(value: Boolean?) { isSplitMemCache = value }
    fun getDiskCacheConfig() = diskCacheConfig
    fun setDiskCacheConfig(value: DiskCacheConfig?) { diskCacheConfig = value }
    fun getMemoryChunkType() = memoryChunkType
    fun setMemoryChunkType(value: Int?) { memoryChunkType = value }
    fun getMemoryTrimmableRegistry() = memoryTrimmableRegistry
    fun setMemoryTrimmableRegistry(value: MemoryTrimmableRegistry?) { memoryTrimmableRegistry = value }
    fun getNetworkFetcher() = networkFetcher
    fun setNetworkFetcher(value: NetworkFetcher<out FetchState>?) { networkFetcher = value }
    fun getPlatformBitmapFactory() = platformBitmapFactory
    fun setPlatformBitmapFactory(value: PlatformBitmapFactory?) { platformBitmapFactory = value }
    fun getPoolFactory() = poolFactory
    fun setPoolFactory(value: PoolFactory?) { poolFactory = value }
    fun getPrefetchImgBitmapMemoryCacheParams() = prefetchImgBitmapMemoryCacheParams
    fun setPrefetchImgBitmapMemoryCacheParams(value: Supplier<MemoryCacheParams>?) { prefetchImgBitmapMemoryCacheParams = value }
    fun getProgressiveJpegConfig() = progressiveJpegConfig
    fun setProgressiveJpegConfig(value: ProgressiveJpegConfig?) { progressiveJpegConfig = value }
    fun getRequestListeners() = requestListeners
    fun setRequestListeners(value: Set<RequestListener?>?) { requestListeners = value }
    fun getResizeAndRotateEnabledForNetwork() = resizeAndRotateEnabledForNetwork
    fun setResizeAndRotateEnabledForNetwork(value: Boolean?) { resizeAndRotateEnabledForNetwork = value }
    fun getRetainPreviousImage() = retainPreviousImage
    fun setRetainPreviousImage(value: Boolean?) { retainPreviousImage = value }
    fun getShowHeifDebugLog() = showHeifDebugLog
    fun setShowHeifDebugLog(value: Boolean?) { showHeifDebugLog = value }
    fun getSingleBitmapMemoryCacheParams() = singleBitmapMemoryCacheParams
    fun setSingleBitmapMemoryCacheParams(value: Supplier<MemoryCacheParams>?) { singleBitmapMemoryCacheParams = value }
    fun getSmallImageDiskCacheConfig() = smallImageDiskCacheConfig
    fun setSmallImageDiskCacheConfig(value: DiskCacheConfig?) { smallImageDiskCacheConfig = value }
    fun getUseOptHeifBitmap() = useOptHeifBitmap
    fun setUseOptHeifBitmap(value: Boolean?) { useOptHeifBitmap = value }
    fun getUseSingleImageRequest() = useSingleImageRequest
    fun setUseSingleImageRequest(value: Boolean?) { useSingleImageRequest = value }
    fun getWasImmediate() = wasImmediate
    fun setWasImmediate(value: Boolean?) { wasImmediate = value }
}
