/*
 * Declares one suspending call mapping a pick-files request to file references.
 */
package com.elroren.platform.android.file

import com.elroren.runtime.file.CozeFileRef
import com.elroren.runtime.file.CozePickFilesRequest

interface AndroidCozeFilePicker {
    suspend fun pickFiles(request: CozePickFilesRequest): List<CozeFileRef>
}
