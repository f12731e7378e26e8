package com.elroren.launcher

import com.elroren.feature.email.EmailDownloadedAttachment
import com.elroren.runtime.CozeRuntimeDepend
import com.elroren.runtime.file.CozeFileRef
import com.elroren.runtime.file.CozeShareRequest

/**
 * Shares downloaded email attachments through the runtime file service.
 *
 * The share title is the attachment name when exactly one attachment is shared, otherwise empty.
 */
internal class EmailAttachmentShare(
    private val runtime: CozeRuntimeDepend,
) {
    suspend operator fun invoke(attachments: List<EmailDownloadedAttachment>) {
        // singleOrNull returns null for both an empty list and several attachments. One file named
        // a.pdf gets the title "a.pdf"; two files get an empty title.
        runtime.file.share(
            CozeShareRequest(
                files = attachments.map { attachment ->
                    CozeFileRef(uri = attachment.localUri, name = attachment.name)
                },
                title = attachments.singleOrNull()?.name.orEmpty(),
            ),
        )
    }
}
