// Stand-in for the Pangle ad SDK (not served): its shrunk `style` resource holder, read by the
// SDK's R classes under com/bytedance. Only the fields they read; no resources stand behind them.
package e.f;

public final class i_2 {
    public static int
        a, b, c, d, e, f, g, h, i, j, k, l, m, n, o, p;
}
