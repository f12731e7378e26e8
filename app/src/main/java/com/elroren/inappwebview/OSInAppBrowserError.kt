package com.elroren.inappwebview

internal fun Int.formatErrorCode(): String {
    // Pads to four digits, so 5 gives "OS-PLUG-IABP-0005"; longer numbers are kept whole.
    return "OS-PLUG-IABP-${this.toString().padStart(4, '0')}"
}
