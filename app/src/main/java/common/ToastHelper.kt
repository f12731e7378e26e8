/*
 * Shows a message as a short toast in the given context.
 */
package common

import android.content.Context
import android.widget.Toast

object ToastHelper {
    fun show(context: Context, message: CharSequence) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
    }
}
