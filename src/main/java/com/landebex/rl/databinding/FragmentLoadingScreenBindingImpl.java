/*
 * Builds the binding for fragment_loading_screen. The public constructor has mapBindings fill a
 * two-slot array from the root view and sViewsWithIds; the private one casts the slots into the
 * base class fields and schedules a first pass. With no variables, the dirty flags only record
 * whether that pass has run.
 */
package com.landebex.rl.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.landebex.rl.R;

/**
 * The views are found by id (0 root, 1 animation image); nothing is bound to them.
 */
public class FragmentLoadingScreenBindingImpl extends FragmentLoadingScreenBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    // The root is slot 0 and needs no entry; the image is found by its id and goes to slot 1.
    sViewsWithIds.put(R.id.loadingScreenIV, 1);
  }

  /**
   * Nonzero until executeBindings runs, which is what hasPendingBindings reports.
   */
  private long mDirtyFlags = 0xffffffffffffffffL;

  public FragmentLoadingScreenBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
  }

  private FragmentLoadingScreenBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    super(bindingComponent, root, 0
        , (android.widget.FrameLayout) bindings[0]
        , (android.widget.ImageView) bindings[1]
        );
    // The layout tag the mapper checked is cleared once the views are mapped.
    this.loadingScreen.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      // 0x1 is the only bit used: a full rebind pending.
      mDirtyFlags = 0x1L;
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
    // The layout declares no variables.
    return true;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
      // Clearing the flag is all a pass does, since nothing is bound.
      mDirtyFlags = 0;
    }
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }
}
