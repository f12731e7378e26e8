/*
 * Shows a toast-like message by adding a styled TextView to the activity's decor view, placed
 * below the status bar. showToast builds the view fully transparent and posts
 * fadeInAndScheduleHide to run after layout. That step rounds the corners and fades the view in
 * over 200 ms, and 1500 ms later fadeOutAndScheduleRemove fades it out over 200 ms. The view is
 * removed 200 ms after that, about 1.9 seconds after it was shown.
 */
package picker.model;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

public class ToastUtils {

    public static void showToast(Activity activity, String text) {
        // Skips finishing activities so no view is added to a window being torn down.
        if (activity == null || activity.isFinishing()) return;

        ViewGroup root = (ViewGroup) activity.getWindow().getDecorView();

        TextView toast = new TextView(activity);
        toast.setText(text);
        toast.setTextColor(Color.WHITE);
        toast.setTextSize(14);
        toast.setGravity(Gravity.CENTER);

        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.parseColor("#25272C"));
        toast.setBackground(background);

        int horizontalPadding = dpToPx(activity, 24);
        int verticalPadding = dpToPx(activity, 12);
        toast.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT
        );
        layoutParams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        // For example, a 63 px status bar at density 2.625 gives 63 + 252 = 315 px.
        layoutParams.topMargin = getStatusBarHeight(activity) + dpToPx(activity, 96);
        toast.setLayoutParams(layoutParams);
        // Starts invisible so it does not flash before the fade-in.
        toast.setAlpha(0f);

        root.addView(toast);
        // Wait for layout so the corner radius can use the measured height.
        toast.post(() -> fadeInAndScheduleHide(toast, background, root));
    }

    public static void fadeInAndScheduleHide(TextView toast, GradientDrawable background, ViewGroup root) {
        // Half the measured height gives fully rounded ends, for example radius 50 for a 100 px
        // tall view.
        background.setCornerRadius(toast.getHeight() / 2f);

        ObjectAnimator fadeIn = ObjectAnimator.ofFloat(toast, "alpha", 0f, 1f);
        fadeIn.setDuration(200);
        fadeIn.start();

        new Handler(Looper.getMainLooper()).postDelayed(() -> fadeOutAndScheduleRemove(toast, root), 1500);
    }

    public static void fadeOutAndScheduleRemove(TextView toast, ViewGroup root) {
        ObjectAnimator fadeOut = ObjectAnimator.ofFloat(toast, "alpha", 1f, 0f);
        fadeOut.setDuration(200);
        fadeOut.start();

        // Waits for the 200 ms fade to finish before the view is detached.
        new Handler(Looper.getMainLooper()).postDelayed(() -> removeFromParent(root, toast), 200);
    }

    public static void removeFromParent(ViewGroup root, TextView toast) {
        root.removeView(toast);
    }

    public static int dpToPx(Activity activity, int dp) {
        // For example, 24 dp at density 2.625 rounds to 63 px.
        return Math.round(dp * activity.getResources().getDisplayMetrics().density);
    }

    public static int getStatusBarHeight(Activity activity) {
        int resourceId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // Returns 0 when the system dimension is not found, so only the 96 dp offset remains.
        return resourceId > 0 ? activity.getResources().getDimensionPixelSize(resourceId) : 0;
    }
}
