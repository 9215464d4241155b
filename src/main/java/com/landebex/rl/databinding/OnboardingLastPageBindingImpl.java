/*
 * Connects the onboarding model and an event handler to the last onboarding page: three texts come
 * from the model, and clicks on the two buttons and the "register later" text go to the handler.
 * Each setter stores its value, sets a dirty bit and requests a rebind. executeBindings then takes
 * and clears the bits under the object's lock and rewrites only the views that the set bits cover.
 * Click listeners are small reusable objects that forward each click to the handler they currently
 * hold.
 */
package com.landebex.rl.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.landebex.rl.BR;

public class OnboardingLastPageBindingImpl extends OnboardingLastPageBinding {

    /**
     * Both tables are null because there are no included layouts and no views are found by id
     * alone. mapBindings locates all five views by their binding tags.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }

    /**
     * One listener object per clickable view is created on the first bind that has a handler, and
     * then kept. Later binds only swap the handler inside it through setValue, so the same
     * instance stays on the view.
     */
    @Nullable
    private OnboardingLastPageBindingImpl.OnClickListenerImpl mEventHandlersLoginBtnClickedAndroidViewViewOnClickListener;
    @Nullable
    private OnboardingLastPageBindingImpl.OnClickListenerImpl1 mEventHandlersRegisterBtnClickedAndroidViewViewOnClickListener;
    @Nullable
    private OnboardingLastPageBindingImpl.OnClickListenerImpl2 mEventHandlersRegisterLaterTextViewClickedAndroidViewViewOnClickListener;
    /**
     * Bit 0x1 marks a new event handler, 0x2 a new model and 0x4 a full rebind. The all-ones start
     * value is replaced by 0x4 when the constructor calls invalidateAll.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;

    public OnboardingLastPageBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills five slots, one for each view in the layout. The private constructor
        // casts them by index: 0 is the container, 1 the title, 2 and 3 the buttons, and 4 the
        // "register later" text.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private OnboardingLastPageBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (android.widget.Button) bindings[2]
            , (android.widget.Button) bindings[3]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[1]
            );
        // The tags were needed only to find the views during mapBindings, so they are reset to
        // null. setRootTag then links the root view to this binding.
        this.lastPageContainer.setTag(null);
        this.onBoardingBtnLoginTitle.setTag(null);
        this.onBoardingBtnRegisterTitle.setTag(null);
        this.onBoardingRegisterLater.setTag(null);
        this.onBoardingRegisterTitle.setTag(null);
        setRootTag(root);
        // Schedules the first bind. If no variables are set before it runs, the views get null
        // texts and no listeners.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigning the flags instead of OR-ing them is enough, because 0x4 alone matches
                // both the 0x5 and 0x6 masks in executeBindings, so every listener and text is
                // rewritten.
                mDirtyFlags = 0x4L;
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
        // eventHandler and onBoarding are the only variables this layout accepts; any other id
        // changes nothing and returns false. A value of the wrong type throws ClassCastException.
        if (BR.eventHandler == variableId) {
            setEventHandlers((OnBoardingEventHandler) variable);
        }
        else if (BR.onBoarding == variableId) {
            setOnBoarding((OnBoardingModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setEventHandlers(@Nullable OnBoardingEventHandler EventHandlers) {
        this.mEventHandlers = EventHandlers;
        synchronized(this) {
            // Bit 0x1 falls only in the 0x5 mask, so the next bind rewires the listeners and
            // leaves the texts as they are.
            mDirtyFlags |= 0x1L;
        }
        // Observers of eventHandler are told before the rebind is scheduled.
        notifyPropertyChanged(BR.eventHandler);
        super.requestRebind();
    }
    @Override
    public void setOnBoarding(@Nullable OnBoardingModel OnBoarding) {
        this.mOnBoarding = OnBoarding;
        synchronized(this) {
            // With only this bit set, 0x2 & 0x5 is 0 and 0x2 & 0x6 is 2, so the three texts are
            // refreshed and the listeners are left alone.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.onBoarding);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The flags are read and cleared in one locked step. A setter that runs during this bind
        // sets fresh bits and requests another pass, so its change is not lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String stringValueBtnLoginTitle = null;
        OnBoardingEventHandler eventHandlers = mEventHandlers;
        OnBoardingModel onBoarding = mOnBoarding;
        android.view.View.OnClickListener eventHandlersLoginBtnClickedAndroidViewViewOnClickListener = null;
        android.view.View.OnClickListener eventHandlersRegisterBtnClickedAndroidViewViewOnClickListener = null;
        android.view.View.OnClickListener eventHandlersRegisterLaterTextViewClickedAndroidViewViewOnClickListener = null;
        java.lang.String onBoardingBtnRegisterTitleOnBoardinggetBtnRegisterTitle = null;
        java.lang.String onBoardingTitleOnBoardinggetTitle = null;

        // With a null handler the three listener locals stay null, so the views below have their
        // click listeners removed.
        if ((dirtyFlags & 0x5L) != 0) {
                if (eventHandlers != null) {
                    // read eventHandlers::loginBtnClicked(android.view.View)
                    eventHandlersLoginBtnClickedAndroidViewViewOnClickListener = (((mEventHandlersLoginBtnClickedAndroidViewViewOnClickListener == null) ? (mEventHandlersLoginBtnClickedAndroidViewViewOnClickListener = new OnboardingLastPageBindingImpl.OnClickListenerImpl()) : mEventHandlersLoginBtnClickedAndroidViewViewOnClickListener).setValue(eventHandlers));
                    // read eventHandlers::registerBtnClicked(android.view.View)
                    eventHandlersRegisterBtnClickedAndroidViewViewOnClickListener = (((mEventHandlersRegisterBtnClickedAndroidViewViewOnClickListener == null) ? (mEventHandlersRegisterBtnClickedAndroidViewViewOnClickListener = new OnboardingLastPageBindingImpl.OnClickListenerImpl1()) : mEventHandlersRegisterBtnClickedAndroidViewViewOnClickListener).setValue(eventHandlers));
                    // read eventHandlers::registerLaterTextViewClicked(android.view.View)
                    eventHandlersRegisterLaterTextViewClickedAndroidViewViewOnClickListener = (((mEventHandlersRegisterLaterTextViewClickedAndroidViewViewOnClickListener == null) ? (mEventHandlersRegisterLaterTextViewClickedAndroidViewViewOnClickListener = new OnboardingLastPageBindingImpl.OnClickListenerImpl2()) : mEventHandlersRegisterLaterTextViewClickedAndroidViewViewOnClickListener).setValue(eventHandlers));
                }
        }
        if ((dirtyFlags & 0x6L) != 0) {
                // With a null model the three strings stay null, so the buttons and the title are
                // set to null text.
                if (onBoarding != null) {
                    // read onBoarding.btnLoginTitle
                    stringValueBtnLoginTitle = onBoarding.getBtnLoginTitle();
                    // read onBoarding.btnRegisterTitle
                    onBoardingBtnRegisterTitleOnBoardinggetBtnRegisterTitle = onBoarding.getBtnRegisterTitle();
                    // read onBoarding.title
                    onBoardingTitleOnBoardinggetTitle = onBoarding.getTitle();
                }
        }
        if ((dirtyFlags & 0x5L) != 0) {
            this.onBoardingBtnLoginTitle.setOnClickListener(eventHandlersLoginBtnClickedAndroidViewViewOnClickListener);
            this.onBoardingBtnRegisterTitle.setOnClickListener(eventHandlersRegisterBtnClickedAndroidViewViewOnClickListener);
            this.onBoardingRegisterLater.setOnClickListener(eventHandlersRegisterLaterTextViewClickedAndroidViewViewOnClickListener);
        }
        if ((dirtyFlags & 0x6L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.onBoardingBtnLoginTitle, stringValueBtnLoginTitle);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.onBoardingBtnRegisterTitle, onBoardingBtnRegisterTitleOnBoardinggetBtnRegisterTitle);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.onBoardingRegisterTitle, onBoardingTitleOnBoardinggetTitle);
        }
    }

    /**
     * The local field count passed to the base class is 0, so no observable fields are tracked and
     * there is never a field change to react to.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    // Listener Stub Implementations
    // callback impl #0
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        private OnBoardingEventHandler value;
        public OnClickListenerImpl setValue(OnBoardingEventHandler value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // In executeBindings this listener is attached only after setValue has been given a
            // non-null handler; setValue returns null for a null handler.
            this.value.loginBtnClicked(arg0); 
        }
    }
    // callback impl #1
    public static class OnClickListenerImpl1 implements android.view.View.OnClickListener{
        private OnBoardingEventHandler value;
        public OnClickListenerImpl1 setValue(OnBoardingEventHandler value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.registerBtnClicked(arg0); 
        }
    }
    // callback impl #2
    public static class OnClickListenerImpl2 implements android.view.View.OnClickListener{
        private OnBoardingEventHandler value;
        public OnClickListenerImpl2 setValue(OnBoardingEventHandler value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.registerLaterTextViewClicked(arg0); 
        }
    }
}
