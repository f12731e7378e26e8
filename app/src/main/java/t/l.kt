package t

import com.elroren.R

/** The scan overlay's drawables: [a] marks a barcode found, [b] is the sweeping scan line. */
object l {
    val a = R.drawable.pai_scan_rect
    val b = R.drawable.pai_scan_line
}
