// Stand-in for the forked Compose UI's precomposition views (androidx.compose.ui.precompose), which stock Compose
// lacks: a view that composes a page's content ahead of showing it. Here it composes the content into a
// ComposeView and measures it with the given specs; PreComposePhase names how far the fork would take it.
package androidx.compose.ui.precompose

import android.content.Context
import android.widget.FrameLayout
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.ComposeView

enum class PreComposePhase { COMPOSE, MEASURE, LAYOUT, DRAW }

open class PreComposeView(context: Context) : FrameLayout(context) {
    private val composeView = ComposeView(context).also { addView(it) }

    var isPrecomposed: Boolean = false
        private set

    fun precompose(widthMeasureSpec: Int, heightMeasureSpec: Int, attach: Boolean, phase: PreComposePhase, content: @Composable () -> Unit) {
        composeView.setContent(content)
        if (phase >= PreComposePhase.MEASURE) measure(widthMeasureSpec, heightMeasureSpec)
        isPrecomposed = true
    }

    fun dispose() {
        composeView.disposeComposition()
        isPrecomposed = false
    }
}

/** A precomposition that the fork may spread over several frames; completeImmediately finishes it at once. */
class PausablePreComposeView(context: Context, val pausable: Boolean = true) : PreComposeView(context) {
    var completed: Boolean = false
        private set

    fun completeImmediately() {
        completed = true
    }
}

/** Runs content where the fork would have it run only once a precomposed page is in use. */
@Composable
fun OnPreComposeUsed(content: @Composable () -> Unit) {
    content()
}
