package com.solritra.easebuzzdmr;

import android.content.Context;

import androidx.appcompat.app.AppCompatActivity;

import com.norvalia.BaseActivity;

/**
 * Base of the money-transfer screens. Also made with new EBDBasePage() as a helper by screens and
 * adapters, so the dialogs use only the Context they are given.
 */
public class EBDBasePage extends AppCompatActivity {

    public void showErrorDialog(Context context, String message) {
        // The toast goes through the given context. The new BaseActivity only carries
        // toastValidationMessage and is never started.
        new BaseActivity().toastValidationMessage(context, message, R.drawable.error);
    }

    public void showSuccessDialog(Context context, String message) {
        // This works as the error case does, but shows the success icon.
        new BaseActivity().toastValidationMessage(context, message, R.drawable.succes);
    }
}
