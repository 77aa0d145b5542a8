package c.m.a.o.a;

import c.m.a.i;

import com.uber.autodispose.LifecycleEndedException;
import com.uber.autodispose.android.lifecycle.LifecycleEventsObservable;

import l.n.e;
import l.n.j;

import n.a.h;
import n.a.u.d;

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
public final class LifecycleScopeProvider implements i {

    /**
     * Maps the last lifecycle event to the event that ends a scope, e.g. ON_RESUME ends at
     * ON_PAUSE. Any other last event, such as ON_STOP or ON_DESTROY, means the lifecycle is over
     * and throws LifecycleEndedException.
     */
    public static final d<e.a, e.a> LIFECYCLE_END_MAPPER = new d<e.a, e.a>() {
        @Override
        public e.a a(e.a lastEvent) {
            switch (lastEvent) {
                case ON_CREATE:
                    return e.a.ON_DESTROY;
                case ON_START:
                    return e.a.ON_STOP;
                case ON_RESUME:
                    return e.a.ON_PAUSE;
                case ON_PAUSE:
                    return e.a.ON_STOP;
                default:
                    throw new LifecycleEndedException(
                            "Lifecycle has ended! Last event was " + lastEvent);
            }
        }
    };

    public final LifecycleEventsObservable lifecycleEvents;

    public final d<e.a, e.a> correspondingEvents;

    /**
     * The lifecycle is wrapped once here, and correspondingEvents is handed back unchanged by b().
     */
    public LifecycleScopeProvider(e lifecycle, d<e.a, e.a> correspondingEvents) {
        this.lifecycleEvents = new LifecycleEventsObservable(lifecycle);
        this.correspondingEvents = correspondingEvents;
    }


    @Override
    public Object a() {
        LifecycleEventsObservable events = lifecycleEvents;
        // Backfill the event matching the current lifecycle state
        // (INITIALIZED -> ON_CREATE, CREATED -> ON_START, STARTED/RESUMED -> ON_RESUME, otherwise ON_DESTROY)
        int ordinal = ((j) events.b_3).b_3.ordinal();
        e.a correspondingEvent = ordinal != 1
                ? ordinal != 2 ? ordinal != 3 && ordinal != 4 ? e.a.ON_DESTROY : e.a.ON_RESUME : e.a.ON_START
                : e.a.ON_CREATE;
        // Order matters: the backfilled event is handed to c before the value is read back from c
        // below.
        events.c.f(correspondingEvent);
        return (e.a) lifecycleEvents.c.i();
    }

    @Override
    public d<e.a, e.a> b() {
        return correspondingEvents;
    }

    @Override
    public h<e.a> c() {
        return lifecycleEvents;
    }
}
