// Stand-in for the side sheet's state settling runnable holder, which no registry serves; only the members this code calls.
package sheet;

public final class StateSettler {
    public boolean scheduled;
    public Object behavior;
    public int targetState;

    public void settleTo(int state) {
    }
}
