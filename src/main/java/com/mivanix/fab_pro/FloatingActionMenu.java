/*
 * Writes the library menu's private fields by reflection, then asks for a new layout so the
 * changed value is used.
 */
package com.mivanix.fab_pro;

import android.content.Context;
import android.util.AttributeSet;

import java.lang.reflect.Field;

/**
 * The floating menu of com.github.clans:fab, plus setters for the settings that the library only
 * reads from XML: label side (0 left, 1 right), open direction (0 up, 1 down) and button spacing
 * in pixels.
 */
public class FloatingActionMenu extends com.github.clans.fab.FloatingActionMenu {
    public FloatingActionMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLabelPosition(int position) {
        set("mLabelsPosition", position);
    }

    public void setOpenDirection(int direction) {
        set("mOpenDirection", direction);
    }

    public void setButtonSpacing(int spacing) {
        set("mButtonSpacing", spacing);
    }

    // the library keeps these in private fields with no setter
    private void set(String name, int value) {
        try {
            // The field is looked up on the library class and not on getClass(), because
            // getDeclaredField only sees fields declared by that exact class.
            Field field = com.github.clans.fab.FloatingActionMenu.class.getDeclaredField(name);
            field.setAccessible(true);
            field.setInt(this, value);
        } catch (ReflectiveOperationException e) {
            // A field that cannot be found or set fails at once as an unchecked error instead of
            // being ignored.
            throw new IllegalStateException(e);
        }
        // This is reached only after a successful write, so the menu is laid out again with the
        // new value.
        requestLayout();
    }
}
