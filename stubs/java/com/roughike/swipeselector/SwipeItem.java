/*
 * Stand-in: replaces com.roughike.swipeselector.SwipeItem from the swipe-selector library (not
 * on Maven Central). Own code written from the caller (DashboardAdaptore: new SwipeItem(int,
 * String, String)).
 */
package com.roughike.swipeselector;

/** One page of a SwipeSelector: a value, a title and a description. */
public class SwipeItem {
    final int value;
    final String title;
    final String description;

    public SwipeItem(int value, String title, String description) {
        this.value = value;
        this.title = title;
        this.description = description;
    }
}
