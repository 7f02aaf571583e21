package com.q1.common.androidx.lifecycle;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A value holder that tells its observers of every new value; a new observer hears the last value
 * at once.
 */
public class MutableLiveData<T> {

    private final List<Observer<T>> mObservers = new CopyOnWriteArrayList<>();
    private boolean mHasValue;
    private T mValue;

    public void setValue(T value) {
        mValue = value;
        mHasValue = true;
        for (Observer<T> observer : mObservers) {
            observer.onChanged(value);
        }
    }

    public void observeForever(Observer<T> observer) {
        mObservers.add(observer);
        if (mHasValue) {
            observer.onChanged(mValue);
        }
    }
}
