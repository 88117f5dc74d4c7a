// Stand-in for Firebase Cloud Storage's FileDownloadTask (not served here).
package com.google.firebase.storage;

public class FileDownloadTask extends StorageTask<FileDownloadTask.TaskSnapshot> {
    public static class TaskSnapshot {
    }

    FileDownloadTask(Work work) {
        super(work, new TaskSnapshot());
    }
}
