/*
 * Builds a plain View backed by the splash drawable, resolved under a dark or light theme wrapper;
 * force-dark is turned off so the system does not recolour it.
 */
package app.launch;

import android.content.Context;
import android.view.ContextThemeWrapper;
import android.view.View;

import com.elroren.space.R;

public final class SplashViews {

    public static View createSplashView(Context context, boolean darkMode) {
        Context styledContext = new ContextThemeWrapper(
                context,
                darkMode ? R.style.CozeLaunchArtworkDark : R.style.CozeLaunchArtworkLight);
        View splashView = new View(styledContext);
        splashView.setBackground(styledContext.getDrawable(R.drawable.splash_layer));
        splashView.setForceDarkAllowed(false);
        return splashView;
    }
}
