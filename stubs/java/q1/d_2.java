// Stand-in for swiperefreshlayout's CircularProgressDrawable (not a dependency), which no registry serves; only the members this code calls.
package q1;

public class d_2 {
    public float f;
    public boolean g;

    public void a(float interpolatedTime, c_2 ring, boolean lastFrame) {
    }
}
