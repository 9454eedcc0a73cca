/*
 * Holds the last fetched rules text and its fetch time in static fields, with built-in fallback
 * text for when nothing has been fetched. Callers check isCacheValid, read with getRules, store
 * with updateCache, and reset both fields with invalidate.
 */
package com.elsafen.rules;

import java.time.Instant;

public class RulesCache {
    private static String cachedRules = null;
    private static Instant lastFetchTime = Instant.MIN;
    
    // The baked-in fallback in case the Discord API fails
    private static final String FALLBACK_RULES = 
            "[Fire] Server Rules\n" +
            "1. Be respectful to all players.\n" +
            "2. No griefing or cheating.\n" +
            "3. Follow staff instructions.\n" +
            "Please check Discord for the full rules list.";

    public static boolean isCacheValid() {
        if (cachedRules == null) return false;
        
        int cacheMinutes = ServerRulesConfig.CACHE_MINUTES.get();
        // With 30 minutes the cache expires 1800 seconds after the last successful update. The
        // long literal keeps the multiplication in long arithmetic.
        Instant expiryTime = lastFetchTime.plusSeconds(cacheMinutes * 60L);
        
        return Instant.now().isBefore(expiryTime);
    }

    public static void updateCache(String newRules) {
        // Null or blank text is ignored, which keeps the previous rules and their timestamp.
        if (newRules != null && !newRules.trim().isEmpty()) {
            cachedRules = newRules;
            lastFetchTime = Instant.now();
        }
    }

    public static String getRules() {
        if (cachedRules != null) {
            return cachedRules;
        }
        return FALLBACK_RULES;
    }
    
    // Clears the cache, e.g. after a config reload
    public static void invalidate() {
        cachedRules = null;
        lastFetchTime = Instant.MIN;
    }
}
