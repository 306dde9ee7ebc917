/*
 * Links child transitions to their TransitionSet: the first child start starts the set once, and
 * each child end lowers pendingCount and ends the set at zero.
 */
package transition;

public final class TransitionSetListener extends TransitionListener {
    public TransitionSet transitionSet;

    @Override // transition.TransitionListener
    public final void onTransitionEnd(Transition transition) {
        TransitionSet transitionSet = this.transitionSet;
        // With pendingCount 2, the first end leaves 1 and the second reaches 0, which clears
        // started and ends the set.
        int remaining = transitionSet.pendingCount - 1;
        transitionSet.pendingCount = remaining;
        if (remaining == 0) {
            transitionSet.started = false;
            transitionSet.end();
        }
        transition.removeListener(this);
    }

    @Override // transition.TransitionListener
    public final void onTransitionStart(Transition transition) {
        TransitionSet transitionSet = this.transitionSet;
        if (!transitionSet.started) {
            transitionSet.start();
            transitionSet.started = true;
        }
    }
}
