/*
 * Data-binding click targets that forward to the release prompt listener. With a null listener,
 * clicks do nothing.
 */
package com.landebex.rl.databinding

import android.view.View
import com.landebex.rl.fragments.ReleasePromptListener

class NJReleaseEventHandler(val listener: ReleasePromptListener?) {
    fun downloadNewRelease(view: View){
        listener?.download()
    }

    fun dismissReleasePrompt(view: View){
        listener?.dismissPrompt()
    }
}
