/*
 * Holds the header_title view id from the app's generated R class.
 */
package res

import com.elroren.R

object PaiIds {
    val headerTitle = R.id.header_title
}
