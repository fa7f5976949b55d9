package mediation.ads;

/**
 * An {@link AdListener} to extend as a class.
 */
public class AdCallback implements AdListener {
}
