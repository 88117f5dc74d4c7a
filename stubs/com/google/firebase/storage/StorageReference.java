// Stand-in for Firebase Cloud Storage's StorageReference (not served here): a file under the local storage folder.
package com.google.firebase.storage;

import android.net.Uri;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;

public class StorageReference {
    private final File file;

    StorageReference(File file) {
        this.file = file;
    }

    public StorageReference child(String path) {
        return new StorageReference(new File(file, path));
    }

    public UploadTask putBytes(byte[] bytes) {
        return new UploadTask(() -> {
            file.getParentFile().mkdirs();
            Files.write(file.toPath(), bytes);
        });
    }

    public UploadTask putFile(Uri uri) {
        return new UploadTask(() -> {
            file.getParentFile().mkdirs();
            Files.copy(Paths.get(uri.getPath()), file.toPath(), StandardCopyOption.REPLACE_EXISTING);
        });
    }

    public FileDownloadTask getFile(File destination) {
        return new FileDownloadTask(() -> Files.copy(file.toPath(), destination.toPath(), StandardCopyOption.REPLACE_EXISTING));
    }
}
