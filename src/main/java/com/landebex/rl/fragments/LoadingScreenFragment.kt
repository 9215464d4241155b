/*
 * Shows a looping animated vector drawable in an image view while the fragment is started, and
 * lets the host window lay out beyond the screen bounds while it is resumed. onCreateView inflates
 * the binding that the later callbacks use. onStart installs the drawable, registers an end
 * callback and starts it. Each time the animation ends, the callback posts a restart, and onStop
 * removes the callback and stops the animation. A configuration change swaps the background
 * between the landscape and portrait images.
 */
package com.landebex.rl.fragments

import android.content.res.Configuration
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.core.content.res.ResourcesCompat
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.vectordrawable.graphics.drawable.Animatable2Compat
import androidx.vectordrawable.graphics.drawable.AnimatedVectorDrawableCompat
import com.landebex.rl.R
import com.landebex.rl.databinding.FragmentLoadingScreenBinding

class LoadingScreenFragment : Fragment() {

    companion object {
        val TAG: String = LoadingScreenFragment::class.java.name
    }

    private lateinit var binding: FragmentLoadingScreenBinding

    /**
     * Built on first access, which needs an attached context, and then cached. The create call can
     * return null, so every use goes through a safe call.
     */
    internal val animation by lazy {
        AnimatedVectorDrawableCompat.create(requireContext(), R.drawable.loading_screen_animation)
    }

    // Restarts the animation whenever it ends so it keeps looping
    private val animationCallback by lazy {
        object : Animatable2Compat.AnimationCallback() {
            override fun onAnimationEnd(drawable: Drawable?) {
                // The restart is posted to the image view's queue rather than made inside the end
                // callback, so it runs after the callback has returned.
                binding.loadingScreenIV.post {
                    animation?.start()
                }
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_loading_screen, container, false)
        return binding.root
    }

    override fun onResume() {
        super.onResume()
        // The flag is set here and cleared in onPause, so the no-limits layout applies only while
        // this screen is in the foreground.
        activity?.window?.setFlags(
            WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
            WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)
    }

    override fun onPause() {
        super.onPause()
        activity?.window?.clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)
    }

    override fun onStart() {
        super.onStart()
        startLoadingScreen()
    }

    override fun onStop() {
        super.onStop()
        stopLoadingScreen()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        setupLoadingImage(newConfig)
    }

    private fun setupLoadingImage(config: Configuration) {
        // Only a landscape orientation picks the landscape image; portrait and any other value
        // fall back to the portrait image.
        binding.loadingScreen.background = ResourcesCompat.getDrawable(
            resources,
            if (config.orientation == Configuration.ORIENTATION_LANDSCAPE) R.drawable.loading_screen_landscape
            else R.drawable.loading_screen_portrait,
            null
        )
    }

    private fun startLoadingScreen() {
        // Because the lazy property caches one drawable, each start reuses the same instance and
        // the same registered callback object.
        animation?.let {
            binding.loadingScreenIV.setImageDrawable(it)
        }

        animation?.registerAnimationCallback(animationCallback)
        animation?.start()
    }

    private fun stopLoadingScreen() {
        // The callback is unregistered first, so the looping callback no longer restarts the
        // animation once it has been stopped.
        animation?.unregisterAnimationCallback(animationCallback)
        animation?.stop()
    }
}
