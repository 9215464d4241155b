/*
 * Bottom-bar button whose title and icon come from XML attributes at inflation. updateContent
 * later replaces them with resources looked up by name, chosen by migration state. Taps call the
 * host-supplied navigate, with taps that come too soon after the previous one dropped.
 */
package com.landebex.rl.customViews

import android.content.Context
import android.view.LayoutInflater
import android.os.SystemClock
import android.util.AttributeSet
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import com.landebex.rl.R
import com.landebex.rl.databinding.NavbarButtonBinding
import com.landebex.rl.misc.MigrationManager

class NavBarButton(
    context: Context,
    attributeSet: AttributeSet? = null
) : LinearLayout(context, attributeSet) {

    private val binding: NavbarButtonBinding = DataBindingUtil.inflate(
        context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater,
        R.layout.navbar_button,
        this,
        true
    )

    /**
     * Time of the previous tap on the elapsedRealtime clock, whether or not that tap was acted on.
     */
    private var lastTimeClicked: Long = 0

    companion object {
        /**
         * Milliseconds.
         */
        const val DefaultInterval: Int = 200
    }

    /**
     * Set by the host; while null, a tap does nothing.
     */
    var navigate: (() -> Unit)? = null

    init {
        isClickable = true

        with(context.obtainStyledAttributes(attributeSet, R.styleable.NavBarButton)) {
            binding.title.text = getString(R.styleable.NavBarButton_title)
            binding.imageView.setImageDrawable(getDrawable(R.styleable.NavBarButton_icon))

            binding.navBarButton.setOnClickListener {
                //Ignores clicks that come within DefaultInterval ms of the previous click
                if(SystemClock.elapsedRealtime() - lastTimeClicked > DefaultInterval){
                    navigate?.let { it() }
                }
                // Updated on every tap, even ignored ones. With taps at 0, 150 and 300 ms, the tap
                // at 0 ms acts, and the taps at 150 and 300 ms are each within 200 ms of the one
                // before, so both are ignored.
                lastTimeClicked = SystemClock.elapsedRealtime()
            }

            // The TypedArray must be recycled once its values are read.
            recycle()
        }
    }

    /**
     * A null context leaves the button unchanged. For index 2 it loads navbar_btn_title_2 and
     * navbar_btn_2_selector, or navbar_btn_new_title_2 and navbar_btn_2_new_selector once
     * migrated; these named resources must exist for each index passed.
     */
    fun updateContent(context: Context?, index: Int) {
        context?.let {
            binding.title.text = if(MigrationManager.isMigratedToNewSite()){
                context.getString(binding.title.resources.getIdentifier("navbar_btn_new_title_$index", "string", context.packageName))
            } else{
                context.getString(binding.title.resources.getIdentifier("navbar_btn_title_$index", "string", context.packageName))
            }

            binding.imageView.setImageDrawable(
                ContextCompat.getDrawable(context,
                    if(MigrationManager.isMigratedToNewSite()) {
                        binding.imageView.resources.getIdentifier("navbar_btn_${index}_new_selector", "drawable", context.packageName)
                    } else{
                        binding.imageView.resources.getIdentifier("navbar_btn_${index}_selector", "drawable", context.packageName)
                    }
                ))
        }
    }
}
