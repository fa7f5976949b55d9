// Stand-in for the Pangle ad SDK (not served): its shrunk `anim` resource holder, read by the
// SDK's R classes under com/bytedance. Only the fields they read; no resources stand behind them.
package e.f;

public final class a {
    public static int
        a, b;
}
