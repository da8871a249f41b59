/*
 * Gives the menu buttons a type in this package that can be built in code from a context alone.
 */
package com.mivanix.fab_pro;

import android.content.Context;

/**
 * A button of the floating menu (com.github.clans:fab).
 */
public class FloatingActionButton extends com.github.clans.fab.FloatingActionButton {
    public FloatingActionButton(Context context) {
        super(context);
    }
}
