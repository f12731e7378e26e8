// Stand-in for the device's camera (CameraX's camera-camera2 implementation, which talks to the camera service):
// CameraX's configuration for a device without a camera, named in the manifest as CameraX's default config
// provider. CameraX starts, finds no camera to bind, and the scan gets no frames.
package standin.camera

import androidx.camera.core.CameraIdentifier
import androidx.camera.core.CameraInfo
import androidx.camera.core.CameraSelector
import androidx.camera.core.CameraUnavailableException
import androidx.camera.core.CameraXConfig
import androidx.camera.core.concurrent.CameraCoordinator
import androidx.camera.core.impl.AttachedSurfaceInfo
import androidx.camera.core.impl.CameraDeviceSurfaceManager
import androidx.camera.core.impl.CameraFactory
import androidx.camera.core.impl.CameraInternal
import androidx.camera.core.impl.Observable
import androidx.camera.core.impl.StreamUseCase
import androidx.camera.core.impl.SurfaceConfig
import androidx.camera.core.impl.SurfaceStreamSpecQueryResult
import androidx.camera.core.impl.UseCaseConfig
import androidx.camera.core.impl.UseCaseConfigFactory
import androidx.camera.core.impl.utils.futures.Futures
import android.util.Size
import com.google.common.util.concurrent.ListenableFuture
import java.util.concurrent.Executor

class NoCameraXConfigProvider : CameraXConfig.Provider {
    override fun getCameraXConfig(): CameraXConfig = CameraXConfig.Builder()
        .setCameraFactoryProvider { _, _, _, _, _, _ -> NoCameraFactory() }
        .setDeviceSurfaceManagerProvider { _, _, _ -> NoCameraSurfaceManager() }
        .setUseCaseConfigFactoryProvider { UseCaseConfigFactory.EMPTY_INSTANCE }
        .build()
}

private class NoCameraFactory : CameraFactory {
    private val coordinator = NoCameraCoordinator()

    override fun getCamera(cameraId: String): CameraInternal =
        throw CameraUnavailableException(CameraUnavailableException.CAMERA_UNAVAILABLE_DO_NOT_DISTURB)

    /**
     * No camera ids are ever listed here, unlike the factory in camera-camera2, which lists the
     * ids that the device's camera service reports.
     */
    override fun getAvailableCameraIds(): Set<String> = emptySet()

    override fun getCameraCoordinator(): CameraCoordinator = coordinator

    /**
     * Gives null, where the factory in camera-camera2 gives its wrapper around the platform
     * CameraManager.
     */
    override fun getCameraManager(): Any? = null

    override fun getCameraPresenceSource(): Observable<List<CameraIdentifier>> = NoCameras

    override fun onCameraIdsUpdated(cameraIds: List<String>) {}
}

private object NoCameras : Observable<List<CameraIdentifier>> {
    override fun fetchData(): ListenableFuture<List<CameraIdentifier>> = Futures.immediateFuture(emptyList())

    override fun addObserver(executor: Executor, observer: Observable.Observer<in List<CameraIdentifier>>) {
        // Each new observer is told once, on its own executor, that the camera list is empty. It
        // is never told again, whereas camera-camera2 reports cameras as they come and go.
        executor.execute { observer.onNewData(emptyList()) }
    }

    override fun removeObserver(observer: Observable.Observer<in List<CameraIdentifier>>) {}
}

private class NoCameraCoordinator : CameraCoordinator {
    private var activeCameraInfos: List<CameraInfo> = emptyList()
    private var operatingMode = CameraCoordinator.CAMERA_OPERATING_MODE_UNSPECIFIED

    override fun getConcurrentCameraSelectors(): List<List<CameraSelector>> = emptyList()

    override fun getActiveConcurrentCameraInfos(): List<CameraInfo> = activeCameraInfos

    override fun setActiveConcurrentCameraInfos(cameraInfos: List<CameraInfo>) {
        activeCameraInfos = cameraInfos
    }

    override fun getPairedConcurrentCameraId(cameraId: String): String? = null

    override fun getCameraOperatingMode(): Int = operatingMode

    override fun setCameraOperatingMode(cameraOperatingMode: Int) {
        operatingMode = cameraOperatingMode
    }

    override fun addListener(listener: CameraCoordinator.ConcurrentCameraModeListener) {}

    override fun removeListener(listener: CameraCoordinator.ConcurrentCameraModeListener) {}

    override fun shutdown() {}

    override fun onCamerasUpdated(cameraIds: List<String>) {}
}

/** Surfaces are sized per camera; with no camera there is nothing to size. */
private class NoCameraSurfaceManager : CameraDeviceSurfaceManager {
    override fun transformSurfaceConfig(
        cameraMode: Int, cameraId: String, imageFormat: Int, size: Size, streamUseCase: StreamUseCase
    ): SurfaceConfig = throw IllegalArgumentException("No camera $cameraId on this device")

    override fun getSuggestedStreamSpecs(
        cameraMode: Int,
        cameraId: String,
        existingSurfaces: List<AttachedSurfaceInfo>,
        newUseCaseConfigsSupportedSizeMap: Map<UseCaseConfig<*>, List<Size>>,
        isPreviewStabilizationOn: Boolean,
        hasVideoCapture: Boolean,
        isFeatureComboInvocation: Boolean,
        findMaxSupportedFrameRate: Boolean,
    ): SurfaceStreamSpecQueryResult = throw IllegalArgumentException("No camera $cameraId on this device")

    override fun onCamerasUpdated(cameraIds: List<String>) {}
}
