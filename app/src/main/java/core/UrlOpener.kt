package core

import android.content.Context
import android.content.Intent
import android.net.Uri

object UrlOpener {
    /**
     * Opens [url] in this app through its VIEW filters (a coze-space:// link opens MainActivity). Returns the URL
     * opened, or null when it is no URL with a scheme or nothing in the app takes it.
     */
    fun open(context: Context, url: String): String? {
        val uri = Uri.parse(url.trim())
        if (uri.scheme.isNullOrEmpty()) return null
        val intent = Intent(Intent.ACTION_VIEW, uri).setPackage(context.packageName)
        if (intent.resolveActivity(context.packageManager) == null) return null
        context.startActivity(intent)
        return uri.toString()
    }
}
