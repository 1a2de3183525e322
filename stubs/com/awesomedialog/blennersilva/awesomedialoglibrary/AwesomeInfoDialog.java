/* Part of the AwesomeDialog stand-in (see AwesomeDialogBase): a dialog with a yes and a no button. */
package com.awesomedialog.blennersilva.awesomedialoglibrary;

import android.content.Context;

import com.awesomedialog.blennersilva.awesomedialoglibrary.interfaces.Closure;

public class AwesomeInfoDialog extends AwesomeDialogBase<AwesomeInfoDialog> {
    public AwesomeInfoDialog(Context context) {
        super(context);
    }

    public AwesomeInfoDialog setNegativeButtonText(String text) {
        builder.setNegativeButton(text, null);
        return this;
    }

    public AwesomeInfoDialog setNegativeButtonbackgroundColor(int colorRes) {
        buttonBackground[1] = colorRes;
        return this;
    }

    public AwesomeInfoDialog setNegativeButtonTextColor(int colorRes) {
        buttonText[1] = colorRes;
        return this;
    }

    public AwesomeInfoDialog setNegativeButtonClick(Closure closure) {
        closures[1] = closure;
        return this;
    }
}
