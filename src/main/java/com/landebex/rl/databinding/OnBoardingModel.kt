/*
 * Holds the title, optional message, image resource id and button labels for one onboarding page.
 */
package com.landebex.rl.databinding

data class OnBoardingModel(
    val title: String,
    val message: String?= null,
    val imageId: Int? = null,
    val btnLoginTitle: String?= null,
    val btnRegisterTitle: String?= null,
    val isLastPage: Boolean = false
)
