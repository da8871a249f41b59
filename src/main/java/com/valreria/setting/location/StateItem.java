/*
 * Holds one state name as read from the states table.
 */
package com.valreria.setting.location;

public class StateItem {
    final String name;

    public StateItem(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
