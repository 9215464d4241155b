/*
 * Callbacks for a release prompt: dismiss it or start a download.
 */
package com.landebex.rl.fragments

interface ReleasePromptListener {
    fun dismissPrompt()
    fun download()
}
