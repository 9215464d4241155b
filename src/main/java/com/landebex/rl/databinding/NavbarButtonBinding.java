/*
 * Declares the public fields for the navbar_button views, including its root LinearLayout. The
 * generated subclass finds and casts them, and the constructor stores them for callers.
 */
package com.landebex.rl.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Holds the three views of the navbar_button layout; it has no variables.
 */
public abstract class NavbarButtonBinding extends ViewDataBinding {
  @NonNull
  public final ImageView imageView;

  @NonNull
  public final LinearLayout navBarButton;

  @NonNull
  public final TextView title;

  /**
   * Parameters come in field-name order; the root arrives as navBarButton.
   */
  protected NavbarButtonBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView imageView, LinearLayout navBarButton, TextView title) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imageView = imageView;
    this.navBarButton = navBarButton;
    this.title = title;
  }
}
