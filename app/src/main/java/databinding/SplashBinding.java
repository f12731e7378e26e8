/*
 * Inflates the splash layout and binds its root LinearLayout and five children: a close button and
 * an image (both ImageView), the app name and progress text (both TextView) and a ProgressBar.
 * Callers get an instance only through bind, which both inflate overloads call once the root
 * exists. A missing child stops binding with a NullPointerException that names its ID.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elroren.R;

/**
 * Typed access to the splash layout (The splash shown while a PAI app loads). The views are looked up once in bind.
 */
public final class SplashBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView closeButton;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final TextView appNameView;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView progressTextView;

  private SplashBinding(@NonNull LinearLayout rootView, @NonNull ImageView closeButton, @NonNull ImageView imageView, @NonNull TextView appNameView, @NonNull ProgressBar progressBar, @NonNull TextView progressTextView) {
    this.rootView = rootView;
    this.closeButton = closeButton;
    this.imageView = imageView;
    this.appNameView = appNameView;
    this.progressBar = progressBar;
    this.progressTextView = progressTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SplashBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SplashBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated detached, using parent only for layout params. It is attached by hand
    // when attachToParent is true, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.splash, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SplashBinding bind(@NonNull View rootView) {
    // A missing child view breaks out of the block so its ID can be reported.
    int id;
    missingId: {
      // Lookup order is close_button, image_view, app_name_view, progress_bar, progress_text_view.
      // Only the first absent one is reported, since id is overwritten before each lookup and the
      // break leaves the block at once.
      id = R.id.close_button;
      ImageView closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.image_view;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.app_name_view;
      TextView appNameView = ViewBindings.findChildViewById(rootView, id);
      if (appNameView == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.progress_text_view;
      TextView progressTextView = ViewBindings.findChildViewById(rootView, id);
      if (progressTextView == null) {
        break missingId;
      }

      // Reached only when all five lookups returned a view; the root must be a LinearLayout for
      // the cast.
      return new SplashBinding((LinearLayout) rootView, closeButton, imageView, appNameView, progressBar, progressTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
