package com.elbera.app_ymyh;

/**
 * Injects the @Inject fields of activities, fragments and adapters from the app's object graph.
 */
public final class Injector {

    private Injector() {
    }

    public static <T> T inject(final T target) {
        return BootstrapApplication.getInstance().getObjectGraph().inject(target);
    }
}
