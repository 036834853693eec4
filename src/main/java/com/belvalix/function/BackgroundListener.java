/*
 * Receives Background's reports of the game leaving and regaining the foreground.
 */
package com.belvalix.function;

public interface BackgroundListener {

    void enterBackground();

    void enterForeground();
}
