/*
 * Lets onboarding content ask its host to close the dialog.
 */
package com.landebex.rl.fragments

interface OnBoardingListener {
    fun dismissOnBoarding()
}
