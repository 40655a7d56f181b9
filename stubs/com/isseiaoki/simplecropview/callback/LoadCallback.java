// Replacement for the crop library's load callback (library not served): own code from MainFragment's calls.
package com.isseiaoki.simplecropview.callback;

public interface LoadCallback {
    void onSuccess();

    void onError();
}
