/*
 * Builds and runs a Spring Boot context from the host application class, always appending a port
 * setting to the caller's arguments. It lets a test change the context before it is refreshed.
 */
package com.drarenor.app.autoconfigure;

import com.drarenor.host.DWHostApplication;

import org.apache.commons.lang3.ArrayUtils;
import org.springframework.boot.builder.SpringApplicationBuilder;
import org.springframework.context.ApplicationContextInitializer;
import org.springframework.context.ConfigurableApplicationContext;

/**
 * Starts the host stand-in on a free port, the auto-configurations loaded as Spring Boot loads them.
 */
final class DWHostTestSupport {

    private DWHostTestSupport() {
    }

    static ConfigurableApplicationContext start(String... args) {
        // A no-op initializer lets tests that need no early beans share the same start path.
        return start(context -> { }, args);
    }

    static ConfigurableApplicationContext start(ApplicationContextInitializer<ConfigurableApplicationContext> initializer, String... args) {
        // Initializers run before refresh, so beans they register exist when the
        // auto-configurations build theirs. Port 0 makes the embedded server bind a free port, so
        // contexts running at the same time don't clash.
        return new SpringApplicationBuilder(DWHostApplication.class).initializers(initializer)
                .run(ArrayUtils.add(args, "--server.port=0"));
    }
}
