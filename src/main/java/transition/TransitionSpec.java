/*
 * Declares what a transition spec supplies: start-value capture, a duration and its property
 * names.
 */
package transition;

public abstract class TransitionSpec {
    public abstract void captureStartValues();

    public abstract long getDuration();

    public abstract String[] getTransitionProperties();
}
