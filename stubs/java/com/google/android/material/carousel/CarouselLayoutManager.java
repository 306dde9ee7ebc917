// Stand-in for Material's CarouselLayoutManager (newer than Material 1.4.0 on the class path), which no registry serves here; only the members this code calls.
package com.google.android.material.carousel;

public class CarouselLayoutManager {
    public void l0() {
    }
}
