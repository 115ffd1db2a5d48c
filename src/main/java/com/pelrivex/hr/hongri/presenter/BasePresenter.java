package com.pelrivex.hr.hongri.presenter;

/**
 * Base of the screens' presenters. A screen creates one in onCreate and calls ondestory() when it
 * is destroyed; this base holds nothing yet, so there is nothing to release.
 */
public class BasePresenter {

    /**
     * Does nothing here; a subclass may override it to release its own state.
     */
    public void ondestory() {
    }
}
