/*
 * Builds the binding for navbar_button. mapBindings fills three slots from the root and
 * sViewsWithIds, and the private constructor casts them into the base class fields, the root
 * included. With no variables, the dirty flag only records whether the first pass has run.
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
 * The views are found by id (0 root, 1 image, 2 title); nothing is bound to them.
 */
public class NavbarButtonBindingImpl extends NavbarButtonBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    // Image and title are found by id into slots 1 and 2; the root is always slot 0.
    sViewsWithIds.put(R.id.imageView, 1);
    sViewsWithIds.put(R.id.title, 2);
  }

  private long mDirtyFlags = 0xffffffffffffffffL;

  public NavbarButtonBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    // Three slots: the root, the image and the title.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
  }

  private NavbarButtonBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // Slot 0, the root, is passed on as the public navBarButton field, so this class keeps no
    // separate root reference.
    super(bindingComponent, root, 0
        , (android.widget.ImageView) bindings[1]
        , (android.widget.LinearLayout) bindings[0]
        , (android.widget.TextView) bindings[2]
        );
    // Clears the layout tag checked by the mapper once mapping is done.
    this.navBarButton.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      // Only one bit is used, so a pass is pending until executeBindings zeroes it.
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
      mDirtyFlags = 0;
    }
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }
}
