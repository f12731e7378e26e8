/*
 * Wraps the floating_ball_container layout, exposing its root FrameLayout, a container FrameLayout
 * and a left and a right set of one ConstraintLayout and two ImageViews as typed fields. Callers
 * inflate the layout, optionally attaching it to a parent, or bind an existing tree. Binding looks
 * up the seven children in a fixed order and fails on the first one it cannot find, naming its
 * resource.
 */
package com.bytedance.pai.devmenu.impl.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bytedance.pai.devmenu.impl.R;

public final class FloatingBallContainerBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout container;

  @NonNull
  public final ImageView leftMask;

  @NonNull
  public final ConstraintLayout leftMaskContainer;

  @NonNull
  public final ImageView leftMaskIcon;

  @NonNull
  public final ImageView rightMask;

  @NonNull
  public final ConstraintLayout rightMaskContainer;

  @NonNull
  public final ImageView rightMaskIcon;

  private FloatingBallContainerBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout container, @NonNull ImageView leftMask,
      @NonNull ConstraintLayout leftMaskContainer, @NonNull ImageView leftMaskIcon,
      @NonNull ImageView rightMask, @NonNull ConstraintLayout rightMaskContainer,
      @NonNull ImageView rightMaskIcon) {
    this.rootView = rootView;
    this.container = container;
    this.leftMask = leftMask;
    this.leftMaskContainer = leftMaskContainer;
    this.leftMaskIcon = leftMaskIcon;
    this.rightMask = rightMask;
    this.rightMaskContainer = rightMaskContainer;
    this.rightMaskIcon = rightMaskIcon;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FloatingBallContainerBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, nothing is attached and the root gets no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FloatingBallContainerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach set to false and adds the view by hand, so the inflated view itself is
    // what gets bound; attachToParent set to true with a null parent makes addView throw.
    View root = inflater.inflate(R.layout.floating_ball_container, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FloatingBallContainerBinding bind(@NonNull View rootView) {
    // The first missing child view breaks out of the block so its ID can be reported.
    int id;
    // Each failed lookup breaks out of this block with id still holding the ID that failed. For
    // example, if container and leftMask are found but leftMaskContainer is absent, id equals
    // R.id.leftMaskContainer when the block exits, and the four later lookups never run.
    missingId: {
      id = R.id.container;
      FrameLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.leftMask;
      ImageView leftMask = ViewBindings.findChildViewById(rootView, id);
      if (leftMask == null) {
        break missingId;
      }

      id = R.id.leftMaskContainer;
      ConstraintLayout leftMaskContainer = ViewBindings.findChildViewById(rootView, id);
      if (leftMaskContainer == null) {
        break missingId;
      }

      id = R.id.leftMaskIcon;
      ImageView leftMaskIcon = ViewBindings.findChildViewById(rootView, id);
      if (leftMaskIcon == null) {
        break missingId;
      }

      id = R.id.rightMask;
      ImageView rightMask = ViewBindings.findChildViewById(rootView, id);
      if (rightMask == null) {
        break missingId;
      }

      id = R.id.rightMaskContainer;
      ConstraintLayout rightMaskContainer = ViewBindings.findChildViewById(rootView, id);
      if (rightMaskContainer == null) {
        break missingId;
      }

      id = R.id.rightMaskIcon;
      ImageView rightMaskIcon = ViewBindings.findChildViewById(rootView, id);
      if (rightMaskIcon == null) {
        break missingId;
      }

      // All seven lookups succeeded; the cast requires the layout root to be a FrameLayout, or it
      // throws ClassCastException.
      return new FloatingBallContainerBinding((FrameLayout) rootView, container, leftMask,
          leftMaskContainer, leftMaskIcon, rightMask, rightMaskContainer, rightMaskIcon);
    }
    // Reached only through a break, so id is the first child that was not found; getResourceName
    // turns it into its package:type/entry form so the message names the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
