/*
 * Implements the registration contract by wrapping each request in a job object that holds this
 * instance and its arguments. It then passes that job through the same e5.b_2 and c0_2 calls and
 * returns the resulting c5.d_2.
 */
package app.attribution;

import app.intrinsics.j_2;

import android.net.Uri;
import android.view.InputEvent;

import k8.c0_2;
import k8.k0_2;

public final class AttributionRegistrarImpl extends AttributionRegistrar {

    /**
     * Set once at construction; the jobs receive this instance, so they can reach it.
     */
    public final j1.e_2 manager;

    public AttributionRegistrarImpl(j1.c_2 manager) {
        this.manager = manager;
    }

    @Override
    public c5.d_2 registerAll() {
        return c0_2.a(e5.b_2.b(e5.b_2.a(k0_2.a), new RegisterAllJob(this, null)));
    }

    @Override
    public c5.d_2 registerTrigger(Uri trigger) {
        j_2.e("trigger", trigger);
        return c0_2.a(e5.b_2.b(e5.b_2.a(k0_2.a), new RegisterTriggerJob(this, trigger, null)));
    }

    public c5.d_2 registerDeletion(j1.a_2 deletionRequest) {
        j_2.e("deletionRequest", deletionRequest);
        throw null;
    }

    public c5.d_2 registerSource(Uri attributionSource, InputEvent inputEvent) {
        // Only attributionSource goes through j_2.e; inputEvent reaches the job exactly as given.
        j_2.e("attributionSource", attributionSource);
        return c0_2.a(e5.b_2.b(e5.b_2.a(k0_2.a), new RegisterSourceJob(this, attributionSource, inputEvent, null)));
    }

    public c5.d_2 registerWebSource(j1.f_2 webSourceRequest) {
        j_2.e("request", webSourceRequest);
        throw null;
    }

    public c5.d_2 registerWebTrigger(j1.g_2 webTriggerRequest) {
        j_2.e("request", webTriggerRequest);
        throw null;
    }
}
