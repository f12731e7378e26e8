/*
 * Picks and draws the small icon for one drive entry: a folder image, optionally marked "Git", or,
 * for files, an image preview with a product-type icon as fallback. driveItemIconUrls builds an
 * ordered URL list whose last entry is always the product icon and whose earlier entries are
 * preview candidates, which exist only for images. DriveItemIcon splits that list and runs a small
 * state machine around CozeImage load events: skeleton, then a hidden preview load, then reveal or
 * fallback. replayProductFileIconUrl maps the same file types to a second icon set under the same
 * base URL.
 */
package com.elroren.feature.files

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.elroren.ui.components.avatar.CozeImage
import com.elroren.ui.components.skeleton.SkeletonBox
import com.elroren.ui.image.CozeImageLoadEvent
import com.elroren.ui.theme.CozeTokens
import torletor.features_files.generated.resources.Res
import torletor.features_files.generated.resources.files_folder
import org.jetbrains.compose.resources.painterResource

private const val PRODUCT_ICON_BASE_URL =
    "https://static.example/space"

/**
 * Every product type resolveFilePreviewProductPolicy can return needs an entry here, because
 * driveProductFileIconUrl reads it with getValue, which throws on a missing key.
 */
private val DRIVE_PRODUCT_ICON_URLS =
    mapOf(
        FilePreviewProductType.Unknown to
            "$PRODUCT_ICON_BASE_URL/mobile/file-icon/claw/claw-unknown-icon.png",
        FilePreviewProductType.Excel to "$PRODUCT_ICON_BASE_URL/file-small-icon/icon-excel.png",
        FilePreviewProductType.Code to "$PRODUCT_ICON_BASE_URL/file-small-icon/icon-code.png",
        FilePreviewProductType.Image to "$PRODUCT_ICON_BASE_URL/file-small-icon/icon-img.png",
        FilePreviewProductType.Markdown to "$PRODUCT_ICON_BASE_URL/file-small-icon/icon-md.png",
        FilePreviewProductType.Mdx to "$PRODUCT_ICON_BASE_URL/file-small-icon/icon-md.png",
        FilePreviewProductType.Pdf to "$PRODUCT_ICON_BASE_URL/file-small-icon/icon-pdf.png",
        FilePreviewProductType.Text to "$PRODUCT_ICON_BASE_URL/file-small-icon/icon-txt.png",
        FilePreviewProductType.Document to "$PRODUCT_ICON_BASE_URL/file-small-icon/icon-doc.png",
        FilePreviewProductType.Web to "$PRODUCT_ICON_BASE_URL/file-small-icon/icon-web.png",
        FilePreviewProductType.Presentation to "$PRODUCT_ICON_BASE_URL/file-small-icon/icon-ppt.png",
        FilePreviewProductType.Video to "$PRODUCT_ICON_BASE_URL/file-small-icon/icon-video.png",
        FilePreviewProductType.VideoScript to
            "$PRODUCT_ICON_BASE_URL/mobile/file-icon/claw/claw-unknown-icon.png",
        FilePreviewProductType.Audio to "$PRODUCT_ICON_BASE_URL/file-small-icon/icon-audio.png",
        FilePreviewProductType.WebDocument to "$PRODUCT_ICON_BASE_URL/file-small-icon/icon-doc.png",
        FilePreviewProductType.WebResume to "$PRODUCT_ICON_BASE_URL/file-small-icon/icon-doc.png",
        FilePreviewProductType.WebPresentation to "$PRODUCT_ICON_BASE_URL/file-small-icon/icon-ppt.png",
        FilePreviewProductType.WebChart to "$PRODUCT_ICON_BASE_URL/file-small-icon/icon-chart.png",
        FilePreviewProductType.WebDrawio to "$PRODUCT_ICON_BASE_URL/file-small-icon/icon-web.png",
        FilePreviewProductType.Podcast to "$PRODUCT_ICON_BASE_URL/mobile/file-icon/claw/claw-music-icon.png",
        FilePreviewProductType.Zip to "$PRODUCT_ICON_BASE_URL/mobile/file-icon/claw/claw-unknown-icon.png",
    )

/**
 * Extensions treated as images even when neither the MIME type nor the product policy says so.
 */
private val EXTRA_PREVIEW_IMAGE_EXTENSIONS = setOf("avif", "bmp", "heif")
/**
 * Default size for both branches, used only when the caller passes no modifier of its own.
 */
private val DRIVE_ITEM_ICON_SIZE = 32.dp

@Composable
public fun DriveItemIcon(
    name: String,
    isFolder: Boolean,
    showGit: Boolean = false,
    thumbnailUrl: String? = null,
    fileUrl: String? = null,
    mimeType: String? = null,
    modifier: Modifier = Modifier.size(DRIVE_ITEM_ICON_SIZE),
    contentDescription: String? = null,
    key: String = name,
) {
    if (isFolder) {
        Box(
            modifier = modifier.testTag("drive-item-icon-folder"),
            contentAlignment = Alignment.TopStart,
        ) {
            Image(
                painter = painterResource(Res.drawable.files_folder),
                contentDescription = contentDescription,
                modifier = Modifier.matchParentSize(),
                contentScale = ContentScale.Fit,
            )
            // The label is drawn over the folder image at a fixed offset. clearAndSetSemantics
            // hides it from accessibility, so only the folder's contentDescription is announced.
            if (showGit) {
                Text(
                    text = "Git",
                    modifier =
                        Modifier
                            .offset(x = 9.dp, y = 11.dp)
                            .testTag("drive-item-icon-git-label")
                            .clearAndSetSemantics {},
                    color = CozeTokens.Palette.LowSaturation.Green.green1Dark,
                    maxLines = 1,
                    style = CozeTokens.Typography.xs12.copy(fontWeight = FontWeight.Bold, lineHeight = 12.sp),
                )
            }
        }
    } else {
        // For a non-image file, or an image with blank URLs, this holds only the product icon URL,
        // so imageUrls below ends up empty.
        val urls =
            driveItemIconUrls(
                name = name,
                thumbnailUrl = thumbnailUrl,
                fileUrl = fileUrl,
                mimeType = mimeType,
            )
        val productUrl = urls.last()
        val imageUrls = urls.dropLast(1)
        // Files with no preview candidates skip the loading states and show the type icon at once.
        if (imageUrls.isEmpty()) {
            ProductFileIcon(
                url = productUrl,
                contentDescription = contentDescription,
                modifier = modifier.testTag("drive-item-icon-product"),
            )
        } else {
            // imageLoaded and loadFailed are reset whenever key or the URL list changes.
            // loadedUrls is keyed on key alone, so the last successful list survives a URL change
            // and can stay on screen meanwhile.
            var imageLoaded by remember(key, imageUrls) { mutableStateOf(false) }
            var loadedUrls by remember(key) { mutableStateOf<List<String>>(emptyList()) }
            var loadFailed by remember(key, imageUrls) { mutableStateOf(false) }
            // Keeps showing the previously loaded preview while the new URL list is loading.
            val shownUrls = loadedUrls.takeIf { loaded -> loaded != imageUrls }.orEmpty()
            Box(
                modifier =
                    modifier
                        .testTag("drive-item-icon-preview")
                        .clip(RoundedCornerShape(CozeTokens.Radius.roundedSm)),
                contentAlignment = Alignment.Center,
            ) {
                // Skeleton appears only before any success for this key and while the current load
                // has not failed. After a failure with nothing loaded, the type icon replaces it.
                if (loadedUrls.isEmpty() && !loadFailed) {
                    SkeletonBox(
                        modifier = Modifier.matchParentSize(),
                        shape = RoundedCornerShape(CozeTokens.Radius.roundedSm),
                    )
                } else if (loadedUrls.isEmpty()) {
                    ProductFileIcon(
                        url = productUrl,
                        contentDescription = contentDescription,
                        modifier = Modifier.matchParentSize(),
                    )
                }
                // Non-empty only while an earlier successful list differs from the current one.
                // Once the current list succeeds, loadedUrls equals imageUrls and this layer is
                // dropped.
                if (shownUrls.isNotEmpty()) {
                    CozeImage(
                        shownUrls,
                        modifier = Modifier.matchParentSize(),
                        contentDescription = contentDescription,
                        scale = ContentScale.Crop,
                        observer = { event ->
                            if (event is CozeImageLoadEvent.Failed && loadedUrls == shownUrls) {
                                loadedUrls = emptyList()
                            }
                        },
                    )
                }
                // Loads the current preview invisibly until it has succeeded.
                if (!loadFailed) {
                    // Kept composed at alpha 0 rather than left out, so loading starts at once
                    // while the old preview or skeleton stays visible. Example: lists [a] then
                    // [b]: [a] stays shown until [b] succeeds, then [b] is revealed and the [a]
                    // layer is removed.
                    CozeImage(
                        imageUrls,
                        modifier = Modifier
                            .matchParentSize()
                            .graphicsLayer { alpha = if (imageLoaded) 1f else 0f },
                        contentDescription = contentDescription,
                        scale = ContentScale.Crop,
                        observer = { event ->
                            when (event) {
                                is CozeImageLoadEvent.Succeeded -> {
                                    // Recording imageUrls as loaded both reveals this layer and
                                    // makes shownUrls empty, replacing the old preview.
                                    imageLoaded = true
                                    loadFailed = false
                                    loadedUrls = imageUrls
                                }
                                is CozeImageLoadEvent.Failed -> {
                                    imageLoaded = false
                                    // Removes this loader from composition. If an earlier list was
                                    // loaded it stays shown; otherwise the product icon fallback
                                    // appears.
                                    loadFailed = true
                                }
                                else -> Unit
                            }
                        },
                    )
                }
            }
        }
    }
}

@Composable
internal fun ProductFileIcon(
    url: String,
    contentDescription: String?,
    modifier: Modifier,
    contentScale: ContentScale = ContentScale.Fit,
) {
    // Without a description, semantics are cleared so the icon is ignored by accessibility
    // services.
    CozeImage(
        url = url,
        contentDescription = contentDescription,
        modifier = modifier.then(if (contentDescription == null) Modifier.clearAndSetSemantics {} else Modifier),
        scale = contentScale,
    )
}

/**
 * Order is thumbnail, full file, product icon. Blank or null URLs are skipped, and distinct drops
 * a file URL equal to the thumbnail, e.g. thumbnail and file both "u" gives ["u", productUrl].
 */
internal fun driveItemIconUrls(
    name: String,
    thumbnailUrl: String?,
    fileUrl: String?,
    mimeType: String?,
): List<String> = buildList {
    if (isDriveImage(name, mimeType)) {
        if (!thumbnailUrl.isNullOrBlank()) add(thumbnailUrl)
        if (!fileUrl.isNullOrBlank()) add(fileUrl)
    }
    add(driveProductFileIconUrl(name))
}.distinct()

/**
 * Looks up the icon for the type resolved from the name alone.
 */
internal fun driveProductFileIconUrl(name: String): String =
    DRIVE_PRODUCT_ICON_URLS.getValue(resolveFilePreviewProductPolicy(name).type)

/**
 * Uses the second icon set; chart and draw.io types have no icon there and fall back to the
 * regular URL.
 */
internal fun replayProductFileIconUrl(name: String): String {
    val type = resolveFilePreviewProductPolicy(name).type
    // As an expression, this when must cover every product type, so adding a type fails to compile
    // here. The map above would instead fail at runtime.
    val fileName =
        when (type) {
            FilePreviewProductType.Excel -> "excel"
            FilePreviewProductType.Code -> "code"
            FilePreviewProductType.Image -> "image"
            FilePreviewProductType.Markdown, FilePreviewProductType.Mdx -> "md"
            FilePreviewProductType.Pdf -> "pdf"
            FilePreviewProductType.Text -> "text"
            FilePreviewProductType.Document,
            FilePreviewProductType.WebDocument,
            FilePreviewProductType.WebResume,
            -> "word"
            FilePreviewProductType.Web -> "web"
            FilePreviewProductType.Presentation,
            FilePreviewProductType.WebPresentation,
            -> "ppt"
            FilePreviewProductType.Video -> "video"
            FilePreviewProductType.Audio,
            FilePreviewProductType.Podcast,
            -> "music"
            FilePreviewProductType.Zip -> "zip"
            FilePreviewProductType.Unknown,
            FilePreviewProductType.VideoScript,
            -> "unknown"
            FilePreviewProductType.WebChart,
            FilePreviewProductType.WebDrawio,
            -> return driveProductFileIconUrl(name)
        }
    // Example: Markdown resolves to "md", giving
    // $PRODUCT_ICON_BASE_URL/mobile/file-icon/claw/claw-md-icon.png.
    return "$PRODUCT_ICON_BASE_URL/mobile/file-icon/claw/claw-$fileName-icon.png"
}

private fun isDriveImage(name: String, mimeType: String?): Boolean {
    // Strips query and fragment before taking the extension, e.g. "photo.HEIF?x=1#y" becomes
    // "heif". A name without a dot gives "".
    val extension = name.substringBefore('?').substringBefore('#').substringAfterLast('.', "").lowercase()
    // Any one test is enough: an image/ MIME type in any case, an Image product type, or one of
    // the extra extensions.
    return mimeType?.lowercase()?.startsWith("image/") == true ||
        resolveFilePreviewProductPolicy(name).type == FilePreviewProductType.Image ||
        extension in EXTRA_PREVIEW_IMAGE_EXTENSIONS
}
