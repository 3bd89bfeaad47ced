/*
 * Cross-domain settings; the nested type holds the URL patterns they apply to.
 */
package com.drarenor.gateway.filter;

/**
 * 跨域设置
 */
public class DWCrossDomainProperties {

    /**
     * 跨域设置所用的 URL 路径
     */
    public static class UrlPatterns {

        /**
         * Held as passed, not copied.
         */
        private final String[] patterns;

        public UrlPatterns(String[] patterns) {
            this.patterns = patterns;
        }
    }
}
