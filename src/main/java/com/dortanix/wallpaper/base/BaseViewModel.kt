/*
 * Keeps a screen's state in a BehaviorSubject. newState applies a reducer to the latest value and
 * emits the result. bindView subscribes a view, which receives the current state at once and each
 * later one on the main thread until its lifecycle ends.
 */
package com.dortanix.wallpaper.base

import com.uber.autodispose.AutoDispose
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.subjects.BehaviorSubject

/**
 * Holds the current state and hands every new one to the bound view, on the main thread.
 */
abstract class BaseViewModel<in View : BaseView<State>, State : Any>(initialState: State) {

    private val stateSubject: BehaviorSubject<State> = BehaviorSubject.createDefault(initialState)

    protected val state: Observable<State> = stateSubject

    val disposables = CompositeDisposable()

    protected fun newState(reducer: (State) -> State) {
        // The lock keeps two concurrent reducers from reading the same old state and losing one
        // update; the value exists because the subject starts with one.
        synchronized(stateSubject) { stateSubject.onNext(reducer(stateSubject.value!!)) }
    }

    open fun bindView(view: View) {
        state.observeOn(AndroidSchedulers.mainThread())
            .`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(view.lifecycle)))
            .subscribe { view.render(it) }
    }
}
