// Stands in for florent37 ViewAnimator's AnimationListener (not served by any registry).
package com.github.florent37.viewanimator;

public interface AnimationListener {
    interface Stop {
        void onStop();
    }
}
