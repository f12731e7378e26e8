package com.elroren.feature.files

import com.elroren.domain.favorite.FavoriteSearchItem
import com.elroren.domain.favorite.FavoriteSearchItemType
import com.elroren.domain.file.FileFavoriteContentType
import com.elroren.domain.file.FileFavoriteItem
import com.elroren.domain.file.FileGroupItem

// The file list's pure updates, written from the files reducer that calls them: a loaded folder
// put back into the page, a favorite change marked on every copy of the document, and a favorite
// search item as the favorites list shows it.

/** Each group whose id matches [group], at any depth, is replaced by it. */
internal fun List<FileGroupItem>.replaceGroup(group: FileGroupItem): List<FileGroupItem> = map { current ->
    if (current.id == group.id) group else current.copy(childGroups = current.childGroups.replaceGroup(group))
}

/** Documents matching by id or (non-blank) uri, at any depth, take the new favorite flag. */
internal fun updateDocumentFavorite(
    groups: List<FileGroupItem>,
    documentId: String,
    fileUri: String,
    isFavorite: Boolean,
): List<FileGroupItem> = groups.map { group ->
    group.copy(
        documents = group.documents.map { document ->
            if (document.id == documentId || (fileUri.isNotBlank() && document.uri == fileUri)) document.copy(favorite = isFavorite) else document
        },
        childGroups = updateDocumentFavorite(group.childGroups, documentId, fileUri, isFavorite),
    )
}

internal fun updateDocumentFavorite(
    group: FilesGroup,
    documentId: String,
    fileUri: String,
    isFavorite: Boolean,
): FilesGroup = group.copy(
    documents = group.documents.map { document ->
        if (document.id == documentId || (fileUri.isNotBlank() && document.fileUri == fileUri)) document.copy(favorite = isFavorite) else document
    },
    childGroups = group.childGroups.map { updateDocumentFavorite(it, documentId, fileUri, isFavorite) },
)

internal fun FavoriteSearchItem.toFilesFavorite(): FilesFavorite = FilesFavorite(
    id = id,
    title = title,
    content = description,
    sourceName = sourceName,
    previewUrl = previewUrl,
    kind = when (type) {
        FavoriteSearchItemType.Image -> FilesDocumentKind.Image
        FavoriteSearchItemType.Podcast -> FilesDocumentKind.Audio
        FavoriteSearchItemType.Document -> FilesDocumentKind.Doc
    },
    date = createTime,
    tags = tags,
    tagIds = tagIds,
    relatedUri = relatedUri,
    downloadUrl = downloadUrl,
    source = source,
)

/**
 * A page-data favourite as a favourites-list item: images show as images, podcasts as audio, every
 * other content type as a document; the creation time as the files' time text; no tags.
 */
internal fun FileFavoriteItem.toFilesFavorite(): FilesFavorite = FilesFavorite(
    id = id,
    title = title,
    content = content,
    sourceName = sourceName,
    previewUrl = previewUrl,
    kind = when (contentType) {
        FileFavoriteContentType.Image -> FilesDocumentKind.Image
        FileFavoriteContentType.Podcast -> FilesDocumentKind.Audio
        else -> FilesDocumentKind.Doc
    },
    date = createTimeMillis.formatFileTime(),
    tags = emptyList(),
    tagIds = emptyList(),
    relatedUri = uri,
    downloadUrl = url,
    source = source,
)
