/*
 * Maps a file to the preview kind it is shown as, each kind carrying a user-facing label. The from
 * function resolves a product policy from the file name and URI, then toFilePreviewType folds the
 * finer product types into these broader kinds.
 */
package com.elroren.feature.files

/**
 * 文件预览分流类型。
 */
enum class FilePreviewType(val label: String) {
    Markdown("Markdown 文件"),
    Mdx("MDX 文件"),
    Text("文本文件"),
    Code("代码文件"),
    Web("网页产物"),
    WebSlide("网页演示文稿"),
    Document("文档文件"),
    Image("图片文件"),
    Pdf("PDF 文件"),
    Sheet("表格文件"),
    Slide("演示文稿"),
    Audio("音频文件"),
    Video("视频文件"),
    VideoScript("视频脚本"),
    Unknown("文件"),
    ;

    companion object {
        /**
         * Name and URI go only to the policy resolver; the returned policy's type alone decides
         * the result.
         */
        fun from(fileName: String, fileUri: String): FilePreviewType =
            resolveFilePreviewProductPolicy(
                fileName = fileName,
                fileUri = fileUri,
            ).toFilePreviewType()
    }
}

/** The preview type a product policy shows as: web products by their page kind, podcasts as audio. */
internal fun FilePreviewProductPolicy.toFilePreviewType(): FilePreviewType = when (type) {
    // The when has no else branch, so a new product type fails to compile until mapped here; Zip
    // gets Unknown and its generic label.
    FilePreviewProductType.Unknown, FilePreviewProductType.Zip -> FilePreviewType.Unknown
    FilePreviewProductType.Excel -> FilePreviewType.Sheet
    FilePreviewProductType.Code -> FilePreviewType.Code
    FilePreviewProductType.Image -> FilePreviewType.Image
    FilePreviewProductType.Markdown -> FilePreviewType.Markdown
    FilePreviewProductType.Mdx -> FilePreviewType.Mdx
    FilePreviewProductType.Pdf -> FilePreviewType.Pdf
    FilePreviewProductType.Text -> FilePreviewType.Text
    FilePreviewProductType.Document -> FilePreviewType.Document
    FilePreviewProductType.Presentation -> FilePreviewType.Slide
    FilePreviewProductType.Video -> FilePreviewType.Video
    FilePreviewProductType.VideoScript -> FilePreviewType.VideoScript
    FilePreviewProductType.Audio, FilePreviewProductType.Podcast -> FilePreviewType.Audio
    FilePreviewProductType.WebPresentation -> FilePreviewType.WebSlide
    // Five web product kinds collapse into Web, while WebPresentation alone maps to WebSlide.
    FilePreviewProductType.Web, FilePreviewProductType.WebDocument, FilePreviewProductType.WebResume,
    FilePreviewProductType.WebChart, FilePreviewProductType.WebDrawio -> FilePreviewType.Web
}
