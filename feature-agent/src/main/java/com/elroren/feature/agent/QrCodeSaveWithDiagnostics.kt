/*
 * Saves a WeChat QR code for one claw. It runs the encode-and-save step inside
 * saveAgentQrCodeWithDiagnostics, together with the claw id and the technical reporter.
 */
package com.elroren.feature.agent

internal class QrCodeSaveWithDiagnostics(
    private val clawId: String,
    private val reporter: AgentTechnicalReporter,
    private val encodeQrCodePng: suspend (String) -> Result<ByteArray>,
    private val onSaveWechatQrCode: suspend (String) -> Result<Unit>,
) {
    suspend operator fun invoke(payload: String): Result<Unit> =
        saveAgentQrCodeWithDiagnostics(
            clawId,
            reporter,
        ) {
            // A new step is built on each call and captures this payload. Its Result becomes the
            // block's result, including an encoding failure, which is passed through unchanged.
            QrCodeSaveStep(
                encodeQrCodePng = encodeQrCodePng,
                payload = payload,
                onSaveWechatQrCode = onSaveWechatQrCode,
            )()
        }
}
