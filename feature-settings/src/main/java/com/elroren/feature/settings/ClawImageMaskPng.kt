package com.elroren.feature.settings

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import androidx.compose.ui.unit.IntSize
import java.io.ByteArrayOutputStream

/**
 * The mask sent with a masked edit: a PNG of canvasSize, black where the image stays and white
 * under every stroke, each drawn at its own width with round ends.
 */
internal fun exportClawMaskPng(strokes: List<ClawImageMaskStroke>, canvasSize: IntSize): ByteArray {
    val bitmap = Bitmap.createBitmap(canvasSize.width, canvasSize.height, Bitmap.Config.ARGB_8888)
    val canvas = Canvas(bitmap)
    canvas.drawColor(Color.BLACK)
    val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.WHITE
        style = Paint.Style.STROKE
        strokeCap = Paint.Cap.ROUND
        strokeJoin = Paint.Join.ROUND
    }
    strokes.filter { it.points.isNotEmpty() }.forEach { stroke ->
        paint.strokeWidth = stroke.width
        val first = stroke.points.first()
        if (stroke.points.size == 1) {
            // A tap leaves a single point: it is drawn as a dot of the stroke's width.
            canvas.drawPoint(first.x, first.y, paint)
        } else {
            val path = Path().apply {
                moveTo(first.x, first.y)
                stroke.points.drop(1).forEach { lineTo(it.x, it.y) }
            }
            canvas.drawPath(path, paint)
        }
    }
    return ByteArrayOutputStream().use { out ->
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)
        bitmap.recycle()
        out.toByteArray()
    }
}
