/*
 * Writes the add-favorites action into the launching intent before the entry activity's onCreate
 * runs, so setup can read it.
 */
package com.elroren.share

import android.os.Bundle
import com.elroren.EntryActivity

class AddFavoritesShareActivity : EntryActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        intent.putExtra(
            CreateTaskShareActivity.EXTRA_SHARE_ACTION,
            AndroidInboundShareAction.AddFavorites.wireValue,
        )
        super.onCreate(savedInstanceState)
    }
}
