/*
 * Declares only nested types; Settings has no fields or methods of its own.
 */
package app.ad;

/**
 * The ad an AdSessionRecord holds, with the settings of its placement; types only.
 */
public class AdInstance {

    public static class Settings {
    }
}
