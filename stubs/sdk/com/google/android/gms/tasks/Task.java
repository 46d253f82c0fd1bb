// Stand-in for Google Play services' Task (sign-in service, needs Google Play services): a finished
// task holding its result or the exception that ended it.
package com.google.android.gms.tasks;

public class Task<T> {
    private final T mResult;
    private final Exception mException;

    public Task(T result, Exception exception) {
        mResult = result;
        mException = exception;
    }

    public boolean isSuccessful() {
        return mException == null;
    }

    public T getResult() {
        if (mException != null) {
            // Play services throws RuntimeExecutionException here instead.
            throw new IllegalStateException(mException);
        }
        return mResult;
    }

    public Exception getException() {
        return mException;
    }
}
