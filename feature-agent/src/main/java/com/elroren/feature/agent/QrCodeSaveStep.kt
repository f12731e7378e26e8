package com.elroren.feature.agent

// Encodes the payload as a PNG and hands it on as a data URL; an encoding failure is returned unchanged.
internal class QrCodeSaveStep(
    private val encodeQrCodePng: suspend (String) -> Result<ByteArray>,
    private val payload: String,
    private val onSaveWechatQrCode: suspend (String) -> Result<Unit>,
) {
    suspend operator fun invoke(): Result<Unit> {
        // Returning from inside getOrElse exits invoke, so onSaveWechatQrCode is never called when
        // encoding fails.
        val qrCodePng = encodeQrCodePng(payload).getOrElse { throwable ->
            return Result.failure(throwable)
        }
        return onSaveWechatQrCode(qrCodePng.toPngDataUrl())
    }
}
