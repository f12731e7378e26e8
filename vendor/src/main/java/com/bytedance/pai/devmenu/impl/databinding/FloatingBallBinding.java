/*
 * Wraps the floating_ball layout so callers reach its root FrameLayout and its one ImageView
 * through typed fields instead of repeated lookups. Callers either inflate the layout, which then
 * binds the new tree, or bind a tree they already have.
 */
package com.bytedance.pai.devmenu.impl.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bytedance.pai.devmenu.impl.R;

public final class FloatingBallBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView ivFloatingBall;

  private FloatingBallBinding(@NonNull FrameLayout rootView, @NonNull ImageView ivFloatingBall) {
    this.rootView = rootView;
    this.ivFloatingBall = ivFloatingBall;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FloatingBallBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the layout's root keeps no layout params from a container, and nothing
    // is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FloatingBallBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach set to false and adds the view by hand, so the inflated view itself is
    // what gets bound; if attachToParent is true, parent must be non-null or addView throws.
    View root = inflater.inflate(R.layout.floating_ball, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FloatingBallBinding bind(@NonNull View rootView) {
    // A missing child view breaks out of the block so its ID can be reported.
    int id;
    missingId: {
      id = R.id.iv_floating_ball;
      ImageView ivFloatingBall = ViewBindings.findChildViewById(rootView, id);
      if (ivFloatingBall == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a FrameLayout; any other root type throws
      // ClassCastException here.
      return new FloatingBallBinding((FrameLayout) rootView, ivFloatingBall);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
