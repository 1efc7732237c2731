package com.valrelio.valrelio.fragments;

import android.content.Context;
import android.content.res.Resources;

import com.valrelio.valrelio.helpers.Res;

/**
 * Finds the resources the system made for a context, under any Res wrapper.
 */
public class CustomResourcesWrapper {

    public static Resources findOriginalResources(Context context) {
        Resources resources = context.getResources();
        while (resources instanceof Res) {
            resources = ((Res) resources).original;
        }
        return resources;
    }
}
