/*
 * Declares the public fields for the three fragment_offline_screen views that have ids. The
 * generated subclass finds and casts them, and the constructor stores them for callers.
 */
package com.landebex.rl.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Holds the three views of the fragment_offline_screen layout that have ids; it has no variables.
 */
public abstract class FragmentOfflineScreenBinding extends ViewDataBinding {
  @NonNull
  public final TextView offlineDescTv;

  @NonNull
  public final Button reloadButton;

  @NonNull
  public final TextView sportLogoDescTv;

  /**
   * Parameters come in field-name order, which differs from the slot order used by the subclass.
   */
  protected FragmentOfflineScreenBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView offlineDescTv, Button reloadButton, TextView sportLogoDescTv) {
    super(_bindingComponent, _root, _localFieldCount);
    this.offlineDescTv = offlineDescTv;
    this.reloadButton = reloadButton;
    this.sportLogoDescTv = sportLogoDescTv;
  }
}
