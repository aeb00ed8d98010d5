// Stand-in for the NPFog library, which hides resource ids in the shipped app. Here every id is
// already its own number (src/main/res/values/public.xml pins them), so d returns its argument.
package np;

public final class NPFog {
    public static int d(int id) {
        return id;
    }
}
