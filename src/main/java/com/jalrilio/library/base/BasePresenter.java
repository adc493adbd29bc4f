/*
 * Presenter base that subscribes to the given Lifecycle and maps each lifecycle event to a
 * matching protected no-op hook for subclasses to override, detaching itself after the destroy
 * event.
 */
package com.jalrilio.library.base;

import android.arch.lifecycle.GenericLifecycleObserver;
import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleOwner;

public abstract class BasePresenter {
    
    private Lifecycle mLifecycle;
    
    /**
     * The observer is added during construction; a Lifecycle replays earlier events to a new
     * observer, so hooks can fire before the constructor returns, and subclass fields may not be
     * set yet.
     */
    public BasePresenter(Lifecycle lifecycle) {
        mLifecycle = lifecycle;
        mLifecycle.addObserver(new GenericLifecycleObserver() {
            @Override
            public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
                switch (event) {
                    case ON_CREATE:
                        onCreate();
                        break;
                    case ON_START:
                        onStart();
                        break;
                    case ON_RESUME:
                        onResume();
                        break;
                    case ON_PAUSE:
                        onPause();
                        break;
                    case ON_STOP:
                        onStop();
                        break;
                    case ON_DESTROY:
                        onDestroy();
                        // Removed after onDestroy so the presenter receives no further events and
                        // the lifecycle no longer references it.
                        mLifecycle.removeObserver(this);
                        break;
                    case ON_ANY:
                        switch (source.getLifecycle().getCurrentState()) {
                        
                        }
                        break;
                }
            }
        });
    }
    
    protected void onCreate() {
    
    }
    
    protected void onStart() {
    
    }
    
    protected void onResume() {
    
    }
    
    protected void onPause() {
    
    }
    
    protected void onStop() {
    
    }
    
    protected void onDestroy() {
    
    }
}
