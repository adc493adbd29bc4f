/*
 * Keeps a list of observers of type T for subclasses to notify. Register and unregister lock on
 * the list and throw IllegalArgumentException for a null observer.
 */
package com.jalrilio.library.util

/**
 * Observable
 */
abstract class Observable<T> {

    protected val mObservers = ArrayList<T>()

    /**
     * 注册Observer
     */
    fun registerObserver(observer: T?) {
        observer ?. let {
            synchronized(mObservers) {
                // Duplicates, judged by equals, are skipped, so each observer is in the list at
                // most once.
                if (!mObservers.contains(it)) {
                    mObservers.add(it)
                }
            }
        } ?: throw IllegalArgumentException("The observer is null.")
    }

    /**
     * 取消注册所有Observer
     */
    protected fun unregisterAll() {
        synchronized(mObservers) {
            mObservers.clear()
        }
    }

    /**
     * 取消注册Observer
     */
    fun unregisterObserver(observer: T?) {
        observer ?. let {
            synchronized(mObservers) {
                val index: Int = mObservers.indexOf(it);
                if (index != -1) {
                    // Removes the first equal entry, which is the only one since registration
                    // skips duplicates. An observer that isn't registered is ignored.
                    mObservers.removeAt(index);
                }
            }
        } ?: throw IllegalArgumentException("The observer is null.")
    }

    protected fun forEachObservers(action: (T)->Unit) {
        CollectionUtils.forEach(mObservers, action)
    }
}
