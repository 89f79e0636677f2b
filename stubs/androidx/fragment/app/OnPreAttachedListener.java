// Stand-in for AndroidX Fragment's OnPreAttachedListener: registers the contract once the host is known.
package androidx.fragment.app;

import androidx.activity.result.ActivityResultCallback;

import java.util.concurrent.atomic.AtomicReference;

public final class OnPreAttachedListener {
    public final Fragment fragment;
    public final ActivityRegistryProvider registryProvider;
    public final AtomicReference ref;
    public final Object contract;
    public final ActivityResultCallback callback;

    public OnPreAttachedListener(Fragment fragment, ActivityRegistryProvider registryProvider, AtomicReference ref, Object contract, ActivityResultCallback callback) {
        this.fragment = fragment;
        this.registryProvider = registryProvider;
        this.ref = ref;
        this.contract = contract;
        this.callback = callback;
    }

    public void onPreAttached() {
        // The key uses the class name, not AndroidX's fragment id and counter, so fragments of one
        // class share a code and the last callback wins.
        ref.set(registryProvider.apply().register("fragment_" + fragment.getClass().getSimpleName() + "_rq#", fragment, contract, callback));
    }
}
