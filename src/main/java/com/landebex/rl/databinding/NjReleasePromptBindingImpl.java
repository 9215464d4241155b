/*
 * Binds nj_release_prompt and routes its two buttons to the handler. mapBindings fills five slots,
 * two of them from view tags rather than ids. setHandler or setVariable record the handler and
 * raise dirty bit 0x1, and executeBindings then builds or reuses one listener per button and
 * attaches them. Flags are read and written under the instance lock, so a change during a pass
 * raises a bit for the next one.
 */
package com.landebex.rl.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.landebex.rl.BR;
import com.landebex.rl.R;

/**
 * Routes the prompt's two buttons to an NJReleaseEventHandler. Dirty bits: 0x1 handler changed, 0x2
 * full rebind.
 */
public class NjReleasePromptBindingImpl extends NjReleasePromptBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    // Slots: 0 root, 1 download, 2 dismiss (bound by tag), 3 date, 4 description (by id).
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.date, 3);
    sViewsWithIds.put(R.id.description, 4);
  }

  @NonNull
  private final android.widget.LinearLayout mboundView0;

  /**
   * Created on first use and then reused; each pass only swaps the handler inside.
   */
  @Nullable
  private OnClickListenerImpl mHandlerDownloadNewReleaseAndroidViewViewOnClickListener;

  @Nullable
  private OnClickListenerImpl1 mHandlerDismissReleasePromptAndroidViewViewOnClickListener;

  /**
   * Starts with all bits set; invalidateAll then narrows it to 0x2.
   */
  private long mDirtyFlags = 0xffffffffffffffffL;

  public NjReleasePromptBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    // Five slots: root, the two tagged buttons, and the date and description found by id.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
  }

  private NjReleasePromptBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    super(bindingComponent, root, 0
        , (android.widget.TextView) bindings[3]
        , (android.widget.TextView) bindings[4]
        , (android.widget.Button) bindings[2]
        , (android.widget.Button) bindings[1]
        );
    this.mboundView0 = (android.widget.LinearLayout) bindings[0];
    this.mboundView0.setTag(null);
    // The buttons' binding tags, which located them in slots 1 and 2, are cleared along with the
    // root's.
    this.dismissBtn.setTag(null);
    this.downloadBtn.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      // Sets the full rebind bit without 0x1; executeBindings reacts to either bit.
      mDirtyFlags = 0x2L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      return mDirtyFlags != 0;
    }
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    // Only handler is accepted.
    if (BR.handler == variableId) {
      // A value of another type throws ClassCastException; any other variable id returns false.
      setHandler((NJReleaseEventHandler) variable);
      return true;
    }
    return false;
  }

  @Override
  public void setHandler(@Nullable NJReleaseEventHandler Handler) {
    // The field is set before the flag, so the pass this triggers reads the new handler.
    this.mHandler = Handler;
    synchronized(this) {
      mDirtyFlags |= 0x1L;
    }
    // Notifies observers of BR.handler before asking for a rebind.
    notifyPropertyChanged(BR.handler);
    super.requestRebind();
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      // Taking a copy and clearing it under the lock means a setHandler arriving during this pass
      // raises a fresh bit for the next one.
      mDirtyFlags = 0;
    }
    NJReleaseEventHandler handler = mHandler;
    android.view.View.OnClickListener handlerDownloadNewReleaseAndroidViewViewOnClickListener = null;
    android.view.View.OnClickListener handlerDismissReleasePromptAndroidViewViewOnClickListener = null;

    if ((dirtyFlags & 0x3L) != 0) {
      // With a null handler both listeners stay null, so the calls below remove any listeners set
      // by an earlier pass.
      if (handler != null) {
        // read handler::downloadNewRelease(android.view.View)
        handlerDownloadNewReleaseAndroidViewViewOnClickListener = (((mHandlerDownloadNewReleaseAndroidViewViewOnClickListener == null) ? (mHandlerDownloadNewReleaseAndroidViewViewOnClickListener = new OnClickListenerImpl()) : mHandlerDownloadNewReleaseAndroidViewViewOnClickListener).setValue(handler));
        // read handler::dismissReleasePrompt(android.view.View)
        handlerDismissReleasePromptAndroidViewViewOnClickListener = (((mHandlerDismissReleasePromptAndroidViewViewOnClickListener == null) ? (mHandlerDismissReleasePromptAndroidViewViewOnClickListener = new OnClickListenerImpl1()) : mHandlerDismissReleasePromptAndroidViewViewOnClickListener).setValue(handler));
      }
      // The listeners are set whenever bit 0x1 or 0x2 was raised, e.g. on the first pass after
      // construction.
      this.downloadBtn.setOnClickListener(handlerDownloadNewReleaseAndroidViewViewOnClickListener);
      this.dismissBtn.setOnClickListener(handlerDismissReleasePromptAndroidViewViewOnClickListener);
    }
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  // Listener Stub Implementations
  // callback impl #0
  public static class OnClickListenerImpl implements android.view.View.OnClickListener {
    private NJReleaseEventHandler value;

    public OnClickListenerImpl setValue(NJReleaseEventHandler value) {
      this.value = value;
      // Returns itself for a non-null handler and null otherwise, so the caller attaches no
      // listener when there is no handler.
      return value == null ? null : this;
    }

    @Override
    public void onClick(android.view.View arg0) {
      // Passes the clicked view on to the handler's download method.
      this.value.downloadNewRelease(arg0);
    }
  }

  // callback impl #1
  public static class OnClickListenerImpl1 implements android.view.View.OnClickListener {
    private NJReleaseEventHandler value;

    public OnClickListenerImpl1 setValue(NJReleaseEventHandler value) {
      this.value = value;
      // Same contract as OnClickListenerImpl.setValue: null in, null out.
      return value == null ? null : this;
    }

    @Override
    public void onClick(android.view.View arg0) {
      // Passes the clicked view on to the handler's dismiss method.
      this.value.dismissReleasePrompt(arg0);
    }
  }
}
