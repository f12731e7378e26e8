/*
 * Holds the scan_header layout id from the app's generated R class.
 */
package res

import com.elroren.R

object PaiLayouts {
    val scanHeader = R.layout.scan_header
}
