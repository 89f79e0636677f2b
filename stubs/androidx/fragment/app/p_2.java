// Stand-in for AndroidX Fragment's OnPreAttachedListener: registers the contract once the host is known.
package androidx.fragment.app;

import androidx.activity.result.c_2;

import java.util.concurrent.atomic.AtomicReference;

public final class p_2 {
    public final Fragment fragment;
    public final o_2 registryProvider;
    public final AtomicReference ref;
    public final Object contract;
    public final c_2 callback;

    public p_2(Fragment fragment, o_2 registryProvider, AtomicReference ref, Object contract, c_2 callback) {
        this.fragment = fragment;
        this.registryProvider = registryProvider;
        this.ref = ref;
        this.contract = contract;
        this.callback = callback;
    }

    public void a() {
        ref.set(registryProvider.apply().register("fragment_" + fragment.getClass().getSimpleName() + "_rq#", fragment, contract, callback));
    }
}
