// Stand-in for the Pangle ad SDK (not served): its shrunk `layout` resource holder, read by the
// SDK's R classes under com/bytedance. Only the fields they read; no resources stand behind them.
package e.f;

public final class g_2 {
    public static int
        t, u, v, w, x, y, z, A, B, C, D, E, F, G, H, I, J, K, L, M, N, O, P, Q, R, S, T, U, V, W,
        X, Y, Z, a0, b0, l0, m0, n0, o0, p0, q0, r0, s0, u0, v0, z0, A0, B0, C0, D0, E0;
}
