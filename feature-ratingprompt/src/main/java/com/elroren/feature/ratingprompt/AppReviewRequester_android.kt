/*
 * Provides the Android side of review requests: a Compose helper that builds a requester for the
 * current context, and Activity extensions that open a store's review or details page. Each vendor
 * launcher first compares the installed store's version code against a minimum, then builds a view
 * intent pinned to that store's package. The generic launcher leaves the choice of target app to
 * the system. Every launch goes through one helper that turns a thrown RuntimeException into
 * false, so callers can move on to the next store.
 */
package com.elroren.feature.ratingprompt

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext

@Composable
fun rememberAppReviewRequester(): AppReviewRequester {
    val context = LocalContext.current
    // Keyed on the context, so a new requester is built only when the composition's context
    // changes.
    return remember(context) {
        AndroidAppReviewRequester(context)
    }
}

internal fun Activity.openOppoReview(): Boolean {
    // A store that is not installed reports -1, which is below any positive minimum, so this
    // launcher is skipped.
    if (marketVersionCode(OPPO_MARKET_PACKAGE) < OPPO_REVIEW_MIN_VERSION) {
        return false
    }

    val intent = Intent(
        Intent.ACTION_VIEW,
        Uri.parse("oaps://mk/developer/comment?pkg=$packageName"),
    ).addCategory(Intent.CATEGORY_DEFAULT)
        .setPackage(OPPO_MARKET_PACKAGE)
    // Only this launcher starts for a result, using the shared request code defined below.
    return startReviewIntent(intent, forResult = true)
}

internal fun Activity.openVivoReview(): Boolean {
    if (marketVersionCode(VIVO_MARKET_PACKAGE) < VIVO_REVIEW_MIN_VERSION) {
        return false
    }

    val intent = Intent(
        Intent.ACTION_VIEW,
        Uri.parse("market://details?id=$packageName&th_name=need_comment"),
    ).setPackage(VIVO_MARKET_PACKAGE)
    return startReviewIntent(intent)
}

internal fun Activity.openGenericMarket(): Boolean {
    val intent = Intent(
        Intent.ACTION_VIEW,
        Uri.parse("market://details?id=$packageName"),
    )
    return startReviewIntent(intent)
}

// Returns -1 when the market app is not installed.
private fun Activity.marketVersionCode(
    marketPackage: String,
): Long {
    return try {
        packageManager.getPackageInfo(marketPackage, 0).longVersionCode
    } catch (_: PackageManager.NameNotFoundException) {
        -1L
    }
}

private fun Activity.startReviewIntent(
    intent: Intent,
    forResult: Boolean = false,
): Boolean {
    // A RuntimeException from the start call, such as ActivityNotFoundException when no app
    // handles the intent, yields false instead of propagating.
    return try {
        if (forResult) {
            startActivityForResult(intent, OPPO_REVIEW_REQUEST_CODE)
        } else {
            startActivity(intent)
        }
        true
    } catch (_: RuntimeException) {
        false
    }
}

private const val OPPO_REVIEW_REQUEST_CODE = 100
private const val OPPO_MARKET_PACKAGE = "com.heytap.market"
private const val OPPO_REVIEW_MIN_VERSION = 84000L
private const val VIVO_MARKET_PACKAGE = "com.bbk.appstore"
private const val VIVO_REVIEW_MIN_VERSION = 5020L

// Unwraps context wrappers until an Activity is found.
internal fun Context.findActivity(): Activity? {
    var current = this
    // Each pass peels one wrapper; reaching a base context that is not a wrapper ends the loop
    // with null.
    while (current is ContextWrapper) {
        if (current is Activity) {
            return current
        }
        current = current.baseContext
    }
    return null
}
