// Stand-in for AndroidX ActivityResultCallback under its R8 name.
package androidx.activity.result;

public interface c_2 {
    void a(Object result);
}
