// Stand-in for a class of a minified appcompat build that j_2 calls; the published appcompat has
// no such class. Its method does nothing.
package androidx.appcompat.app;

public final class C_2 {

    public static void a(Object o) {
    }
}
