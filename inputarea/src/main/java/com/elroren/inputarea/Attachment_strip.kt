/*
 * Draws the input area's row of attachment previews and wires each preview's tap and remove
 * actions back to the InputAreaModel. AttachmentStrip reads the draft from model.state and hands
 * its attachments to AttachmentPreviewList. AttachmentPreviewList lays out one AttachmentPreview
 * per attachment in a horizontally scrolling row. A tap emits an image-preview event carrying the
 * previewable images and the tapped index, and a remove dispatches AttachmentsSet without that
 * attachment. AttachmentPreview chooses between a square image tile and a wider file card, and the
 * private helpers derive its labels, names and error text from the attachment's extension and meta
 * map.
 */
package com.elroren.inputarea

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.elroren.ui.components.avatar.CozeImage
import com.elroren.ui.icons.CozeIcons
import com.elroren.ui.theme.CozeTheme
import com.elroren.ui.theme.CozeTokens
import kotlinx.coroutines.launch

@Composable
fun AttachmentStrip(model: InputAreaModel) {
    val spacing = CozeTokens.Spacing
    val state by model.state.collectAsState()
    // isSingleLineForAttachment only hides the strip while collapsed, so the separate isEmpty
    // check is what also hides it when the area is expanded or focused but the draft has no
    // attachments.
    if (state.isSingleLineForAttachment() || state.draft.attachments.isEmpty()) return
    val attachments = state.draft.attachments
    AttachmentPreviewList(
        model = model,
        attachments = attachments,
        modifier = Modifier.fillMaxWidth(),
        contentPadding = PaddingValues(start = spacing.app(16), top = spacing.app(16), end = spacing.app(16)),
    )
}

/** 附件预览项：图片或文件卡片，右上角带删除按钮。 */
@Composable
private fun AttachmentPreview(
    attachment: InputAttachment,
    onClick: () -> Unit,
    onRemove: () -> Unit,
) {
    val spacing = CozeTokens.Spacing
    // Asset attachments get the square image layout even when isImageAttachment is false, but
    // previewable still requires isImageAttachment, so such a tile can look like an image yet
    // ignore taps.
    val image = isImageAttachment(attachment) || attachment.kind == InputAttachmentKind.Asset
    val previewable = isPreviewableImageAttachment(attachment)
    val radius = spacing.app(8)
    val shape = RoundedCornerShape(radius)
    // Image tiles are 64 by 64 and file cards are 130 by 64, which makes the horizontal spacing of
    // the list uneven when the two kinds are mixed.
    val baseModifier =
        if (image) {
            Modifier.size(spacing.app(64))
        } else {
            Modifier.width(spacing.app(130)).height(spacing.app(64))
        }
    Box(modifier = baseModifier, contentAlignment = Alignment.TopStart) {
        // The clip comes before the background so the fill follows the rounded corners. The border
        // is added only for file cards. Clicks are enabled only for previewable images, so
        // uploading images and images with no preview URL never open the viewer.
        val mainModifier =
            Modifier.matchParentSize()
                .clip(shape)
                .background(
                    if (image) {
                        CozeTheme.colorScheme.greyFill2
                    } else {
                        MaterialTheme.colors.background
                    }
                )
                .then(
                    if (image) Modifier else Modifier.border(1.dp, CozeTheme.colorScheme.border2, shape)
                )
                .clickable(enabled = previewable, onClick = onClick)

        // 主区域
        Box(modifier = mainModifier, contentAlignment = Alignment.TopStart) {
            if (image) {
                val url = getAttachmentPreviewUrl(attachment)
                // With a blank URL nothing is drawn, and only the greyFill2 background of the tile
                // shows.
                if (url.isNotBlank()) {
                    CozeImage(
                        url = url,
                        contentDescription = attachment.name,
                        modifier = Modifier.matchParentSize(),
                        scale = ContentScale.Crop,
                    )
                }
            } else {
                // 文件 / 音频等非图片：顶部文件信息区。
                Column(
                    modifier =
                        Modifier.padding(
                            start = spacing.app(12),
                            top = spacing.app(12),
                            end = spacing.app(24),
                            bottom = spacing.app(12),
                        ),
                    verticalArrangement = Arrangement.spacedBy(spacing.app(6)),
                    horizontalAlignment = Alignment.Start,
                ) {
                    // 文件名行：上传中时在文件名左侧展示加载图标。
                    Row(
                        verticalAlignment = Alignment.CenterVertically,
                        horizontalArrangement = Arrangement.spacedBy(spacing.app(6)),
                    ) {
                        // The remove button is 20 wide and shifted 6 outward, so it covers the
                        // card's top-right 14. The 24 end padding on this column keeps the name
                        // row clear of it.
                        if (attachment.status == InputAttachmentStatus.Uploading) {
                            CircularProgressIndicator(
                                modifier = Modifier.size(spacing.app(16)),
                                color = CozeTheme.colorScheme.text1,
                                strokeWidth = 2.dp,
                            )
                        }
                        // While the upload is in progress the file name is replaced by fixed
                        // uploading text. weight(1f) lets the text take the width left after the
                        // spinner, and it ellipsizes instead of pushing the row wider.
                        Text(
                            text =
                                if (attachment.status == InputAttachmentStatus.Uploading) {
                                    "上传中..."
                                } else {
                                    attachment.getDisplayName()
                                },
                            modifier = Modifier.weight(1f),
                            color = CozeTheme.colorScheme.text1,
                            fontSize = 14.sp,
                            fontWeight = FontWeight.Medium,
                            lineHeight = 22.sp,
                            maxLines = 1,
                            overflow = TextOverflow.Ellipsis,
                        )
                    }
                    // 类型行：文件类型图标与类型标签（失败时展示错误信息）。
                    Row(
                        verticalAlignment = Alignment.CenterVertically,
                        horizontalArrangement = Arrangement.spacedBy(spacing.app(6)),
                    ) {
                        // 左侧 icon 根据类型动态渲染：
                        // 1) 上传失败 -> 红色标识；2) 其余场景 -> 复用文件类型图标。
                        if (attachment.status == InputAttachmentStatus.Error) {
                            Icon(
                                imageVector = CozeIcons.circleAlert,
                                contentDescription = null,
                                modifier = Modifier.size(spacing.app(16)),
                                tint = MaterialTheme.colors.error,
                            )
                        } else {
                            // The icon URL comes from mapping the attachment to a product file
                            // type with toInputProductFileType and then calling getInputFileIcon.
                            val fileIconUrl = attachment.getFileIconUrl()
                            CozeImage(
                                url = fileIconUrl,
                                contentDescription = null,
                                modifier = Modifier.size(spacing.app(16)).clip(RoundedCornerShape(spacing.app(5))),
                            )
                        }
                        Text(
                            text =
                                if (attachment.status == InputAttachmentStatus.Error) {
                                    // A custom message from meta wins. Otherwise the raw
                                    // errorMessage goes through
                                    // normalizeAttachmentUploadErrorMessage, so the file card
                                    // always shows some error text.
                                    attachment.getCustomErrorDisplayMessage()
                                        ?: normalizeAttachmentUploadErrorMessage(attachment, attachment.errorMessage)
                                } else {
                                    attachment.getExtensionLabel()
                                },
                            color =
                                if (attachment.status == InputAttachmentStatus.Error) {
                                    MaterialTheme.colors.error
                                } else {
                                    CozeTheme.colorScheme.text3
                                },
                            fontSize = 12.sp,
                            fontWeight = FontWeight.Medium,
                            lineHeight = 16.sp,
                            maxLines = 1,
                            overflow = TextOverflow.Ellipsis,
                        )
                    }
                }
            }

            // 仅图片预览在上传中叠加遮罩；文件预览保持原始视觉，不做覆盖效果。
            if (image && attachment.status == InputAttachmentStatus.Uploading) {
                // This overlay is declared after the image inside the same Box, so it draws on top
                // and dims the whole tile by 20% black behind the spinner.
                Box(
                    modifier = Modifier.matchParentSize().background(Color.Black.copy(alpha = 0.2f)),
                    contentAlignment = Alignment.Center,
                ) {
                    CircularProgressIndicator(
                        modifier = Modifier.size(spacing.app(21)),
                        color = Color.White,
                        strokeWidth = 2.dp,
                    )
                }
            }

            // 仅图片预览在失败态叠加告警信息；文件预览保持原始视觉，不做覆盖效果。
            if (image && attachment.status == InputAttachmentStatus.Error) {
                // The failure overlay dims the tile more strongly, at 30%, than the upload overlay
                // so the alert icon stands out.
                Box(
                    modifier = Modifier.matchParentSize().background(Color.Black.copy(alpha = 0.3f)),
                    contentAlignment = Alignment.Center,
                ) {
                    Column(
                        horizontalAlignment = Alignment.CenterHorizontally,
                        verticalArrangement = Arrangement.Top,
                    ) {
                        Icon(
                            imageVector = CozeIcons.circleAlert,
                            contentDescription = null,
                            modifier = Modifier.size(spacing.app(24)),
                            tint = MaterialTheme.colors.error,
                        )
                        // Unlike the file card, the image overlay shows text only when meta holds
                        // a custom message and does not fall back to the normalized errorMessage.
                        // Without a custom message only the icon appears.
                        val custom = attachment.getCustomErrorDisplayMessage()
                        if (custom != null) {
                            Text(
                                text = custom,
                                modifier = Modifier.padding(horizontal = spacing.app(4)),
                                color = Color.White,
                                fontSize = 10.sp,
                                lineHeight = 12.sp,
                                maxLines = 1,
                                overflow = TextOverflow.Ellipsis,
                            )
                        }
                    }
                }
            }

            // The sample badge is checked independently of the image or file branch, so reference
            // files get it in both layouts, pinned to the bottom-end corner above any overlays.
            if (attachment.fileExtraType == InputAttachmentExtraType.ReferenceFile) {
                Box(
                    modifier =
                        Modifier.align(Alignment.BottomEnd)
                            .padding(4.dp)
                            .width(32.dp)
                            .height(16.dp)
                            .background(Color.Black.copy(alpha = 0.5f), RoundedCornerShape(2.dp)),
                    contentAlignment = Alignment.Center,
                ) {
                    Text(
                        text = "示例",
                        color = Color.White,
                        fontSize = 12.sp,
                        lineHeight = 16.sp,
                    )
                }
            }
        }

        // 删除按钮：贴着预览右上角外部。
        Box(
            modifier =
                Modifier.align(Alignment.TopEnd)
                    .offset(x = spacing.app(6), y = -spacing.app(6))
                    .size(spacing.app(20))
                    .clip(CircleShape)
                    .background(
                        if (image) {
                            // Over a photo the button uses a dark translucent fill with a light
                            // border and a white icon. On a file card it uses theme background,
                            // border and text colors.
                            Color.Black.copy(alpha = 0.55f)
                        } else {
                            CozeTheme.colorScheme.bg1
                        },
                        CircleShape,
                    )
                    .border(
                        width = 1.dp,
                        color =
                            if (image) {
                                Color.White.copy(alpha = 0.85f)
                            } else {
                                CozeTheme.colorScheme.border2
                            },
                        shape = CircleShape,
                    )
                    .clickable(onClick = onRemove),
            contentAlignment = Alignment.Center,
        ) {
            // The remove button is always clickable, whatever the upload status, so an attachment
            // can be removed while it is still uploading or after it fails.
            Icon(
                imageVector = CozeIcons.x,
                contentDescription = "移除附件",
                modifier = Modifier.size(spacing.app(12)),
                tint = if (image) Color.White else CozeTheme.colorScheme.text3,
            )
        }
    }
}

/**
 * Public entry that AttachmentStrip calls with the current draft attachments. Callers can pass any
 * list, but removal always edits the model's draft, not the list that was passed in.
 */
@Composable
fun AttachmentPreviewList(
    model: InputAreaModel,
    attachments: List<InputAttachment>,
    modifier: Modifier = Modifier,
    contentPadding: PaddingValues = PaddingValues(0.dp),
) {
    val spacing = CozeTokens.Spacing
    // Both callbacks launch in this composition-bound scope, so work still pending is cancelled if
    // the list leaves composition.
    val scope = rememberCoroutineScope()
    // 横向滚动容器：attachments 超出可视宽度时可手势左右滑动访问全部附件。
    Row(
        modifier = modifier.horizontalScroll(rememberScrollState()).padding(contentPadding),
        horizontalArrangement = Arrangement.spacedBy(spacing.app(8)),
        verticalAlignment = Alignment.Top,
    ) {
        // The loop has no keys, so composition positions follow list order. Removing an item
        // shifts the state of every later preview.
        for (attachment in attachments) {
            AttachmentPreview(
                attachment = attachment,
                onClick = {
                    scope.launch {
                        // The preview list is rebuilt at tap time from the list captured in this
                        // composition. For example, [image A, file B, image C] gives [A, C], and
                        // tapping C yields index 1. The click is enabled only when the same
                        // predicate holds, so the tapped item is in the list and the index is not
                        // -1 unless ids repeat.
                        val previewAttachments = attachments.filter { isPreviewableImageAttachment(it) }
                        val index = previewAttachments.indexOfFirst { it.id == attachment.id }
                        model.emit(
                            "plugin.attachments.image-preview.open",
                            InputAreaAttachmentPreviewPayload(
                                attachments = previewAttachments,
                                index = index,
                            ),
                        )
                    }
                },
                onRemove = {
                    scope.launch {
                        // The draft is read from model.state.value at tap time, not from the
                        // captured list, so the removal applies to the latest attachments.
                        // filterNot drops every entry that shares this id.
                        val updated = model.state.value.draft.attachments.filterNot { it.id == attachment.id }
                        model.dispatch(InputAreaAction.AttachmentsSet(updated))
                    }
                },
            )
        }
    }
}

/** 未展开且（强制单行，或未聚焦且没有附件）时按单行处理，不展示附件条。 */
private fun InputAreaState.isSingleLineForAttachment(): Boolean {
    // && binds tighter than ||, so the check reads as collapsed and (forced single line, or
    // unfocused with no attachments). For example, a collapsed, focused draft with attachments is
    // not single line and keeps the strip.
    return !ui.expanded && (ui.forceSingleLine || !ui.focused && draft.attachments.isEmpty())
}

/**
 * Failed images that still have a URL stay previewable. Only the upload state and an empty URL
 * exclude an image. The same predicate drives tile clickability and the preview list, which keeps
 * the emitted index consistent.
 */
fun isPreviewableImageAttachment(attachment: InputAttachment): Boolean {
    return isImageAttachment(attachment) &&
        attachment.status != InputAttachmentStatus.Uploading &&
        getAttachmentPreviewUrl(attachment).isNotEmpty()
}

/**
 * The branches compare against lowercase extensions. ppt and pptx are shown uppercased as PPT and
 * PPTX. Any unlisted extension is uppercased too, so xyz shows as XYZ, and an empty extension
 * falls back to FILE. getAttachmentExtension may be called twice for one label.
 */
private fun InputAttachment.getExtensionLabel(): String {
    return when (getAttachmentExtension(this)) {
        "png", "jpg", "jpeg", "gif", "webp", "bmp" -> "Image"
        "zip", "rar", "7z", "tar", "gz" -> "Zip"
        "mp3", "wav", "aac", "m4a" -> "Music"
        "mp4", "mov", "avi", "mkv" -> "Video"
        "csv", "xls", "xlsx" -> "Excel"
        "txt" -> "Txt"
        "htm", "html" -> "Web"
        "js", "ts", "jsx", "tsx", "py", "rs", "go", "java", "kt", "c", "cpp", "h", "css", "json" -> "Code"
        "doc", "docx" -> "Word"
        "ppt", "pptx" -> getAttachmentExtension(this).uppercase()
        "pdf" -> "PDF"
        "md", "mdx" -> "MD"
        else -> getAttachmentExtension(this).uppercase().takeIf { it.isNotEmpty() } ?: "FILE"
    }
}

/**
 * The icon is chosen by product file type, so two extensions that map to the same type share one
 * icon.
 */
private fun InputAttachment.getFileIconUrl(): String {
    val type = this.toInputProductFileType()
    return getInputFileIcon(type)
}

/** 文件展示名：优先取 meta["displayName"]，退化为 name。 */
private fun InputAttachment.getDisplayName(): String {
    // A non-string displayName is treated as absent by the safe cast, and a blank one also falls
    // back to name.
    val displayName = meta["displayName"] as? String
    return if (displayName.isNullOrBlank()) name else displayName
}

/** 自定义错误展示文案：取自 meta["errorDisplayMessage"]，不存在或非字符串时返回 null。 */
private fun InputAttachment.getCustomErrorDisplayMessage(): String? {
    // Unlike getDisplayName, a blank string is returned as it is, so the file card would show
    // empty error text instead of the normalized message.
    return meta["errorDisplayMessage"] as? String
}
