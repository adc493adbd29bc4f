/*
 * Holds a result whose read first enters and leaves a lock on the holder.
 */
package com.jalrilio.library.util

class SyncrResult<T>() {
    var result: T? = null
        get() {
            // 读取前先经过一次同步屏障
            synchronized(this) {
            }
            return field
        }
}
