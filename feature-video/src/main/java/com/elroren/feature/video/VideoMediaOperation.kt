/*
 * Fixed descriptors for video media operations: actionType and flowName build the
 * ActionDescriptor, while api and failureMessage go into the reported VideoMediaTechnicalFailure.
 * Both export entries share actionType "export" and differ only by flowName and api.
 */
package com.elroren.feature.video

enum class VideoMediaOperation(
    val actionType: String,
    val flowName: String,
    val api: String,
    val failureMessage: String,
) {
    PreviewShare(
        actionType = "share",
        flowName = "video_preview",
        api = "NativeShare",
        failureMessage = "[VideoPreviewModal] share video failed",
    ),
    PreviewExport(
        actionType = "export",
        flowName = "video_preview",
        api = "SaveVideoToAlbum",
        failureMessage = "[VideoPreviewModal] export video failed",
    ),
    EditorExport(
        actionType = "export",
        flowName = "video_editor",
        api = "SubmitEditTaskAsync",
        failureMessage = "[VideoProject] export edited video failed",
    ),
}
