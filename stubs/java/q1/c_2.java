// Stand-in for swiperefreshlayout's CircularProgressDrawable.Ring (not a dependency), which no registry serves; only the members this code calls.
package q1;

public class c_2 {
    public float e;
    public float f;
    public float g;
    public float k;
    public float l;
    public float m;
    public int j;
    public int[] i = new int[1];
    public boolean n;

    public void a(int index) {
        this.j = index;
    }
}
