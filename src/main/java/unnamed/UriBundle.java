package unnamed;

import android.net.Uri;

import java.util.Collections;
import java.util.List;

/**
 * Declares a bundle taking a jump URI, an entry list and an extra-params URI, plus an entry taking
 * name, type, URI and MIME type.
 */
public class UriBundle {

    public UriBundle(Uri jumpUrl, List<UriEntry> entries, Uri extraParams) {
        if (entries == null) {
            Collections.emptyList();
        }
    }

    public static class UriEntry {

        public UriEntry(String name, String type, Uri uri, String mimeType) {
        }
    }
}
