// Stand-in for FloatingX's IFxConfigStorage (not served): where a dragged window's position is kept.
package com.petterp.floatingx.listener;

public interface IFxConfigStorage {
    void update(float x, float y);

    float getX();

    float getY();

    boolean hasConfig();
}
