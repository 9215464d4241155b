/*
 * Declares the public view fields for nj_release_prompt and the bindable handler field. The
 * generated subclass finds the views and passes them to the constructor, implements setHandler to
 * store the handler, and reads the field when wiring the buttons.
 */
package com.landebex.rl.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

/**
 * Holds the views of the nj_release_prompt layout and the bindable event handler (variable id 2);
 * the subclass does the actual binding.
 */
public abstract class NjReleasePromptBinding extends ViewDataBinding {
  @NonNull
  public final TextView date;

  @NonNull
  public final TextView description;

  @NonNull
  public final Button dismissBtn;

  @NonNull
  public final Button downloadBtn;

  /**
   * Read by the subclass's executeBindings to build the button listeners; null leaves the buttons
   * without listeners.
   */
  @Bindable
  protected NJReleaseEventHandler mHandler;

  protected NjReleasePromptBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView date, TextView description, Button dismissBtn, Button downloadBtn) {
    super(_bindingComponent, _root, _localFieldCount);
    this.date = date;
    this.description = description;
    this.dismissBtn = dismissBtn;
    this.downloadBtn = downloadBtn;
  }

  /**
   * Implementations store the handler and schedule a rebind; the value may be null.
   */
  public abstract void setHandler(@Nullable NJReleaseEventHandler handler);
}
