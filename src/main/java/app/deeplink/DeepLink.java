package app.deeplink;

import java.io.Serializable;
import java.net.URI;

/**
 * A link into the bookshelf, e.g. ".../book/SKU1?page=3" (kind 1), ".../collection/12" or
 * ".../collection/sea-life" (kind 2), ".../language/en" (kind 3), ".../level/10" (kind 4). The
 * first path segment names the kind, the second is kept in sku; any other link has kind 0.
 */
public final class DeepLink implements Serializable {
    public final int kind;
    public final Object sku;
    public final Object page;

    public DeepLink(String uri) {
        int kind = 0;
        String sku = null;
        String page = null;
        try {
            URI parsed = URI.create(uri);
            String path = parsed.getPath() == null ? "" : parsed.getPath();
            String[] segments = path.replaceAll("^/+", "").split("/");
            if (segments.length >= 2) {
                switch (segments[0]) {
                    case "book": kind = 1; break;
                    case "collection": kind = 2; break;
                    case "language": kind = 3; break;
                    case "level": kind = 4; break;
                    default: kind = 0;
                }
                sku = segments[1];
            }
            String query = parsed.getRawQuery();
            if (query != null) {
                for (String pair : query.split("&")) {
                    if (pair.startsWith("page=")) {
                        page = pair.substring(5);
                    }
                }
            }
        } catch (IllegalArgumentException e) {
            kind = 0;
        }
        this.kind = sku == null ? 0 : kind;
        this.sku = sku;
        this.page = page;
    }
}
