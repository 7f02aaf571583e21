/*
 * A single-method callback that MutableLiveData calls with each value it holds.
 */
package com.q1.common.androidx.lifecycle;

public interface Observer<T> {

    void onChanged(T t);
}
