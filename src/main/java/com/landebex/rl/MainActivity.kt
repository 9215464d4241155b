package com.landebex.rl

import com.landebex.rl.fragments.LoadingScreenFragment
import com.landebex.rl.fragments.OfflineScreenFragment

/**
 * Exhaustive over SCREEN, so adding a value fails to compile until it gets a tag here.
 */
fun SCREEN.tag() = when (this) {
    SCREEN.OFFLINE -> OfflineScreenFragment.TAG
    SCREEN.LOADING -> LoadingScreenFragment.TAG
}
