/*
 * Enumerates the image-edit operations whose failures get reported. Each one pairs a log message
 * with operation, API and stage identifiers, and a fallback that defaults to "none".
 */
package com.elroren.feature.settings

/** Image-edit operation that can fail, with its diagnostic message, API, stage and fallback. */
enum class ImageEditTechnicalOperation(
    val message: String,
    val operation: String,
    val api: String,
    val stage: String,
    val fallback: String = "none",
) {
    TemplateInitialFetch("Error fetching template list", "load_templates", "ListTemplate", "initial_fetch"),
    TemplateApply("[ImageDetail] Template apply error", "apply_template", "ApiTemplate", "template_submit"),
    Cutout("Cutout error", "cutout", "ApiTemplate", "template_submit"),
    Sharpen("Sharpen error", "sharpen", "ApiTemplate", "template_submit"),
    LivePhoto("ImageProcess error", "live_photo", "ApiTemplate", "template_submit"),
    DirectImageEdit("ImageEdit error", "direct_image_edit", "ApiTemplate", "template_submit"),
    DirectMessageSend("[useSubmitMessage] sendMessage error:", "send_message", "Chat", "message_send"),
    /**
     * The masked operations list two APIs joined by "+" and a stage that covers either mask
     * preparation or submission, so one value stands for both steps.
     */
    MaskedLocalAdjust("LocalAdjust error", "masked_local_adjust", "FileUpload+ApiTemplate", "mask_prepare_or_submit"),
    MaskedErase("Erase error", "masked_erase", "FileUpload+ApiTemplate", "mask_prepare_or_submit"),
    MaskedTextEdit("TextEdit error", "masked_text_edit", "FileUpload+ApiTemplate", "mask_prepare_or_submit"),
    /**
     * Only this entry overrides the fallback, setting it to "direct_chat".
     */
    IntentRecognitionFallback("intentRecognition error", "intent_recognition", "IntentRecognition", "intent_recognition", "direct_chat"),
}
