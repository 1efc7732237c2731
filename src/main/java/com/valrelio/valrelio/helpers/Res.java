package com.valrelio.valrelio.helpers;

import android.content.res.Resources;

/**
 * The resources ParentActivty hands out. It is built on the same assets and configuration as the
 * original resources and keeps them, so CustomResourcesWrapper can hand the original ones to views
 * (the web views) that need the resources the system created.
 */
public class Res extends Resources {

    public final Resources original;

    public Res(Resources original) {
        super(original.getAssets(), original.getDisplayMetrics(), original.getConfiguration());
        this.original = original;
    }
}
