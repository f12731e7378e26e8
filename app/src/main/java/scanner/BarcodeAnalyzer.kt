package scanner

import androidx.camera.core.ImageAnalysis
import androidx.camera.core.ImageProxy
import com.google.mlkit.vision.barcode.BarcodeScanning
import com.google.mlkit.vision.barcode.common.Barcode
import com.google.mlkit.vision.common.InputImage

/**
 * Reads barcodes from camera frames with ML Kit and hands each frame's barcodes to [onBarcodes] with the frame's
 * width and height (unrotated). Once [onBarcodes] returns true, later frames are dropped.
 */
class BarcodeAnalyzer(
    private val onBarcodes: (barcodes: List<Barcode>, imageWidth: Int, imageHeight: Int) -> Boolean
) : ImageAnalysis.Analyzer {
    private val scanner by lazy { BarcodeScanning.getClient() }

    @Volatile
    private var done = false

    override fun analyze(imageProxy: ImageProxy) {
        val mediaImage = imageProxy.image
        if (done || mediaImage == null) {
            imageProxy.close()
            return
        }
        val image = InputImage.fromMediaImage(mediaImage, imageProxy.imageInfo.rotationDegrees)
        scanner.process(image)
            .addOnSuccessListener { barcodes ->
                if (onBarcodes(barcodes, image.width, image.height)) done = true
            }
            .addOnCompleteListener { imageProxy.close() }
    }
}
