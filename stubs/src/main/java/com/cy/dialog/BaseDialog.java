// Stand-in for a small dialog helper library (not served by any registry here): only the members the app calls.
// A plain Dialog whose setters return this; findViewById, show and dismiss come from Dialog.
package com.cy.dialog;

import android.app.Activity;
import android.app.Dialog;

public class BaseDialog extends Dialog {
    public BaseDialog(Activity activity) {
        super(activity);
    }

    public BaseDialog contentView(int layoutRes) {
        setContentView(layoutRes);
        return this;
    }

    public BaseDialog canceledOnTouchOutside(boolean cancel) {
        setCanceledOnTouchOutside(cancel);
        return this;
    }
}
