package com.syrevex.qr.base;

import android.app.Activity;

import androidx.lifecycle.ViewModel;

/**
 * Base of the screens' view models. The activity is handed in by the screen (as the property
 * {@code activity} or through {@link #setActivity}) and is used to start the next screen.
 */
public class BaseViewModel extends ViewModel {

    private Activity activity;

    public Activity getActivity() {
        return activity;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        activity = null;
    }
}
