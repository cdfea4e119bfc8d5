/*
 * Empty view model for CreateActivity that adds nothing to BaseViewModel.
 */
package com.syrevex.qr.ui.ui.activity.create

import com.syrevex.qr.base.BaseViewModel

class CreateViewModel: BaseViewModel() {
}
