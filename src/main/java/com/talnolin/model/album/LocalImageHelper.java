package com.talnolin.model.album;

import java.util.ArrayList;
import java.util.List;

/**
 * The pictures checked in the album, shared by every screen that picks pictures. The list is
 * created once and never replaced, so a reference kept by an adapter stays live; clear() empties
 * it in place.
 */
public class LocalImageHelper {
    private static LocalImageHelper instance;

    private final List<LocalFile> checkedItems = new ArrayList<LocalFile>();

    private LocalImageHelper() {
    }

    public static synchronized LocalImageHelper getInstance() {
        if (instance == null) {
            instance = new LocalImageHelper();
        }
        return instance;
    }

    public List<LocalFile> getCheckedItems() {
        return checkedItems;
    }

    public void remove(LocalFile file) {
        checkedItems.remove(file);
    }

    public void clear() {
        checkedItems.clear();
    }

    /**
     * A picked picture. originalUri is the picture's content or file URI (or its http URL when an
     * existing record is edited), thumbnailUri its thumbnail if the album has one, and path the
     * local file to upload.
     */
    public static class LocalFile {
        private String path;
        private String originalUri;
        private String thumbnailUri;

        /**
         * Until a local file is known, this is the original URI.
         */
        public String getPath() {
            return path != null ? path : originalUri;
        }

        public void setPath(String path) {
            this.path = path;
        }

        public String getOriginalUri() {
            return originalUri;
        }

        public void setOriginalUri(String originalUri) {
            this.originalUri = originalUri;
        }

        public String getThumbnailUri() {
            return thumbnailUri;
        }

        public void setThumbnailUri(String thumbnailUri) {
            this.thumbnailUri = thumbnailUri;
        }

        @Override
        public String toString() {
            return "LocalFile{" +
                    "path='" + path + '\'' +
                    ", originalUri='" + originalUri + '\'' +
                    ", thumbnailUri='" + thumbnailUri + '\'' +
                    '}';
        }
    }
}
