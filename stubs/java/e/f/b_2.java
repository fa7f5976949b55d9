// Stand-in for the Pangle ad SDK (not served): its shrunk `color` resource holder, read by the
// SDK's R classes under com/bytedance. Only the fields they read; no resources stand behind them.
package e.f;

public final class b_2 {
    public static int
        a, b, c, d, e, f, g, h, i, j, k, l, m, n, o, p, q, r, s, t, u, v, w, x, y, z, A, B, C, D,
        E, F, G, H, I, J, K, L, M, N, O, P, Q, R, S, T, U, V, W, X, Y, Z, a0;
}
