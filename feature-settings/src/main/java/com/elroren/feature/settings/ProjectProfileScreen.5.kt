package com.elroren.feature.settings

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.unit.dp
import com.elroren.domain.device.ProjectJoinApply
import com.elroren.ui.components.materialcompat.CozeAlertDialog
import com.elroren.ui.theme.CozeTokens
import kotlin.io.encoding.Base64

internal fun projectInviteQrCodePngDataUrl(png: ByteArray): String =
    "data:image/png;base64,${Base64.encode(png)}"

internal fun encodeProjectInviteQrPosterPng(image: ImageBitmap): ByteArray {
    require(image.width > 0 && image.height > 0)
    val rgbaPixels = IntArray(image.width * image.height)
    image.readPixels(rgbaPixels)
    return encodeProjectInviteQrPosterRgbaPng(
        width = image.width,
        height = image.height,
        rgbaPixels = rgbaPixels,
    )
}

private fun encodeProjectInviteQrPosterRgbaPng(
    width: Int,
    height: Int,
    rgbaPixels: IntArray,
): ByteArray {
    require(width > 0 && height > 0)
    // Extra trailing pixels are ignored.
    require(rgbaPixels.size >= width * height)
    // Each scanline is one filter byte plus 4 bytes per pixel, so a 100-pixel-wide row takes 401
    // bytes.
    val rawRows = ByteArray((width * 4 + 1) * height)
    var offset = 0
    for (y in 0 until height) {
        // Filter type "None" at the start of every scanline.
        rawRows[offset++] = 0
        for (x in 0 until width) {
            // Each int is packed as ARGB with alpha in the top byte, so the bytes are reordered
            // into the R, G, B, A order that PNG color type 6 expects.
            val argb = rgbaPixels[y * width + x]
            rawRows[offset++] = (argb shr 16).toByte()
            rawRows[offset++] = (argb shr 8).toByte()
            rawRows[offset++] = argb.toByte()
            rawRows[offset++] = (argb ushr 24).toByte()
        }
    }
    return ProjectInviteQrPngSignature +
            projectInviteQrPngChunk("IHDR", projectInviteQrPngHeader(width, height)) +
            projectInviteQrPngChunk("IDAT", projectInviteQrZlibStore(rawRows)) +
            projectInviteQrPngChunk("IEND", ByteArray(0))
}

// PNG file signature.
private val ProjectInviteQrPngSignature = byteArrayOf(
    137.toByte(),
    80,
    78,
    71,
    13,
    10,
    26,
    10,
)

private fun projectInviteQrPngHeader(width: Int, height: Int): ByteArray {
    val data = ByteArray(13)
    projectInviteQrWriteInt(data, 0, width)
    projectInviteQrWriteInt(data, 4, height)
    // Bit depth 8, color type 6 (RGBA).
    data[8] = 8.toByte()
    data[9] = 6.toByte()
    // Bytes 10 to 12 stay zero, meaning deflate compression, adaptive filtering and no interlace.
    return data
}

// Wraps the content in a zlib stream made of uncompressed (stored) deflate blocks.
private fun projectInviteQrZlibStore(content: ByteArray): ByteArray {
    val maxBlockSize = 0xffff
    val blockCount = (content.size + maxBlockSize - 1) / maxBlockSize
    // The size is a 2-byte zlib header, 5 header bytes per stored block, the raw data and a 4-byte
    // Adler-32. For example, 70000 bytes need 2 blocks, giving 2 + 10 + 70000 + 4.
    val output = ByteArray(2 + blockCount * 5 + content.size + 4)
    var offset = 0
    // The zlib header 0x78 0x01 declares deflate with a 32K window, and 0x7801 is a multiple of 31
    // as zlib's check bits require.
    output[offset++] = 0x78.toByte()
    output[offset++] = 0x01
    var sourceOffset = 0
    while (sourceOffset < content.size) {
        val blockSize = minOf(maxBlockSize, content.size - sourceOffset)
        val isFinal = sourceOffset + blockSize == content.size
        // BFINAL is set only on the last block, and BTYPE 00 marks every block as stored.
        output[offset++] = if (isFinal) 1 else 0
        output[offset++] = (blockSize and 0xff).toByte()
        output[offset++] = (blockSize ushr 8 and 0xff).toByte()
        // NLEN must be the 16-bit one's complement of LEN.
        val complement = blockSize xor maxBlockSize
        output[offset++] = (complement and 0xff).toByte()
        output[offset++] = (complement ushr 8 and 0xff).toByte()
        content.copyInto(output, offset, sourceOffset, sourceOffset + blockSize)
        offset += blockSize
        sourceOffset += blockSize
    }
    val adler = projectInviteQrAdler32(content)
    // Adler-32 is written big-endian after the last block.
    for (shift in 24 downTo 0 step 8) {
        output[offset++] = (adler ushr shift).toByte()
    }
    return output
}

private fun projectInviteQrPngChunk(type: String, data: ByteArray): ByteArray {
    val typeBytes = type.encodeToByteArray()
    val crcInput = typeBytes + data
    val output = ByteArray(12 + data.size)
    projectInviteQrWriteInt(output, 0, data.size)
    crcInput.copyInto(output, 4)
    // The CRC covers the chunk type and data but not the length field.
    projectInviteQrWriteInt(output, 8 + data.size, projectInviteQrCrc32(crcInput))
    return output
}

private fun projectInviteQrWriteInt(target: ByteArray, offset: Int, value: Int) {
    target[offset] = (value ushr 24).toByte()
    target[offset + 1] = (value ushr 16).toByte()
    target[offset + 2] = (value ushr 8).toByte()
    target[offset + 3] = value.toByte()
}

private fun projectInviteQrAdler32(bytes: ByteArray): Int {
    var a = 1
    var b = 0
    for (byte in bytes) {
        // Reducing modulo 65521 on every byte keeps a and b from overflowing Int.
        a = (a + (byte.toInt() and 0xff)) % 65521
        b = (b + a) % 65521
    }
    return (b shl 16) or a
}

private fun projectInviteQrCrc32(bytes: ByteArray): Int {
    var crc = -1
    for (byte in bytes) {
        crc = crc xor (byte.toInt() and 0xff)
        repeat(8) {
            // This is the standard reflected CRC-32 polynomial, written as a signed Int.
            crc = (crc ushr 1) xor if ((crc and 1) != 0) -306674912 else 0
        }
    }
    return crc.inv()
}

@Composable
internal fun ProjectJoinAppliesDialog(
    applies: List<ProjectJoinApply>,
    handlingApplyId: String?,
    onDismiss: () -> Unit,
    onHandle: (ProjectJoinApply, Boolean) -> Unit,
    onActionShown: (ProjectJoinApply, Boolean) -> Unit = { _, _ -> },
) {
    CozeAlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = {
            TextButton(onClick = onDismiss) {
                Text("关闭")
            }
        },
        title = {
            Text("待审批申请")
        },
        text = {
            Column(
                modifier = Modifier
                    .heightIn(max = 360.dp)
                    .verticalScroll(rememberScrollState()),
            ) {
                if (applies.isEmpty()) {
                    Text(
                        text = "暂无待审批申请",
                        color = SettingsTertiaryText,
                        style = CozeTokens.Typography.sm14,
                    )
                }
                applies.forEach { apply ->
                    LaunchedEffect(apply.id) {
                        onActionShown(apply, false)
                        onActionShown(apply, true)
                    }
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        Text(
                            text = apply.name,
                            modifier = Modifier.weight(1f),
                            color = SettingsPrimaryText,
                            style = CozeTokens.Typography.base16,
                        )
                        // While any apply is being handled, the buttons on every row are disabled.
                        TextButton(
                            onClick = { onHandle(apply, false) },
                            enabled = handlingApplyId == null,
                        ) {
                            Text("拒绝")
                        }
                        TextButton(
                            onClick = { onHandle(apply, true) },
                            enabled = handlingApplyId == null,
                        ) {
                            Text("同意")
                        }
                    }
                }
            }
        },
    )
}
