/*
 * Lazily builds one instance with double-checked locking, using the argument from the first
 * successful call. Later calls ignore their argument.
 */
package com.landebex.rl.misc

open class SingletonHolder<out T: Any, in A>(creator: (A) -> T) {
    private var creator: ((A) -> T)? = creator
    @Volatile private var instance: T? = null

    fun getInstance(arg: A): T {
        val i = instance
        if (i != null) {
            return i
        }

        return synchronized(this) {
            val i2 = instance
            if (i2 != null) {
                i2
            } else {
                val created = creator!!(arg)
                instance = created
                // Clearing creator lets the captured lambda be collected. The !! is only reached
                // before the first creation.
                creator = null
                created
            }
        }
    }
}
