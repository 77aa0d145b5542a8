package com.uber.autodispose.android.lifecycle;

import androidx.lifecycle.Lifecycle;

import com.uber.autodispose.lifecycle.CorrespondingEventsFunction;
import com.uber.autodispose.lifecycle.LifecycleEndedException;

import io.reactivex.Observable;

/**
 * Lifecycle Scope Provider (bind to end of Android Lifecycle Observables)
 * </p>
 * This provider binds to certain Lifecycle events with the following support:
 * <ul>
 * <li>onDestroy -> creation of onCreate</li>
 * <li>onStop -> creation of onStart</li>
 * <li>onPause -> creation of onResume</li>
 * <li>onStop -> creation of onPause</li>
 * </ul>
 */
public final class LifecycleScopeProvider implements com.uber.autodispose.lifecycle.LifecycleScopeProvider<Lifecycle.Event> {

    /**
     * Maps the last lifecycle event to the event that ends a scope, e.g. ON_RESUME ends at
     * ON_PAUSE. Any other last event, such as ON_STOP or ON_DESTROY, means the lifecycle is over
     * and throws LifecycleEndedException.
     */
    public static final CorrespondingEventsFunction<Lifecycle.Event> LIFECYCLE_END_MAPPER = new CorrespondingEventsFunction<Lifecycle.Event>() {
        @Override
        public Lifecycle.Event apply(Lifecycle.Event lastEvent) {
            switch (lastEvent) {
                case ON_CREATE:
                    return Lifecycle.Event.ON_DESTROY;
                case ON_START:
                    return Lifecycle.Event.ON_STOP;
                case ON_RESUME:
                    return Lifecycle.Event.ON_PAUSE;
                case ON_PAUSE:
                    return Lifecycle.Event.ON_STOP;
                default:
                    throw new LifecycleEndedException(
                            "Lifecycle has ended! Last event was " + lastEvent);
            }
        }
    };

    public final LifecycleEventsObservable lifecycleEvents;

    public final CorrespondingEventsFunction<Lifecycle.Event> correspondingEvents;

    /**
     * The lifecycle is wrapped once here, and correspondingEvents is handed back unchanged by correspondingEvents().
     */
    public LifecycleScopeProvider(Lifecycle lifecycle, CorrespondingEventsFunction<Lifecycle.Event> correspondingEvents) {
        this.lifecycleEvents = new LifecycleEventsObservable(lifecycle);
        this.correspondingEvents = correspondingEvents;
    }


    @Override
    public Lifecycle.Event peekLifecycle() {
        LifecycleEventsObservable events = lifecycleEvents;
        // Backfill the event matching the current lifecycle state
        // (INITIALIZED -> ON_CREATE, CREATED -> ON_START, STARTED/RESUMED -> ON_RESUME, otherwise ON_DESTROY)
        // Order matters: the event is backfilled before the value is read back below.
        events.backfillEvents();
        return lifecycleEvents.getValue();
    }

    @Override
    public CorrespondingEventsFunction<Lifecycle.Event> correspondingEvents() {
        return correspondingEvents;
    }

    @Override
    public Observable<Lifecycle.Event> lifecycle() {
        return lifecycleEvents;
    }
}
