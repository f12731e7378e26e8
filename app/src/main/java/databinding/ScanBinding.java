/*
 * Inflates the scan layout and binds its root FrameLayout and four children: an insets
 * FrameLayout, a CameraX PreviewView, a ScanView overlay and a close ImageView. bind is the single
 * path to an instance and is reached from both inflate overloads. It throws a NullPointerException
 * naming the first required ID it cannot find.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.camera.view.PreviewView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elroren.R;
import com.elroren.space.pai.scan.ScanView;

/**
 * Typed access to the scan layout (The QR scan screen). The views are looked up once in bind.
 */
public final class ScanBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout insetsView;

  @NonNull
  public final PreviewView previewView;

  @NonNull
  public final ScanView overlayView;

  @NonNull
  public final ImageView closeButton;

  private ScanBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout insetsView, @NonNull PreviewView previewView, @NonNull ScanView overlayView, @NonNull ImageView closeButton) {
    this.rootView = rootView;
    this.insetsView = insetsView;
    this.previewView = previewView;
    this.overlayView = overlayView;
    this.closeButton = closeButton;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ScanBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with no parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ScanBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.scan, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ScanBinding bind(@NonNull View rootView) {
    // A missing child view breaks out of the block so its ID can be reported.
    int id;
    missingId: {
      // Each ID is looked up only below rootView, so the close_button here does not depend on any
      // view with that ID in another layout.
      id = R.id.insets_view;
      FrameLayout insetsView = ViewBindings.findChildViewById(rootView, id);
      if (insetsView == null) {
        break missingId;
      }

      id = R.id.preview_view;
      PreviewView previewView = ViewBindings.findChildViewById(rootView, id);
      if (previewView == null) {
        break missingId;
      }

      id = R.id.overlay_view;
      // The lookup is typed by the assignment, so a view with this ID that is not a ScanView fails
      // with ClassCastException rather than the missing-view error.
      ScanView overlayView = ViewBindings.findChildViewById(rootView, id);
      if (overlayView == null) {
        break missingId;
      }

      id = R.id.close_button;
      ImageView closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      // The root is cast to FrameLayout, so the layout must keep a FrameLayout at its top.
      return new ScanBinding((FrameLayout) rootView, insetsView, previewView, overlayView, closeButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
