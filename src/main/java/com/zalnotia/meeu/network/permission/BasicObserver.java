/*
 * Observer with no-op subscribe and complete callbacks whose onError only prints the stack trace;
 * subclasses supply onNext.
 */
package com.zalnotia.meeu.network.permission;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public abstract class BasicObserver<T> implements Observer<T> {

    @Override
    public void onSubscribe(Disposable d) {

    }

    @Override
    public void onError(Throwable e) {
        e.printStackTrace();
    }

    @Override
    public void onComplete() {
    }

}
