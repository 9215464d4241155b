/*
 * Declares the public fields for the five onboarding_last_page views, together with two bindable
 * fields: the event handlers and the onboarding model. A subclass supplies the views through the
 * constructor and implements the two abstract setters that fill the bindable fields. The
 * constructor only stores the views for callers.
 */
package com.landebex.rl.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

/**
 * Holds the five views of the onboarding_last_page layout, its event handlers and its model; the
 * subclass does the actual binding.
 */
public abstract class OnboardingLastPageBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout lastPageContainer;

  @NonNull
  public final Button onBoardingBtnLoginTitle;

  @NonNull
  public final Button onBoardingBtnRegisterTitle;

  @NonNull
  public final TextView onBoardingRegisterLater;

  @NonNull
  public final TextView onBoardingRegisterTitle;

  /**
   * Filled through setEventHandlers and read by the subclass when it binds.
   */
  @Bindable
  protected OnBoardingEventHandler mEventHandlers;

  /**
   * Filled through setOnBoarding; the subclass reads it when binding.
   */
  @Bindable
  protected OnBoardingModel mOnBoarding;

  /**
   * The view parameters follow field-name order; _localFieldCount goes straight to the superclass.
   */
  protected OnboardingLastPageBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout lastPageContainer, Button onBoardingBtnLoginTitle,
      Button onBoardingBtnRegisterTitle, TextView onBoardingRegisterLater,
      TextView onBoardingRegisterTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.lastPageContainer = lastPageContainer;
    this.onBoardingBtnLoginTitle = onBoardingBtnLoginTitle;
    this.onBoardingBtnRegisterTitle = onBoardingBtnRegisterTitle;
    this.onBoardingRegisterLater = onBoardingRegisterLater;
    this.onBoardingRegisterTitle = onBoardingRegisterTitle;
  }

  /**
   * Implementations store the handlers; null is allowed.
   */
  public abstract void setEventHandlers(@Nullable OnBoardingEventHandler eventHandlers);

  /**
   * Implementations store the model; null is allowed.
   */
  public abstract void setOnBoarding(@Nullable OnBoardingModel onBoarding);
}
