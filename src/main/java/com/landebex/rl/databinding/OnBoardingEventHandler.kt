/*
 * Click targets for the onboarding buttons. Login and register each run a page script that does
 * nothing when rllogin is undefined, then close onboarding; "later" only closes it. The View
 * parameter is what data-binding method references require.
 */
package com.landebex.rl.databinding

import android.view.View
import com.landebex.rl.fragments.OnBoardingListener
import com.landebex.rl.viewModels.MainViewModel

class OnBoardingEventHandler(
    val viewModel: MainViewModel?,
    val listener: OnBoardingListener?
) {

    fun loginBtnClicked(view: View) {
        viewModel?.executeJavaScript("if(typeof rllogin !=\"undefined\"){rllogin.show();}")
        listener?.dismissOnBoarding()
    }

    fun registerBtnClicked(view: View) {
        viewModel?.executeJavaScript("if(typeof rllogin !=\"undefined\"){rllogin.registerClicked();}")
        listener?.dismissOnBoarding()
    }

    fun registerLaterTextViewClicked(view: View) {
        listener?.dismissOnBoarding()
    }
}
