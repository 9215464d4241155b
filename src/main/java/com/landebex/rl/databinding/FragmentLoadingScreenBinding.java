/*
 * Declares the public view fields for fragment_loading_screen. The generated subclass finds the
 * views, casts them and passes them to the constructor, which stores them for callers.
 */
package com.landebex.rl.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Holds the two views of the fragment_loading_screen layout; it has no variables.
 */
public abstract class FragmentLoadingScreenBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout loadingScreen;

  @NonNull
  public final ImageView loadingScreenIV;

  /**
   * _localFieldCount is passed straight to the superclass; the subclass passes 0.
   */
  protected FragmentLoadingScreenBinding(Object _bindingComponent, View _root,
      int _localFieldCount, FrameLayout loadingScreen, ImageView loadingScreenIV) {
    super(_bindingComponent, _root, _localFieldCount);
    this.loadingScreen = loadingScreen;
    this.loadingScreenIV = loadingScreenIV;
  }
}
