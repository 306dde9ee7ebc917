/*
 * Begins a transition on a scene root that is laid out and not already listed in sceneRoots. It
 * records the root, pauses transitions already running on it, captures values from a clone, exits
 * and clears the current scene tag, then registers a listener on the root. Running transitions are
 * looked up in a per-thread map held through a weak reference.
 */
package transition;

import android.view.ViewGroup;

import com.talnenex.Bookshelf.R;

import util.Iterators;
import view.ViewCompatCache;
import view.ViewStateCompat;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.WeakHashMap;

public final class SceneTransitionHelper {
    public static final Book DEFAULT_TRANSITION = new Book();

    public static final ArrayList sceneRoots = new ArrayList();
    public static final ThreadLocal threadManager = new ThreadLocal();

    public static void setupTransition(ViewGroup sceneRoot, Transition transition) {
        ArrayList arrayList = sceneRoots;
        // Roots already in sceneRoots are skipped, and this method never removes a root from that
        // list.
        if (!arrayList.contains(sceneRoot)) {
            WeakHashMap weakHashMap = ViewCompatCache.cache;
            // A root that is not yet laid out is neither recorded nor given a transition.
            if (ViewStateCompat.isLaidOut(sceneRoot)) {
                arrayList.add(sceneRoot);
                // A null transition falls back to the shared DEFAULT_TRANSITION; in both cases the
                // clone, not the argument, is what gets captured and attached.
                if (transition == null) {
                    transition = DEFAULT_TRANSITION;
                }
                Transition clone = transition.clone();
                ArrayList arrayList2 = (ArrayList) getRunningTransitions().getOrDefault(sceneRoot, null);
                // Transitions already running on this root are paused before the new clone
                // captures values.
                if (arrayList2 != null && arrayList2.size() > 0) {
                    Iterator it = arrayList2.iterator();
                    while (it.hasNext()) {
                        ((Transition) it.next()).pause(sceneRoot);
                    }
                }
                if (clone != null) {
                    clone.captureValues(sceneRoot, true);
                }
                // The scene stored in the tag is exited and the tag cleared before the listener is
                // added.
                Iterators.exitScene(sceneRoot.getTag(R.id.transition_current_scene));
                sceneRoot.setTag(R.id.transition_current_scene, null);
                if (clone != null) {
                    // The listener receives the clone and the root, and is registered both for
                    // attach-state changes and as a pre-draw listener.
                    SceneAttachListener sceneAttachListener = new SceneAttachListener();
                    sceneAttachListener.transition = clone;
                    sceneAttachListener.sceneRoot = sceneRoot;
                    sceneRoot.addOnAttachStateChangeListener(sceneAttachListener);
                    sceneRoot.getViewTreeObserver().addOnPreDrawListener(sceneAttachListener);
                }
            }
        }
    }

    // Per-thread map, held weakly and created on demand
    public static collection.TransitionMap getRunningTransitions() {
        ThreadLocal threadLocal = threadManager;
        WeakReference weakReference = (WeakReference) threadLocal.get();
        collection.TransitionMap transitionMap;
        // If the thread has no reference yet, or its map has been collected, a new map is made and
        // stored weakly.
        if (weakReference != null) {
            transitionMap = (collection.TransitionMap) weakReference.get();
            if (transitionMap != null) {
                return transitionMap;
            }
        }
        transitionMap = new collection.TransitionMap();
        threadLocal.set(new WeakReference(transitionMap));
        return transitionMap;
    }
    public SceneTransitionHelper() {
        new collection.TransitionMap();
        new collection.TransitionMap();
    }
}
