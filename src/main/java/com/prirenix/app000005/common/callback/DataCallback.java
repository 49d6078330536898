package com.prirenix.app000005.common.callback;

import com.prirenix.app000005.common.network.ResponseCallback;

/**
 * Hears a request whose data is a T: onSuccess with the data, or onFailure with the server's error
 * or the failure to get an answer, as one HttpError.
 */
public abstract class DataCallback<T> extends ResponseCallback<T> {
}
