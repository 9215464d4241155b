/*
 * Declares the view references and the model slot for the onboarding_page layout, along with
 * static factories that inflate that layout or bind an existing view of it. The concrete binding's
 * constructor supplies the five views. setOnBoarding is left abstract so the subclass can mark the
 * model dirty and schedule a rebind. The factories that take no component pass DataBindingUtil's
 * default component to their deprecated counterparts.
 */
package com.landebex.rl.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.landebex.rl.R;

public abstract class OnboardingPageBinding extends ViewDataBinding {
  @NonNull
  public final TextView onBoardingDesc;

  @NonNull
  public final ImageView onBoardingImg;

  @NonNull
  public final TextView onBoardingTitle;

  @NonNull
  public final View onboardingDivider;

  @NonNull
  public final ConstraintLayout pageContainer;

  @Bindable
  protected OnBoardingModel mOnBoarding;

  protected OnboardingPageBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView onBoardingDesc, ImageView onBoardingImg, TextView onBoardingTitle,
      View onboardingDivider, ConstraintLayout pageContainer) {
    // _localFieldCount tells the base class how many observable fields it tracks.
    super(_bindingComponent, _root, _localFieldCount);
    this.onBoardingDesc = onBoardingDesc;
    this.onBoardingImg = onBoardingImg;
    this.onBoardingTitle = onBoardingTitle;
    this.onboardingDivider = onboardingDivider;
    this.pageContainer = pageContainer;
  }

  public abstract void setOnBoarding(@Nullable OnBoardingModel onBoarding);

  @Nullable
  public OnBoardingModel getOnBoarding() {
    return mOnBoarding;
  }

  @NonNull
  public static OnboardingPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static OnboardingPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates onboarding_page, attaching it to root only when attachToRoot is
    // true, and returns the binding for it.
    return ViewDataBinding.<OnboardingPageBinding>inflateInternal(inflater, R.layout.onboarding_page, root, attachToRoot, component);
  }

  @NonNull
  public static OnboardingPageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static OnboardingPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null parent and false, the view is inflated with no parent and is not attached
    // anywhere.
    return ViewDataBinding.<OnboardingPageBinding>inflateInternal(inflater, R.layout.onboarding_page, null, false, component);
  }

  public static OnboardingPageBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static OnboardingPageBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of an onboarding_page layout, because the cast assumes the
    // returned binding belongs to that layout.
    return (OnboardingPageBinding)bind(component, view, R.layout.onboarding_page);
  }
}
