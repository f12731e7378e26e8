package com.elroren.data.image

import com.elroren.api.claw.CommonFile
import com.elroren.domain.image.ImageEditFile

/**
 * A blank name gets a fixed default label, and a blank URI falls back to the URL.
 */
internal fun ImageEditFile.toClawCommonFile(): CommonFile {
    return CommonFile(
        fileName = fileName.ifBlank { "图片" },
        fileUri = fileUri.ifBlank { fileUrl },
        fileUrl = fileUrl,
    )
}
