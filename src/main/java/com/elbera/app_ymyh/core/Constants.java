package com.elbera.app_ymyh.core;

public final class Constants {

    private Constants() {
    }

    public static final class Http {

        private Http() {
        }

        /**
         * The server, a setting: the system property ymyh.server, by default this machine.
         */
        public static final String URL_BASE = System.getProperty("ymyh.server", "http://127.0.0.1:8089");
    }
}
