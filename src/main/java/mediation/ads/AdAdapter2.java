package mediation.ads;

/**
 * Base of the adapters that the SDK adapters extend; it adds nothing to {@link AdAdapter}.
 */
public abstract class AdAdapter2 extends AdAdapter {

    public AdAdapter2(int id, String name, String pid, String type) {
        super(id, name, pid, type);
    }
}
