// Stand-in for the app's REST server (which is not to be had): the catalogue YmyhServer serves,
// read from catalog.properties beside this class, with the pattern images beside it too.
package com.elbera.app_ymyh.stubs.server;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;

final class Catalog {

    /** A print pattern: one line "pattern.<number> = style, shape, price, org price, image, demo, name". */
    static final class Pattern {
        String number;
        int style;
        int shape;
        double price;
        double orgPrice;
        String image;
        String demo;
        String name;
    }

    /** by item number */
    final Map<String, Pattern> patterns = new TreeMap<String, Pattern>();
    /** code -> value in cents */
    final Map<String, Integer> coupons = new TreeMap<String, Integer>();
    /** code -> value in cents */
    final Map<String, Integer> promotions = new TreeMap<String, Integer>();

    static Catalog load() {
        Properties properties = new Properties();
        try (InputStream in = Catalog.class.getResourceAsStream("catalog.properties")) {
            if (in == null) {
                throw new IllegalStateException("catalog.properties is not on the classpath");
            }
            properties.load(new InputStreamReader(in, StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new IllegalStateException("catalog.properties cannot be read", e);
        }
        Catalog catalog = new Catalog();
        for (String key : properties.stringPropertyNames()) {
            String value = properties.getProperty(key).trim();
            String code = key.substring(key.indexOf('.') + 1);
            if (key.startsWith("pattern.")) {
                String[] fields = value.split("\\s*,\\s*", 7);
                Pattern pattern = new Pattern();
                pattern.number = code;
                pattern.style = Integer.parseInt(fields[0]);
                pattern.shape = Integer.parseInt(fields[1]);
                pattern.price = Double.parseDouble(fields[2]);
                pattern.orgPrice = Double.parseDouble(fields[3]);
                pattern.image = fields[4];
                pattern.demo = fields[5];
                pattern.name = fields[6];
                catalog.patterns.put(code, pattern);
            } else if (key.startsWith("coupon.")) {
                catalog.coupons.put(code, Integer.valueOf(value));
            } else if (key.startsWith("promotion.")) {
                catalog.promotions.put(code, Integer.valueOf(value));
            }
        }
        return catalog;
    }

    /** A catalogue image beside this class, or null when there is none by that name. */
    static byte[] image(String name) throws IOException {
        if (!name.matches("[\\w-]+\\.png")) {
            return null;
        }
        try (InputStream in = Catalog.class.getResourceAsStream(name)) {
            return in == null ? null : in.readAllBytes();
        }
    }
}
