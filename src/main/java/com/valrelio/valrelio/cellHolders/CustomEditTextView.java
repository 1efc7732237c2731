package com.valrelio.valrelio.cellHolders;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * The search bar's field (SearchHolder handles its keys).
 */
public class CustomEditTextView extends EditText {

    public CustomEditTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
