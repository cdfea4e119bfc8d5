// Stand-in for an ad-SDK monitoring library's bootstrap hook (not served by any registry here): only the member the app calls.
// It does nothing.
package com.safedk.android.internal;

import android.content.Context;

public final class DexBridge {
    private DexBridge() {}

    public static void appClassOnCreateBefore(Context context) {}
}
