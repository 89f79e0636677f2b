// Stand-in for the AndroidX registerForActivityResult function that gives a fragment's registry.
package androidx.fragment.app;

import androidx.activity.result.ActivityResultRegistry;

import base.CompatActivity;

public final class ActivityRegistryProvider {
    public final Fragment fragment;

    public ActivityRegistryProvider(Fragment fragment) {
        this.fragment = fragment;
    }

    public ActivityResultRegistry apply() {
        return ((CompatActivity) fragment.requireActivity()).activityResultRegistry;
    }
}
