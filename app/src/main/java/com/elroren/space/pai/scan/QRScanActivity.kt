/*
 * Scans barcodes with the camera and returns the first non-empty value to the caller as the
 * "scanResult" extra with RESULT_OK, then closes. Without camera permission it shows a header view
 * and requests permission under code 1001. A grant starts the camera, and a denial shows a toast
 * and finishes. The camera controller feeds frames to a BarcodeAnalyzer on a single-thread
 * executor. Each callback scales barcode boxes into overlay coordinates and hands them to the UI
 * thread for drawing, using scale factors computed once from the overlay's laid-out size and the
 * first frame with barcodes.
 */
package com.elroren.space.pai.scan

import scanner.BarcodeAnalyzer
import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Rect
import android.graphics.RectF
import android.os.Bundle
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.camera.core.ImageCapture
import androidx.camera.view.LifecycleCameraController
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import com.google.mlkit.vision.barcode.common.Barcode
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import res.PaiIds
import res.PaiLayouts
import res.PaiStrings
import databinding.ScanBinding

class QRScanActivity : AppCompatActivity() {
    private lateinit var binding: ScanBinding
    private lateinit var lifecycleCameraController: LifecycleCameraController
    /**
     * Created only in startCamera, so it stays uninitialized if permission is never granted.
     */
    private lateinit var cameraExecutor: ExecutorService
    /**
     * Non-null only while the permission header is on screen.
     */
    private var headerView: View? = null
    /**
     * Zero means not yet computed; see updateScaleFactors.
     */
    private var scaleX: Float = 0f
    private var scaleY: Float = 0f

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ScanBinding.inflate(layoutInflater)
        setContentView(binding.root)

        ViewCompat.setOnApplyWindowInsetsListener(binding.insetsView) { container, insets ->
            applyWindowInsets(container, insets)
        }
        binding.closeButton.setOnClickListener { onCloseClicked(it) }

        if (hasCameraPermission()) {
            startCamera()
        } else {
            addHeaderView()
            ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.CAMERA), 1001)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        removeHeaderView()
        // The isInitialized check skips shutdown when the camera never started.
        if (::cameraExecutor.isInitialized) {
            cameraExecutor.shutdown()
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == 1001) {
            // The header is removed whatever the outcome, since the request has now been answered.
            removeHeaderView()
            // An empty result array, as from an interrupted request, counts as a denial.
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                startCamera()
            } else {
                Toast.makeText(this, getString(PaiStrings.cameraPermissionDenied), Toast.LENGTH_SHORT).show()
                finish()
            }
        }
    }

    private fun addHeaderView() {
        // Guard keeps repeated calls from adding a second header.
        if (headerView != null) return
        val root = binding.root
        val header = layoutInflater.inflate(PaiLayouts.scanHeader, null)
        val titleView = header.findViewById<View>(PaiIds.headerTitle)

        // 获取系统状态栏的高度
        val insets = root.let {
            ViewCompat.getRootWindowInsets(it)
        }
        val statusBarHeight = insets?.getInsets(WindowInsetsCompat.Type.systemBars())?.top ?: 0

        // 设置 margin，使用状态栏高度 + 额外的间距
        val layoutParams = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.WRAP_CONTENT
        ).apply {
            gravity = Gravity.TOP or Gravity.CENTER_HORIZONTAL
            // The root may have no insets before it is attached, so the larger of the inset and
            // the platform dimension is used, plus 16dp of spacing.
            topMargin = maxOf(statusBarHeight, getStatusBarHeight()) + dpToPx(16)
        }
        root.addView(header, layoutParams)
        headerView = header
    }

    private fun removeHeaderView() {
        val header = headerView ?: return
        (header.parent as? ViewGroup)?.removeView(header)
        headerView = null
    }

    private fun hasCameraPermission(): Boolean {
        return ContextCompat.checkSelfPermission(
            this,
            Manifest.permission.CAMERA
        ) == PackageManager.PERMISSION_GRANTED
    }

    private fun startCamera() {
        // Analysis callbacks run on this single background thread, so analyzeBarcodes must post
        // view changes through runOnUiThread.
        cameraExecutor = Executors.newSingleThreadExecutor()
        lifecycleCameraController = LifecycleCameraController(this)
        lifecycleCameraController.bindToLifecycle(this)
        lifecycleCameraController.imageCaptureFlashMode = ImageCapture.FLASH_MODE_AUTO
        binding.previewView.controller = lifecycleCameraController
        bindCameraAnalyzer()
    }

    private fun bindCameraAnalyzer() {
        lifecycleCameraController.setImageAnalysisAnalyzer(
            cameraExecutor,
            BarcodeAnalyzer { list, imageWidth, imageHeight ->
                analyzeBarcodes(list, imageWidth, imageHeight)
            }
        )
    }

    private fun analyzeBarcodes(
        barcodes: List<Barcode>,
        imageWidth: Int,
        imageHeight: Int
    ): Boolean {
        // A frame without barcodes clears the boxes drawn for earlier frames.
        if (barcodes.isEmpty()) {
            runOnUiThread { clearRectList() }
            return false
        }

        updateScaleFactors(imageWidth, imageHeight)
        val rectList = mutableListOf<RectF>()
        val resultList = mutableListOf<String>()
        barcodes.forEach { barcode ->
            barcode.boundingBox?.let { box ->
                rectList.add(box.toScaledRect())
                resultList.add(barcode.rawValue ?: "")
            }
        }

        // Empty values still get a box drawn but are never returned as the result.
        val firstValidResult = resultList.firstOrNull { it.isNotEmpty() }
        runOnUiThread { showScanResult(rectList, firstValidResult) }
        return firstValidResult != null
    }

    private fun updateScaleFactors(imageWidth: Int, imageHeight: Int) {
        // Both factors zero means not yet set; if the overlay has not been laid out its size gives
        // zero again, so the calculation retries on a later frame.
        if (scaleX == 0f && scaleY == 0f) {
            Log.i("QRCodeActivity", "imageWidth：$imageWidth + imageHeight：$imageHeight")
            // Pairs overlay height with image width and overlay width with image height: an
            // overlay of 1080 by 1920 and an image of 1280 by 720 give scaleY = 1920 / 1280 = 1.5
            // and scaleX = 1080 / 720 = 1.5.
            scaleY = binding.overlayView.height.toFloat() / imageWidth
            scaleX = binding.overlayView.width.toFloat() / imageHeight
            Log.i("QRCodeActivity", "scaleX：$scaleX + scaleY：$scaleY")
        }
    }

    /**
     * Left and right use the horizontal factor, top and bottom the vertical one.
     */
    private fun Rect.toScaledRect(): RectF {
        return RectF(
            left.toFloat().scaleHorizontal(),
            top.toFloat().scaleVertical(),
            right.toFloat().scaleHorizontal(),
            bottom.toFloat().scaleVertical()
        )
    }

    private fun Float.scaleHorizontal(): Float = this * scaleX

    private fun Float.scaleVertical(): Float = this * scaleY

    private fun showScanResult(rectList: List<RectF>, result: String?) {
        // The list is copied into a new ArrayList before it goes to the overlay.
        binding.overlayView.setRectList(ArrayList(rectList))
        // A valid result ends the scan at once; without one the activity keeps analysing frames.
        if (result != null) {
            val resultIntent = Intent()
            resultIntent.putExtra("scanResult", result)
            setResult(RESULT_OK, resultIntent)
            finish()
        }
    }

    private fun clearRectList() {
        binding.overlayView.setRectList(null)
    }

    private fun dpToPx(dp: Int): Int {
        val density = resources.displayMetrics.density
        // Adding 0.5 rounds to the nearest pixel: 16dp at density 2.75 is 44.0 + 0.5 = 44.5,
        // truncated to 44.
        return (dp * density + 0.5f).toInt()
    }

    private fun onCloseClicked(view: View) {
        finish()
    }

    private fun getStatusBarHeight(): Int {
        val resourceId = resources.getIdentifier("status_bar_height", "dimen", "android")
        // getIdentifier returns 0 when the dimension is absent, which yields a height of 0.
        return if (resourceId > 0) {
            resources.getDimensionPixelSize(resourceId)
        } else {
            0
        }
    }

    private fun applyWindowInsets(container: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
        // Pads the insets view on all four sides and consumes the insets so its children don't
        // apply them again.
        container.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom)
        return WindowInsetsCompat.CONSUMED
    }

    companion object
}
