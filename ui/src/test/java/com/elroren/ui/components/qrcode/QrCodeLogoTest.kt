package com.elroren.ui.components.qrcode

import android.graphics.BitmapFactory
import com.google.zxing.BinaryBitmap
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.common.HybridBinarizer
import com.google.zxing.qrcode.QRCodeReader
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** QR codes drawn here with a logo over their centre, as the invite panel shows them. */
@RunWith(RobolectricTestRunner::class)
class QrCodeLogoTest {

    @Test
    fun codeStillReadsWithALogoOverItsCentre() {
        val url = "https://example.com/invite/project-1234567890"
        val png = runBlocking { encodeCozeQrCodePng(url, Dispatchers.Unconfined, null) }.getOrThrow()
        val bitmap = BitmapFactory.decodeByteArray(png, 0, png.size)
        val size = bitmap.width
        // A white quiet zone of 32 px round the code, and a white logo a quarter of its width over the centre.
        val scan = IntArray((size + 64) * (size + 64)) { -1 }
        for (y in 0 until size) for (x in 0 until size) {
            val logo = x in size * 3 / 8 until size * 5 / 8 && y in size * 3 / 8 until size * 5 / 8
            if (!logo) scan[(y + 32) * (size + 64) + x + 32] = bitmap.getPixel(x, y)
        }
        val image = BinaryBitmap(HybridBinarizer(RGBLuminanceSource(size + 64, size + 64, scan)))
        assertEquals(url, QRCodeReader().decode(image).text)
    }
}
