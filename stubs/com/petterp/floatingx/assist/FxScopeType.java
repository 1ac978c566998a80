// Stand-in for FloatingX's FxScopeType (not served): SYSTEM_AUTO floats over the system where overlay permission is granted, else inside the app.
package com.petterp.floatingx.assist;

public enum FxScopeType {
    SYSTEM_AUTO
}
