/*
 * Boolean observer that forwards each value from onNext to onPermission, keeping BasicObserver's
 * error printing and no-op callbacks.
 */
package com.zalnotia.meeu.network.permission;

import io.reactivex.disposables.Disposable;

public abstract class PermissionObserver extends BasicObserver<Boolean> {

    @Override
    public void onSubscribe(Disposable d) {
        super.onSubscribe(d);
    }

    @Override
    public void onNext(Boolean aBoolean) {
        onPermission(aBoolean);
    }

    public abstract void onPermission(boolean permission);
}
