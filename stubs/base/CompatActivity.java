// Stand-in for AndroidX AppCompatActivity with its ComponentActivity/FragmentActivity internals: saved state, context listeners, the fragment manager and activity results.
package base;

import android.content.Intent;
import android.os.Bundle;

import androidx.activity.result.ActivityResultRegistry;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class CompatActivity extends FragmentActivity {
    public final SavedStateController savedStateController = new SavedStateController();
    public final ArrayList<DelegateContextListener> contextListeners = new ArrayList<>();
    public final FragmentController fragmentController = new FragmentController(new FragmentManager(this));
    public final ActivityResultRegistry activityResultRegistry = new ActivityResultRegistry(this);
    public final AtomicInteger nextLocalRequestCode = new AtomicInteger();

    public void addContextAvailableListener(DelegateContextListener listener) {
        contextListeners.add(listener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        savedStateController.registry.restored = savedInstanceState;
        for (DelegateContextListener listener : contextListeners) listener.onContextAvailable(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        savedStateController.registry.save(outState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        fragmentController.fragmentManager.dispatch(true);
    }

    @Override
    protected void onPause() {
        super.onPause();
        fragmentController.fragmentManager.dispatch(false);
    }

    @Override
    protected void onDestroy() {
        fragmentController.fragmentManager.destroyViews();
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (!activityResultRegistry.dispatchResult(requestCode, resultCode, data)) super.onActivityResult(requestCode, resultCode, data);
    }

    public static final class FragmentController {
        public final FragmentManager fragmentManager;

        FragmentController(FragmentManager fragmentManager) {
            this.fragmentManager = fragmentManager;
        }

        public FragmentManager getFragmentManager() {
            return fragmentManager;
        }
    }

    public static final class SavedStateController {
        public final Registry registry = new Registry();
    }

    /** SavedStateRegistry: each provider's state is saved under its key; a key is registered once. */
    public static final class Registry {
        public final HashMap<String, DelegateStateProvider> providers = new HashMap<>();
        public Bundle restored;

        public void registerProvider(String key, DelegateStateProvider provider) {
            if (providers.containsKey(key)) throw new IllegalArgumentException("SavedStateProvider with the given key is already registered");
            providers.put(key, provider);
        }

        public Bundle consumeRestoredStateForKey(String key) {
            // Gives null even when called before onCreate, where AndroidX throws
            // IllegalStateException.
            if (restored == null) return null;
            Bundle state = restored.getBundle(key);
            restored.remove(key);
            return state;
        }

        void save(Bundle outState) {
            // Each provider goes straight into outState, and restored keys that nobody consumed
            // are dropped, where AndroidX nests all providers and the unconsumed state under one
            // key.
            for (String key : providers.keySet()) outState.putBundle(key, providers.get(key).saveState());
        }
    }
}
