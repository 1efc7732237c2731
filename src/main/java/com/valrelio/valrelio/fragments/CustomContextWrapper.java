package com.valrelio.valrelio.fragments;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Resources;

/**
 * A context that answers getResources with the resources it was given.
 */
public class CustomContextWrapper extends ContextWrapper {

    private final Resources resources;

    public CustomContextWrapper(Context base, Resources resources) {
        super(base);
        this.resources = resources;
    }

    @Override
    public Resources getResources() {
        return resources;
    }
}
