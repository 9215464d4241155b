/*
 * Shows a full-screen onboarding dialog as a pager of slides. Which slides appear depends on the
 * migration and country state. onCreateView inflates the layout, locks the pager so it only moves
 * forward, builds the slide list through getData, and passes it to OnBoardingAdapter with the
 * activity-scoped MainViewModel and this fragment. Slide text is resolved through MainActivity's
 * current context, so the fragment must be attached to a MainActivity. The close button and the
 * outer container both end in dismissOnBoarding, which the adapter also receives through
 * OnBoardingListener.
 */
package com.landebex.rl.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.RelativeLayout

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager2.widget.ViewPager2

import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.landebex.rl.MainActivity
import com.landebex.rl.R
import com.landebex.rl.databinding.OnBoardingAdapter
import com.landebex.rl.databinding.OnBoardingModel
import com.landebex.rl.misc.LanguageManager
import com.landebex.rl.misc.MigrationManager
import com.landebex.rl.viewModels.MainViewModel

@Suppress("PropertyName")
class OnBoardingFragment : DialogFragment(), OnBoardingListener {

    companion object {
        /**
         * Fully qualified class name, usable as a fragment tag.
         */
        val TAG: String = OnBoardingFragment::class.java.name
    }

    private lateinit var innerView: RelativeLayout

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the dialog framework adds the returned view itself.
        val view = inflater.inflate(R.layout.onboarding, container, false)
        val pager = view.findViewById<ViewPager2>(R.id.viewPager)

        // Block swiping back to earlier pages
        pager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            // Furthest page reached so far; it only grows, since it is updated only when the
            // reported position is not lower.
            var oldPosition = 0
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels)
                // A drag back from page 2 reports position 1 while scrolling, so the pager jumps
                // straight back to page 2 with no animation.
                if (position < oldPosition) {
                    pager.setCurrentItem(oldPosition, false)
                } else {
                    oldPosition = position
                }
            }
        })

        // Setup viewpager
        val mainViewModel = activity?.let {
            ViewModelProvider(it).get(MainViewModel::class.java)
        }
        pager.adapter = OnBoardingAdapter(getData(), mainViewModel, this)

        // Setup tab layout
        val tabLayout = view.findViewById<TabLayout>(R.id.tab_layout)
        // The empty configuration gives one unlabeled tab per page, so the tab row acts only as a
        // page indicator.
        TabLayoutMediator(tabLayout, pager) { _, _ -> }.attach()

        view.findViewById<ImageButton>(R.id.close_btn).apply {
            setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    dismissOnBoarding()
                }
            })
        }

        // Tapping the outer container, not just the close button, dismisses the dialog.
        view.findViewById<ConstraintLayout>(R.id.onBoardingContainer).apply {
            setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    dismissOnBoarding()
                }
            })
        }

        innerView = view.findViewById(R.id.onBoardingContainerInner)

        return view
    }

    /**
     * A migrated site or a spectated country selects the four-slide set; otherwise the three-slide
     * set is used.
     */
    private fun getData(): List<OnBoardingModel> {
        return if (MigrationManager.isMigratedToNewSite() || LanguageManager.isCountrySelectedSpectated()) {
            getSpectateData()
        } else {
            getKambiData()
        }
    }

    private fun getKambiData(): List<OnBoardingModel> {
        return listOf(
            OnBoardingModel(
                getLocalisedString(R.string.onboarding_deposit_page_title),
                getLocalisedString(R.string.onboarding_deposit_page_desc),
                R.drawable.onboarding_wallet
            ),

            OnBoardingModel(
                getLocalisedString(R.string.onboarding_nav_page_title),
                getLocalisedString(R.string.onboarding_nav_page_desc),
                R.drawable.onboarding_nav
            ),

            OnBoardingModel(
                getLocalisedString(R.string.onboarding_register_page_title),
                btnLoginTitle = getLocalisedString(R.string.onboarding_login),
                btnRegisterTitle = getLocalisedString(R.string.onboarding_register),
                isLastPage = true
            )
        )
    }

    private fun getSpectateData(): List<OnBoardingModel> {
        return listOf(
            OnBoardingModel(
                getLocalisedString(R.string.onboarding_widget_page_title),
                getLocalisedString(R.string.onboarding_widget_page_desc),
                R.drawable.onboarding_widgets
            ),

            OnBoardingModel(
                getLocalisedString(R.string.onboarding_recommendations_page_title),
                getLocalisedString(R.string.onboarding_recommendations_page_desc),
                R.drawable.onboarding_recommendations
            ),

            OnBoardingModel(
                getLocalisedString(R.string.onboarding_betfeed_page_title),
                getLocalisedString(R.string.onboarding_betfeed_page_desc),
                R.drawable.onboarding_betfeed
            ),

            OnBoardingModel(
                getLocalisedString(R.string.onboarding_register_page_title),
                btnLoginTitle = getLocalisedString(R.string.onboarding_login),
                btnRegisterTitle = getLocalisedString(R.string.onboarding_register),
                isLastPage = true
            )
        )
    }

    /**
     * Reads through MainActivity.currentContext and returns an empty string when that context is
     * null; the cast throws if the fragment is detached or hosted by another activity.
     */
    private fun getLocalisedString(key: Int): String {
        return (activity as MainActivity).currentContext?.resources?.getString(key) ?: ""
    }

    /**
     * Allows state loss, so dismissing after the state has been saved does not throw.
     */
    override fun dismissOnBoarding() {
        dismissAllowingStateLoss()
    }
}
