/*
 * Supplies one shared ViewModelProvider.Factory that builds each requested ViewModel by reflection
 * through its no-argument constructor.
 */
package com.syrevex.qr.base

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class ViewModelFactory : ViewModelProvider.Factory {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // Only ViewModel classes with an accessible no-argument constructor can be created here;
        // any other class makes newInstance throw at runtime.
        return modelClass.newInstance()
    }

    companion object {
        private var sInstance: ViewModelFactory? = null

        fun getInstance(): ViewModelFactory {
            if (sInstance == null) {
                sInstance = ViewModelFactory()
            }
            return sInstance!!
        }
    }
}
