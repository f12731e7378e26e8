/*
 * Writes the create-task action into the launching intent before entry-activity setup runs; its
 * extra key is shared with the favorites activity.
 */
package com.elroren.share

import android.os.Bundle
import com.elroren.EntryActivity

class CreateTaskShareActivity : EntryActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        intent.putExtra(EXTRA_SHARE_ACTION, AndroidInboundShareAction.CreateTask.wireValue)
        super.onCreate(savedInstanceState)
    }

    companion object {
        const val EXTRA_SHARE_ACTION = "coze.inbound_share.action"
    }
}
