/*
 * Inflates the activity_pai_home layout and keeps its root LinearLayout and seven child views as
 * fields. Both inflate overloads end in bind, which looks the children up by ID and either builds
 * the binding or throws, naming the first ID it could not find. The constructor is private, so
 * bind is the only way to get an instance.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elroren.R;

/**
 * Typed access to the activity_pai_home layout (The PAI home). The views are looked up once in bind.
 */
public final class ActivityPaiHomeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView btnScan;

  @NonNull
  public final TextView btnShake;

  @NonNull
  public final TextView btnThreeFinger;

  @NonNull
  public final TextView btnClearRecent;

  @NonNull
  public final RecyclerView rvRecentApps;

  @NonNull
  public final TextView emptyView;

  private ActivityPaiHomeBinding(@NonNull LinearLayout rootView, @NonNull Toolbar toolbar, @NonNull TextView btnScan, @NonNull TextView btnShake, @NonNull TextView btnThreeFinger, @NonNull TextView btnClearRecent, @NonNull RecyclerView rvRecentApps, @NonNull TextView emptyView) {
    this.rootView = rootView;
    this.toolbar = toolbar;
    this.btnScan = btnScan;
    this.btnShake = btnShake;
    this.btnThreeFinger = btnThreeFinger;
    this.btnClearRecent = btnClearRecent;
    this.rvRecentApps = rvRecentApps;
    this.emptyView = emptyView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPaiHomeBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater cannot build layout params for the root, so the root's layout_
    // attributes in the XML are dropped.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPaiHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is always inflated unattached and added by hand afterwards; with attachToParent
    // true, a null parent fails at addView.
    View root = inflater.inflate(R.layout.activity_pai_home, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPaiHomeBinding bind(@NonNull View rootView) {
    // A missing child view breaks out of the block so its ID can be reported.
    int id;
    missingId: {
      // Lookups run in field order and id is set before each one, so after a break it holds the ID
      // that failed. With btn_shake absent, for example, the toolbar and btnScan already found are
      // discarded and btn_shake is reported.
      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.btn_scan;
      TextView btnScan = ViewBindings.findChildViewById(rootView, id);
      if (btnScan == null) {
        break missingId;
      }

      id = R.id.btn_shake;
      TextView btnShake = ViewBindings.findChildViewById(rootView, id);
      if (btnShake == null) {
        break missingId;
      }

      id = R.id.btn_three_finger;
      TextView btnThreeFinger = ViewBindings.findChildViewById(rootView, id);
      if (btnThreeFinger == null) {
        break missingId;
      }

      id = R.id.btn_clear_recent;
      TextView btnClearRecent = ViewBindings.findChildViewById(rootView, id);
      if (btnClearRecent == null) {
        break missingId;
      }

      id = R.id.rv_recent_apps;
      RecyclerView rvRecentApps = ViewBindings.findChildViewById(rootView, id);
      if (rvRecentApps == null) {
        break missingId;
      }

      id = R.id.empty_view;
      TextView emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a LinearLayout; any other root type throws
      // ClassCastException here.
      return new ActivityPaiHomeBinding((LinearLayout) rootView, toolbar, btnScan, btnShake, btnThreeFinger, btnClearRecent, rvRecentApps, emptyView);
    }
    // getResourceName gives the full package:id/entry name, which the exception message carries.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
