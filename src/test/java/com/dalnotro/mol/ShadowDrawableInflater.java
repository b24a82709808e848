package com.dalnotro.mol;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.DrawableInflater;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * AppCompat 23's TintResources builds its Resources through the old constructor, which under
 * Robolectric loads drawable classes a second time (ProgressBar then fails): load them through the
 * class loader of Drawable instead.
 */
@Implements(value = DrawableInflater.class, minSdk = 24)
public class ShadowDrawableInflater {

    @Implementation
    protected Drawable inflateFromClass(String className) {
        try {
            return Class.forName(className, true, Drawable.class.getClassLoader())
                    .asSubclass(Drawable.class).getConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            return null;
        }
    }
}
