package androidx.activity;

/** String-building helpers that R8 outlined. */
public final class f_2 {
    /** sb + a + b. */
    public static String r(StringBuilder sb, String a, String b) {
        return sb.append(a).append(b).toString();
    }

    /** a + i + b + j. */
    public static String q(String a, int i, String b, int j) {
        return a + i + b + j;
    }
}
