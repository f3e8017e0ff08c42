package com.google.unity.ads;

import android.app.Dialog;
import android.content.Context;
import android.widget.ProgressBar;

/**
 * The loading dialog shown while an ad is about to appear: a progress spinner.
 */
public class DialogLoading extends Dialog {
    public DialogLoading(Context context) {
        super(context);
        setContentView(new ProgressBar(context));
    }
}
