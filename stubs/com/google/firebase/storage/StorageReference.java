// Stand-in for Firebase Cloud Storage's StorageReference (not served here): a file under the local storage folder;
// it is a File, so Glide loads it as one (social.Tools.getPP).
package com.google.firebase.storage;

import android.net.Uri;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;

public class StorageReference extends File {
    StorageReference(File file) {
        super(file.getPath());
    }

    public StorageReference child(String path) {
        return new StorageReference(new File(this, path));
    }

    public UploadTask putBytes(byte[] bytes) {
        return new UploadTask(() -> {
            getParentFile().mkdirs();
            Files.write(toPath(), bytes);
        });
    }

    public UploadTask putFile(Uri uri) {
        return new UploadTask(() -> {
            getParentFile().mkdirs();
            Files.copy(Paths.get(uri.getPath()), toPath(), StandardCopyOption.REPLACE_EXISTING);
        });
    }

    public FileDownloadTask getFile(File destination) {
        return new FileDownloadTask(() -> Files.copy(toPath(), destination.toPath(), StandardCopyOption.REPLACE_EXISTING));
    }
}
