// Stand-in for Firebase Cloud Storage's UploadTask (not served here).
package com.google.firebase.storage;

public class UploadTask extends StorageTask<UploadTask.TaskSnapshot> {
    public static class TaskSnapshot {
    }

    UploadTask(Work work) {
        super(work, new TaskSnapshot());
    }
}
