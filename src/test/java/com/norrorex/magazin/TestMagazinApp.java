package com.norrorex.magazin;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.core.MemoryChunkType;
import com.facebook.soloader.SoLoader;

/**
 * Robolectric host adaptation: Fresco without native code (no native libraries under the JVM), and
 * the app's static singletons cleared for each test.
 */
public class TestMagazinApp extends MagazinApp {

    @Override
    public void onCreate() {
        // The app keeps singletons in static fields; each test has a new application and database.
        try {
            java.lang.reflect.Field dbapi = com.product.db.DBAPI.class.getDeclaredField("dbapi");
            dbapi.setAccessible(true);
            dbapi.set(null, null);
            // FileProvider caches the folders of the first application that used it.
            java.lang.reflect.Field paths = android.support.v4.content.FileProvider.class.getDeclaredField("sCache");
            paths.setAccessible(true);
            ((java.util.Map<?, ?>) paths.get(null)).clear();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        com.product.services.APIServices.apiServices = null;
        com.product.utilities.Singleton.singleton = null;
        SoLoader.setInTestMode();
        Fresco.initialize(this, ImagePipelineConfig.newBuilder(this)
                .setMemoryChunkType(MemoryChunkType.BUFFER_MEMORY)
                .experiment().setNativeCodeDisabled(true)
                .build());
    }
}
