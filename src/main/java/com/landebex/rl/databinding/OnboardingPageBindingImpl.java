/*
 * Binds an onboarding model to a single page: the model's message and title go to two text views,
 * and its image id is turned into a drawable for the image view. Setting the model or calling
 * invalidateAll sets a dirty bit and requests a rebind. executeBindings later takes and clears the
 * bits under the object's lock, and rewrites all three views whenever any bit is set. The divider
 * and the container hold no bound values.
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

public class OnboardingPageBindingImpl extends OnboardingPageBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    // The divider has no binding expression, so mapBindings finds it by its id and places it in
    // slot 4. The constructor casts that slot to a plain View.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.onboarding_divider, 4);
  }

  /**
   * Bit 0x1 marks a new model and 0x2 a full rebind. Both fall inside the 0x3 mask, so either one
   * refreshes every bound view.
   */
  private long mDirtyFlags = 0xffffffffffffffffL;

  public OnboardingPageBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
  }

  private OnboardingPageBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    super(bindingComponent, root, 0
        , (android.widget.TextView) bindings[3]
        , (android.widget.ImageView) bindings[1]
        , (android.widget.TextView) bindings[2]
        , (android.view.View) bindings[4]
        , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
        );
    this.onBoardingDesc.setTag(null);
    this.onBoardingImg.setTag(null);
    this.onBoardingTitle.setTag(null);
    // The divider is left out here because it was found by its id, not by a tag.
    this.pageContainer.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // 0x2 alone matches the 0x3 mask, so plain assignment is enough to force a full rebind.
        mDirtyFlags = 0x2L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    // Only onBoarding, the model, is accepted; other ids change nothing and return false.
    if (BR.onBoarding == variableId) {
      setOnBoarding((OnBoardingModel) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setOnBoarding(@Nullable OnBoardingModel OnBoarding) {
    this.mOnBoarding = OnBoarding;
    synchronized(this) {
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(BR.onBoarding);
    super.requestRebind();
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      // Reading and clearing in one locked step means a model set during this bind leaves a new
      // bit and another rebind request, instead of being dropped.
      mDirtyFlags = 0;
    }
    java.lang.String stringValueOnBoardingMessage = null;
    java.lang.Integer imgSource = null;
    OnBoardingModel onBoarding = mOnBoarding;
    android.graphics.drawable.Drawable getDrawableBaseContextImgSourceInt = null;
    java.lang.String stringValueOnBoardingTitle = null;

    // A null model leaves message, title and image id null; the texts and the image are then cleared.
    if ((dirtyFlags & 0x3L) != 0) {
        if (onBoarding != null) {
          // read onBoarding.message
          stringValueOnBoardingMessage = onBoarding.getMessage();
          // read onBoarding.title
          stringValueOnBoardingTitle = onBoarding.getTitle();
          // read onBoarding.imageId
          imgSource = onBoarding.getImageId();
        }

        // read android.content.Context.getDrawable(int)
        getDrawableBaseContextImgSourceInt = imgSource == null ? null : getRoot().getContext().getDrawable(androidx.databinding.ViewDataBinding.safeUnbox(imgSource));
    }
    if ((dirtyFlags & 0x3L) != 0) {
      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.onBoardingDesc, stringValueOnBoardingMessage);
      androidx.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.onBoardingImg, getDrawableBaseContextImgSourceInt);
      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.onBoardingTitle, stringValueOnBoardingTitle);
    }
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // No observable fields are registered (the local field count is 0), so there is no field
    // change to handle.
    return false;
  }
}
